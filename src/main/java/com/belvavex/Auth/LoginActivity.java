/*
 * Collects name, email and password and runs one of three server calls, chosen by the pressed
 * button. Login and recovery post form fields through post(), while registration goes through
 * Register. A successful login or registration yields a User that onUserReady saves locally. A
 * full Update then runs, and only when it reports back does ChooseBranch open and this screen
 * close. Every failed check or failed call ends in a long Toast from message(), and the screen
 * stays open.
 */
package com.belvavex.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.belvavex.ChooseBranch;
import com.belvavex.Data.Address;
import com.belvavex.Sync.Update;
import com.belvavex.cardys.R;
import com.belvavex.interfaces.OnFinish;
import com.belvavex.util.FormRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in, register a new account or recover the password. A stored user is followed by a catalog
 * sync and the branch choice.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Class simple name, put after the shared log tag "tienda_app" in each log line.
     */
    private String TAG = getClass().getSimpleName();
    private EditText et_name;
    private EditText et_email;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.bt_register).setOnClickListener(this);
        findViewById(R.id.bt_recover).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Name and email are trimmed, but the password is taken as typed, so spaces inside it are
        // kept.
        String name = et_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString();

        // Each button checks only the fields its own call needs. For example, recovery with a
        // blank password still goes ahead, because it needs just the email.
        switch (v.getId()) {
            case R.id.bt_login:
                if (email.equals("") || password.equals("")) {
                    message("Escribe tu correo y tu contraseña");
                    return;
                }
                login(email, password);
                break;
            case R.id.bt_register:
                if (name.equals("") || email.equals("") || password.equals("")) {
                    message("Escribe tu nombre, correo y contraseña");
                    return;
                }
                register(name, email, password);
                break;
            case R.id.bt_recover:
                if (email.equals("")) {
                    message("Escribe tu correo");
                    return;
                }
                recover(email);
                break;
        }
    }

    private void login(final String email, final String password) {
        post(Address.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    User user = new User();
                    user.setName(json.optString("name"));
                    // The email falls back to the one typed when the reply lacks it. A missing
                    // hash makes getString throw, and that is shown as an unreadable reply.
                    user.setEmail(json.optString("email", email));
                    user.setHash(json.getString("hash"));
                    user.setGcm("");
                    onUserReady(user);
                } catch (JSONException e) {
                    message("Error interpretando la respuesta del servidor.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tienda_app", TAG + " > login > " + error);
                // networkResponse is checked before its status because a failure with no HTTP
                // reply carries none. Only status 401 is read as wrong credentials; any other
                // failure is shown as a communication error.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    message("Correo o contraseña incorrectos");
                } else {
                    message("Error en la comunicación con el servidor.");
                }
            }
        }, "email", email, "password", password);
    }

    private void register(String name, String email, String password) {
        User user = new User();
        user.setName(name);
        user.setEmail(email);
        // The password travels only on this User object; Register clears it after a readable
        // reply.
        user.setPassword(password);
        user.setGcm("");
        new Register(this, new OnFinish() {
            @Override
            public void onFinish(Bundle bundle) {
                // Any state but "ok" is shown as a failed account creation, including a reply that
                // has no hash.
                if ("ok".equals(bundle.getString("state"))) {
                    onUserReady((User) bundle.getSerializable("user"));
                } else {
                    message("No se pudo crear la cuenta, revisa tus datos o usa otro correo");
                }
            }
        }).user(user);
    }

    private void recover(String email) {
        post(Address.RECOVER_PASS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the body "1" after trimming counts as a sent mail. Any other text, even an
                // error page, is shown as an unregistered email.
                if (response.trim().equals("1")) {
                    message("Te enviamos un correo para recuperar tu contraseña");
                } else {
                    message("El correo no está registrado");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                message("Error en la comunicación con el servidor.");
            }
        }, "email", email);
    }

    /**
     * Stores the user, syncs the catalog and goes on to the branch choice.
     */
    private void onUserReady(User user) {
        // Saving first makes this the last stored User, which is the one SessionManager and Chat
        // take as the current session.
        user.save();
        Update.getInstance(this).all(new OnFinish() {
            @Override
            public void onFinish(Bundle bundle) {
                startActivity(new Intent(LoginActivity.this, ChooseBranch.class));
                // The bundle from Update is not inspected. finish() removes the login screen, so
                // pressing back on the branch choice does not return here.
                finish();
            }
        });
    }

    /**
     * keyValues must alternate key and value: ("email", e, "password", p) becomes {email=e,
     * password=p}, and an odd count throws on the missing value. A new Volley queue is built for
     * every call.
     */
    private void post(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                      String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        Volley.newRequestQueue(this).add(new FormRequest(url, params, listener, errorListener));
    }

    private void message(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
