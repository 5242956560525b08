package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Links sucId to homeId. SucHomeDAO fills sucId from JSON key "b" and homeId from "c".
 */
public class SucHome extends SugarRecord {

    // server id; its column is queried by the name "a"
    private long a;
    @Column(name = "b")
    private int sucId;
    @Column(name = "c")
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
