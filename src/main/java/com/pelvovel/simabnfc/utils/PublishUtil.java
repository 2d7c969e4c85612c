package com.pelvovel.simabnfc.utils;

public class PublishUtil {
    String serial;
    String type;
    String createDate;
    String acceptDate;
    String code;

    public PublishUtil(String serial, String type, String createDate, String acceptDate, String code) {
        this.serial = serial;
        this.type = type;
        this.createDate = createDate;
        this.acceptDate = acceptDate;
        this.code = code;
    }

    public String getSerial() {
        return serial;
    }

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public String getCode() {
        return code;
    }
}
