package com.belvavex;

import android.content.Intent;

import com.belvavex.Auth.LoginActivity;
import com.belvavex.Auth.User;
import com.belvavex.DTO.Branch;
import com.belvavex.cardys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LoginTest extends ShopTest {

    @Test
    public void freshStartLogsInSyncsAndChoosesBranch() {
        ChooseBranch launcher = start(ChooseBranch.class);
        Intent toLogin = next(launcher);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, "ana@example.com");
        type(login, R.id.et_password, "secreto");
        click(login, R.id.bt_login);
        await(() -> login.isFinishing());

        assertEquals("h-ana-0001", User.listAll(User.class).get(0).getHash());
        assertEquals(2, Branch.listAll(Branch.class).size());
        assertEquals(ChooseBranch.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsMessageAndStoresNoUser() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, "ana@example.com");
        type(login, R.id.et_password, "otra");
        click(login, R.id.bt_login);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Correo o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, User.listAll(User.class).size());
    }
}
