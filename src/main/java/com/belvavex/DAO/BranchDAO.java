/*
 * Mirrors branch records from a server JSON array into the local Sugar ORM table. save() parses
 * the array with parseResponse, which removes rows for any "delete" entry during the parse. Each
 * remaining branch is then updated in place when get() finds its server id, or inserted otherwise.
 * getAll returns every stored branch, unfiltered and in no set order.
 */
package com.belvavex.DAO;

import com.belvavex.DTO.Branch;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchDAO extends Branch {

    public BranchDAO() {}

    public List<Branch> getAll(){
        return Branch.listAll(Branch.class);
    }

    public boolean exist(long serverId){
        List<Branch> list = get(serverId);
        return list.size() > 0;
    }

    /**
     * Each JSON object becomes one Branch, with only its present keys copied; setLat reads key "k"
     * and setLng reads key "j". An object with "delete" is left out of the result and its value
     * goes to delete(). That removal therefore happens before any insert or update.
     */
    private List<Branch> parseResponse(JSONArray jsonArray) throws JSONException {
        List<Branch> response = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject item = jsonArray.getJSONObject(i);
            Branch object = new Branch();

            if(item.has("a")){
                object.setServerId(item.getLong("a"));
            }

            if(item.has("b")){
                object.setName(item.getString("b"));
            }

            if(item.has("c")){
                object.setLocation(item.getString("c"));
            }

            if(item.has("d")){
                object.setEmail(item.getString("d"));
            }

            if(item.has("e")){
                object.setFace(item.getString("e"));
            }

            if(item.has("f")){
                object.setOpen(item.getString("f"));
            }

            if(item.has("g")){
                object.setPhone_1(item.getString("g"));
            }

            if(item.has("h")){
                object.setPhone_2(item.getString("h"));
            }

            if(item.has("i")){
                object.setAddress(item.getString("i"));
            }

            if(item.has("k")){
                object.setLat(item.getDouble("k"));
            }

            if(item.has("j")){
                object.setLng(item.getDouble("j"));
            }

            if(item.has("l")){
                object.setWeb(item.getString("l"));
            }

            if(item.has("m")){
                object.setImage(item.getString("m"));
            }

            if(item.has("delete")){
                delete(item.getInt("delete"));
            }else{
                response.add(object);
            }
        }

        return response;
    }

    public void delete(int serverId){
        Branch.deleteAll(Branch.class,"a = ?",serverId + "");
    }

    public void save(JSONArray response , OnFinish onFinish){
        List<Branch> parsedData = null;
        try {
            parsedData = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when parseResponse threw. The callback receives null here just as on
        // success, so the argument does not tell the two cases apart.
        if(parsedData == null){
            onFinish.onFinish(null);
            return;
        }

        for (Branch object : parsedData) {
            if(exist(object.getServerId())){
                update(object);
            }else{
                insert(object);
            }
        }

        onFinish.onFinish(null);
    }

    public void insert(Branch object){
        object.save();
    }

    public void update(Branch object){
        List<Branch> list = get(object.getServerId());

        // Copying the last match's local id onto the freshly parsed object makes save() replace
        // that row. Fields absent from the JSON are written with whatever values a new Branch
        // starts with, rather than kept.
        Branch prototype = list.get(list.size() - 1);
        object.setId(prototype.getId());
        object.save();
    }

    public List<Branch> get(long serverId){
        return Branch.find(Branch.class,"a = ?",serverId + "");
    }
}
