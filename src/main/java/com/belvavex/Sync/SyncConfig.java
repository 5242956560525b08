/*
 * Fetches the store's app-wide settings (name, colors, Facebook key, logo, messaging flag and
 * timestamp) with a GET that the constructor starts at once. The reply is merged into a single
 * persisted MyApp row. The outcome is reported through the OnSyncResult callback. Network errors
 * and JSON parse errors go to onSyncFail, while a successful save goes to onSyncOk, so the caller
 * only has to wait for one of the two.
 */
package com.belvavex.Sync;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.belvavex.DTO.MyApp;
import com.belvavex.Data.Address;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncConfig  implements Response.ErrorListener, Response.Listener<String> {

    /**
     * Used as the prefix of every log line from this class.
     */
    private String TAG = this.getClass().getSimpleName();
    private final OnSyncResult onSyncResult;

    public SyncConfig(Context context, OnSyncResult onSyncResult) {
        Log.i("tienda_app", TAG + " > start");
        this.onSyncResult = onSyncResult;
        RequestQueue queue = Volley.newRequestQueue(context);
        // The request carries no parameters, so getParams returns an empty map.
        StringRequest sr = new StringRequest(Request.Method.GET, Address.GET_CONFIG, this, this){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The initial timeout is 3000 ms with 2 retries. With a backoff multiplier of 1 the
        // timeout doubles on each retry, so the attempts wait 3000, 6000 and 12000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(3000, 2, 1));
        sr.setShouldCache(false);
        queue.add(sr);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("tienda_app", TAG + " > onErrorResponse > " + volleyError.getMessage());
        this.onSyncResult.onSyncFail(volleyError.getMessage());
    }

    @Override
    public void onResponse(String string) {
        Log.i("tienda_app", TAG + " > onResponse > " + string);
        // An existing row with a non-empty textname is reused, so the settings stay in one row.
        // Keys missing from the JSON keep the values already stored in that row.
        MyApp app = Select.from(MyApp.class).where(Condition.prop("textname").notEq("")).first();
        if(app == null){
            app = new MyApp();
        }

        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("textname")) {
                app.setAppName(jsonObject.getString("textname"));
            }
            if (jsonObject.has("color")) {
                app.setPrimaryColor(jsonObject.getString("color"));
            }
            if (jsonObject.has("darken_color")) {
                app.setPrimaryDarkColor(jsonObject.getString("darken_color"));
            }
            if (jsonObject.has("lighter_color")) {
                app.setAccentColor(jsonObject.getString("lighter_color"));
            }
            if (jsonObject.has("facebook_key")) {
                app.setFacebookKey(jsonObject.getString("facebook_key"));
            }
            if (jsonObject.has("logo")) {
                app.setLogo(jsonObject.getString("logo"));
            }
            if(jsonObject.has("mensajeria")) {
                // 0 turns messaging off and any other integer turns it on. A value that cannot be
                // read as an int throws JSONException.
                if (jsonObject.getInt("mensajeria") == 0) {
                    app.setMessageActive(false);
                }else{
                    app.setMessageActive(true);
                }
            }
            if(jsonObject.has("timestamp")){
                app.setTimestamp(jsonObject.getString("timestamp"));
            }
            // The key is applied before saving. If the reply had no facebook_key, the key already
            // stored in the row is used.
            FacebookSdk.setApplicationId(app.getFacebookKey());
            app.save();
        }catch (JSONException e){
            Log.e("tienda_app", TAG + " > onErrorResponse > JSONException >" + e.getMessage());
            this.onSyncResult.onSyncFail(e.getMessage());
            return;
        }
        this.onSyncResult.onSyncOk();
    }
    /**
     * Receives the outcome of the sync; the failure callback gets the error message.
     */
    public interface OnSyncResult{
        void onSyncOk();
        void onSyncFail(String error);
    }
}
