/*
 * Shows a web page inside a fragment. The address comes from the "web" argument or a later
 * updateView call, with its USER_HASH token replaced by the stored user's hash. onCreateView sets
 * up the WebView and loads the first page, and updateView reloads that same WebView. The back key
 * walks the WebView history before passing navigation to the activity.
 */
package com.belvavex.DroidGarWebView;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvavex.Auth.User;
import com.belvavex.cardys.R;

import java.util.List;

public class FWebView extends Fragment implements OnKeyListener {
    private String TAG = getClass().getSimpleName();

    private WebView webView;
    private String url;
    private String hash;

    public FWebView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.web_view_fragment, container, false);
        final ProgressBar pb = v.findViewById(R.id.pb);
        webView = v.findViewById(R.id.webView);

        // A url already set through updateView takes priority over the fragment argument.
        if (url == null) {
            url = getArguments().getString("web");
            if (url == null || url.equals("")) {
                Toast.makeText(getActivity(),
                        "La direcci\u00f3n web esta vacia", Toast.LENGTH_SHORT).show();
                pb.setVisibility(View.GONE);
                // With no address, it returns the layout without configuring or loading the
                // WebView.
                return v;
            }
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Serves cached copies whenever they exist, even stale ones, and uses the network only on
        // a miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        List<User> user = User.listAll(User.class);
        this.hash = user.get(0).getHash();

        // The configured URL carries a placeholder for the user's hash, empty while it has none
        String webViewUrl = url.replace("USER_HASH", this.hash == null ? "" : this.hash);
        webView.loadUrl(webViewUrl);

        webView.setWebViewClient(new DroidGarWebClient(getActivity(), pb));
        webView.setOnKeyListener(this);

        return v;
    }

    /**
     * Loads the bundle's "web" address, fetching the user hash only when none is held yet. It does
     * nothing if either value is null.
     */
    public void updateView(Bundle bundle) {
        url = bundle.getString("web");

        if (hash == null) {
            List<User> user = User.listAll(User.class);
            this.hash = user.get(0).getHash();

        }

        if(url == null || hash == null){
            return;
        }

        String webViewUrl = url.replace("USER_HASH", this.hash);
        if(webViewUrl == null){
            return;
        }
        webView.loadUrl(webViewUrl);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on key-down means one press gives one back step, not two.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().onBackPressed();
                    }
                    return true;
            }
        }

        return false;
    }
}
