package com.pelvovel.simabnfc.utils;

public class PublishSyncUtil {
    String id;
    String buyerId;
    String buyDate;

    public PublishSyncUtil(String id, String buyerId, String buyDate) {
        this.id = id;
        this.buyerId = buyerId;
        this.buyDate = buyDate;
    }

    public String getId() {
        return id;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getBuyDate() {
        return buyDate;
    }
}
