/*
 * Drawer layout that, on tablets, lets touches outside a drawer that is locked open reach the
 * content instead of being captured. In every other case it defers to the standard DrawerLayout
 * interception.
 */
package com.belvavex.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvavex.util.Screen;

public class CustomDrawer extends DrawerLayout {

    /**
     * Kept for the tablet check that runs on every intercepted touch.
     */
    private Context context;

    public CustomDrawer(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * On tablets, while the drawer is locked open, touches to the right of it
     * are not intercepted so the content can receive them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (Screen.isTablet(context)) {
            float x = event.getRawX();
            // The second child is taken to be the drawer, following DrawerLayout's content-first
            // child order.
            View anchorView = getChildAt(1);
            if (getDrawerLockMode(anchorView) == LOCK_MODE_UNLOCKED) {
                return super.onInterceptTouchEvent(event);
            } else if (getDrawerLockMode(anchorView) == LOCK_MODE_LOCKED_OPEN) {
                // Raw screen x is compared with the drawer's width, which takes the drawer to
                // start at the left screen edge; with a 320px drawer, a touch at x 500 returns
                // false and passes to the content.
                if (x > anchorView.getWidth()) {
                    return false;
                } else {
                    return super.onInterceptTouchEvent(event);
                }
            } else {
                return super.onInterceptTouchEvent(event);
            }
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
