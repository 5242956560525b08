/*
 * When the push token is refreshed, starts RegistrationIntentService to fetch the new token and
 * register it again.
 */
package com.belvavex.GCM;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {


    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
