/*
 * Sugar ORM entity for a branch: contact details, opening text, coordinates and an image. The
 * server id sits in column a and every other field in its own one-letter column.
 */
package com.belvavex.DTO;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

public class Branch extends SugarRecord {
    @Column(name = "a")
    private long serverId;
    @Column(name = "b")
    private String name;
    @Column(name = "c")
    private String location;
    @Column(name = "d")
    private String email;
    /**
     * face is a plain String stored in column e.
     */
    @Column(name = "e")
    private String face;
    /**
     * web sits in column l, apart from the other text fields, so its letter cannot be inferred
     * from position.
     */
    @Column(name = "l")
    private String web;
    @Column(name = "g")
    private String phone1;
    @Column(name = "h")
    private String phone2;
    /**
     * open is free text in column f, and nothing here parses it into hours.
     */
    @Column(name = "f")
    private String open;
    /**
     * Latitude is column k and longitude column j, the reverse of their declaration order, so
     * queries on either must use these letters.
     */
    @Column(name = "k")
    private double lat;
    @Column(name = "j")
    private double lng;
    @Column(name = "i")
    private String address;
    @Column(name = "m")
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getOpen() {
        return open;
    }

    /**
     * Accessors named phone_1/phone_2 read the fields phone1/phone2, stored in columns g and h.
     */
    public String getPhone_1() {
        return phone1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPhone_1(String phone_1) {
        this.phone1 = phone_1;
    }

    public String getPhone_2() {
        return phone2;
    }

    public void setPhone_2(String phone_2) {
        this.phone2 = phone_2;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getLocation() {
        return location;
    }

    public String getEmail() {
        return email;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * serverId is the value that "a = ?" lookups match against, separate from the inherited local
     * id.
     */
    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }
}
