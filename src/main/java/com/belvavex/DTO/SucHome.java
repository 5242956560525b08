/*
 * Sugar ORM link row pairing sucId (column b) with homeId (column c), keyed by serverId in column
 * a, which SucHomeDAO matches on for updates and deletes.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class SucHome extends SugarRecord {

    @Column(name = "a")
    private long serverId;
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
        return serverId;
    }

    public void setServerId(long id) {
        this.serverId = id;
    }
}
