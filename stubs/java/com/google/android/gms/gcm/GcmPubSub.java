// Stand-in for Google Play services' GCM topic subscriptions (not served on Maven Central):
// keeps the topics each token is subscribed to on this device.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private static GcmPubSub instance;
    private final Set<String> topics = new HashSet<>();

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        if (token == null || !topic.startsWith("/topics/")) {
            throw new IOException("INVALID_PARAMETERS");
        }
        topics.add(token + topic);
    }
}
