package com.belvavex.DTO;

import com.orm.SugarRecord;

public class BranchVsSubCat extends SugarRecord {

    // server id; its column is queried by the name "a"
    private long a;
    private int branchId;
    private int subCatId;

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    /**
     * Keeps the serverId accessor name while the field stays a, which the DAO's "a = ?" queries
     * depend on.
     */
    public long getServerId() {
        return a;
    }

    public void setServerId(long id) {
        this.a = id;
    }
}
