package com.pelvovel.simabnfc.utils;

public class ProductsCategoryUtil {
    String id;
    /**
     * The category name.
     */
    String type;
    String count;

    public ProductsCategoryUtil(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public ProductsCategoryUtil(String id, String type, String count) {
        this.id = id;
        this.type = type;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }
}
