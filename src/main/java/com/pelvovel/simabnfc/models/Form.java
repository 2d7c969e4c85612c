/*
 * A mutable pair of an id and a date string, filled by setters after the no-argument constructor
 * and read back by getters.
 */
package com.pelvovel.simabnfc.models;

public class Form {
    private String id;
    /**
     * Epoch seconds as text.
     */
    private String date;

    public Form() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
