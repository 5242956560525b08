/*
 * Runs an incremental catalogue sync. all() sends the last saved timestamp and the user hash in a
 * GET request. parseResponse hands each JSON array section to its DAO, and each DAO's completion
 * callback sets one of ten flags. When checkFinish sees every flag set, it stores the new
 * timestamp and reports updated=true. The flags, timeUpdate and onFinish live on the singleton, so
 * calling all() again replaces the listener, and a new parse resets the flags.
 */
package com.belvavex.Sync;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.belvavex.Auth.User;
import com.belvavex.DAO.ArticleDAO;
import com.belvavex.DAO.BranchDAO;
import com.belvavex.DAO.CategoryDAO;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DAO.HomeDAO;
import com.belvavex.DAO.ImagesDAO;
import com.belvavex.DAO.SubCategoryDAO;
import com.belvavex.DAO.SucArtDAO;
import com.belvavex.DAO.SucCatDAO;
import com.belvavex.DAO.SucHomeDAO;
import com.belvavex.DAO.SucSubDAO;
import com.belvavex.DTO.Configuration;
import com.belvavex.interfaces.OnFinish;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update {

    private String TAG = this.getClass().getSimpleName();

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    public static Update instance;
    private Context context;
    private OnFinish onFinish;

    /**
     * There is one flag per response section. Each is reset when parsing starts and set either by
     * the DAO callback or right away when the section is absent.
     */
    private boolean finishBranch;
    private boolean finishCat;
    private boolean finishSubCat;
    private boolean finishBrVsSub;
    private boolean finishArticle;
    private boolean finishImages;
    private boolean finishSucCat;
    private boolean finishSucArt;
    private boolean finishHome;
    private boolean finishSucHome;

    /**
     * Set only when the response has a timestamp key. Otherwise it keeps the value from an earlier
     * sync (or null), and that value is what gets saved.
     */
    private String timeUpdate;
    private final RequestQueue queue;

    private Update(Context context) {
        this.context = context;
        queue = Volley.newRequestQueue(context);
    }

    public static Update getInstance(Context context) {

        if(instance == null) {
            instance = new Update(context);
        }
        return instance;
    }

    /**
     * Returns false on every path; the result is delivered only through the onFinish bundle. A
     * stored User is required; without one, onFinish is called synchronously with updated=false.
     */
    public boolean all(final OnFinish onFinish) {
        this.onFinish = onFinish;

        List<Configuration> list = new ConfigurationDAO(context).getLastUpdate();
        // "0" asks for everything when no sync has been recorded. Otherwise the newest value is
        // URL-encoded with the single-argument encode, which uses the platform default charset.
        String timestamp = "0";
        if(list.size() > 0){
            timestamp = URLEncoder.encode(list.get(list.size()-1).getValue());
        }

        String hash = "";
        List<User> users = User.listAll(User.class);

        if(users.size() == 0){
            Bundle bundle = new Bundle();
            bundle.putBoolean("updated",false);
            bundle.putString("error","No hay un usuario logeado");
            onFinish.onFinish(bundle);
            return false;
        }

        // The last user in the list supplies the hash.
        User user = users.get(users.size()-1);
        if(user != null){
            hash = user.getHash();
        }

        String query = "https://api.shop.example/v2/u/store?timestamp=" + timestamp + "&hash=" + hash + "&versionCode=11.0.3";
        // The user hash is masked in the log
        Log.i("tienda_app", TAG + " > all > query '/get'= " + query.replace("&hash=" + hash, "&hash=***"));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, query,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Bundle bundle = new Bundle();
                            Log.i("tienda_app", TAG + "> all > onResponse " + response);
                            try {
                                // A literal "empty" body means there is nothing new. The listener
                                // gets updated=true and empty=true, no DAO runs and the timestamp
                                // is not changed.
                                if (response.equals("empty")) {
                                    bundle.putBoolean("updated", true);
                                    bundle.putBoolean("empty", true);
                                    onFinish.onFinish(bundle);
                                } else {
                                    // A JSONException thrown partway through parsing leaves the
                                    // later section flags false. Sections already handed to DAOs
                                    // may still finish, but checkFinish can then never see all ten
                                    // flags set, so onFinish is called only once, from the catch
                                    // block.
                                    parseResponse(new JSONObject(response));
                                }
                            } catch (JSONException e) {
                                bundle.putBoolean("updated",false);
                                bundle.putString("error","Error interpretando la respuesta del servidor.");
                                Log.e("tienda_app", TAG + "> all > onResponse > JSONException");
                                e.printStackTrace();
                                onFinish.onFinish(bundle);
                            }
                        }
                    },
                    new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("tienda_app", TAG + "> all > onErrorResponse " + error);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("updated",false);
                            bundle.putString("error","Error en la comunicación con el servidor.");
                            onFinish.onFinish(bundle);
                        }
                    }
            );
        // The timeout is 10000 ms with one retry. A multiplier of 1 doubles the timeout, so the
        // second attempt waits 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
        return false;
    }

    private void parseResponse(JSONObject obj)  throws JSONException {

        // Flags are cleared before any section is dispatched, because a DAO callback may set its
        // flag during save.
        finishBranch = false;
        finishCat = false;
        finishSubCat = false;
        finishBrVsSub = false;
        finishArticle = false;
        finishImages = false;
        finishSucCat = false;
        finishSucArt = false;
        finishHome = false;
        finishSucHome = false;

        if(obj.has("timestamp")){
            timeUpdate = obj.getString("timestamp");
        }

        // Every section follows the same pattern. When the section is present, its DAO saves it
        // and the callback sets the flag. When it is absent, the flag is set here and checkFinish
        // runs at once.
        if(obj.has("sucursales")){
            JSONArray jsonArray = new JSONArray(obj.getString("sucursales"));
            new BranchDAO().save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishBranch = true;
                    checkFinish();
                }
            });
        }else{
            // Calls made before all ten flags are true do nothing; only the calls after every flag
            // is set go on to finish.
            finishBranch = true;
            checkFinish();
        }

        if(obj.has("categorias")){
            JSONArray jsonArray = new JSONArray(obj.getString("categorias"));
            new CategoryDAO(context).save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishCat = true;
                    checkFinish();
                }
            });
        }else{
            finishCat = true;
            checkFinish();
        }

        if(obj.has("subcategorias")){
            JSONArray jsonArray = new JSONArray(obj.getString("subcategorias"));
            new SubCategoryDAO(context).save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishSubCat = true;
                    checkFinish();
                }
            });
        }else {
            finishSubCat = true;
            checkFinish();
        }

        if(obj.has("suc_sub")){
            JSONArray jsonArray = new JSONArray(obj.getString("suc_sub"));
            new SucSubDAO().save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishBrVsSub = true;
                    checkFinish();
                }
            });
        }else {
            finishBrVsSub = true;
            checkFinish();
        }

        if(obj.has("articulos")){
            JSONArray jsonArray = new JSONArray(obj.getString("articulos"));
            new ArticleDAO(context).save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishArticle = true;
                    checkFinish();
                }
            });
        }else{
            finishArticle = true;
            checkFinish();
        }

        if(obj.has("imagenes")){
            JSONArray jsonArray = new JSONArray(obj.getString("imagenes"));
            new ImagesDAO().save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishImages = true;
                    checkFinish();
                }
            });
        }else {
            finishImages = true;
            checkFinish();
        }

        if(obj.has("suc_cat")){
            JSONArray jsonArray = new JSONArray(obj.getString("suc_cat"));
            new SucCatDAO().save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishSucCat = true;
                    checkFinish();
                }
            });
        }else {
            finishSucCat = true;
            checkFinish();
        }

        if(obj.has("suc_art")){
            JSONArray jsonArray = new JSONArray(obj.getString("suc_art"));
            new SucArtDAO().save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishSucArt = true;
                    checkFinish();
                }
            });
        }else {
            finishSucArt = true;
            checkFinish();
        }

        if(obj.has("home")){
            JSONArray jsonArray = new JSONArray(obj.getString("home"));
            new HomeDAO(context).save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishHome = true;
                    checkFinish();
                }
            });
        }else {
            finishHome = true;
            checkFinish();
        }

        if(obj.has("suc_home")){
            JSONArray jsonArray = new JSONArray(obj.getString("suc_home"));
            new SucHomeDAO().save(jsonArray, new OnFinish() {
                @Override
                public void onFinish(Bundle bundle) {
                    finishSucHome = true;
                    checkFinish();
                }
            });
        }else {
            finishSucHome = true;
            checkFinish();
        }
    }

    /**
     * Finishing happens only when every section is done, whichever section happens to complete
     * last.
     */
    private void checkFinish(){
        if(finishBranch && finishCat && finishSubCat && finishBrVsSub && finishArticle && finishImages && finishSucCat
                && finishSucArt && finishHome && finishSucHome){
            //Guardamos el timestamp de actualización
            saveTimestamp(timeUpdate);

            //Actualización completada
            Bundle bundle = new Bundle();
            bundle.putBoolean("updated",true);
            onFinish.onFinish(bundle);
        }
    }

    /**
     * Updates the last Configuration row whose a column equals "timestamp", or creates a new row
     * when there is none. It then sets the name and the value and saves.
     */
    private void saveTimestamp(String timestamp){
        Configuration conf;
        List<Configuration> configurations = Select.from(Configuration.class).where(Condition.prop("a").eq("timestamp")).list();
        if(configurations.size() > 0){
            conf = configurations.get(configurations.size()-1);
        }else{
            conf = null;
        }

        if(conf == null){
            conf = new Configuration();
        }
        conf.setName("timestamp");
        conf.setValue(timestamp);
        conf.save();
    }
}
