package com.pelvovel.simabnfc.utils;

public class StatusForSync {
    int id;
    int status;
    String acceptDate;
    String formId;

    public StatusForSync(int id, int status, String acceptDate, String formId) {
        this.id = id;
        this.status = status;
        this.acceptDate = acceptDate;
        this.formId = formId;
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

    public String getFormId() {
        return formId;
    }
}
