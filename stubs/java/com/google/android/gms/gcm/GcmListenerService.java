// Stand-in for Google Play services' GCM listener service (not served on Maven Central).
// The host (Google's service) delivers a push by calling onMessageReceived; a run or a test does the same.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
