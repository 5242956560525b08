/*
 * Sugar ORM entity for an article row, linked to the server through serverId in column a. Every
 * field maps to the one-letter column named in its @Column annotation.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class Article extends SugarRecord {
    @Column(name = "a")
    private long serverId;
    @Column(name = "b")
    private String name;
    /**
     * The price is stored as text, so no numeric parsing or format is applied here.
     */
    @Column(name = "c")
    private String price;
    @Column(name = "d")
    private String detail;
    @Column(name = "f")
    private int order;
    @Column(name = "g")
    private int subId;
    /**
     * Column letters do not follow field order (catId is j, hint is i, view is h), so raw where
     * clauses must use the letters from these annotations.
     */
    @Column(name = "j")
    private long catId;
    @Column(name = "i")
    private String hint;
    @Column(name = "h")
    private int view;

    /**
     * Fills catId, stored in column j, despite the setter's spelling.
     */
    public void setCat_id(long catId) {
        this.catId = catId;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public void setSub_id(int subId) {
        this.subId = subId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }


    public void setOrder(int order) {
        this.order = order;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }
}
