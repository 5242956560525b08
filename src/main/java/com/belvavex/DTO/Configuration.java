/*
 * Sugar ORM key-value row with name in column a and value in column b; only value can be read back
 * through this class's methods.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class Configuration extends SugarRecord {
    @Column(name = "a")
    private String name;
    @Column(name = "b")
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }
}
