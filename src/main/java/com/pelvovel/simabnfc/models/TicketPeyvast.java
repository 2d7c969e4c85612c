/*
 * Pairs a path string with a ticketAnswerId string in a small mutable object. The constructor
 * takes the path first, and both values are kept exactly as passed, including null.
 */
package com.pelvovel.simabnfc.models;

public class TicketPeyvast {
    String peyvastPath;
    String ticketAnswerId;

    public TicketPeyvast(String peyvastPath, String ticketAnswerId) {
        this.peyvastPath = peyvastPath;
        this.ticketAnswerId = ticketAnswerId;
    }

    public String getTicketAnswerId() {
        return ticketAnswerId;
    }

    public void setTicketAnswerId(String ticketAnswerId) {
        this.ticketAnswerId = ticketAnswerId;
    }

    public String getPeyvastPath() {
        return peyvastPath;
    }

    public void setPeyvastPath(String peyvastPath) {
        this.peyvastPath = peyvastPath;
    }
}
