/*
 * One message in a ticket's thread. It is filled by the seven-argument constructor, and the caller
 * then sets type with setType before the message is shown.
 */
package com.pelvovel.simabnfc.models;

public class TicketAnswer {
    private String ticketId;
    private String guid;
    private String message;
    private int senderId;
    private String senderName;
    private int unixDate;
    private boolean read;
    /**
     * View type, not stored: 0 written by the current user, 1 by someone else.
     */
    private int type;

    /**
     * Leaves every field at its default: null strings, 0 numbers and read false.
     */
    public TicketAnswer() {
    }

    /**
     * Neither constructor sets type, so it stays 0 until setType changes it, and every message
     * then counts as written by the current user.
     */
    public TicketAnswer(String ticketId, String guid, String message, int senderId, String senderName, int unixDate, boolean read) {
        this.ticketId = ticketId;
        this.guid = guid;
        this.message = message;
        this.senderId = senderId;
        this.senderName = senderName;
        this.unixDate = unixDate;
        this.read = read;
    }

    public String getGuid() {
        return guid;
    }

    public String getMessage() {
        return message;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getUnixDate() {
        return unixDate;
    }

    public boolean isRead() {
        return read;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
