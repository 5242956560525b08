/*
 * Checks, as soon as it is constructed, whether the installed app version lags the one a server
 * publishes, and either lets the caller go on through IVersionControl.onUpdated or shows an update
 * dialog. The constructor hands needUpdate an UpdateState whose three outcomes lead to the
 * callback, to a blocking dialog or to an optional dialog. needUpdate asks getLastVersion for the
 * remote string, which comes back later from a single Volley GET. It then compares that string,
 * part by part, with a hard-coded local version.
 */
package com.belvavex.versionControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belvavex.util.MyIntents;

public class VersionControl {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private String TAG = getClass().getSimpleName();
    private final Activity activity;
    private final IVersionControl mCallback;


    public interface IVersionControl {
        void onUpdated();
    }

    /**
     * Constant switch for the debug logs in needUpdate; the response log in getLastVersion does
     * not check it.
     */
    private final boolean log = true;

    public VersionControl(final Activity activity, IVersionControl callback) {
        this.activity = activity;
        this.mCallback = callback;
        // Creating the object is enough to start the network check; the outcome arrives later
        // through Volley's listeners, after the constructor has returned.
        needUpdate(new UpdateState() {
            @Override
            public void updated() {
                if (mCallback != null)
                    mCallback.onUpdated();
            }

            @Override
            public void forceUpdate() {

                // The dialog cannot be cancelled and has only an update button, so on this path
                // onUpdated is never called and the user cannot go on without updating.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Hay una nueva version, es nesesario que actualize su aplicación para poder continuar");
                builder.setPositiveButton("Actualizar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyIntents my = new MyIntents(activity);
                        my.openPlayStore("com.belvavex.cardys");
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }

            @Override
            public void optionalUpdate() {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Hay una nueva versión, se recomienda que actualize su aplicación");
                builder.setPositiveButton("Actualizar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyIntents my = new MyIntents(activity);
                        my.openPlayStore("com.belvavex.cardys");
                    }
                });
                // The only way past the optional dialog without updating; it lets the caller
                // continue as if the app were current.
                builder.setNegativeButton("luego", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null)
                            mCallback.onUpdated();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }


    // Update Types
    interface UpdateState {
        void updated();
        void forceUpdate();
        void optionalUpdate();
    }

    /**
     * Only an exact string match calls callback.updated. A higher remote major calls forceUpdate,
     * and a higher remote minor, or an equal minor with a higher remote patch, calls
     * optionalUpdate. Every other case calls mCallback.onUpdated directly. With local 11.0.3,
     * remote 12.0.0 forces an update, 11.1 gives an optional one (its missing patch counts as 0),
     * and 11.0.2 or 10.9.9 continues.
     */
    public void needUpdate(final UpdateState callback) {
        final String local_version = "11.0.3";
        getLastVersion(new OnGetVersion() {
            @Override
            public void version(String last_version) {

                if (last_version.equals(local_version)) {
                    callback.updated();
                    return;
                }

                if (log)
                    Log.d(TAG, "last_version = " + last_version);
                if (log)
                    Log.d(TAG, "local_version = " + local_version);

                String[] last_ver = last_version.split("\\.");

                int last_major;
                int last_minor;
                int last_patch;

                String[] localVersion = local_version.split("\\.");

                int major;
                int minor;
                int patch;

                // An empty string is what getLastVersion passes on a network error; it counts as
                // "carry on" and does not reach the parse below.
                if (last_version.equals("")) {
                    mCallback.onUpdated();
                    return;
                }

                // Calcular version local
                major = Integer.valueOf(localVersion[0]);
                minor = Integer.valueOf(localVersion[1]);
                patch = Integer.valueOf(localVersion[2]);

                // Calcular version online: missing parts count as 0, and a version that is not a
                // number is treated like a failed request.
                try {
                    last_major = Integer.valueOf(last_ver[0]);
                    last_minor = last_ver.length > 1 ? Integer.valueOf(last_ver[1]) : 0;
                    last_patch = last_ver.length > 2 ? Integer.valueOf(last_ver[2]) : 0;
                } catch (NumberFormatException e) {
                    mCallback.onUpdated();
                    return;
                }

                // Parts are compared from most to least significant and the first difference
                // decides, so a newer local minor continues even when its patch is lower than the
                // remote one.
                if (last_major>major) {
                    callback.forceUpdate();
                } else if (major>last_major) {

                    mCallback.onUpdated();
                } else if (last_minor>minor) {
                    callback.optionalUpdate();
                } else if (minor>last_minor) {

                    mCallback.onUpdated();
                } else if (patch>last_patch) {

                    mCallback.onUpdated();
                } else if (last_patch>patch) {
                    callback.optionalUpdate();
                } else {
                    mCallback.onUpdated();
                }
            }
        });
    }

    interface OnGetVersion {
        void version(String last_version);
    }

    // Fetch the latest published version
    private void getLastVersion(final OnGetVersion mCallback) {

        // Instantiate the RequestQueue, stopped once its request is done.
        final RequestQueue queue = Volley.newRequestQueue(activity);
        // Each call builds its own queue and stops it once its one request finishes, whether it
        // succeeded or failed, so the queue's threads do not outlive the check.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        String url = "http://updates.example/version/app";

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("", "Response is: " + response);
                // The body is trimmed because a trailing newline or space would break both the
                // exact match and the number parse in needUpdate.
                if (mCallback != null)
                    mCallback.version(response.trim());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure left after the retry is reported as an empty version, which
                // needUpdate treats as "continue".
                if (mCallback != null)
                    mCallback.version("");
            }
        });
        // Initial timeout of 10 seconds and at most one retry before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1));
        // Caching is off, so each check reads the server's current version instead of a stored
        // response.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }


}
