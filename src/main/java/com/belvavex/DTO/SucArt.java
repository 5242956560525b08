package com.belvavex.DTO;

import com.orm.SugarRecord;

/**
 * Unlike SucCat and SucHome, the server id field here is serverId, so "a = ?" queries do not
 * apply.
 */
public class SucArt extends SugarRecord {

    private long serverId;
    private int sucId;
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
