/*
 * Sugar ORM entity holding app branding and settings in public fields without @Column, so Sugar
 * derives the column names from the field names themselves.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;

public class MyApp extends SugarRecord {
    public String textname;
    /**
     * Setter names differ from these fields: setPrimaryColor writes color, setPrimaryDarkColor
     * writes darken_color, setAccentColor writes lighter_color, and setAppName writes textname.
     */
    public String darken_color, logo, color, lighter_color;
    public boolean mensajeria;
    public String facebook_key;
    public String timestamp;

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPrimaryDarkColor(String darken_color) {
        this.darken_color = darken_color;
    }

    public void setAccentColor(String lighter_color) {
        this.lighter_color = lighter_color;
    }

    public String getFacebookKey() {
        return this.facebook_key;
    }

    public void setFacebookKey(String facebook_id) {
        this.facebook_key = facebook_id;
    }

    public void setAppName(String name) {
        this.textname = name;
    }

    public void setPrimaryColor(String color) {
        this.color = color;
    }

    /**
     * isMessageActive reads mensajeria, the flag set by setMessageActive.
     */
    public boolean isMessageActive() {
        return mensajeria;
    }

    public void setMessageActive(boolean mensajeria) {
        this.mensajeria = mensajeria;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
