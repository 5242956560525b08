package com.belvavex.DTO;

import com.orm.SugarRecord;

/**
 * One name/value setting per row. The value is text, so callers parse it themselves.
 */
public class Configuration extends SugarRecord {
    private String name;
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
