package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Links sucId to artId. Like SucCat and SucHome, the server id is stored in column a, so "a = ?"
 * queries apply.
 */
public class SucArt extends SugarRecord {

    @Column(name = "a")

    private long serverId;
    @Column(name = "b")
    private int sucId;
    @Column(name = "c")
    private int artId;

    public void setSucId(int sucId) {
        this.sucId = sucId;
    }

    public void setArtId(int artId) {
        this.artId = artId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long id) {
        this.serverId = id;
    }
}
