/*
 * Applies a server JSON array to the local SucHome table through Sugar ORM. Delete entries act
 * during parsing. save then updates the row whose column a matches each item's server id, or
 * inserts a new one, and calls onFinish(null).
 */
package com.belvavex.DAO;

import com.belvavex.DTO.SucHome;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SucHomeDAO extends SucHome {

    public boolean exist(long serverId) {
        List<SucHome> list = get(serverId);
        return list.size() > 0;
    }

    /**
     * Reads a into serverId, c into homeId and b into sucId, and absent keys leave 0. An object
     * with a delete key, such as {"delete": 3}, drops rows where a = 3 right away and is left out
     * of the list.
     */
    private List<SucHome> parseResponse(JSONArray jsonArray) throws JSONException {
        List<SucHome> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            SucHome item = new SucHome();
            if (jsonObject.has("a")) {
                item.setServerId(jsonObject.getLong("a"));
            }
            if (jsonObject.has("c")) {
                item.setHomeId(jsonObject.getInt("c"));
            }
            if (jsonObject.has("b")) {
                item.setSucId(jsonObject.getInt("b"));
            }
            if (jsonObject.has("delete")) {
                delete(jsonObject.getInt("delete"));
            } else {
                list.add(item);
            }
        }
        return list;
    }

    public void save(JSONArray response, OnFinish onFinish) {
        List<SucHome> list = null;
        try {
            list = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure leaves list null: the stack trace is printed, earlier deletes remain,
        // and onFinish still runs with nothing saved.
        if (list == null) {
            onFinish.onFinish(null);
            return;
        }
        for (SucHome sucHome : list) {
            if (exist(sucHome.getServerId())) {
                update(sucHome);
            } else {
                insert(sucHome);
            }
        }
        onFinish.onFinish(null);
    }

    public void insert(SucHome sucHome) {
        sucHome.save();
    }

    public void update(SucHome sucHome) {
        List<SucHome> list = get(sucHome.getServerId());
        // Copies the local id of the last matching row so save() rewrites that row. An empty match
        // would throw here, which save avoids by calling exist first.
        SucHome last = list.get(list.size() - 1);
        sucHome.setId(last.getId());
        sucHome.save();
    }

    public void delete(int serverId) {
        deleteAll(SucHome.class, "a = ?", serverId + "");
    }

    public List<SucHome> get(long serverId) {
        return find(SucHome.class, "a = ?", serverId + "");
    }
}
