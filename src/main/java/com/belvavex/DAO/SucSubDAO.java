/*
 * Writes a server JSON array into the local BranchVsSubCat table through Sugar ORM, matching rows
 * by the server id in column a. parseResponse runs delete entries right away. save then updates or
 * inserts each remaining item and calls onFinish(null).
 */
package com.belvavex.DAO;

import com.belvavex.DTO.BranchVsSubCat;
import com.belvavex.interfaces.OnFinish;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SucSubDAO extends BranchVsSubCat {

    public void save(JSONArray response, OnFinish onFinish) {
        List<BranchVsSubCat> list = null;
        try {
            list = parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException list stays null, so onFinish fires without any insert or update.
        if (list == null) {
            onFinish.onFinish(null);
            return;
        }
        for (BranchVsSubCat vsSubCat : list) {
            if (exist(vsSubCat.getServerId())) {
                update(vsSubCat);
            } else {
                insert(vsSubCat);
            }
        }
        onFinish.onFinish(null);
    }

    /**
     * serverId is passed as a string argument, so 42 becomes "42" for the "a = ?" clause.
     */
    public List<BranchVsSubCat> get(long serverId) {
        return BranchVsSubCat.find(BranchVsSubCat.class, "a = ?", "" + serverId);
    }

    public boolean exist(long serverId) {
        List<BranchVsSubCat> list = get(serverId);
        return list.size() > 0;
    }

    public void insert(BranchVsSubCat vsSubCat) {
        vsSubCat.save();
    }

    /**
     * Takes the id of the last row with this server id so save() updates it in place. A prior
     * match is required, which save ensures through exist.
     */
    public void update(BranchVsSubCat vsSubCat) {
        List<BranchVsSubCat> list = get(vsSubCat.getServerId());
        BranchVsSubCat last = list.get(list.size() - 1);
        vsSubCat.setId(last.getId());
        vsSubCat.save();
    }

    public void delete(int serverId) {
        BranchVsSubCat.deleteAll(BranchVsSubCat.class, "a = ?", "" + serverId);
    }

    /**
     * Key a sets serverId, b sets branchId and c sets subCatId, and an absent key leaves 0.
     * Objects carrying delete, e.g. {"delete": 5}, remove rows with a = 5 and are not returned.
     */
    private List<BranchVsSubCat> parseResponse(JSONArray jsonArray) throws JSONException {
        List<BranchVsSubCat> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BranchVsSubCat item = new BranchVsSubCat();
            if (jsonObject.has("a")) {
                item.setServerId(jsonObject.getLong("a"));
            }
            if (jsonObject.has("b")) {
                item.setBranchId(jsonObject.getInt("b"));
            }
            if (jsonObject.has("c")) {
                item.setSubCatId(jsonObject.getInt("c"));
            }
            if (jsonObject.has("delete")) {
                delete(jsonObject.getInt("delete"));
            } else {
                list.add(item);
            }
        }
        return list;
    }
}
