/*
 * Stores rows pairing an article id (key "c") with a branch id (key "b"), the pairs that
 * ArticleDAO's queries match through Suc_Art.c and Suc_Art.b. save() parses the JSON array,
 * deleting rows for entries flagged "delete" as it goes. It then updates or inserts each pair by
 * its server id.
 */
package com.belvavex.DAO;

import com.belvavex.DTO.SucArt;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SucArtDAO extends SucArt {

    public SucArtDAO() {}

    public boolean exist(long serverId){
        List<SucArt> list = get(serverId);
        return list.size() > 0;
    }

    public List<SucArt> get(long serverId){
        return SucArt.find(SucArt.class,"a = ?",serverId + "");
    }

    public void insert(SucArt object){
        object.save();
    }

    public void update(SucArt object){
        List<SucArt> list = get(object.getServerId());
        SucArt prototype = list.get(list.size() - 1);
        object.setId(prototype.getId());
        object.save();
    }

    public void delete(int serverId){
        SucArt.deleteAll(SucArt.class,"a = ?",serverId + "");
    }

    /**
     * For {"a":20,"b":1,"c":45} the result holds server id 20, sucId 1 and artId 45. ArticleDAO
     * would then list article 45 while branch 1 is selected, provided its other filters match.
     */
    private List<SucArt> parseResponse(JSONArray jsonArray) throws JSONException {
        List<SucArt> response = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            SucArt object = new SucArt();

            if(item.has("a")){
                object.setServerId(item.getLong("a"));
            }

            if(item.has("c")){
                object.setArtId(item.getInt("c"));
            }

            if(item.has("b")){
                object.setSucId(item.getInt("b"));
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
        List<SucArt> parsedData = null;
        try {
            parsedData = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException leaves parsedData null. The callback still runs with null and nothing is
        // saved, though deletions already made stay.
        if(parsedData == null){
            onFinish.onFinish(null);
            return;
        }

        for (SucArt object : parsedData) {
            if(exist(object.getServerId())){
                update(object);
            }else{
                insert(object);
            }
        }

        onFinish.onFinish(null);
    }

}
