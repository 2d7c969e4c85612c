package com.pelvovel.simabnfc.utils;

public class StatusForSync {
    int id;
    int status;
    String acceptDate;
    String fromId;

    public StatusForSync(int id, int status, String acceptDate, String fromId) {
        this.id = id;
        this.status = status;
        this.acceptDate = acceptDate;
        this.fromId = fromId;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public String getFromId() {
        return fromId;
    }
}
