/*
 * Syncs article records from a server JSON array into the local Sugar ORM table and reads them
 * back for the chosen branch. save() runs parseResponse, which applies any delete entries
 * immediately, then updates or inserts each remaining article by looking it up with get(). exist()
 * and update() both use that same lookup. The two list queries read the preferred branch from
 * ConfigurationDAO on every call and keep only articles linked to it through the Suc_Art table.
 */
package com.belvavex.DAO;

import android.content.Context;

import com.belvavex.DTO.Article;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDAO extends Article {

    private Context context;
    public ArticleDAO(Context context) {
        this.context = context;
    }

    public boolean exist(long serverId){
        List<Article> list = get(serverId);
        return list.size() > 0;
    }

    /**
     * Builds one Article per JSON object and copies only the keys that are present. An object
     * carrying "delete" is not returned: its value is passed to delete(), so {"delete":7} removes
     * stored rows whose a is 7 during parsing, before save() writes anything. A non-object element
     * or a mistyped value throws JSONException.
     */
    private List<Article> parseResponse(JSONArray jsonArray) throws JSONException {
        List<Article> response = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject item = jsonArray.getJSONObject(i);
            Article object = new Article();

            if(item.has("a")){
                object.setServerId(item.getLong("a"));
            }

            if(item.has("b")){
                object.setName(item.getString("b"));
            }

            if(item.has("c")){
                object.setPrice(item.getString("c"));
            }

            if(item.has("d")){
                object.setDetail(item.getString("d"));
            }

            if(item.has("f")){
                object.setOrder(item.getInt("f"));
            }

            if(item.has("g")){
                object.setSub_id(item.getInt("g"));
            }

            if(item.has("j")){
                object.setCat_id(item.getLong("j"));
            }

            if(item.has("h")){
                object.setView(item.getInt("h"));
            }

            if(item.has("i")){
                object.setHint(item.getString("i"));
            }

            if(item.has("delete")){
                delete(item.getInt("delete"));
            }else{
                response.add(object);
            }

        }

        return response;
    }

    public void save(JSONArray response , OnFinish onFinish){

        List<Article> parsedData = null;
        try {
            parsedData = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when parsing threw. The callback still gets null, and deletions made before
        // the bad element stay applied.
        if(parsedData == null){
            onFinish.onFinish(null);
            return;
        }

        for (Article object : parsedData) {
            if(exist(object.getServerId())){
                update(object);
            }else{
                insert(object);
            }
        }

        onFinish.onFinish(null);
    }

    public void insert(Article object){
        object.save();
    }

    public void update(Article object){
        List<Article> list = get(object.getServerId());

        // Needs at least one stored row with this server id; save() ensures that through exist().
        // When several rows match, the last one supplies the local id, so save() overwrites that
        // row instead of adding another.
        Article prototype = list.get(list.size() - 1);
        object.setId(prototype.getId());
        object.save();
    }

    public void delete(int serverId){
        Article.deleteAll(Article.class,"a = ?",serverId + "");
    }

    public List<Article> get(long serverId){
        return Article.find(Article.class,"a = ?",serverId + "");
    }

    public List<Article> getAll(long subId){
        ConfigurationDAO configurationDAO = new ConfigurationDAO(context);
        long suc_id = configurationDAO.getPrefBranch();

        // Keeps articles whose article.g equals subId and whose a appears as Suc_Art.c on a
        // Suc_Art row with b equal to the branch, sorted by article.f ascending. With no branch
        // saved the id is 0.
        return Article.findWithQuery(Article.class, "SELECT article.* FROM article,Suc_Art WHERE article.g = "+subId+" and Suc_Art.c = article.a and Suc_Art.b="+suc_id +" ORDER BY article.f ASC");
    }

    public List<Article> getByCat(long catId){
        ConfigurationDAO configurationDAO = new ConfigurationDAO(context);
        long suc_id = configurationDAO.getPrefBranch();

        return Article.findWithQuery(Article.class,"SELECT article.* FROM article,Suc_Art WHERE article.j = "+catId+" and Suc_Art.c = article.a and Suc_Art.b="+suc_id  +" ORDER BY article.f ASC");
    }
}
