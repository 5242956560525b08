/*
 * Syncs a JSON array of SucCat records into the local Sugar ORM table. save parses the array and
 * runs any delete entries during parsing. For each remaining item it updates the row sharing that
 * item's server id (column a) or inserts a new one, then calls onFinish with null.
 */
package com.belvavex.DAO;

import com.belvavex.DTO.SucCat;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SucCatDAO extends SucCat {

    public boolean exist(long serverId) {
        List<SucCat> list = get(serverId);
        return list.size() > 0;
    }

    /**
     * Keys a, b and c fill serverId, sucId and catId, and a key that is absent leaves 0. An entry
     * like {"delete": 7} removes rows with a = 7 at once and is not returned.
     */
    private List<SucCat> parseResponse(JSONArray jsonArray) throws JSONException {
        List<SucCat> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            SucCat item = new SucCat();
            if (jsonObject.has("a")) {
                item.setServerId(jsonObject.getLong("a"));
            }
            if (jsonObject.has("c")) {
                item.setCatId(jsonObject.getInt("c"));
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
        List<SucCat> list = null;
        try {
            list = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves list null. Deletes applied before the bad entry stay, nothing is
        // saved, and the callback still fires.
        if (list == null) {
            onFinish.onFinish(null);
            return;
        }
        for (SucCat sucCat : list) {
            if (exist(sucCat.getServerId())) {
                update(sucCat);
            } else {
                insert(sucCat);
            }
        }
        onFinish.onFinish(null);
    }

    public void insert(SucCat sucCat) {
        sucCat.save();
    }

    public void update(SucCat sucCat) {
        List<SucCat> list = get(sucCat.getServerId());
        // Reuses the id of the last row matching the server id, so save() overwrites that row
        // instead of inserting. At least one match must exist, which save checks through exist.
        SucCat last = list.get(list.size() - 1);
        sucCat.setId(last.getId());
        sucCat.save();
    }

    public void delete(int serverId) {
        deleteAll(SucCat.class, "a = ?", serverId + "");
    }

    public List<SucCat> get(long serverId) {
        return find(SucCat.class, "a = ?", serverId + "");
    }

}
