/*
 * Static helpers that read screen size, orientation and the toolbar height from the Context's
 * resources and theme.
 */
package com.belvavex.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;

/**
 * Screen facts in pixels. A device whose smallest width is 600dp or more counts as a tablet.
 */
public class Screen {

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getOrientation(Context context) {
        // Returns one of the Configuration ORIENTATION_ constants.
        return context.getResources().getConfiguration().orientation;
    }

    public static int getWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses current display metrics, so width and height swap when the device rotates.
        return metrics.widthPixels;
    }

    public static int getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getToolbarHeight(Context context) {
        // Resolves the theme's actionBarSize attribute; the result is 0 when the theme does not
        // define it.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.actionBarSize});
        int height = (int) a.getDimension(0, 0);
        // The TypedArray must be recycled after use.
        a.recycle();
        return height;
    }
}
