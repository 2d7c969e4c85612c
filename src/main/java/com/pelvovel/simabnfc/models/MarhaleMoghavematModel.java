/*
 * Holds one row of four text values plus an int row number, all set by the constructor and each
 * replaceable through its own setter.
 */
package com.pelvovel.simabnfc.models;

public class MarhaleMoghavematModel {

    /**
     * A plain int with no bounds check: the constructor and setRow accept zero or negative
     * numbers, and nothing here keeps it unique across instances.
     */
    int row;
    /**
     * The four values stay as Strings even if they hold numbers, so callers must parse them before
     * calculating. Text comparison orders "10" before "9".
     */
    String darsadeBareVarede;
    String mizaneBareVarede;
    String taghireMakaneRasePaye;
    String tedadVaNoeTarakHa;

    public MarhaleMoghavematModel(int row, String darsadeBareVarede, String mizaneBareVarede, String taghireMakaneRasePaye, String tedadVaNoeTarakHa) {
        this.row = row;
        this.darsadeBareVarede = darsadeBareVarede;
        this.mizaneBareVarede = mizaneBareVarede;
        this.taghireMakaneRasePaye = taghireMakaneRasePaye;
        this.tedadVaNoeTarakHa = tedadVaNoeTarakHa;
    }

    public String getDarsadeBareVarede() {
        return darsadeBareVarede;
    }

    public void setDarsadeBareVarede(String darsadeBareVarede) {
        this.darsadeBareVarede = darsadeBareVarede;
    }

    public String getMizaneBareVarede() {
        return mizaneBareVarede;
    }

    public void setMizaneBareVarede(String mizaneBareVarede) {
        this.mizaneBareVarede = mizaneBareVarede;
    }

    public String getTaghireMakaneRasePaye() {
        return taghireMakaneRasePaye;
    }

    public void setTaghireMakaneRasePaye(String taghireMakaneRasePaye) {
        this.taghireMakaneRasePaye = taghireMakaneRasePaye;
    }

    public String getTedadVaNoeTarakHa() {
        return tedadVaNoeTarakHa;
    }

    public void setTedadVaNoeTarakHa(String tedadVaNoeTarakHa) {
        this.tedadVaNoeTarakHa = tedadVaNoeTarakHa;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
