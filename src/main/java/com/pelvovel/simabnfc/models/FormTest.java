/*
 * Holds one record of seventeen values as a mutable data object with no behaviour of its own: the
 * constructor fills every field at once, and a getter and setter pair lets callers read or replace
 * each field afterwards. Values are stored exactly as given, with no validation, trimming or
 * parsing, so null or empty strings pass through unchanged and dates stay as text. The fields have
 * package-private access, so code in the same package can read and write them without going
 * through the accessors.
 */
package com.pelvovel.simabnfc.models;

/**
 * The class does not override equals or hashCode, so two instances holding identical values are
 * still unequal and count as separate keys in sets and maps.
 */
public class FormTest {
    /**
     * Kept as a separate string from id; the constructor takes it as its first argument, ahead of
     * id.
     */
    String nezaratFormId;
    String id;
    String date;
    String tarikheSakht;
    String poleTypeSize;
    String moghavematEsmi;
    /**
     * This is one of five int fields, and an int cannot hold null, so a caller with no value must
     * pass some number such as 0, which readers then see as real data.
     */
    int noeAmalAvari;
    int workshopId;
    int nemooneType;
    /**
     * This value and the next are stored as String, not as numbers, so callers must parse them
     * before doing arithmetic. As text, "10".compareTo("9") is negative, so a plain string sort
     * puts "10" before "9".
     */
    String motevasetMoghavematNemoone;
    String kamtarinMoghavematNemoone;
    int natijeNahaei;
    String description;
    int nfcTagId;
    String code;
    String nameNamayandeKharidar;
    String nameNamayandeSazand;

    /**
     * Arguments are positional. The first six parameters are all String and three ints follow, so
     * swapping two of them still compiles and silently stores values in the wrong fields. When
     * adding a field, keep every call site in this exact order.
     */
    public FormTest(String nezaratFormId,String id, String date, String tarikheSakht, String poleTypeSize, String moghavematEsmi, int noeAmalAvari, int workshopId, int nemooneType, String motevasetMoghavematNemoone, String kamtarinMoghavematNemoone, int natijeNahaei, String description, int nfcTagId, String code, String nameNamayandeKharidar, String nameNamayandeSazand) {
        this.nezaratFormId = nezaratFormId;
        this.id = id;
        this.date = date;
        this.tarikheSakht = tarikheSakht;
        this.poleTypeSize = poleTypeSize;
        this.moghavematEsmi = moghavematEsmi;
        this.noeAmalAvari = noeAmalAvari;
        this.workshopId = workshopId;
        this.nemooneType = nemooneType;
        this.motevasetMoghavematNemoone = motevasetMoghavematNemoone;
        this.kamtarinMoghavematNemoone = kamtarinMoghavematNemoone;
        this.natijeNahaei = natijeNahaei;
        this.description = description;
        this.nfcTagId = nfcTagId;
        this.code = code;
        this.nameNamayandeKharidar = nameNamayandeKharidar;
        this.nameNamayandeSazand = nameNamayandeSazand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTarikheSakht() {
        return tarikheSakht;
    }

    public void setTarikheSakht(String tarikheSakht) {
        this.tarikheSakht = tarikheSakht;
    }

    public String getPoleTypeSize() {
        return poleTypeSize;
    }

    public void setPoleTypeSize(String poleTypeSize) {
        this.poleTypeSize = poleTypeSize;
    }

    public String getMoghavematEsmi() {
        return moghavematEsmi;
    }

    public void setMoghavematEsmi(String moghavematEsmi) {
        this.moghavematEsmi = moghavematEsmi;
    }

    public int getNoeAmalAvari() {
        return noeAmalAvari;
    }

    public void setNoeAmalAvari(int noeAmalAvari) {
        this.noeAmalAvari = noeAmalAvari;
    }

    public int getWorkshopId() {
        return workshopId;
    }

    public void setWorkshopId(int workshopId) {
        this.workshopId = workshopId;
    }

    public int getNemooneType() {
        return nemooneType;
    }

    public void setNemooneType(int nemooneType) {
        this.nemooneType = nemooneType;
    }

    public String getMotevasetMoghavematNemoone() {
        return motevasetMoghavematNemoone;
    }

    public void setMotevasetMoghavematNemoone(String motevasetMoghavematNemoone) {
        this.motevasetMoghavematNemoone = motevasetMoghavematNemoone;
    }

    public String getKamtarinMoghavematNemoone() {
        return kamtarinMoghavematNemoone;
    }

    public void setKamtarinMoghavematNemoone(String kamtarinMoghavematNemoone) {
        this.kamtarinMoghavematNemoone = kamtarinMoghavematNemoone;
    }

    public int getNatijeNahaei() {
        return natijeNahaei;
    }

    public void setNatijeNahaei(int natijeNahaei) {
        this.natijeNahaei = natijeNahaei;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNfcTagId() {
        return nfcTagId;
    }

    public void setNfcTagId(int nfcTagId) {
        this.nfcTagId = nfcTagId;
    }

    public String getNameNamayandeKharidar() {
        return nameNamayandeKharidar;
    }

    public void setNameNamayandeKharidar(String nameNamayandeKharidar) {
        this.nameNamayandeKharidar = nameNamayandeKharidar;
    }

    public String getNameNamayandeSazand() {
        return nameNamayandeSazand;
    }

    public void setNameNamayandeSazand(String nameNamayandeSazand) {
        this.nameNamayandeSazand = nameNamayandeSazand;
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
