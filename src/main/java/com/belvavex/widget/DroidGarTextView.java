/*
 * Text view that applies a typeface loaded from an asset path given in its styled attribute when
 * it is inflated from XML.
 */
package com.belvavex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvavex.R;

public class DroidGarTextView extends TextView {

    /**
     * Built in code there are no attributes, so no custom font is applied.
     */
    public DroidGarTextView(Context context) {
        super(context);
    }

    public DroidGarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, so the preview renders without reading assets.
        if (!isInEditMode())
            init(context, attrs);
    }

    private void init(Context mContext, AttributeSet attrs){

        TypedArray a = mContext.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DroidGarTextView,
                0, 0);

        // Index 0 of the styleable holds the font's path inside assets; when it is absent or the
        // file fails to load, the default typeface stays.
        String fontPath = a.getString(0);
        if (fontPath != null) {
            try {
                Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fontPath);
                setTypeface(tf);
            } catch (Exception ignored) {
            }
        }
        // Reached whether or not the font loaded, since the try swallows load errors.
        a.recycle();
    }
}
