/*
 * Sugar ORM entity for a category with title, icon, order, view, web and articleId columns, plus a
 * subcategory list held only in memory.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;

import java.util.List;

public class Category extends SugarRecord {
    @Column(name = "a")
    private long serverId;
    @Column(name = "b")
    private String title;
    @Column(name = "c")
    private String ico;
    @Column(name = "d")
    private int order;
    @Column(name = "e")
    private int view;
    @Ignore
    private List<SubCategory> subCategories;
    @Column(name = "f")
    private String web;
    @Column(name = "g")
    private int articleId;

    /**
     * Returns the int field widened to long, so 12 is returned as 12L.
     */
    public long getArticleId() {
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

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    /**
     * serverId (column a) is the server's key, distinct from the inherited local id.
     */
    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

}
