/*
 * Maps a numeric view type to a new fragment instance for the screen it shows.
 */
package com.belvavex.Data;

import android.app.Fragment;

import com.belvavex.DroidGarWebView.FWebView;
import com.belvavex.fragments.Contact;
import com.belvavex.fragments.FArticle;
import com.belvavex.fragments.FHome;
import com.belvavex.fragments.FImageGallery;
import com.belvavex.fragments.Settings;

public class ViewType {
	public ViewType() {
	}

    /**
     * Builds a fresh fragment on each call. Codes 4 and 6, and any code outside 1 to 8, return
     * null, so the caller gets no fragment for them.
     */
    public Fragment getFragment(int view_type) {
        switch (view_type) {
            // Putting default first does not change matching, because Java tests every case label
            // before falling back to default.
            default:
                return null;

            case 1:
                return new FHome();

            case 2:
                return new Settings();

            case 3:
                return new Contact();

            case 4:
                return null;

            case 5:
                return new FWebView();

            case 6:
                return null;

            case 7:
                return new FArticle();

            case 8:
                return new FImageGallery();
        }

    }
}
