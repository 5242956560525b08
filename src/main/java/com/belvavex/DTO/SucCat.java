/*
 * Sugar ORM link row pairing sucId (column b) with catId (column c), keyed by serverId in column
 * a; SucCatDAO fills it from JSON keys b and c.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class SucCat extends SugarRecord {

    @Column(name = "a")
    private long serverId;
    @Column(name = "b")
    private int sucId;
    @Column(name = "c")
    private int catId;

    public void setSucId(int sucId) {
        this.sucId = sucId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long id) {
        this.serverId = id;
    }
}
