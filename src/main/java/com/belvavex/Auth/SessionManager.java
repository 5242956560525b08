package com.belvavex.Auth;

import java.util.List;

/**
 * Looks for a stored user; the last one stored is the current session.
 */
public class SessionManager {

    private final ISession session;

    public SessionManager(ISession session) {
        this.session = session;
    }

    public void initialize() {
        List<User> users = User.listAll(User.class);
        if (users.size() == 0) {
            session.onNoUserLoginFound("No hay un usuario logeado");
        } else {
            session.onUserLoginFound(users.get(users.size() - 1));
        }
    }
}
