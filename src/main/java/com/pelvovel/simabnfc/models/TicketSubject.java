/*
 * Pairs a ticket subject's numeric id with its title; both stay fixed after construction.
 */
package com.pelvovel.simabnfc.models;

public class TicketSubject {
    private int id;
    private String title;

    public TicketSubject(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
