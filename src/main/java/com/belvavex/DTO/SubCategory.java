/*
 * Sugar ORM entity for a subcategory with name, order, view, theme, web and articleId, plus
 * categoryId in column b and serverId in column a.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class SubCategory extends SugarRecord {
    /**
     * The field order here differs from the column letters: name is c while serverId, declared
     * last, is a, so queries must use the annotation letters.
     */
    @Column(name = "c")
    private String name;
    @Column(name = "d")
    private int order;
    @Column(name = "b")
    private int categoryId;
    @Column(name = "e")
    private int view;
    @Column(name = "f")
    private int theme;
    @Column(name = "g")
    private String web;
    @Column(name = "a")
    private long serverId;
    @Column(name = "h")
    private int articleId;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * serverId is the server's key, separate from the inherited local id used by save().
     */
    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }
}
