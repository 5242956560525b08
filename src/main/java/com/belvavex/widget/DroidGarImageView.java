/*
 * Image view that keeps its measured width and sets its height to a percentage of that width, with
 * the percentage read from its styled attribute in XML.
 */
package com.belvavex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvavex.R;

public class DroidGarImageView extends ImageView{

    private int percent=0;

    public DroidGarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DroidGarImageView,
                0, 0);
        // The first styleable attribute must hold an integer as text; a missing or non-numeric
        // value makes Integer.valueOf throw, and inflating the view fails.
        percent = Integer.valueOf(a.getString(0));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, width 360 at 75 percent gives height 270; the integer division rounds down,
        // so width 333 at 50 gives 166. The parent's height constraint is not applied here.
        int height = (getMeasuredWidth()* percent)/100;
        setMeasuredDimension(getMeasuredWidth(), height);
    }


}
