/*
 * Tracks one product check entry. The constructor sets eight of its nine fields, and getters and
 * setters let callers read and update it, with JavaBeans-style isChecked and isTested accessors
 * for the two booleans.
 */
package com.pelvovel.simabnfc.utils;

public class CheckProductsUtil {
    String id;
    String tagId;
    /**
     * Not a constructor argument, so it stays null until setNezaratFormId is called.
     */
    String nezaratFormId;
    String code;
    String firstImageUrl;
    String secondImageUrl;
    String createdDate;
    boolean isChecked;
    /**
     * The false initializer runs before the constructor body, and the single constructor always
     * assigns the passed value, so only that argument decides the stored state.
     */
    boolean isTested =false;

    /**
     * Parameter order differs from field order: the image URLs come last, after the two booleans,
     * so any added or reordered arguments must follow this signature.
     */
    public CheckProductsUtil(String id, String tagId, String code, String createdDate, boolean isChecked, boolean isTested, String firstImageUrl, String secondImageUrl) {
        this.id = id;
        this.tagId = tagId;
        this.code = code;
        this.createdDate = createdDate;
        this.isChecked = isChecked;
        this.isTested = isTested;
        this.firstImageUrl = firstImageUrl;
        this.secondImageUrl = secondImageUrl;
    }


    public String getId() {
        return id;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public void setSecondImageUrl(String secondImageUrl) {
        this.secondImageUrl = secondImageUrl;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isTested() {
        return isTested;
    }

    public void setTested(boolean tested) {
        isTested = tested;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public String getSecondImageUrl() {
        return secondImageUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNezaratFormId() {
        return nezaratFormId;
    }

    public void setNezaratFormId(String nezaratFormId) {
        this.nezaratFormId = nezaratFormId;
    }
}
