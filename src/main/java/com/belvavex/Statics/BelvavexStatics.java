/*
 * Sends fire-and-forget tracking events as form-encoded POST requests through one Volley queue
 * owned by a lazily created singleton. The constructor reads the preferred branch from
 * ConfigurationDAO and the hash of the last stored User, and every later send attaches them. Each
 * send builds its body from only the non-empty arguments. Responses and errors reach the two empty
 * listener methods and are dropped.
 */
package com.belvavex.Statics;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belvavex.Auth.User;
import com.belvavex.DAO.ConfigurationDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BelvavexStatics implements Response.ErrorListener , Response.Listener<String> {

    /**
     * Created on the first getInstance call. Any Context passed on later calls is ignored.
     */
    private static BelvavexStatics instance;
    private Context context;
    /**
     * Read once at construction. A value of 0 leaves the branch parameter out of every request.
     */
    private final long branch;
    /**
     * Stays null when there are no User rows, in which case requests carry no hash parameter.
     */
    private String hash;
    private final RequestQueue queue;

    public static BelvavexStatics getInstance(Context context) {
        if(instance == null) {
            instance = new BelvavexStatics(context);
        }
        return instance;
    }

    private BelvavexStatics(Context context){
        this.context = context;
        queue = Volley.newRequestQueue(context);
        branch = new ConfigurationDAO(context).getPrefBranch();
        List<User> users = User.listAll(User.class);
        // No logged-in user yet: track without a hash
        if(!users.isEmpty()){
            // The last row in the list is taken as the current user; with three rows this is index
            // 2.
            User user = users.get(users.size()-1);
            if(user != null){
                hash = user.getHash();
            }
        }
    }

    /**
     * Empty strings and zero numbers are left out. For example, send("view", "", 3, 0) posts
     * type=view and view_id=3, plus hash and branch when they are set.
     */
    public void send(final String type, final String name, final int openView, final long itemId) {

        StringRequest sr = new StringRequest(Request.Method.POST,"https://api.shop.example/v2/track/store", this, this){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                if(hash != null){
                    params.put("hash", hash);
                }

                if(!name.equals("")){
                    params.put("name",name);
                }

                if(!type.equals("")){
                    params.put("type",type);
                }

                if (openView != 0) {
                    params.put("view_id", "" + openView);
                }

                if (itemId != 0) {
                    params.put("item_id", "" + itemId);
                }

                if (branch != 0) {
                    params.put("branch", "" + branch);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Caching is turned off so that each event goes out as its own request.
        sr.setShouldCache(false);
        queue.add(sr);
    }
    /**
     * Tracking results are not used, so both callbacks do nothing.
     */
    @Override
    public void onResponse(String response) {}
    @Override
    public void onErrorResponse(VolleyError error) {}
}
