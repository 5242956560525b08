package com.belvavex.Auth;

/**
 * Answer of SessionManager.initialize(): the stored user, or none.
 */
public interface ISession {
    void onUserLoginFound(User user);

    void onNoUserLoginFound(String response);
}
