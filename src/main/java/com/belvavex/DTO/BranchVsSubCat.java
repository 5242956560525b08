package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class BranchVsSubCat extends SugarRecord {

    // server id; its column is queried by the name "a"
    private long a;
    @Column(name = "b")
    private int branchId;
    @Column(name = "c")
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
