package com.belvavex.DTO;

import com.orm.SugarRecord;

/**
 * Links sucId to homeId. SucHomeDAO fills sucId from JSON key "b" and homeId from "c".
 */
public class SucHome extends SugarRecord {

    // server id; its column is queried by the name "a"
    private long a;
    private int sucId;
    private int homeId;

    public void setSucId(int sucId) {
        this.sucId = sucId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public long getServerId() {
        return a;
    }

    public void setServerId(long id) {
        this.a = id;
    }
}
