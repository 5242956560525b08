/*
 * Sends one form POST to Address.REGISTER built from a User, then reports through OnFinish once
 * Volley answers. user() keeps the User in a field, so onResponse updates that same object with
 * the server's fields. A JSON problem and a network failure both end as "error". finish() attaches
 * the User even on error, so callers must check state first.
 */
package com.belvavex.Auth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.Data.Address;
import com.belvavex.interfaces.OnFinish;
import com.belvavex.util.FormRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a user with the server, or updates it when it already has a hash. The answer is a
 * Bundle with "state" ("ok" or "error") and "user": the one sent, filled from the server's reply.
 */
public class Register implements Response.Listener<String>, Response.ErrorListener {

    private String TAG = getClass().getSimpleName();
    private final Context context;
    private final OnFinish onFinish;
    private User user;

    public Register(Context context, OnFinish onFinish) {
        this.context = context;
        this.onFinish = onFinish;
    }

    public void user(User user) {
        this.user = user;
        // The preferred branch id is sent as decimal text next to the user fields.
        long branch = new ConfigurationDAO(context).getPrefBranch();
        Map<String, String> params = new HashMap<>();
        // Null fields go out as empty strings so each key is present. The password is the
        // exception: it is left out when null.
        params.put("name", user.getName() == null ? "" : user.getName());
        params.put("email", user.getEmail() == null ? "" : user.getEmail());
        if (user.getPassword() != null) {
            params.put("password", user.getPassword());
        }
        params.put("hash", user.getHash() == null ? "" : user.getHash());
        params.put("gcm", user.getGcm() == null ? "" : user.getGcm());
        params.put("branch", String.valueOf(branch));
        Volley.newRequestQueue(context).add(new FormRequest(Address.REGISTER, params, this, this));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Name and email keep their sent values when the reply omits them. A reply without a
            // hash jumps to the error path, but name and email may already have been overwritten
            // by then.
            user.setName(json.optString("name", user.getName()));
            user.setEmail(json.optString("email", user.getEmail()));
            user.setHash(json.getString("hash"));
            // The password is cleared only on success; on error the returned User still carries
            // it.
            user.setPassword(null);
            finish("ok");
        } catch (JSONException e) {
            Log.e("tienda_app", TAG + " > onResponse > " + e.getMessage());
            finish("error");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("tienda_app", TAG + " > onErrorResponse > " + error);
        finish("error");
    }

    private void finish(String state) {
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        bundle.putSerializable("user", user);
        onFinish.onFinish(bundle);
    }
}
