/*
 * Holds one support ticket as read-only data: a constructor sets the fields once and the getters
 * return them, with no setters to change them later.
 */
package com.pelvovel.simabnfc.models;

public class Ticket {
    private String guid;
    private int unixDate;
    private int subjectId;
    private String subjectTitle;
    private int unreadCount;
    private int status;
    private int shomare;
    private int senderId;
    private String senderName;

    /**
     * The full form, used when the subject, status and ticket number are known.
     */
    public Ticket(String guid, int unixDate, int subjectId, String subjectTitle, int unreadCount, int status, int shomare, int senderId, String senderName) {
        this.guid = guid;
        this.unixDate = unixDate;
        this.subjectId = subjectId;
        this.subjectTitle = subjectTitle;
        this.unreadCount = unreadCount;
        this.status = status;
        this.shomare = shomare;
        this.senderId = senderId;
        this.senderName = senderName;
    }

    /**
     * The short form leaves subjectId, status and shomare at 0 and subjectTitle at null, so
     * getShomare then returns "0" and getSubjectTitle returns null.
     */
    public Ticket(String guid, int unixDate, int unreadCount, int senderId, String senderName) {
        this.guid = guid;
        this.unixDate = unixDate;
        this.unreadCount = unreadCount;
        this.senderId = senderId;
        this.senderName = senderName;
    }

    public String getGuid() {
        return guid;
    }

    public int getUnixDate() {
        return unixDate;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The ticket number is stored as an int and returned as text.
     */
    public String getShomare() {
        // String.valueOf never yields null here, because shomare is a primitive; for example, 42
        // becomes "42".
        return String.valueOf(shomare);
    }

    public int getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }
}
