/*
 * Keeps the Sub_Category table in step with server JSON and lists the subcategories of one
 * category for the current branch. CategoryDAO calls getAll once per category, and each call reads
 * the preferred branch again. Links to branches come from Branch_Vs_Sub_Cat. save() parses the
 * array, deleting flagged rows during the parse, then updates existing rows by server id or
 * inserts new ones.
 */
package com.belvavex.DAO;

import android.content.Context;

import com.belvavex.DTO.SubCategory;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryDAO extends SubCategory {

    /**
     * Used only to build the ConfigurationDAO in getAll.
     */
    Context context;

    public SubCategoryDAO(Context context) {
        this.context = context;
    }

    public List<SubCategory> getAll(long categoryId){
        ConfigurationDAO configurationDAO = new ConfigurationDAO(context);
        long suc_id = configurationDAO.getPrefBranch();
        // A row is kept when Sub_Category.b equals categoryId and a Branch_Vs_Sub_Cat row links
        // its a, as column c, to the branch, as column b. Results are sorted by Sub_Category.d
        // ascending. With no branch saved, only links stored under branch 0 match.
        return SubCategory.findWithQuery(SubCategory.class,"SELECT Sub_Category.* FROM Sub_Category,Branch_Vs_Sub_Cat WHERE Sub_Category.b = "+categoryId+" and Branch_Vs_Sub_Cat.c = Sub_Category.a and Branch_Vs_Sub_Cat.b="+suc_id +" ORDER BY Sub_Category.d ASC");
    }

    public boolean exist(long serverId){
        List<SubCategory> list = get(serverId);
        return list.size() > 0;
    }

    /**
     * Key "b" is read as the category id and "c" as the name, so these letters do not line up with
     * the other parsers in this package. Entries with "delete" are removed during parsing and left
     * out of the result.
     */
    private List<SubCategory> parseResponse(JSONArray jsonArray) throws JSONException {
        List<SubCategory> response = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            SubCategory subCategory = new SubCategory();

            if(item.has("a")){
                subCategory.setServerId(item.getLong("a"));
            }

            if(item.has("c")){
                subCategory.setName(item.getString("c"));
            }

            if(item.has("d")){
                subCategory.setOrder(item.getInt("d"));
            }

            if(item.has("b")){
                subCategory.setCategoryId(item.getInt("b"));
            }

            if(item.has("e")){
                subCategory.setView(item.getInt("e"));
            }

            if(item.has("f")){
                subCategory.setTheme(item.getInt("f"));
            }

            if(item.has("g")){
                subCategory.setWeb(item.getString("g"));
            }

            if(item.has("h")){
                subCategory.setArticleId(item.getInt("h"));
            }

            if(item.has("delete")){
                delete(item.getInt("delete"));
            }else{
                response.add(subCategory);
            }
        }
        return response;
    }

    public void save(JSONArray response , OnFinish onFinish){
        List<SubCategory> parsedData = null;
        try {
            parsedData = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(parsedData == null){
            onFinish.onFinish(null);
            return;
        }

        for (SubCategory object : parsedData) {
            if(exist(object.getServerId())){
                update(object);
            }else{
                insert(object);
            }
        }

        onFinish.onFinish(null);
    }

    public void insert(SubCategory object){
        object.save();
    }

    public void update(SubCategory object){
        List<SubCategory> list = get(object.getServerId());
        // Uses the last of possibly several rows with this server id. An empty result makes
        // list.get(-1) throw, which is why save() checks exist() first.
        SubCategory prototype = list.get(list.size() - 1);
        object.setId(prototype.getId());
        object.save();
    }

    public void delete(int serverId){
        SubCategory.deleteAll(SubCategory.class,"a = ?",serverId + "");
    }

    public List<SubCategory> get(long serverId){
        return SubCategory.find(SubCategory.class,"a = ?",serverId + "");
    }

}
