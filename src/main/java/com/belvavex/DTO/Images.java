/*
 * Sugar ORM entity for an image name (column b) tied to articleId (column c), with an order
 * (column d) and serverId in column a.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class Images extends SugarRecord {

    /**
     * Despite the blank line, the annotation still applies to serverId.
     */
    @Column(name = "a")

    private long serverId;
    @Column(name = "c")
    private int articleId;
    @Column(name = "d")
    private int order;
    @Column(name = "b")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long id) {
        this.serverId = id;
    }
}
