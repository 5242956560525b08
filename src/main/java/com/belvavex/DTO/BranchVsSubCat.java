/*
 * Sugar ORM join record pairing branchId (column b) with subCatId (column c), keyed by serverId in
 * column a, which SucSubDAO uses to find, update or delete rows.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class BranchVsSubCat extends SugarRecord {

    @Column(name = "a")
    private long serverId;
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

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long id) {
        this.serverId = id;
    }
}
