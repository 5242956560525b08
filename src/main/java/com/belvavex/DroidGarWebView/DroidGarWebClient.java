package com.belvavex.DroidGarWebView;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Keeps links inside the web view and hides the spinner once a page has loaded.
 */
public class DroidGarWebClient extends WebViewClient {

    private final ProgressBar pb;

    public DroidGarWebClient(Activity activity, ProgressBar pb) {
        this.pb = pb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        pb.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pb.setVisibility(View.GONE);
    }
}
