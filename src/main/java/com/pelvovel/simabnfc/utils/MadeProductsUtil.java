package com.pelvovel.simabnfc.utils;

public class MadeProductsUtil {
    String id;
    String categoryId;
    /**
     * The category name.
     */
    String type;
    String qty;
    /**
     * Epoch seconds as text.
     */
    String lastDate;
    int status;

    public MadeProductsUtil(String id, String categoryId, String type, String qty, String lastDate, int status) {
        this.id = id;
        this.categoryId = categoryId;
        this.type = type;
        this.qty = qty;
        this.lastDate = lastDate;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getType() {
        return type;
    }

    public String getQty() {
        return qty;
    }

    public String getLastDate() {
        return lastDate;
    }

    public int getStatus() {
        return status;
    }
}
