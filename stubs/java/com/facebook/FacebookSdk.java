// Stand-in for Facebook's SDK (sign-in service): keeps the application id it is given.
package com.facebook;

public class FacebookSdk {

    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
