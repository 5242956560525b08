/*
 * Syncs image records from server JSON into the Images table and lists them by article. save()
 * parses the array, applying "delete" entries during parsing. For each remaining record it then
 * updates the row found by get(), or inserts a new one. This DAO has no Context and applies no
 * branch filter.
 */
package com.belvavex.DAO;

import com.belvavex.DTO.Images;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesDAO extends Images {

    public ImagesDAO() {}

    public boolean exist(long serverId){
        List<Images> list = get(serverId);
        return list.size() > 0;
    }

    /**
     * Copies "a", "b", "c" and "d" when present. For example, {"a":3,"c":10} gives an Images with
     * server id 3 and article id 10, while {"delete":3} removes stored rows whose a is 3 and adds
     * nothing.
     */
    private List<Images> parseResponse(JSONArray jsonArray) throws JSONException {
        List<Images> response = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject item = jsonArray.getJSONObject(i);
            Images object = new Images();

            if(item.has("a")){
                object.setServerId(item.getLong("a"));
            }

            if(item.has("b")){
                object.setName(item.getString("b"));
            }

            if(item.has("c")){
                object.setArticleId(item.getInt("c"));
            }

            if(item.has("d")){
                object.setOrder(item.getInt("d"));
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

        List<Images> parsedData = null;
        try {
            parsedData = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(parsedData == null){
            onFinish.onFinish(null);
            return;
        }

        for (Images object : parsedData) {
            if(exist(object.getServerId())){
                update(object);
            }else{
                insert(object);
            }
        }

        onFinish.onFinish(null);
    }

    public void insert(Images object){
        object.save();
    }

    public void update(Images object){
        List<Images> list = get(object.getServerId());

        Images prototype = list.get(list.size() - 1);
        object.setId(prototype.getId());
        object.save();
    }

    public void delete(int serverId){
        Images.deleteAll(Images.class,"a = ?",serverId + "");
    }

    public List<Images> get(long serverId){
        return Images.find(Images.class,"a = ?",serverId + "");
    }

    public List<Images> getAll(long articleId){
        // Returns every image whose column c equals articleId. The query has no ORDER BY clause.
        return Images.findWithQuery(Images.class," SELECT * " +
                                                            " FROM Images " +
                                                            "WHERE c = "+articleId);
    }
}
