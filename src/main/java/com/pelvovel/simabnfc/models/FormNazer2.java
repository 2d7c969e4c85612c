/*
 * FormNazer2 is an Android Parcelable record that keeps its form values in a string-keyed map and
 * can be ordered by its date text. Every getter and setter goes through getProperty or
 * setAdditionalProperty. Both upper-case the first letter of the key, so a value set under "date"
 * is stored as "Date" and found again by the same getter. The typed fields are never read or
 * written by the accessors; only the Parcel constructor and writeToParcel touch them. Those two
 * methods move the map and then the fields in one fixed order. compareTo sorts records by
 * comparing getDate() as plain text.
 */
package com.pelvovel.simabnfc.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcelable lets instances travel in an Intent or Bundle through CREATOR and writeToParcel.
 * Comparable lets a list of records be sorted with Collections.sort by date text.
 */
public class FormNazer2 implements Parcelable, Comparable<FormNazer2> {
    /**
     * The String fields below are assigned only by the Parcel constructor and are written back
     * only by writeToParcel. getId() and the other getters read additionalProperties instead, so
     * these fields do not show what the setters stored.
     */
    private String id;
    private String date;
    private String tarikheSakht;
    private String fromDate;
    private String toDate;
    private String poleTypeSize;
    private String moghavematEsmi;
    private String tedadPayeDarMahmoole;
    private String shomarePayeAzmoonAz;
    private String shomarePayeAzmoonTa;
    private String shomareSerialPayeAzmoon;
    /**
     * Each boolean crosses a Parcel as one byte, 1 for true and 0 for false. The getters with the
     * same names return text from the map, not these flags.
     */
    private boolean abAdeSarePaye;
    private boolean abAdeTahePaye;
    private boolean toolePaye;
    private boolean zekhamatPayeDarForooraftegiha;
    private boolean faselePelehayePaye;
    private boolean hadeAksarEnherafePayeAzHalatMostaghim;
    private boolean moghiatVaTedadeSoorakhHa;
    private boolean favaseleSoorakhHa;
    private boolean jahateSoorakhHa;
    private boolean ghotreDakheliSoorakhHa;
    private boolean zekhamatePishaniPeleha;
    private boolean royatNapaziriMilgerdha;
    private boolean noeVaGhotrMilgerdhayeTooli;
    private boolean noeVaGhotrKhamootHayeAsli;
    private boolean noeVaGhotrKhamootHayeFarei;
    private boolean andazeKoliyeMilgerdhayeTooli;
    private boolean yekTekeBoodaneKhamootha;
    private boolean adameJooshkariMilgerdhayeTooli;
    private boolean tooleHampooshaniDarOverlap;
    private boolean vazneVahedeTooleMilgerd;
    private boolean estefadeAzSpacerDarArmotorBandi;
    private boolean shekleKhamootHayeAsliOFarei;
    private boolean jazbeAbeBotonMaghzeGiriShode;
    private boolean moghavematFeshariBotonMaghzeGiriShode;
    private boolean omghOKhanaBoodanNeveshtar;
    private boolean mahdoodeNeveshtarDarToolePaye;
    private boolean ertefaVaGhodrateNamiPaye;
    private boolean nameKarkhaneSazande;
    private boolean tarikheSakhtBarRooyePaye;
    private boolean shomareSerial;
    private boolean alamateKhatareBarghGereftegi;
    private boolean alamateKhateRahnama;
    private boolean neshaneSeghlPayeJahateHaml;
    private boolean shibeKolahakeRasePaye;
    private boolean shibePeleha;
    private boolean hofrehayeSathePaye;
    private boolean tarakHayeSathi;
    private boolean keifiatLabehayePaye;
    private boolean pooshesheKameleSimeArmotorBandi;
    private boolean nezafatSoorakhHa;
    private boolean zaviyeKhamEntehayeKhamoot;
    private boolean ghotreSimeArmotorBandi;
    private boolean faseleMilgerdhayeTooli;
    private boolean faseleKhamootHayeAsliVaFarei;
    private boolean tedadeNoghateEtesalDarOverlap;
    private boolean mogheEiateNoghateOverlapNesbatBeHam;
    private boolean zekhamatPoosheshBotoniRooyeMilgerdha;
    private boolean tooleKhameEntehayeKhamoot;
    private boolean natijeNahaei; // accepted or not accepted
    private boolean description;
    private boolean nameNamayandeSazande;// manufacturer
    private boolean nameNamayandeKharidar; // buyer
    private boolean nameNamayandeAzmayeshgah; // lab
    /**
     * This map backs every getter and setter. Its keys always start with an upper-case letter when
     * they come through setAdditionalProperty. Its values may be any Object in memory, but they
     * become Strings after a Parcel round trip.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();
    /**
     * A new instance starts with an empty map, so every getter returns the four-letter text "null"
     * until its setter has run.
     */
    public FormNazer2() {

    }

    /**
     * The read order must mirror writeToParcel exactly. First comes the entry count, then the
     * key/value string pairs, then the eleven strings, then the boolean bytes. Adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong value.
     */
    public FormNazer2(Parcel in) {
        // N is the entry count written by writeToParcel. When it is zero, the loop is skipped and
        // the map stays empty.
        int N = in.readInt();
        for (int i = 0; i < N; i++) {
            // Keys are put straight into the map, bypassing setAdditionalProperty. They are stored
            // as written, and no log line is produced. Every value comes back as a String,
            // whatever type it had before writing. For example, an Integer 5 returns as "5".
            additionalProperties.put(in.readString(), in.readString());
        }

        // Strings are read in the same sequence they were written. A field written as null reads
        // back as null.
        id = in.readString();
        date = in.readString();
        tarikheSakht = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        poleTypeSize = in.readString();
        moghavematEsmi = in.readString();
        tedadPayeDarMahmoole = in.readString();
        shomarePayeAzmoonAz = in.readString();
        shomarePayeAzmoonTa = in.readString();
        shomareSerialPayeAzmoon = in.readString();
        // Any non-zero byte means true. writeToParcel only writes 1 or 0, so each flag round-trips
        // unchanged.
        abAdeSarePaye = in.readByte() != 0;
        abAdeTahePaye = in.readByte() != 0;
        toolePaye = in.readByte() != 0;
        zekhamatPayeDarForooraftegiha = in.readByte() != 0;
        faselePelehayePaye = in.readByte() != 0;
        hadeAksarEnherafePayeAzHalatMostaghim = in.readByte() != 0;
        moghiatVaTedadeSoorakhHa = in.readByte() != 0;
        favaseleSoorakhHa = in.readByte() != 0;
        jahateSoorakhHa = in.readByte() != 0;
        ghotreDakheliSoorakhHa = in.readByte() != 0;
        zekhamatePishaniPeleha = in.readByte() != 0;
        royatNapaziriMilgerdha = in.readByte() != 0;
        noeVaGhotrMilgerdhayeTooli = in.readByte() != 0;
        noeVaGhotrKhamootHayeAsli = in.readByte() != 0;
        noeVaGhotrKhamootHayeFarei = in.readByte() != 0;
        andazeKoliyeMilgerdhayeTooli = in.readByte() != 0;
        yekTekeBoodaneKhamootha = in.readByte() != 0;
        adameJooshkariMilgerdhayeTooli = in.readByte() != 0;
        tooleHampooshaniDarOverlap = in.readByte() != 0;
        vazneVahedeTooleMilgerd = in.readByte() != 0;
        estefadeAzSpacerDarArmotorBandi = in.readByte() != 0;
        shekleKhamootHayeAsliOFarei = in.readByte() != 0;
        jazbeAbeBotonMaghzeGiriShode = in.readByte() != 0;
        moghavematFeshariBotonMaghzeGiriShode = in.readByte() != 0;
        omghOKhanaBoodanNeveshtar = in.readByte() != 0;
        mahdoodeNeveshtarDarToolePaye = in.readByte() != 0;
        ertefaVaGhodrateNamiPaye = in.readByte() != 0;
        nameKarkhaneSazande = in.readByte() != 0;
        tarikheSakhtBarRooyePaye = in.readByte() != 0;
        shomareSerial = in.readByte() != 0;
        alamateKhatareBarghGereftegi = in.readByte() != 0;
        alamateKhateRahnama = in.readByte() != 0;
        neshaneSeghlPayeJahateHaml = in.readByte() != 0;
        shibeKolahakeRasePaye = in.readByte() != 0;
        shibePeleha = in.readByte() != 0;
        hofrehayeSathePaye = in.readByte() != 0;
        tarakHayeSathi = in.readByte() != 0;
        keifiatLabehayePaye = in.readByte() != 0;
        pooshesheKameleSimeArmotorBandi = in.readByte() != 0;
        nezafatSoorakhHa = in.readByte() != 0;
        zaviyeKhamEntehayeKhamoot = in.readByte() != 0;
        ghotreSimeArmotorBandi = in.readByte() != 0;
        faseleMilgerdhayeTooli = in.readByte() != 0;
        faseleKhamootHayeAsliVaFarei = in.readByte() != 0;
        tedadeNoghateEtesalDarOverlap = in.readByte() != 0;
        mogheEiateNoghateOverlapNesbatBeHam = in.readByte() != 0;
        zekhamatPoosheshBotoniRooyeMilgerdha = in.readByte() != 0;
        tooleKhameEntehayeKhamoot = in.readByte() != 0;
        natijeNahaei = in.readByte() != 0;
        description = in.readByte() != 0;
        nameNamayandeSazande = in.readByte() != 0;
        nameNamayandeKharidar = in.readByte() != 0;
        nameNamayandeAzmayeshgah = in.readByte() != 0;
    }

    /**
     * The Parcel layout is an int count, then count pairs of key and value strings, then the
     * eleven String fields, then one byte per boolean field. The FormNazer2(Parcel) constructor
     * depends on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // additional items
        dest.writeInt(additionalProperties.size());
        // HashMap iteration order is not fixed. This does no harm because each value is written
        // right after its own key.
        for (Map.Entry<String, Object> entry : additionalProperties.entrySet()) {
            dest.writeString(entry.getKey());
            // String.valueOf turns every value into text. A null value is written as the text
            // "null", and a Double 2.5 is written as "2.5". This is why the reading side can use
            // readString for all values.
            dest.writeString(String.valueOf(entry.getValue()));
        }

        // Same field order as the reading constructor. Change both together.
        dest.writeString(id);
        dest.writeString(date);
        dest.writeString(tarikheSakht);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(poleTypeSize);
        dest.writeString(moghavematEsmi);
        dest.writeString(tedadPayeDarMahmoole);
        dest.writeString(shomarePayeAzmoonAz);
        dest.writeString(shomarePayeAzmoonTa);
        dest.writeString(shomareSerialPayeAzmoon);
        // Booleans are encoded as 1 or 0 because this code writes flags as bytes. The constructor
        // turns them back with != 0.
        dest.writeByte((byte) (abAdeSarePaye ? 1 : 0));
        dest.writeByte((byte) (abAdeTahePaye ? 1 : 0));
        dest.writeByte((byte) (toolePaye ? 1 : 0));
        dest.writeByte((byte) (zekhamatPayeDarForooraftegiha ? 1 : 0));
        dest.writeByte((byte) (faselePelehayePaye ? 1 : 0));
        dest.writeByte((byte) (hadeAksarEnherafePayeAzHalatMostaghim ? 1 : 0));
        dest.writeByte((byte) (moghiatVaTedadeSoorakhHa ? 1 : 0));
        dest.writeByte((byte) (favaseleSoorakhHa ? 1 : 0));
        dest.writeByte((byte) (jahateSoorakhHa ? 1 : 0));
        dest.writeByte((byte) (ghotreDakheliSoorakhHa ? 1 : 0));
        dest.writeByte((byte) (zekhamatePishaniPeleha ? 1 : 0));
        dest.writeByte((byte) (royatNapaziriMilgerdha ? 1 : 0));
        dest.writeByte((byte) (noeVaGhotrMilgerdhayeTooli ? 1 : 0));
        dest.writeByte((byte) (noeVaGhotrKhamootHayeAsli ? 1 : 0));
        dest.writeByte((byte) (noeVaGhotrKhamootHayeFarei ? 1 : 0));
        dest.writeByte((byte) (andazeKoliyeMilgerdhayeTooli ? 1 : 0));
        dest.writeByte((byte) (yekTekeBoodaneKhamootha ? 1 : 0));
        dest.writeByte((byte) (adameJooshkariMilgerdhayeTooli ? 1 : 0));
        dest.writeByte((byte) (tooleHampooshaniDarOverlap ? 1 : 0));
        dest.writeByte((byte) (vazneVahedeTooleMilgerd ? 1 : 0));
        dest.writeByte((byte) (estefadeAzSpacerDarArmotorBandi ? 1 : 0));
        dest.writeByte((byte) (shekleKhamootHayeAsliOFarei ? 1 : 0));
        dest.writeByte((byte) (jazbeAbeBotonMaghzeGiriShode ? 1 : 0));
        dest.writeByte((byte) (moghavematFeshariBotonMaghzeGiriShode ? 1 : 0));
        dest.writeByte((byte) (omghOKhanaBoodanNeveshtar ? 1 : 0));
        dest.writeByte((byte) (mahdoodeNeveshtarDarToolePaye ? 1 : 0));
        dest.writeByte((byte) (ertefaVaGhodrateNamiPaye ? 1 : 0));
        dest.writeByte((byte) (nameKarkhaneSazande ? 1 : 0));
        dest.writeByte((byte) (tarikheSakhtBarRooyePaye ? 1 : 0));
        dest.writeByte((byte) (shomareSerial ? 1 : 0));
        dest.writeByte((byte) (alamateKhatareBarghGereftegi ? 1 : 0));
        dest.writeByte((byte) (alamateKhateRahnama ? 1 : 0));
        dest.writeByte((byte) (neshaneSeghlPayeJahateHaml ? 1 : 0));
        dest.writeByte((byte) (shibeKolahakeRasePaye ? 1 : 0));
        dest.writeByte((byte) (shibePeleha ? 1 : 0));
        dest.writeByte((byte) (hofrehayeSathePaye ? 1 : 0));
        dest.writeByte((byte) (tarakHayeSathi ? 1 : 0));
        dest.writeByte((byte) (keifiatLabehayePaye ? 1 : 0));
        dest.writeByte((byte) (pooshesheKameleSimeArmotorBandi ? 1 : 0));
        dest.writeByte((byte) (nezafatSoorakhHa ? 1 : 0));
        dest.writeByte((byte) (zaviyeKhamEntehayeKhamoot ? 1 : 0));
        dest.writeByte((byte) (ghotreSimeArmotorBandi ? 1 : 0));
        dest.writeByte((byte) (faseleMilgerdhayeTooli ? 1 : 0));
        dest.writeByte((byte) (faseleKhamootHayeAsliVaFarei ? 1 : 0));
        dest.writeByte((byte) (tedadeNoghateEtesalDarOverlap ? 1 : 0));
        dest.writeByte((byte) (mogheEiateNoghateOverlapNesbatBeHam ? 1 : 0));
        dest.writeByte((byte) (zekhamatPoosheshBotoniRooyeMilgerdha ? 1 : 0));
        dest.writeByte((byte) (tooleKhameEntehayeKhamoot ? 1 : 0));
        dest.writeByte((byte) (natijeNahaei ? 1 : 0));
        dest.writeByte((byte) (description ? 1 : 0));
        dest.writeByte((byte) (nameNamayandeSazande ? 1 : 0));
        dest.writeByte((byte) (nameNamayandeKharidar ? 1 : 0));
        dest.writeByte((byte) (nameNamayandeAzmayeshgah ? 1 : 0));
    }

    /**
     * Returns 0 because the Parcel carries only strings, an int and bytes, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The key already starts upper-case, so getProperty looks it up unchanged. If no workshop id
     * was set, the result is the text "null" rather than a null reference.
     */
    public String getWorkshopId() {
        return String.valueOf(this.getProperty("WorkshopId"));
    }

    /**
     * The method name spells WorkShop, but it writes the same "WorkshopId" key that getWorkshopId
     * reads.
     */
    public void setWorkShopId(String id) {
        this.setAdditionalProperty("WorkshopId", id);
    }

    /**
     * Reads the map entry "Id", because getProperty upper-cases the first letter, not the id
     * field. When the entry is missing, String.valueOf(null Object) yields "null".
     */
    public String getId() {
        return String.valueOf(this.getProperty("id"));
    }

    /**
     * Stores under "Id". Calling it again replaces the earlier value, since map keys are unique.
     */
    public void setId(String id) {
        this.setAdditionalProperty("id", id);
    }

    /**
     * compareTo uses this text as the sort key. For example, setDate("a") stores "a" under "Date",
     * and getDate() looks up "date", which becomes "Date", and returns "a".
     */
    public String getDate() {
        return String.valueOf(this.getProperty("date"));
    }

    public void setDate(String date) {
        this.setAdditionalProperty("date", date);
    }

    /**
     * Like every getter here, this converts the stored Object with String.valueOf. A value put in
     * through setAdditionalProperty as a non-String comes out as its text form.
     */
    public String getTarikheSakht() {
        return String.valueOf(this.getProperty("tarikheSakht"));
    }

    public void setTarikheSakht(String tarikheSakht) {
        this.setAdditionalProperty("tarikheSakht", tarikheSakht);
    }

    /**
     * fromDate and toDate are kept as plain text. Nothing in this class parses or checks their
     * order.
     */
    public String getFromDate() {
        return String.valueOf(this.getProperty("fromDate"));
    }

    public void setFromDate(String fromDate) {
        this.setAdditionalProperty("fromDate", fromDate);
    }

    public String getToDate() {
        return String.valueOf(this.getProperty("toDate"));
    }

    public void setToDate(String toDate) {
        this.setAdditionalProperty("toDate", toDate);
    }


    /**
     * The key "poleTypeSize" is stored as "PoleTypeSize". A caller that puts "PoleTypeSize"
     * directly through setAdditionalProperty reaches the same entry.
     */
    public String getPoleTypeSize() {
        return String.valueOf(this.getProperty("poleTypeSize"));
    }

    public void setPoleTypeSize(String poleTypeSize) {
        this.setAdditionalProperty("poleTypeSize", poleTypeSize);
    }

    public String getMoghavematEsmi() {
        return String.valueOf(this.getProperty("moghavematEsmi"));
    }

    public void setMoghavematEsmi(String moghavematEsmi) {
        this.setAdditionalProperty("moghavematEsmi", moghavematEsmi);
    }

    /**
     * The value is kept as text even though it may hold a count. Callers must parse it themselves
     * if they need a number.
     */
    public String getTedadPayeDarMahmoole() {
        return String.valueOf(this.getProperty("tedadPayeDarMahmoole"));
    }

    public void setTedadPayeDarMahmoole(String tedadPayeDarMahmoole) {
        this.setAdditionalProperty("tedadPayeDarMahmoole", tedadPayeDarMahmoole);
    }

    /**
     * The "from" and "to" getters here read two independent entries. No rule links or compares
     * them.
     */
    public String getShomarePayeAzmoonAz() {
        return String.valueOf(this.getProperty("shomarePayeAzmoonAz"));
    }

    public void setShomarePayeAzmoonAz(String shomarePayeAzmoonAz) {
        this.setAdditionalProperty("shomarePayeAzmoonAz", shomarePayeAzmoonAz);
    }

    public String getShomarePayeAzmoonTa() {
        return String.valueOf(this.getProperty("shomarePayeAzmoonTa"));
    }

    public void setShomarePayeAzmoonTa(String shomarePayeAzmoonTa) {
        this.setAdditionalProperty("shomarePayeAzmoonTa", shomarePayeAzmoonTa);
    }

    public String getShomareSerialPayeAzmoon() {
        return String.valueOf(this.getProperty("shomareSerialPayeAzmoon"));
    }

    public void setShomareSerialPayeAzmoon(String shomareSerialPayeAzmoon) {
        this.setAdditionalProperty("shomareSerialPayeAzmoon", shomareSerialPayeAzmoon);
    }

    /**
     * The field of the same name is a boolean, but this accessor pair stores and returns a String
     * in the map. The same split holds for every boolean-named getter and setter below.
     */
    public String getAbAdeSarePaye() {
        return String.valueOf(this.getProperty("abAdeSarePaye"));
    }

    /**
     * Passing null stores a null value under the key. After that, the getter returns "null", the
     * same text it returns when the key was never set.
     */
    public void setAbAdeSarePaye(String abAdeSarePaye) {
        this.setAdditionalProperty("abAdeSarePaye", abAdeSarePaye);
    }

    public String getAbAdeTahePaye() {
        return String.valueOf(this.getProperty("abAdeTahePaye"));
    }

    public void setAbAdeTahePaye(String abAdeTahePaye) {
        this.setAdditionalProperty("abAdeTahePaye", abAdeTahePaye);
    }

    public String getToolePaye() {
        return String.valueOf(this.getProperty("toolePaye"));
    }

    public void setToolePaye(String toolePaye) {
        this.setAdditionalProperty("toolePaye", toolePaye);
    }

    public String getZekhamatPayeDarForooraftegiha() {
        return String.valueOf(this.getProperty("zekhamatPayeDarForooraftegiha"));
    }

    public void setZekhamatPayeDarForooraftegiha(String zekhamatPayeDarForooraftegiha) {
        this.setAdditionalProperty("zekhamatPayeDarForooraftegiha", zekhamatPayeDarForooraftegiha);
    }

    public String getFaselePelehayePaye() {
        return String.valueOf(this.getProperty("faselePelehayePaye"));
    }

    public void setFaselePelehayePaye(String faselePelehayePaye) {
        this.setAdditionalProperty("faselePelehayePaye", faselePelehayePaye);
    }

    /**
     * Each getter/setter pair below follows the same pattern. The key is the camel-case name with
     * its first letter raised, and the value is whatever String the setter received.
     */
    public String getHadeAksarEnherafePayeAzHalatMostaghim() {
        return String.valueOf(this.getProperty("hadeAksarEnherafePayeAzHalatMostaghim"));
    }

    public void setHadeAksarEnherafePayeAzHalatMostaghim(String hadeAksarEnherafePayeAzHalatMostaghim) {
        this.setAdditionalProperty("hadeAksarEnherafePayeAzHalatMostaghim", hadeAksarEnherafePayeAzHalatMostaghim);
    }

    public String getMoghiatVaTedadeSoorakhHa() {
        return String.valueOf(this.getProperty("moghiatVaTedadeSoorakhHa"));
    }

    public void setMoghiatVaTedadeSoorakhHa(String moghiatVaTedadeSoorakhHa) {
        this.setAdditionalProperty("moghiatVaTedadeSoorakhHa", moghiatVaTedadeSoorakhHa);
    }

    public String getFavaseleSoorakhHa() {
        return String.valueOf(this.getProperty("favaseleSoorakhHa"));
    }

    public void setFavaseleSoorakhHa(String favaseleSoorakhHa) {
        this.setAdditionalProperty("favaseleSoorakhHa", favaseleSoorakhHa);
    }

    public String getJahateSoorakhHa() {
        return String.valueOf(this.getProperty("jahateSoorakhHa"));
    }

    public void setJahateSoorakhHa(String jahateSoorakhHa) {
        this.setAdditionalProperty("jahateSoorakhHa", jahateSoorakhHa);
    }

    public String getGhotreDakheliSoorakhHa() {
        return String.valueOf(this.getProperty("ghotreDakheliSoorakhHa"));
    }

    public void setGhotreDakheliSoorakhHa(String ghotreDakheliSoorakhHa) {
        this.setAdditionalProperty("ghotreDakheliSoorakhHa", ghotreDakheliSoorakhHa);
    }

    public String getZekhamatePishaniPeleha() {
        return String.valueOf(this.getProperty("zekhamatePishaniPeleha"));
    }

    public void setZekhamatePishaniPeleha(String zekhamatePishaniPeleha) {
        this.setAdditionalProperty("zekhamatePishaniPeleha", zekhamatePishaniPeleha);
    }

    public String getRoyatNapaziriMilgerdha() {
        return String.valueOf(this.getProperty("royatNapaziriMilgerdha"));
    }

    public void setRoyatNapaziriMilgerdha(String royatNapaziriMilgerdha) {
        this.setAdditionalProperty("royatNapaziriMilgerdha", royatNapaziriMilgerdha);
    }

    /**
     * Getting an unset key does not add it to the map. Only the setters create entries.
     */
    public String getNoeVaGhotrMilgerdhayeTooli() {
        return String.valueOf(this.getProperty("noeVaGhotrMilgerdhayeTooli"));
    }

    public void setNoeVaGhotrMilgerdhayeTooli(String noeVaGhotrMilgerdhayeTooli) {
        this.setAdditionalProperty("noeVaGhotrMilgerdhayeTooli", noeVaGhotrMilgerdhayeTooli);
    }

    public String getNoeVaGhotrKhamootHayeAsli() {
        return String.valueOf(this.getProperty("noeVaGhotrKhamootHayeAsli"));
    }

    public void setNoeVaGhotrKhamootHayeAsli(String noeVaGhotrKhamootHayeAsli) {
        this.setAdditionalProperty("noeVaGhotrKhamootHayeAsli", noeVaGhotrKhamootHayeAsli);
    }

    public String getNoeVaGhotrKhamootHayeFarei() {
        return String.valueOf(this.getProperty("noeVaGhotrKhamootHayeFarei"));
    }

    public void setNoeVaGhotrKhamootHayeFarei(String noeVaGhotrKhamootHayeFarei) {
        this.setAdditionalProperty("noeVaGhotrKhamootHayeFarei", noeVaGhotrKhamootHayeFarei);
    }

    public String getAndazeKoliyeMilgerdhayeTooli() {
        return String.valueOf(this.getProperty("andazeKoliyeMilgerdhayeTooli"));
    }

    public void setAndazeKoliyeMilgerdhayeTooli(String andazeKoliyeMilgerdhayeTooli) {
        this.setAdditionalProperty("andazeKoliyeMilgerdhayeTooli", andazeKoliyeMilgerdhayeTooli);
    }

    public String getYekTekeBoodaneKhamootha() {
        return String.valueOf(this.getProperty("yekTekeBoodaneKhamootha"));
    }

    public void setYekTekeBoodaneKhamootha(String yekTekeBoodaneKhamootha) {
        this.setAdditionalProperty("yekTekeBoodaneKhamootha", yekTekeBoodaneKhamootha);
    }

    public String getAdameJooshkariMilgerdhayeTooli() {
        return String.valueOf(this.getProperty("adameJooshkariMilgerdhayeTooli"));
    }

    public void setAdameJooshkariMilgerdhayeTooli(String adameJooshkariMilgerdhayeTooli) {
        this.setAdditionalProperty("adameJooshkariMilgerdhayeTooli", adameJooshkariMilgerdhayeTooli);
    }

    public String getTooleHampooshaniDarOverlap() {
        return String.valueOf(this.getProperty("tooleHampooshaniDarOverlap"));
    }

    public void setTooleHampooshaniDarOverlap(String tooleHampooshaniDarOverlap) {
        this.setAdditionalProperty("tooleHampooshaniDarOverlap", tooleHampooshaniDarOverlap);
    }

    public String getVazneVahedeTooleMilgerd() {
        return String.valueOf(this.getProperty("vazneVahedeTooleMilgerd"));
    }

    public void setVazneVahedeTooleMilgerd(String vazneVahedeTooleMilgerd) {
        this.setAdditionalProperty("vazneVahedeTooleMilgerd", vazneVahedeTooleMilgerd);
    }

    public String getEstefadeAzSpacerDarArmotorBandi() {
        return String.valueOf(this.getProperty("estefadeAzSpacerDarArmotorBandi"));
    }

    public void setEstefadeAzSpacerDarArmotorBandi(String estefadeAzSpacerDarArmotorBandi) {
        this.setAdditionalProperty("estefadeAzSpacerDarArmotorBandi", estefadeAzSpacerDarArmotorBandi);
    }

    public String getShekleKhamootHayeAsliOFarei() {
        return String.valueOf(this.getProperty("shekleKhamootHayeAsliOFarei"));
    }

    public void setShekleKhamootHayeAsliOFarei(String shekleKhamootHayeAsliOFarei) {
        this.setAdditionalProperty("shekleKhamootHayeAsliOFarei", shekleKhamootHayeAsliOFarei);
    }

    /**
     * Each call also writes an error-level log line through getProperty. Reading many values in a
     * loop produces one log line per read.
     */
    public String getJazbeAbeBotonMaghzeGiriShode() {
        return String.valueOf(this.getProperty("jazbeAbeBotonMaghzeGiriShode"));
    }

    public void setJazbeAbeBotonMaghzeGiriShode(String jazbeAbeBotonMaghzeGiriShode) {
        this.setAdditionalProperty("jazbeAbeBotonMaghzeGiriShode", jazbeAbeBotonMaghzeGiriShode);
    }

    public String getMoghavematFeshariBotonMaghzeGiriShode() {
        return String.valueOf(this.getProperty("moghavematFeshariBotonMaghzeGiriShode"));
    }

    public void setMoghavematFeshariBotonMaghzeGiriShode(String moghavematFeshariBotonMaghzeGiriShode) {
        this.setAdditionalProperty("moghavematFeshariBotonMaghzeGiriShode", moghavematFeshariBotonMaghzeGiriShode);
    }

    public String getOmghOKhanaBoodanNeveshtar() {
        return String.valueOf(this.getProperty("omghOKhanaBoodanNeveshtar"));
    }

    public void setOmghOKhanaBoodanNeveshtar(String omghOKhanaBoodanNeveshtar) {
        this.setAdditionalProperty("omghOKhanaBoodanNeveshtar", omghOKhanaBoodanNeveshtar);
    }

    public String getMahdoodeNeveshtarDarToolePaye() {
        return String.valueOf(this.getProperty("mahdoodeNeveshtarDarToolePaye"));
    }

    public void setMahdoodeNeveshtarDarToolePaye(String mahdoodeNeveshtarDarToolePaye) {
        this.setAdditionalProperty("mahdoodeNeveshtarDarToolePaye", mahdoodeNeveshtarDarToolePaye);
    }

    public String getErtefaVaGhodrateNamiPaye() {
        return String.valueOf(this.getProperty("ertefaVaGhodrateNamiPaye"));
    }

    public void setErtefaVaGhodrateNamiPaye(String ertefaVaGhodrateNamiPaye) {
        this.setAdditionalProperty("ertefaVaGhodrateNamiPaye", ertefaVaGhodrateNamiPaye);
    }

    /**
     * Uses the key "NameKarkhaneSazande", which is separate from the boolean field of the same
     * name that travels in the Parcel.
     */
    public String getNameKarkhaneSazande() {
        return String.valueOf(this.getProperty("nameKarkhaneSazande"));
    }

    public void setNameKarkhaneSazande(String nameKarkhaneSazande) {
        this.setAdditionalProperty("nameKarkhaneSazande", nameKarkhaneSazande);
    }

    public String getTarikheSakhtBarRooyePaye() {
        return String.valueOf(this.getProperty("tarikheSakhtBarRooyePaye"));
    }

    public void setTarikheSakhtBarRooyePaye(String tarikheSakhtBarRooyePaye) {
        this.setAdditionalProperty("tarikheSakhtBarRooyePaye", tarikheSakhtBarRooyePaye);
    }

    public String getShomareSerial() {
        return String.valueOf(this.getProperty("shomareSerial"));
    }

    public void setShomareSerial(String shomareSerial) {
        this.setAdditionalProperty("shomareSerial", shomareSerial);
    }

    public String getAlamateKhatareBarghGereftegi() {
        return String.valueOf(this.getProperty("alamateKhatareBarghGereftegi"));
    }

    public void setAlamateKhatareBarghGereftegi(String alamateKhatareBarghGereftegi) {
        this.setAdditionalProperty("alamateKhatareBarghGereftegi", alamateKhatareBarghGereftegi);
    }

    public String getAlamateKhateRahnama() {
        return String.valueOf(this.getProperty("alamateKhateRahnama"));
    }

    public void setAlamateKhateRahnama(String alamateKhateRahnama) {
        this.setAdditionalProperty("alamateKhateRahnama", alamateKhateRahnama);
    }

    public String getNeshaneSeghlPayeJahateHaml() {
        return String.valueOf(this.getProperty("neshaneSeghlPayeJahateHaml"));
    }

    public void setNeshaneSeghlPayeJahateHaml(String neshaneSeghlPayeJahateHaml) {
        this.setAdditionalProperty("neshaneSeghlPayeJahateHaml", neshaneSeghlPayeJahateHaml);
    }

    /**
     * Stored text is returned unchanged, with no trimming or validation.
     */
    public String getShibeKolahakeRasePaye() {
        return String.valueOf(this.getProperty("shibeKolahakeRasePaye"));
    }

    public void setShibeKolahakeRasePaye(String shibeKolahakeRasePaye) {
        this.setAdditionalProperty("shibeKolahakeRasePaye", shibeKolahakeRasePaye);
    }

    public String getShibePeleha() {
        return String.valueOf(this.getProperty("shibePeleha"));
    }

    public void setShibePeleha(String shibePeleha) {
        this.setAdditionalProperty("shibePeleha", shibePeleha);
    }

    public String getHofrehayeSathePaye() {
        return String.valueOf(this.getProperty("hofrehayeSathePaye"));
    }

    public void setHofrehayeSathePaye(String hofrehayeSathePaye) {
        this.setAdditionalProperty("hofrehayeSathePaye", hofrehayeSathePaye);
    }

    public String getTarakHayeSathi() {
        return String.valueOf(this.getProperty("tarakHayeSathi"));
    }

    public void setTarakHayeSathi(String tarakHayeSathi) {
        this.setAdditionalProperty("tarakHayeSathi", tarakHayeSathi);
    }

    public String getKeifiatLabehayePaye() {
        return String.valueOf(this.getProperty("keifiatLabehayePaye"));
    }

    public void setKeifiatLabehayePaye(String keifiatLabehayePaye) {
        this.setAdditionalProperty("keifiatLabehayePaye", keifiatLabehayePaye);
    }

    /**
     * The key is derived only by raising the first letter. The rest of this long name must match
     * the setter letter for letter.
     */
    public String getPooshesheKameleSimeArmotorBandi() {
        return String.valueOf(this.getProperty("pooshesheKameleSimeArmotorBandi"));
    }


    public void setPooshesheKameleSimeArmotorBandi(String pooshesheKameleSimeArmotorBandi) {
        this.setAdditionalProperty("pooshesheKameleSimeArmotorBandi", pooshesheKameleSimeArmotorBandi);
    }

    public String getNezafatSoorakhHa() {
        return String.valueOf(this.getProperty("nezafatSoorakhHa"));
    }

    public void setNezafatSoorakhHa(String nezafatSoorakhHa) {
        this.setAdditionalProperty("nezafatSoorakhHa", nezafatSoorakhHa);
    }

    public String getZaviyeKhamEntehayeKhamoot() {
        return String.valueOf(this.getProperty("zaviyeKhamEntehayeKhamoot"));
    }

    public void setZaviyeKhamEntehayeKhamoot(String zaviyeKhamEntehayeKhamoot) {
        this.setAdditionalProperty("zaviyeKhamEntehayeKhamoot", zaviyeKhamEntehayeKhamoot);
    }

    public String getGhotreSimeArmotorBandi() {
        return String.valueOf(this.getProperty("ghotreSimeArmotorBandi"));
    }

    public void setGhotreSimeArmotorBandi(String ghotreSimeArmotorBandi) {
        this.setAdditionalProperty("ghotreSimeArmotorBandi", ghotreSimeArmotorBandi);
    }

    public String getFaseleMilgerdhayeTooli() {
        return String.valueOf(this.getProperty("faseleMilgerdhayeTooli"));
    }

    public void setFaseleMilgerdhayeTooli(String faseleMilgerdhayeTooli) {
        this.setAdditionalProperty("faseleMilgerdhayeTooli", faseleMilgerdhayeTooli);
    }

    public String getFaseleKhamootHayeAsliVaFarei() {
        return String.valueOf(this.getProperty("faseleKhamootHayeAsliVaFarei"));
    }

    public void setFaseleKhamootHayeAsliVaFarei(String faseleKhamootHayeAsliVaFarei) {
        this.setAdditionalProperty("faseleKhamootHayeAsliVaFarei", faseleKhamootHayeAsliVaFarei);
    }

    /**
     * The value is kept as text even though it may hold a count, so callers must parse it
     * themselves for a number.
     */
    public String getTedadeNoghateEtesalDarOverlap() {
        return String.valueOf(this.getProperty("tedadeNoghateEtesalDarOverlap"));
    }

    public void setTedadeNoghateEtesalDarOverlap(String tedadeNoghateEtesalDarOverlap) {
        this.setAdditionalProperty("tedadeNoghateEtesalDarOverlap", tedadeNoghateEtesalDarOverlap);
    }

    public String getMogheEiateNoghateOverlapNesbatBeHam() {
        return String.valueOf(this.getProperty("mogheEiateNoghateOverlapNesbatBeHam"));
    }

    public void setMogheEiateNoghateOverlapNesbatBeHam(String mogheEiateNoghateOverlapNesbatBeHam) {
        this.setAdditionalProperty("mogheEiateNoghateOverlapNesbatBeHam", mogheEiateNoghateOverlapNesbatBeHam);
    }

    public String getZekhamatPoosheshBotoniRooyeMilgerdha() {
        return String.valueOf(this.getProperty("zekhamatPoosheshBotoniRooyeMilgerdha"));
    }

    public void setZekhamatPoosheshBotoniRooyeMilgerdha(String zekhamatPoosheshBotoniRooyeMilgerdha) {
        this.setAdditionalProperty("zekhamatPoosheshBotoniRooyeMilgerdha", zekhamatPoosheshBotoniRooyeMilgerdha);
    }

    public String getTooleKhameEntehayeKhamoot() {
        return String.valueOf(this.getProperty("tooleKhameEntehayeKhamoot"));
    }

    public void setTooleKhameEntehayeKhamoot(String tooleKhameEntehayeKhamoot) {
        this.setAdditionalProperty("tooleKhameEntehayeKhamoot", tooleKhameEntehayeKhamoot);
    }

    /**
     * Returns whatever text was stored for the final result. This class gives no fixed set of
     * allowed values.
     */
    public String getNatijeNahaei() {
        return String.valueOf(this.getProperty("natijeNahaei"));
    }

    public void setNatijeNahaei(String natijeNahaei) {
        this.setAdditionalProperty("natijeNahaei", natijeNahaei);
    }

    /**
     * The description field is a boolean, but this getter returns text held in the map under
     * "Description".
     */
    public String getDescription() {
        return String.valueOf(this.getProperty("description"));
    }

    public void setDescription(String description) {
        this.setAdditionalProperty("description", description);
    }

    /**
     * The three representative-name getters at the end follow the same map lookup as the rest.
     */
    public String getNameNamayandeSazande() {
        return String.valueOf(this.getProperty("nameNamayandeSazande"));
    }

    public void setNameNamayandeSazande(String nameNamayandeSazande) {
        this.setAdditionalProperty("nameNamayandeSazande", nameNamayandeSazande);
    }

    public String getNameNamayandeKharidar() {
        return String.valueOf(this.getProperty("nameNamayandeKharidar"));
    }

    public void setNameNamayandeKharidar(String nameNamayandeKharidar) {
        this.setAdditionalProperty("nameNamayandeKharidar", nameNamayandeKharidar);
    }

    /**
     * Last of the map-backed getters. Any new accessor must use the same key in its getter and
     * setter, or the value written will not be found.
     */
    public String getNameNamayandeAzmayeshgah() {
        return String.valueOf(this.getProperty("nameNamayandeAzmayeshgah"));
    }

    public void setNameNamayandeAzmayeshgah(String nameNamayandeAzmayeshgah) {
        this.setAdditionalProperty("nameNamayandeAzmayeshgah", nameNamayandeAzmayeshgah);
    }

    /**
     * Only the first character is changed. "tarikheSakht" becomes "TarikheSakht", while
     * "WorkshopId" stays as it is. An empty key makes charAt(0) throw
     * StringIndexOutOfBoundsException. A key starting with a digit or symbol is left unchanged.
     */
    private Object getProperty(String key) {
        if (Character.isLowerCase(key.charAt(0))) {
            key = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        }
        // Logs every lookup at error level under the tag "getting key ". This happens even for
        // plain reads.
        Log.e("getting key ", key);
        return additionalProperties.get(key);
    }

    /**
     * Public, so callers can store keys that have no getter. Those keys still travel through the
     * Parcel, because writeToParcel sends the whole map. "foo" and "Foo" collapse into one entry,
     * and the later call overwrites the earlier one.
     */
    public void setAdditionalProperty(String key, Object propertyValue) {
        if (Character.isLowerCase(key.charAt(0))) {
            key = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        }
        // The log message includes the value itself, so every stored form value appears in the
        // device log.
        Log.e("setting key ", key + " to " + propertyValue);
        additionalProperties.put(key, propertyValue);
    }

    /**
     * Returns the live map, not a copy. Changes made through it bypass key capitalization and
     * logging, and they show up in later getter calls and in writeToParcel.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel. It delegates to the
     * FormNazer2(Parcel) constructor.
     */
    public static final Creator<FormNazer2> CREATOR = new Creator<FormNazer2>() {
        @Override
        public FormNazer2 createFromParcel(Parcel in) {
            return new FormNazer2(in);
        }

        @Override
        public FormNazer2[] newArray(int size) {
            return new FormNazer2[size];
        }
    };


    // order by date ascending
    @Override
    public int compareTo(FormNazer2 o) {
        // Compares the date texts character by character, not as calendar values. For example, "9"
        // vs "10": '9' is greater than '1', so "10" sorts first. Dates sort in time order only if
        // every record uses the same zero-padded, fixed-width format. A record without a date
        // compares as the text "null". For example, "null" vs "1": 'n' is greater than '1', so the
        // undated record sorts after it.
        return this.getDate().compareTo(o.getDate());
    }
}
