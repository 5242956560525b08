/*
 * Swaps a fragment into content_frame of the given activity according to a numeric view type, with
 * all the work done in the constructor. Type 4 always shows a new Package fragment. Types 5 and 1
 * reuse an existing fragment found by its tag. Any other type asks ViewType for a fragment.
 */
package com.belvavex.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.belvavex.Data.ViewType;
import com.belvavex.DroidGarWebView.FWebView;
import com.belvavex.cardys.R;

public class SetFragment {

	public SetFragment(Activity activity, int type, Bundle bundle) {
		FragmentManager flManager = activity.getFragmentManager();
		ViewType viewtype = new ViewType();
		
		if(type == 4) {
			com.belvavex.fragments.Package fragment = com.belvavex.fragments.Package.newInstance(bundle);
			flManager.beginTransaction()
					.replace(R.id.content_frame, fragment, "package")
					.addToBackStack("package")
                    .commit();
		}  else if(type == 5) {
			Fragment fragment = flManager.findFragmentByTag("web_view");
			
			// The first web view is added to the back stack. Later requests update the existing
			// one with the new bundle and show it again without another back-stack entry.
			if(fragment == null) {
				fragment = viewtype.getFragment(type);
				fragment.setArguments(bundle);
				
				flManager.beginTransaction()
						.replace(R.id.content_frame, fragment, "web_view")
						.addToBackStack("web_view")
                        .commit();
			} else {
				((FWebView) fragment).updateView(bundle);
				
				flManager.beginTransaction()
						.replace(R.id.content_frame, fragment, "web_view")
                        .commit();
			}
		} else if(type == 1) {
			Fragment home = flManager.findFragmentByTag("home");
			
			// Home follows the same reuse rule as the web view, but a reused home fragment keeps
			// its original arguments.
			if(home == null) {
				home = viewtype.getFragment(type);
				home.setArguments(bundle);
				
				flManager.beginTransaction()
						.replace(R.id.content_frame, home, "home")
						.addToBackStack("home")
                        .commit();
			} else {
				flManager.beginTransaction()
						.replace(R.id.content_frame, home, "home")
                        .commit();
			}
		}  else {
			Fragment fragment = viewtype.getFragment(type);
			// Types that ViewType returns no fragment for are ignored, and arguments are set only
			// when a bundle is given.
			if(fragment != null) {
				if(bundle != null)
					 fragment.setArguments(bundle);
				
				flManager.beginTransaction()
						.replace(R.id.content_frame, fragment)
						.addToBackStack(null)
                        .commit();
			}
		}
	}
}
