/*
 * Obtains a push token, stores it on the first local user, and re-registers that user with the
 * server when it has a hash. It then subscribes the token to each topic and records the token and
 * a sent flag in default shared preferences. Any exception inside the block sets the flag to false
 * instead. In both cases a local "registrationComplete" broadcast marks the end of the attempt.
 */
package com.belvavex.GCM;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.belvavex.Auth.Register;
import com.belvavex.Auth.User;
import com.belvavex.cardys.R;
import com.belvavex.interfaces.OnFinish;

import java.io.IOException;
import java.util.List;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    /**
     * Each entry becomes a "/topics/" name in subscribeTopics.
     */
    private static final String[] TOPICS = {"global", "cardys"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // Locks on the static TAG string that every call shares, so token fetching and storing
            // never interleave.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                Log.e(TAG, "GCM Registration Token obtained");

                // en este punto es necesario enviar tu token GCM al
                // sistema de envio de alertas
                sendRegistrationToServer(token);

                // Suscribir a un topic. para enviar alertas a un grupo de usuarios
                
                subscribeTopics(token);


                // establecer en true al mantener los cambios
                sharedPreferences.edit().putString("token", token).apply();

                // Reached only when sending and subscribing did not throw. An exception skips both
                // preference writes.
                sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();


            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh", e);
            // Si ocurre una excepción mientras obtienes el token
            // establecer en false, para reintentarlo luego
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();

        }

        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

    private void sendRegistrationToServer(String token) {
        Log.i("tienda_app", "RegIntentService > sendRegistrationToServer sendBroadcast");
        List<User> users = User.listAll(User.class);

        User user = users.get(0);
        user.setGcm(token);

        user.save();

        // setPackage limits this broadcast to receivers in this app, and it carries the updated
        // user as an extra.
        Intent i = new Intent("com.belvavex.GCM_READY");
        i.setPackage(getPackageName());
        i.putExtra("user", user);
        sendBroadcast(i);

        // A null or empty hash stops here, after the local save and broadcast.
        if(user.getHash() == null || user.getHash().equals(""))
            return;

        new Register(getApplicationContext(), new OnFinish() {
            @Override
            public void onFinish(Bundle data) {
                if (data == null) {
                    return;
                }

                // Saves the user returned in the callback bundle. A null bundle or a missing user
                // changes nothing.
                User user = null;
                if (data.getSerializable("user") != null) {
                    user = (User) data.getSerializable("user");


                    user.save();
                }
            }
        }).user(user);
    }

    /**
     * Subscribes the token to each topic in turn. An IOException ends the loop and reaches the
     * caller's catch.
     */
    private void subscribeTopics(String token) throws IOException {
        for (String topic : TOPICS) {
            GcmPubSub pubSub = GcmPubSub.getInstance(this);
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
