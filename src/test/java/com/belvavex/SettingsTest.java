/*
 * Covers the Settings screen and the web page, both reached through the drawer. Branch changes are
 * checked in ConfigurationDAO, the rebuilt drawer and the `server` user record. The push switch
 * and logout are checked in stored configuration, the User table and the started LoginActivity.
 * Web page tests read the URL the WebView shadow last loaded and check back-key handling. Each
 * test starts from loggedIn and a fresh MainActivity.
 */
package com.belvavex;

import android.app.Fragment;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvavex.Auth.LoginActivity;
import com.belvavex.Auth.User;
import com.belvavex.DAO.BranchDAO;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DroidGarWebView.FWebView;
import com.belvavex.cardys.R;
import com.belvavex.fragments.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings (branch, push switch, logout) and the web page, opened from the drawer. */
public class SettingsTest extends ShopTest {

    @Test
    public void changeBranchIsStoredToldToServerAndRebuildsDrawer() {
        loggedIn();
        // Preferring branch 12 makes the spinner open at position 1, labelled with "Norte".
        new ConfigurationDAO(RuntimeEnvironment.getApplication()).setPrefBranch(12);
        MainActivity main = start(MainActivity.class);
        Fragment settings = openDrawer(main, "Ajustes");
        assertTrue(settings instanceof Settings);
        Spinner branches = settings.getView().findViewById(R.id.sp_branch);
        assertEquals(1, branches.getSelectedItemPosition());
        assertTrue(((TextView) settings.getView().findViewById(R.id.tv_selected_branch)).getText().toString().contains("Norte"));

        // Calls the spinner's listener directly with position 0. This selects branch 11, which is
        // stored, rebuilds the drawer with 8 groups and is sent to the server as "11".
        branches.getOnItemSelectedListener().onItemSelected(branches, null, 0, 0);
        assertEquals(11, new ConfigurationDAO(main).getPrefBranch());
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        assertEquals(8, drawer.getExpandableListAdapter().getGroupCount());
        await(() -> "11".equals(server.users.get(0).optString("branch")));
    }

    @Test
    public void pushSwitchIsKeptAndLogoutReturnsToLogin() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        Fragment settings = openDrawer(main, "Ajustes");
        android.support.v7.widget.SwitchCompat push = settings.getView().findViewById(R.id.switchView);
        assertTrue(push.isChecked());
        // Unchecking the switch is stored at once, with no save action needed.
        push.setChecked(false);
        assertFalse(new ConfigurationDAO(main).notificatePush());

        // Logout deletes the stored user, starts LoginActivity and finishes the main activity.
        settings.getView().findViewById(R.id.logout).performClick();
        assertEquals(0, User.listAll(User.class).size());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void webPageGetsUserHashAndEmptyAddressIsRefused() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        Fragment web = openDrawer(main, "Promociones web");
        assertTrue(web instanceof FWebView);
        WebView view = web.getView().findViewById(R.id.webView);
        // The promotions page URL ends with the logged-in user's hash.
        assertEquals("https://webapp.example/promo?hash=h-ana-0001", Shadows.shadowOf(view).getLastLoadedUrl());

        // Choosing "Blog" loads its URL into the same WebView, with the hash under the parameter
        // u.
        openDrawer(main, "Blog");
        assertEquals("https://webapp.example/blog?u=h-ana-0001", Shadows.shadowOf(view).getLastLoadedUrl());
        WebView shown = web.getView().findViewById(R.id.webView);
        // With canGoBack set, the back key inside the fragment calls goBack once on the WebView.
        Shadows.shadowOf(shown).setCanGoBack(true);
        ((FWebView) web).onKey(shown, android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, Shadows.shadowOf(shown).getGoBackInvocations());

        // Clears the back stack, then opens a web item whose address is empty. This shows a toast
        // instead of loading a page.
        main.getFragmentManager().popBackStackImmediate(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        main.onHomeItemClick(5, 0, "", "Vacia", false);
        main.getFragmentManager().executePendingTransactions();
        assertEquals("La dirección web esta vacia", ShadowToast.getTextOfLatestToast());

        User user = User.listAll(User.class).get(0);
        // With a null hash the hash parameter is empty, not the text "null".
        user.setHash(null);
        user.save();
        MainActivity other = start(MainActivity.class);
        WebView empty = openDrawer(other, "Promociones web").getView().findViewById(R.id.webView);
        assertEquals("https://webapp.example/promo?hash=", Shadows.shadowOf(empty).getLastLoadedUrl());
    }

    @Test
    public void preferredBranchNoLongerStoredStillOpensMainAndSettings() {
        loggedIn();
        // With branch 11 deleted from storage, MainActivity and the Settings screen still open.
        new BranchDAO().delete(11);
        MainActivity main = start(MainActivity.class);
        Fragment settings = openDrawer(main, "Ajustes");
        assertTrue(settings instanceof Settings);
    }
}
