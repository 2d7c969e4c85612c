/*
 * Holds one buyer record whose values are fixed at construction. The class has getters but no
 * setters, so a change needs a new instance or same-package code writing the package-private
 * fields directly.
 */
package com.pelvovel.simabnfc.utils;

public class BuyerUtil {
    String id;
    String userId;
    String guid;
    String name;
    String family;
    String company;
    String phone;
    String address;
    String distributor;
    String city;
    String description;
    /**
     * Stored as an int rather than a boolean, so any int value is kept as given.
     */
    int synced;
    String createDate;

    /**
     * Starts with guid and takes createDate before synced, the reverse of their field order. Ten
     * adjacent String parameters mean a swapped argument compiles without error.
     */
    public BuyerUtil(String guid, String name, String family, String company, String phone, String address, String distributor, String city, String description, String createDate, int synced) {
        this.guid = guid;
        this.name = name;
        this.family = family;
        this.company = company;
        this.phone = phone;
        this.address = address;
        this.distributor = distributor;
        this.city = city;
        this.description = description;
        this.synced = synced;
        this.createDate = createDate;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDistributor() {
        return distributor;
    }

    public String getGuid() {
        return guid;
    }

    public String getUser_id() {
        return userId;
    }

    public int getSynced() {
        return synced;
    }
}
