// Stand-in for Google Play services' GCM client (not served on Maven Central): the scope constant the app names.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
