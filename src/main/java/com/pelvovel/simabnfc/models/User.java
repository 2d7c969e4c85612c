/*
 * A mutable holder of thirteen String fields, each with a plain getter and setter. The no-argument
 * constructor sets nothing, so every field reads null until its setter runs. Callers fill it one
 * field at a time, in any order.
 */
package com.pelvovel.simabnfc.models;

/**
 * The logged-in user, saved field by field by UserInfo.
 */
public class User {
    /**
     * The token is stored as given; nothing here checks its form or whether it has expired.
     */
    private String token;
    private String user_id;
    private String username;
    private String password;
    private String name;
    private String role;
    private String parent_file;
    private String planId;
    /**
     * Kept as text rather than as a boolean, so any string, including null, is accepted.
     */
    private String remember;
    /**
     * lat and lng are stored as text; any parsing into numbers is left to the caller.
     */
    private String lat;
    private String lng;
    /**
     * Nothing here enforces a format for syncDate; it reads back exactly as it was set.
     */
    private String syncDate;
    private String device;

    public User() {
    }

    public String getToken() {
        return token;
    }

    /**
     * Like every setter here, this stores the value unchanged, with no trimming and no null check.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getParent_file() {
        return parent_file;
    }

    public void setParent_file(String parent_file) {
        this.parent_file = parent_file;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getRemember() {
        return remember;
    }

    public void setRemember(String remember) {
        this.remember = remember;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
