/*
 * Drawer toggle tied to the activity's toolbar that makes the activity rebuild its options menu
 * whenever the drawer fully opens or closes.
 */
package com.belvavex.util;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belvavex.cardys.R;

public class mDrawerToggle extends ActionBarDrawerToggle {
    private Activity activity;

    public mDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // invalidateOptionsMenu makes the activity prepare its menu again, so menu items can
        // follow the drawer's state.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        activity.invalidateOptionsMenu();
    }
}
