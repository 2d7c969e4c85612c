/*
 * One tag of a form, with its accept flag and the imperfections found on it. The constructor fixes
 * the form, id and code; accept can be changed later, and the list grows through its getter.
 */
package com.pelvovel.simabnfc.models;

import java.util.ArrayList;
import java.util.List;

public class TagModel {
    private String formId;
    private int id;
    private String code;
    private boolean accept;
    /**
     * Starts empty; callers add the tag's imperfections to this same list.
     */
    private List<Imperfections> imperfectionsList = new ArrayList<>();

    public TagModel(String formId, int id, String code, boolean accept) {
        this.formId = formId;
        this.id = id;
        this.code = code;
        this.accept = accept;
    }

    public String getFormId() {
        return formId;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    /**
     * Returns the field itself, so additions made through it change this tag.
     */
    public List<Imperfections> getImperfectionsList() {
        return imperfectionsList;
    }
}
