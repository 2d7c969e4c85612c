/*
 * Carries one record of nine values as a mutable object. The constructor sets all nine, and
 * getters and setters afterwards read or replace them one field at a time, without validation.
 */
package com.pelvovel.simabnfc.models;

public class GovahiSalamat {
    String id;
    String address;
    String tarikheBargiri;
    String tarikhTkhliye;
    int maghsad;
    int cityId;
    /**
     * These three fields are ints, not booleans, so any int is accepted; nothing here gives
     * particular values a meaning, which is left to the callers.
     */
    int needSynce;
    int canEdit;
    /**
     * Unlike the other fields, this name is capitalised. The constructor and setter take it as
     * editedByUser, and because the two names differ in case, the setter can assign it without
     * this.
     */
    int EditedByUser;


    /**
     * tarikhTkhliye comes fourth, between other String parameters, so argument order decides which
     * date lands in which field.
     */
    public GovahiSalamat(String id, String address, String tarikheBargiri,String tarikhTkhliye, int maghsad, int cityId,int needSynce,int canEdit,int editedByUser) {
        this.id = id;
        this.address = address;
        this.tarikheBargiri = tarikheBargiri;
        this.tarikhTkhliye = tarikhTkhliye;
        this.maghsad = maghsad;
        this.cityId = cityId;
        this.needSynce = needSynce;
        this.canEdit = canEdit;
        this.EditedByUser = editedByUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTarikheBargiri() {
        return tarikheBargiri;
    }

    public void setTarikheBargiri(String tarikheBargiri) {
        this.tarikheBargiri = tarikheBargiri;
    }

    public int getMaghsad() {
        return maghsad;
    }

    public void setMaghsad(int maghsad) {
        this.maghsad = maghsad;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getNeedSynce() {
        return needSynce;
    }

    public void setNeedSynce(int needSynce) {
        this.needSynce = needSynce;
    }

    public int getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    public String getTarikhTkhliye() {
        return tarikhTkhliye;
    }

    public void setTarikhTkhliye(String tarikhTkhliye) {
        this.tarikhTkhliye = tarikhTkhliye;
    }

    public int getEditedByUser() {
        return EditedByUser;
    }

    public void setEditedByUser(int editedByUser) {
        EditedByUser = editedByUser;
    }
}
