/*
 * Linear layout usable as a checkable row whose checked flag is mirrored in its background: the
 * drawer_selected color when checked, white otherwise.
 */
package com.belvavex.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.belvavex.cardys.R;

public class DroidGarCheckeableLayout extends LinearLayout implements Checkable {
    /**
     * Starts unchecked, but the background only changes on the first setChecked or toggle, so
     * until then the layout's own background shows.
     */
    private boolean isChecked = false;

    public DroidGarCheckeableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        changeColor(checked);
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
        changeColor(isChecked);
    }

    /**
     * Both setChecked and toggle go through here, so the color always matches the flag, and the
     * color is looked up from resources on each change.
     */
    private void changeColor(boolean isChecked){
        if(isChecked)
            setBackgroundColor(ContextCompat.getColor(getContext(),R.color.drawer_selected));
        else
            setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
    }
}
