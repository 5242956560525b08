/*
 * Wraps a Context and starts the phone's own apps through Intents for dialing, mail, the browser,
 * Facebook, the store and sharing. Every launch goes through start(), which adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.belvavex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Opens the phone's own apps: dialer, mail, browser, Facebook, the store, and the share sheet.
 */
public class MyIntents {

    private final Context context;

    public MyIntents(Context context) {
        this.context = context;
    }

    public boolean isTelephonyEnabled() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public void call(String phone) {
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void sendEmail(String email) {
        start(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public void web(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("http") ? url : "http://" + url)));
    }

    public void openFacebook(String face) {
        // A bare page name becomes a facebook.com address and then passes through web() unchanged.
        web(face.startsWith("http") ? face : "https://www.facebook.com/" + face);
    }

    public void openPlayStore(String packageName) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public void shareImage(Bitmap bitmap) {
        // insertImage returns null when the image cannot be saved. In that case the chooser still
        // opens, but without an attached image.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "imagen", null);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        if (path != null) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        }
        start(Intent.createChooser(share, "Compartir con.."));
    }

    private void start(Intent intent) {
        // This flag lets the call work with a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
