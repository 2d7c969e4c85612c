package com.pelvovel.simabnfc.utils;

public class WorkshopUtil {
    String id;
    String name;
    String description;
    String address;
    String phone;
    String lat;
    String lng;
    String registerNumber;
    int type;
    /**
     * Selection flag of the multi-select spinner, false until setClick is called.
     */
    boolean click;

    public WorkshopUtil(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public WorkshopUtil(String id, String name, String description, String address, String phone, String lat, String lng, String registerNumber, int type) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.address = address;
        this.phone = phone;
        this.lat = lat;
        this.lng = lng;
        this.registerNumber = registerNumber;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
