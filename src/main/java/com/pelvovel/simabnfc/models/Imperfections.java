/*
 * One imperfection found on a tag of a form, with up to three image paths and a description. The
 * constructor sets every value and nothing changes them afterwards.
 */
package com.pelvovel.simabnfc.models;

public class Imperfections {
    private String formId;
    private int tagId;
    private String code;
    private int id;
    private String name;
    private boolean click;
    /**
     * Image file names on the server; may be null or "".
     */
    private String path_first;
    /**
     * Same form as path_first.
     */
    private String path_second;
    private String path_third;
    private String description;

    /**
     * Each argument goes to the field of the same name; nothing is checked, so null or empty paths
     * are stored as given.
     */
    public Imperfections(String formId, int tagId, String code, int id, String name, boolean click, String path_first, String path_second, String path_third, String description) {
        this.formId = formId;
        this.tagId = tagId;
        this.code = code;
        this.id = id;
        this.name = name;
        this.click = click;
        this.path_first = path_first;
        this.path_second = path_second;
        this.path_third = path_third;
        this.description = description;
    }

    public int getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public boolean isClick() {
        return click;
    }

    public String getPath_first() {
        return path_first;
    }

    public String getPath_second() {
        return path_second;
    }

    public String getPath_third() {
        return path_third;
    }

    public String getDescription() {
        return description;
    }
}
