/*
 * Groups a list of TagUtil objects under a category id and name. There is no constructor taking
 * values, so everything is filled through setters.
 */
package com.pelvovel.simabnfc.models;

import com.pelvovel.simabnfc.utils.TagUtil;

import java.util.ArrayList;

public class ReportModel {
    private int CategoryId;

    private String CategoryName;
    private ArrayList<TagUtil> tags = new ArrayList<>();

  public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    /**
     * Returns the live list, so a caller that adds or removes items changes this model directly.
     */
    public ArrayList<TagUtil> getTags() {
        return tags;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setTags(ArrayList<TagUtil> tags) {
        this.tags = tags;
    }

    public String getCategoryName() {
        return CategoryName;
    }
}
