/*
 * Covers the entry path: launcher routing, email login, registration, password recovery and branch
 * choice. Screens are driven through the inherited start, type and click helpers. Results are
 * checked in stored User, Branch and Configuration rows, in toasts, and in the next activity each
 * screen starts. Server-side effects are read from the `server` object's users and recoveries.
 */
package com.belvavex;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvavex.Auth.LoginActivity;
import com.belvavex.Auth.User;
import com.belvavex.DAO.BranchDAO;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DTO.Branch;
import com.belvavex.DTO.Configuration;
import com.belvavex.cardys.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The way in: launcher routes, login, registration and password recovery against the backend stand-in. */
public class LoginTest extends ShopTest {

    /**
     * Reads the next started intent through the inherited next helper and returns its target class
     * name, or null when nothing was started.
     */
    private static String startedBy(android.app.Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void freshStartLogsInSyncsAndChoosesBranch() {
        // With no stored user, ChooseBranch immediately sends the app to LoginActivity.
        assertEquals(LoginActivity.class.getName(), startedBy(start(ChooseBranch.class)));

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, "ana@example.com");
        type(login, R.id.et_password, "secreto");
        click(login, R.id.bt_login);
        await(login::isFinishing);

        // A successful login stores the user's hash and syncs both branches before ChooseBranch is
        // started.
        assertEquals("h-ana-0001", User.listAll(User.class).get(0).getHash());
        assertEquals(2, Branch.listAll(Branch.class).size());
        assertEquals(ChooseBranch.class.getName(), startedBy(login));
    }

    @Test
    public void refusedLoginShowsMessageAndStoresNoUser() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, "ana@example.com");
        // A missing password is caught locally, so the toast is already shown without any wait.
        click(login, R.id.bt_login);
        assertEquals("Escribe tu correo y tu contraseña", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "otra");
        click(login, R.id.bt_login);
        // The wrong-password toast arrives only after a server round trip, so the test waits until
        // the validation toast is replaced.
        await(() -> !ShadowToast.getTextOfLatestToast().startsWith("Escribe"));
        assertEquals("Correo o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, User.listAll(User.class).size());
    }

    @Test
    public void registerNewAccountThenTakenEmailIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_name, "Beto");
        type(login, R.id.et_email, "beto@example.com");
        type(login, R.id.et_password, "clave");
        click(login, R.id.bt_register);
        await(login::isFinishing);
        User user = User.listAll(User.class).get(0);
        // The new account is appended at index 1 after the existing user, and its server hash is
        // the one kept locally.
        assertEquals(server.users.get(1).optString("hash"), user.getHash());
        assertEquals("beto@example.com", user.getEmail());
        // Only the hash and email are kept, and the password is not stored on the device.
        assertNull(user.getPassword());

        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.et_name, "Otro");
        type(again, R.id.et_email, "ana@example.com");
        type(again, R.id.et_password, "clave");
        click(again, R.id.bt_register);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No se pudo crear la cuenta, revisa tus datos o usa otro correo", ShadowToast.getTextOfLatestToast());
        // A refused registration with an email already taken stores no second user.
        assertEquals(1, User.listAll(User.class).size());
    }

    @Test
    public void recoverPasswordOfKnownAndUnknownEmail() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, "ana@example.com");
        click(login, R.id.bt_recover);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Te enviamos un correo para recuperar tu contraseña", ShadowToast.getTextOfLatestToast());
        assertEquals("ana@example.com", server.recoveries.get(0));

        type(login, R.id.et_email, "nadie@example.com");
        click(login, R.id.bt_recover);
        // The second toast is awaited by count, because the first recovery toast is still the
        // latest until the new reply arrives.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("El correo no está registrado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseBranchGoesOnWithOneOrPreferredAndAsksWithSeveral() throws Exception {
        loggedIn();
        // With a user and a stored branch, ChooseBranch goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), startedBy(start(ChooseBranch.class)));

        // Removes the Configuration row whose column a is "branch", so no preferred branch remains
        // and the screen must ask.
        Configuration.deleteAll(Configuration.class, "a = ?", "branch");
        ChooseBranch choose = start(ChooseBranch.class);
        assertNull(startedBy(choose));
        assertEquals(View.INVISIBLE, choose.findViewById(R.id.action_next).getVisibility());
        ListView list = choose.findViewById(R.id.lv);
        // Picking the row at position 1 selects branch 12 and reveals the next action, which
        // stores 12 as the preferred branch.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.action_next).getVisibility());
        click(choose, R.id.action_next);
        assertEquals(12, new ConfigurationDAO(RuntimeEnvironment.getApplication()).getPrefBranch());
        assertEquals(MainActivity.class.getName(), startedBy(choose));

        // With branch 12 deleted only one branch is left, so ChooseBranch continues to
        // MainActivity without asking.
        new BranchDAO().delete(12);
        Configuration.deleteAll(Configuration.class, "a = ?", "branch");
        assertEquals(MainActivity.class.getName(), startedBy(start(ChooseBranch.class)));
    }
}
