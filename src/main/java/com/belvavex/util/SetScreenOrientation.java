/*
 * Classifies the device as tablet or phone and its orientation as landscape or not, then calls
 * exactly one of the four IScreenType methods.
 */
package com.belvavex.util;

import android.content.Context;
import android.content.res.Configuration;

public class SetScreenOrientation {

    /**
     * This field is static, so constructing another instance replaces the callback used by every
     * instance.
     */
    private static IScreenType mCallback;

    public SetScreenOrientation(IScreenType callback) {
        mCallback = callback;
    }

    public interface IScreenType {
        void isTabletLand();
        void isTabletPort();
        void isPhoneLand();
        void isPhonePort();
    }

    public void selectType(Context ctx) {
        boolean isTablet = Screen.isTablet(ctx);
        int orientation = Screen.getOrientation(ctx);
        if(isTablet) {
            // Any orientation other than landscape, including undefined, counts as portrait.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) mCallback.isTabletLand();
            else mCallback.isTabletPort();
        } else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) mCallback.isPhoneLand();
            else mCallback.isPhonePort();
        }
    }

}
