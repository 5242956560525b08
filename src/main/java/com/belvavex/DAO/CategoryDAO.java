/*
 * Keeps the local category table in step with server JSON and builds the category list for the
 * selected branch. getAll keeps categories linked to the branch through Suc_Cat, ordered by column
 * d. It then attaches each category's subcategories through SubCategoryDAO, which reads the branch
 * setting again. save() uses the same parse-then-update-or-insert path as the sibling DAOs, with
 * deletions applied during parsing.
 */
package com.belvavex.DAO;

import android.content.Context;

import com.belvavex.DTO.Category;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDAO extends Category {

    private Context context;

    public CategoryDAO(Context context) {
        this.context = context;
    }

    public List<Category> getAll(){

        ConfigurationDAO configurationDAO = new ConfigurationDAO(context);
        long suc_id = configurationDAO.getPrefBranch();
        // Category.a must equal Suc_Cat.c and Suc_Cat.b must equal the branch. With no branch
        // saved the id is 0, so only links stored under 0 match.
        List<Category> list =  Category.findWithQuery(Category.class,"SELECT Category.* FROM Category,Suc_Cat WHERE Category.a = Suc_Cat.c and Suc_Cat.b="+suc_id +" ORDER BY Category.d ASC");

        // Runs one more query per category, so three categories cost three subcategory lookups
        // plus three branch reads. The attached lists are set on the returned objects only, not
        // saved.
        for (Category loopObject: list) {
            loopObject.setSubCategories(new SubCategoryDAO(context).getAll(loopObject.getServerId()));
        }

        return list;
    }

    public boolean exist(long serverId){
        List<Category> list = get(serverId);
        return list.size() > 0;
    }

    public List<Category> get(long serverId){
        return Category.find(Category.class,"a = ?",serverId + "");
    }

    public void insert(Category object){
        object.save();
    }

    public void update(Category object){
        List<Category> list = get(object.getServerId());
        Category prototype = list.get(list.size() - 1);
        object.setId(prototype.getId());
        object.save();
    }

    public void delete(int serverId){
        Category.deleteAll(Category.class,"a = ?",String.valueOf(serverId));
    }

    public void save(JSONArray response , OnFinish onFinish){
        List<Category> parsedData = null;
        try {
            parsedData = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(parsedData == null){
            onFinish.onFinish(null);
            return;
        }

        for (Category object : parsedData) {
            if(exist(object.getServerId())){
                update(object);
            }else{
                insert(object);
            }
        }

        onFinish.onFinish(null);
    }

    /**
     * An entry such as {"a":4,"b":"x","delete":4} has its fields filled but is never added. Rows
     * whose a is 4 are deleted instead, because the "delete" check comes last and decides.
     */
    private List<Category> parseResponse(JSONArray jsonArray) throws JSONException {
        List<Category> response = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            Category category = new Category();

            if(item.has("a")){
                category.setServerId(item.getLong("a"));
            }

            if(item.has("b")){
                category.setTitle(item.getString("b"));
            }

            if(item.has("c")){
                category.setIco(item.getString("c"));
            }

            if(item.has("d")){
                category.setOrder(item.getInt("d"));
            }

            if(item.has("e")){
                category.setView(item.getInt("e"));
            }

            if(item.has("f")){
                category.setWeb(item.getString("f"));
            }

            if(item.has("g")){
                category.setArticleId(item.getInt("g"));
            }

            if(item.has("delete")){
                delete(item.getInt("delete"));
            }else{
                response.add(category);
            }
        }
        return response;
    }
}
