// Stand-in for Facebook's login manager (sign-in service): the app only logs out, and no Facebook session exists here.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
