/*
 * Sugar ORM entity for a Home entry. It holds display fields (title, detail, image, web), click
 * and target values (onClick, objectId), timing (time, endTime), counters (count, like) and links
 * (sucId, category), each in a one-letter column.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class Home extends SugarRecord {

    /**
     * The blank line does not detach the annotation, so serverId still maps to column a.
     */
    @Column(name = "a")

    private long serverId;
    @Column(name = "i")
    private String title;
    /**
     * Columns follow no field order (order is h and title is i), so raw queries must take their
     * letters from these annotations.
     */
    @Column(name = "h")
    private int order;
    @Column(name = "b")
    private int viewType;
    /**
     * onClick and objectId are plain ints, and this class gives them no meaning beyond storage.
     */
    @Column(name = "c")
    private int onClick;
    @Column(name = "d")
    private int objectId;
    @Column(name = "e")
    private String detail;
    @Column(name = "f")
    private String image;
    @Column(name = "o")
    private String web;
    /**
     * endTime and time are stored as longs in columns m and j, and no unit or conversion is
     * applied in this class.
     */
    @Column(name = "m")
    private long endTime;
    @Column(name = "g")
    private int sucId;
    @Column(name = "j")
    private long time;
    @Column(name = "k")
    private int count;
    /**
     * like is stored under column n, so SQL on this value uses n rather than the field name.
     */
    @Column(name = "n")
    private int like;
    @Column(name = "p")
    private int category;

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getOnClick() {
        return onClick;
    }

    public void setOnClick(int onClick) {
        this.onClick = onClick;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSucId(int sucId) {
        this.sucId = sucId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }
}
