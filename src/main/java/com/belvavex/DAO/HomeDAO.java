/*
 * Syncs Home records from server JSON into the Home table and lists those linked to the current
 * branch. save() parses the array, deleting flagged entries as it goes, then updates or inserts
 * each remaining item keyed by the value under "a". getAll joins through Suc_Home, using the
 * branch id that ConfigurationDAO reads on each call.
 */
package com.belvavex.DAO;

import android.content.Context;

import com.belvavex.DTO.Home;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDAO extends Home{

    private String TAG = this.getClass().getSimpleName();
    /**
     * Used only to build the ConfigurationDAO in getAll.
     */
    private Context context;

    public  HomeDAO(Context context) {
        this.context = context;
    }

    public List<Home> getAll(){
        ConfigurationDAO configurationDAO = new ConfigurationDAO(context);
        long suc_id = configurationDAO.getPrefBranch();
        // Keeps Home rows whose a appears as Suc_Home.c with Suc_Home.b equal to the branch.
        // Results are ordered by Home.h ascending, then by a descending among equal h.
        List<Home> list =  Home.findWithQuery(Home.class,"SELECT Home.* FROM Home,Suc_Home WHERE  Suc_Home.c = Home.a and Suc_Home.b="+suc_id +" ORDER BY Home.h ASC,a DESC");
        return list;
    }

    public boolean exist(long serverId){
        List<Home> list = get(serverId);
        return list.size() > 0;
    }

    public List<Home> get(long serverId){
        return Home.find(Home.class,"a = ?",serverId + "");
    }

    public void save(JSONArray response , OnFinish onFinish){

        List<Home> parsedData = null;
        try {
            parsedData = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(parsedData == null){
            onFinish.onFinish(null);
            return;
        }

        // Each item costs one exist() query, and one more inside update(), before it is saved, so
        // n items cost at least n lookups.
        for (Home object : parsedData) {
            if(exist(object.getServerId())){
                update(object);
            }else{
                insert(object);
            }
        }

        onFinish.onFinish(null);
    }

    public void insert(Home object){
        object.save();
    }

    public void update(Home object){
        List<Home> list = get(object.getServerId());

        // Only reached after exist() found a match in save(). A direct call with an unknown server
        // id gets an empty list, and list.get(-1) throws. Reusing the last match's local id makes
        // save() overwrite that row.
        Home prototype = list.get(list.size() - 1);
        object.setId(prototype.getId());
        object.save();
    }

    public void delete(int serverId){
        Home.deleteAll(Home.class,"a = ?",serverId + "");
    }

    /**
     * Each element yields one Home with only the keys it has copied; each key is checked by name,
     * so their order in the JSON does not matter. time and endTime are read as longs from "j" and
     * "m". An element with "delete" is never added: delete() runs immediately with that value, so
     * those rows are gone even if a later element makes the parse throw.
     */
    private List<Home> parseResponse(JSONArray jsonArray) throws JSONException {
        List<Home> response = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject item = jsonArray.getJSONObject(i);
            Home object = new Home();

            if(item.has("a")){
                object.setServerId(item.getLong("a"));
            }

            if(item.has("b")){
                object.setViewType(item.getInt("b"));
            }

            if(item.has("c")){
                object.setOnClick(item.getInt("c"));
            }

            if(item.has("d")){
                object.setObjectId(item.getInt("d"));
            }

            if(item.has("e")){
                object.setDetail(item.getString("e"));
            }

            if(item.has("f")){
                object.setImage(item.getString("f"));
            }

            if(item.has("g")){
                object.setSucId(item.getInt("g"));
            }

            if(item.has("h")){
                object.setOrder(item.getInt("h"));
            }

            if(item.has("i")){
                object.setTitle(item.getString("i"));
            }

            if(item.has("o")){
                object.setWeb(item.getString("o"));
            }

            if(item.has("j")){
                object.setTime(item.getLong("j"));
            }

            if(item.has("m")){
                object.setEndTime(item.getLong("m"));
            }

            if(item.has("k")){
                object.setCount(item.getInt("k"));
            }

            if(item.has("n")){
                object.setLike(item.getInt("n"));
            }

            if(item.has("p")){
                object.setCategory(item.getInt("p"));
            }

            if(item.has("delete")){
                delete(item.getInt("delete"));
            }else{
                response.add(object);
            }
        }

        return response;
    }
}
