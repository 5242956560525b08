/*
 * Base listener that registers itself for clicks and long clicks on the given view in its
 * constructor, leaving onClick to subclasses.
 */
package com.belvavex.util;

import android.view.View;

public abstract class MyMenuItemStuffListener
        implements View.OnClickListener, View.OnLongClickListener {

    private View view;

    public MyMenuItemStuffListener(View view) {
        this.view = view;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes every long click on the view.
        return true;
    }

}
