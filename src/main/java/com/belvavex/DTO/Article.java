package com.belvavex.DTO;

import com.orm.SugarRecord;

/**
 * Local copy of an article. SugarRecord's own id is the row key, while serverId holds the server's
 * id.
 */
public class Article extends SugarRecord {
    private long serverId;
    private String name;
    private String price;
    private String detail;
    private int order;
    private int subId;
    private long catId;
    private String hint;
    private int view;

    /**
     * Columns follow field names, not accessor names, so this fills catId despite the setter's
     * spelling.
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

    public void setSub_id(int subcat_id) {
        this.subId = subcat_id;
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
