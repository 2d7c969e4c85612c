/*
 * Holds one form's entries as a plain mutable bean with no behaviour. A no-argument constructor
 * creates an empty instance, and each field has its own get/set pair that stores or returns the
 * value unchanged. Some entries are kept as String and all the others as int. No method checks,
 * converts or links fields to each other, so setters can be called in any order, and keeping the
 * entries consistent is left to the code that fills and reads the object.
 */
package com.pelvovel.simabnfc.models;

/**
 * Neither equals, hashCode nor toString is overridden, so two instances filled with identical
 * values are still unequal under equals. Printing one gives the class name and a hash code rather
 * than the field values.
 */
public class FormNazer {
   /**
    * Each String field starts as null and nothing gives it a default, so a getter called before
    * its setter returns null; callers that concatenate or compare the value need to handle that.
    */
   private String id;
   private String date;
   private String tarikheSakht;
   private String nameNamayandeSazande;
   private String nameNamayandeKharidar;
   private String nameNamayandeAzmayeshgah;
   /**
    * Kept as raw text with no parsing or format check, and no code here compares fromDate with
    * toDate, so any pair of strings is accepted.
    */
   private String fromDate;
   private String toDate;
   private String poleTypeSize;
   private String moghavematEsmi;
   private String tedadPayeDarMahmoole;
   /**
    * The two bounds are independent Strings. If a caller compares them as text, String.compareTo
    * puts "10" before "9", because the comparison goes character by character.
    */
   private String shomarePayeAzmoonAz;
   private String shomarePayeAzmoonTa;
   /**
    * A String, while shomareSerial further down is an int; the two are separate fields and setting
    * one never changes the other.
    */
   private String shomareSerialPayeAzmoon;
   /**
    * From this field to natijeNahaei every entry is an int and starts at 0. A getter therefore
    * returns 0 both before its setter is ever called and after an explicit set of 0, and the
    * object itself cannot tell those two cases apart.
    */
   private int abAdeSarePaye;
   private int abAdeTahePaye;
   private int toolePaye;
   private int zekhamatPayeDarForooraftegiha;
   private int faselePelehayePaye;
   private int hadeAksarEnherafePayeAzHalatMostaghim;
   private int moghiatVaTedadeSoorakhHa;
   private int favaseleSoorakhHa;
   private int jahateSoorakhHa;
   private int ghotreDakheliSoorakhHa;
   private int zekhamatePishaniPeleha;
   private int royatNapaziriMilgerdha;
   private int noeVaGhotrMilgerdhayeTooli;
   private int noeVaGhotrKhamootHayeAsli;
   private int noeVaGhotrKhamootHayeFarei;
   private int andazeKoliyeMilgerdhayeTooli;
   private int yekTekeBoodaneKhamootha;
   private int adameJooshkariMilgerdhayeTooli;
   private int tooleHampooshaniDarOverlap;
   private int vazneVahedeTooleMilgerd;
   private int estefadeAzSpacerDarArmotorBandi;
   private int shekleKhamootHayeAsliOFarei;
   private int jazbeAbeBotonMaghzeGiriShode;
   private int moghavematFeshariBotonMaghzeGiriShode;
   private int omghOKhanaBoodanNeveshtar;
   private int mahdoodeNeveshtarDarToolePaye;
   private int ertefaVaGhodrateNamiPaye;
   /**
    * Declared int, unlike the String nameNamayande* fields above, so its setter takes a number and
    * the field cannot hold text.
    */
   private int nameKarkhaneSazande;
   /**
    * An int, separate from the String tarikheSakht; each has its own accessors and neither is
    * derived from the other.
    */
   private int tarikheSakhtBarRooyePaye;
   private int shomareSerial;
   private int alamateKhatareBarghGereftegi;
   private int alamateKhateRahnama;
   private int neshaneSeghlPayeJahateHaml;
   private int shibeKolahakeRasePaye;
   private int shibePeleha;
   private int hofrehayeSathePaye;
   private int tarakHayeSathi;
   private int keifiatLabehayePaye;
   private int pooshesheKameleSimeArmotorBandi;
   private int nezafatSoorakhHa;
   private int zaviyeKhamEntehayeKhamoot;
   private int ghotreSimeArmotorBandi;
   private int faseleMilgerdhayeTooli;
   private int faseleKhamootHayeAsliVaFarei;
   private int tedadeNoghateEtesalDarOverlap;
   private int mogheEiateNoghateOverlapNesbatBeHam;
   private int zekhamatPoosheshBotoniRooyeMilgerdha;
   private int tooleKhameEntehayeKhamoot;
   /**
    * Stored like every other int entry: no method computes it from the other fields, so it changes
    * only when setNatijeNahaei is called.
    */
   private int natijeNahaei;
   /**
    * The only String among the trailing entries; like the other Strings it is null until
    * setDescription runs.
    */
   private String description;
   /**
    * Its accessors are the last pair in the class, placed after the workshopId field, which does
    * not affect behaviour.
    */
   private int noeAmalAvari;



    /**
     * Leaves every field at its Java default: null for each String and 0 for each int. No setter
     * reads another field, so the object can then be filled in any order, and any subset of
     * setters may be skipped.
     */
    public FormNazer(){}



    /**
     * Returns whatever setId last stored, or null if it was never called; nothing here generates
     * or checks an id.
     */
    public String getId() {
        return id;
    }

    /**
     * Overwrites any earlier id and accepts null or an empty string as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the String form; the int tarikheSakhtBarRooyePaye is read through its own getter and
     * is not kept in step with this value.
     */
    public String getTarikheSakht() {
        return tarikheSakht;
    }

    public void setTarikheSakht(String tarikheSakht) {
        this.tarikheSakht = tarikheSakht;
    }

    public String getFromDate() {
        return fromDate;
    }

    /**
     * Stores the text verbatim: setFromDate("abc") succeeds, and getFromDate then returns "abc".
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    /**
     * Does not look at fromDate, so a toDate that would come before it is accepted here unchanged.
     */
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getPoleTypeSize() {
        return poleTypeSize;
    }

    /**
     * The whole value is one String; nothing splits it into separate parts.
     */
    public void setPoleTypeSize(String poleTypeSize) {
        this.poleTypeSize = poleTypeSize;
    }

    public String getMoghavematEsmi() {
        return moghavematEsmi;
    }

    public void setMoghavematEsmi(String moghavematEsmi) {
        this.moghavematEsmi = moghavematEsmi;
    }

    public String getTedadPayeDarMahmoole() {
        return tedadPayeDarMahmoole;
    }

    /**
     * Kept as a String although most entries are int, so any text, such as "12" or "x", is
     * accepted; turning it into a number is up to the caller.
     */
    public void setTedadPayeDarMahmoole(String tedadPayeDarMahmoole) {
        this.tedadPayeDarMahmoole = tedadPayeDarMahmoole;
    }

    public String getShomarePayeAzmoonAz() {
        return shomarePayeAzmoonAz;
    }

    public void setShomarePayeAzmoonAz(String shomarePayeAzmoonAz) {
        this.shomarePayeAzmoonAz = shomarePayeAzmoonAz;
    }

    public String getShomarePayeAzmoonTa() {
        return shomarePayeAzmoonTa;
    }

    /**
     * Set independently of setShomarePayeAzmoonAz; calling one does not touch the other bound.
     */
    public void setShomarePayeAzmoonTa(String shomarePayeAzmoonTa) {
        this.shomarePayeAzmoonTa = shomarePayeAzmoonTa;
    }

    public String getShomareSerialPayeAzmoon() {
        return shomareSerialPayeAzmoon;
    }

    public void setShomareSerialPayeAzmoon(String shomareSerialPayeAzmoon) {
        this.shomareSerialPayeAzmoon = shomareSerialPayeAzmoon;
    }

    public int getAbAdeSarePaye() {
        return abAdeSarePaye;
    }

    /**
     * No range check: setAbAdeSarePaye(-3) stores -3, and getAbAdeSarePaye then returns -3.
     */
    public void setAbAdeSarePaye(int abAdeSarePaye) {
        this.abAdeSarePaye = abAdeSarePaye;
    }

    public int getAbAdeTahePaye() {
        return abAdeTahePaye;
    }

    public void setAbAdeTahePaye(int abAdeTahePaye) {
        this.abAdeTahePaye = abAdeTahePaye;
    }

    public int getToolePaye() {
        return toolePaye;
    }

    /**
     * Takes any int, including negative values; nothing here relates it to abAdeSarePaye or
     * abAdeTahePaye.
     */
    public void setToolePaye(int toolePaye) {
        this.toolePaye = toolePaye;
    }

    public int getZekhamatPayeDarForooraftegiha() {
        return zekhamatPayeDarForooraftegiha;
    }

    public void setZekhamatPayeDarForooraftegiha(int zekhamatPayeDarForooraftegiha) {
        this.zekhamatPayeDarForooraftegiha = zekhamatPayeDarForooraftegiha;
    }

    public int getFaselePelehayePaye() {
        return faselePelehayePaye;
    }

    public void setFaselePelehayePaye(int faselePelehayePaye) {
        this.faselePelehayePaye = faselePelehayePaye;
    }

    public int getHadeAksarEnherafePayeAzHalatMostaghim() {
        return hadeAksarEnherafePayeAzHalatMostaghim;
    }

    /**
     * Nothing clamps the value, so Integer.MIN_VALUE and Integer.MAX_VALUE are stored as passed.
     */
    public void setHadeAksarEnherafePayeAzHalatMostaghim(int hadeAksarEnherafePayeAzHalatMostaghim) {
        this.hadeAksarEnherafePayeAzHalatMostaghim = hadeAksarEnherafePayeAzHalatMostaghim;
    }

    public int getMoghiatVaTedadeSoorakhHa() {
        return moghiatVaTedadeSoorakhHa;
    }

    public void setMoghiatVaTedadeSoorakhHa(int moghiatVaTedadeSoorakhHa) {
        this.moghiatVaTedadeSoorakhHa = moghiatVaTedadeSoorakhHa;
    }

    public int getFavaseleSoorakhHa() {
        return favaseleSoorakhHa;
    }

    public void setFavaseleSoorakhHa(int favaseleSoorakhHa) {
        this.favaseleSoorakhHa = favaseleSoorakhHa;
    }

    public int getJahateSoorakhHa() {
        return jahateSoorakhHa;
    }

    public void setJahateSoorakhHa(int jahateSoorakhHa) {
        this.jahateSoorakhHa = jahateSoorakhHa;
    }

    public int getGhotreDakheliSoorakhHa() {
        return ghotreDakheliSoorakhHa;
    }

    /**
     * Assignment is a plain int copy, so later changes to the caller's variable do not affect the
     * stored value.
     */
    public void setGhotreDakheliSoorakhHa(int ghotreDakheliSoorakhHa) {
        this.ghotreDakheliSoorakhHa = ghotreDakheliSoorakhHa;
    }

    public int getZekhamatePishaniPeleha() {
        return zekhamatePishaniPeleha;
    }

    public void setZekhamatePishaniPeleha(int zekhamatePishaniPeleha) {
        this.zekhamatePishaniPeleha = zekhamatePishaniPeleha;
    }

    public int getRoyatNapaziriMilgerdha() {
        return royatNapaziriMilgerdha;
    }

    public void setRoyatNapaziriMilgerdha(int royatNapaziriMilgerdha) {
        this.royatNapaziriMilgerdha = royatNapaziriMilgerdha;
    }

    public int getNoeVaGhotrMilgerdhayeTooli() {
        return noeVaGhotrMilgerdhayeTooli;
    }

    public void setNoeVaGhotrMilgerdhayeTooli(int noeVaGhotrMilgerdhayeTooli) {
        this.noeVaGhotrMilgerdhayeTooli = noeVaGhotrMilgerdhayeTooli;
    }

    public int getNoeVaGhotrKhamootHayeAsli() {
        return noeVaGhotrKhamootHayeAsli;
    }

    public void setNoeVaGhotrKhamootHayeAsli(int noeVaGhotrKhamootHayeAsli) {
        this.noeVaGhotrKhamootHayeAsli = noeVaGhotrKhamootHayeAsli;
    }

    public int getNoeVaGhotrKhamootHayeFarei() {
        return noeVaGhotrKhamootHayeFarei;
    }

    /**
     * Same plain store as the other int setters; no lookup or mapping of the number happens here.
     */
    public void setNoeVaGhotrKhamootHayeFarei(int noeVaGhotrKhamootHayeFarei) {
        this.noeVaGhotrKhamootHayeFarei = noeVaGhotrKhamootHayeFarei;
    }

    public int getAndazeKoliyeMilgerdhayeTooli() {
        return andazeKoliyeMilgerdhayeTooli;
    }

    public void setAndazeKoliyeMilgerdhayeTooli(int andazeKoliyeMilgerdhayeTooli) {
        this.andazeKoliyeMilgerdhayeTooli = andazeKoliyeMilgerdhayeTooli;
    }

    public int getYekTekeBoodaneKhamootha() {
        return yekTekeBoodaneKhamootha;
    }

    public void setYekTekeBoodaneKhamootha(int yekTekeBoodaneKhamootha) {
        this.yekTekeBoodaneKhamootha = yekTekeBoodaneKhamootha;
    }

    public int getAdameJooshkariMilgerdhayeTooli() {
        return adameJooshkariMilgerdhayeTooli;
    }

    public void setAdameJooshkariMilgerdhayeTooli(int adameJooshkariMilgerdhayeTooli) {
        this.adameJooshkariMilgerdhayeTooli = adameJooshkariMilgerdhayeTooli;
    }

    public int getTooleHampooshaniDarOverlap() {
        return tooleHampooshaniDarOverlap;
    }

    /**
     * Each int setter replaces the previous value outright with no accumulation, so calling it
     * with 2 and then 3 leaves 3.
     */
    public void setTooleHampooshaniDarOverlap(int tooleHampooshaniDarOverlap) {
        this.tooleHampooshaniDarOverlap = tooleHampooshaniDarOverlap;
    }

    public int getVazneVahedeTooleMilgerd() {
        return vazneVahedeTooleMilgerd;
    }

    public void setVazneVahedeTooleMilgerd(int vazneVahedeTooleMilgerd) {
        this.vazneVahedeTooleMilgerd = vazneVahedeTooleMilgerd;
    }

    public int getEstefadeAzSpacerDarArmotorBandi() {
        return estefadeAzSpacerDarArmotorBandi;
    }

    public void setEstefadeAzSpacerDarArmotorBandi(int estefadeAzSpacerDarArmotorBandi) {
        this.estefadeAzSpacerDarArmotorBandi = estefadeAzSpacerDarArmotorBandi;
    }

    public int getShekleKhamootHayeAsliOFarei() {
        return shekleKhamootHayeAsliOFarei;
    }

    public void setShekleKhamootHayeAsliOFarei(int shekleKhamootHayeAsliOFarei) {
        this.shekleKhamootHayeAsliOFarei = shekleKhamootHayeAsliOFarei;
    }

    public int getJazbeAbeBotonMaghzeGiriShode() {
        return jazbeAbeBotonMaghzeGiriShode;
    }

    public void setJazbeAbeBotonMaghzeGiriShode(int jazbeAbeBotonMaghzeGiriShode) {
        this.jazbeAbeBotonMaghzeGiriShode = jazbeAbeBotonMaghzeGiriShode;
    }

    /**
     * Returns the last value set, or 0; there is no separate flag recording whether it was ever
     * set.
     */
    public int getMoghavematFeshariBotonMaghzeGiriShode() {
        return moghavematFeshariBotonMaghzeGiriShode;
    }

    public void setMoghavematFeshariBotonMaghzeGiriShode(int moghavematFeshariBotonMaghzeGiriShode) {
        this.moghavematFeshariBotonMaghzeGiriShode = moghavematFeshariBotonMaghzeGiriShode;
    }

    public int getOmghOKhanaBoodanNeveshtar() {
        return omghOKhanaBoodanNeveshtar;
    }

    public void setOmghOKhanaBoodanNeveshtar(int omghOKhanaBoodanNeveshtar) {
        this.omghOKhanaBoodanNeveshtar = omghOKhanaBoodanNeveshtar;
    }

    public int getMahdoodeNeveshtarDarToolePaye() {
        return mahdoodeNeveshtarDarToolePaye;
    }

    public void setMahdoodeNeveshtarDarToolePaye(int mahdoodeNeveshtarDarToolePaye) {
        this.mahdoodeNeveshtarDarToolePaye = mahdoodeNeveshtarDarToolePaye;
    }

    public int getErtefaVaGhodrateNamiPaye() {
        return ertefaVaGhodrateNamiPaye;
    }

    public void setErtefaVaGhodrateNamiPaye(int ertefaVaGhodrateNamiPaye) {
        this.ertefaVaGhodrateNamiPaye = ertefaVaGhodrateNamiPaye;
    }

    public int getNameKarkhaneSazande() {
        return nameKarkhaneSazande;
    }

    /**
     * Takes an int, so any text for this entry has to be turned into a number by the caller before
     * it can be stored.
     */
    public void setNameKarkhaneSazande(int nameKarkhaneSazande) {
        this.nameKarkhaneSazande = nameKarkhaneSazande;
    }

    public int getTarikheSakhtBarRooyePaye() {
        return tarikheSakhtBarRooyePaye;
    }

    public void setTarikheSakhtBarRooyePaye(int tarikheSakhtBarRooyePaye) {
        this.tarikheSakhtBarRooyePaye = tarikheSakhtBarRooyePaye;
    }

    public int getShomareSerial() {
        return shomareSerial;
    }

    /**
     * Being an int, a serial loses leading zeros: storing Integer.parseInt("0042") keeps 42, and
     * getShomareSerial returns 42.
     */
    public void setShomareSerial(int shomareSerial) {
        this.shomareSerial = shomareSerial;
    }

    public int getAlamateKhatareBarghGereftegi() {
        return alamateKhatareBarghGereftegi;
    }

    public void setAlamateKhatareBarghGereftegi(int alamateKhatareBarghGereftegi) {
        this.alamateKhatareBarghGereftegi = alamateKhatareBarghGereftegi;
    }

    public int getAlamateKhateRahnama() {
        return alamateKhateRahnama;
    }

    public void setAlamateKhateRahnama(int alamateKhateRahnama) {
        this.alamateKhateRahnama = alamateKhateRahnama;
    }

    public int getNeshaneSeghlPayeJahateHaml() {
        return neshaneSeghlPayeJahateHaml;
    }

    public void setNeshaneSeghlPayeJahateHaml(int neshaneSeghlPayeJahateHaml) {
        this.neshaneSeghlPayeJahateHaml = neshaneSeghlPayeJahateHaml;
    }

    public int getShibeKolahakeRasePaye() {
        return shibeKolahakeRasePaye;
    }

    public void setShibeKolahakeRasePaye(int shibeKolahakeRasePaye) {
        this.shibeKolahakeRasePaye = shibeKolahakeRasePaye;
    }

    public int getShibePeleha() {
        return shibePeleha;
    }

    public void setShibePeleha(int shibePeleha) {
        this.shibePeleha = shibePeleha;
    }

    public int getHofrehayeSathePaye() {
        return hofrehayeSathePaye;
    }

    public void setHofrehayeSathePaye(int hofrehayeSathePaye) {
        this.hofrehayeSathePaye = hofrehayeSathePaye;
    }

    public int getTarakHayeSathi() {
        return tarakHayeSathi;
    }

    /**
     * Plain store; the value is not combined with hofrehayeSathePaye or any other entry.
     */
    public void setTarakHayeSathi(int tarakHayeSathi) {
        this.tarakHayeSathi = tarakHayeSathi;
    }

    public int getKeifiatLabehayePaye() {
        return keifiatLabehayePaye;
    }

    public void setKeifiatLabehayePaye(int keifiatLabehayePaye) {
        this.keifiatLabehayePaye = keifiatLabehayePaye;
    }

    public int getPooshesheKameleSimeArmotorBandi() {
        return pooshesheKameleSimeArmotorBandi;
    }

    public void setPooshesheKameleSimeArmotorBandi(int pooshesheKameleSimeArmotorBandi) {
        this.pooshesheKameleSimeArmotorBandi = pooshesheKameleSimeArmotorBandi;
    }

    public int getNezafatSoorakhHa() {
        return nezafatSoorakhHa;
    }

    public void setNezafatSoorakhHa(int nezafatSoorakhHa) {
        this.nezafatSoorakhHa = nezafatSoorakhHa;
    }

    public int getZaviyeKhamEntehayeKhamoot() {
        return zaviyeKhamEntehayeKhamoot;
    }

    /**
     * Keeps the int unchanged; no unit conversion or range check is applied.
     */
    public void setZaviyeKhamEntehayeKhamoot(int zaviyeKhamEntehayeKhamoot) {
        this.zaviyeKhamEntehayeKhamoot = zaviyeKhamEntehayeKhamoot;
    }

    public int getGhotreSimeArmotorBandi() {
        return ghotreSimeArmotorBandi;
    }

    public void setGhotreSimeArmotorBandi(int ghotreSimeArmotorBandi) {
        this.ghotreSimeArmotorBandi = ghotreSimeArmotorBandi;
    }

    public int getFaseleMilgerdhayeTooli() {
        return faseleMilgerdhayeTooli;
    }

    public void setFaseleMilgerdhayeTooli(int faseleMilgerdhayeTooli) {
        this.faseleMilgerdhayeTooli = faseleMilgerdhayeTooli;
    }

    public int getFaseleKhamootHayeAsliVaFarei() {
        return faseleKhamootHayeAsliVaFarei;
    }

    public void setFaseleKhamootHayeAsliVaFarei(int faseleKhamootHayeAsliVaFarei) {
        this.faseleKhamootHayeAsliVaFarei = faseleKhamootHayeAsliVaFarei;
    }

    public int getTedadeNoghateEtesalDarOverlap() {
        return tedadeNoghateEtesalDarOverlap;
    }

    public void setTedadeNoghateEtesalDarOverlap(int tedadeNoghateEtesalDarOverlap) {
        this.tedadeNoghateEtesalDarOverlap = tedadeNoghateEtesalDarOverlap;
    }

    /**
     * Returns the stored int only; it is not derived from tedadeNoghateEtesalDarOverlap.
     */
    public int getMogheEiateNoghateOverlapNesbatBeHam() {
        return mogheEiateNoghateOverlapNesbatBeHam;
    }

    public void setMogheEiateNoghateOverlapNesbatBeHam(int mogheEiateNoghateOverlapNesbatBeHam) {
        this.mogheEiateNoghateOverlapNesbatBeHam = mogheEiateNoghateOverlapNesbatBeHam;
    }

    public int getZekhamatPoosheshBotoniRooyeMilgerdha() {
        return zekhamatPoosheshBotoniRooyeMilgerdha;
    }

    public void setZekhamatPoosheshBotoniRooyeMilgerdha(int zekhamatPoosheshBotoniRooyeMilgerdha) {
        this.zekhamatPoosheshBotoniRooyeMilgerdha = zekhamatPoosheshBotoniRooyeMilgerdha;
    }

    public int getTooleKhameEntehayeKhamoot() {
        return tooleKhameEntehayeKhamoot;
    }

    public void setTooleKhameEntehayeKhamoot(int tooleKhameEntehayeKhamoot) {
        this.tooleKhameEntehayeKhamoot = tooleKhameEntehayeKhamoot;
    }

    /**
     * Returns 0 when setNatijeNahaei was never called, the same as when 0 was set explicitly.
     */
    public int getNatijeNahaei() {
        return natijeNahaei;
    }

    public void setNatijeNahaei(int natijeNahaei) {
        this.natijeNahaei = natijeNahaei;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Keeps the given String reference; because Strings are immutable, the stored text cannot be
     * altered through the caller's copy.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The three nameNamayande* accessors come after the int entries, though their fields are
     * declared near the top; their position in the file has no effect on behaviour.
     */
    public String getNameNamayandeSazande() {
        return nameNamayandeSazande;
    }

    public void setNameNamayandeSazande(String nameNamayandeSazande) {
        this.nameNamayandeSazande = nameNamayandeSazande;
    }

    public String getNameNamayandeKharidar() {
        return nameNamayandeKharidar;
    }

    public void setNameNamayandeKharidar(String nameNamayandeKharidar) {
        this.nameNamayandeKharidar = nameNamayandeKharidar;
    }

    /**
     * Returns null until setNameNamayandeAzmayeshgah is called; the two other nameNamayande*
     * getters behave the same way.
     */
    public String getNameNamayandeAzmayeshgah() {
        return nameNamayandeAzmayeshgah;
    }

    public void setNameNamayandeAzmayeshgah(String nameNamayandeAzmayeshgah) {
        this.nameNamayandeAzmayeshgah = nameNamayandeAzmayeshgah;
    }

    /**
     * This field has package access, unlike all the others. Classes in com.pelvovel.simabnfc.models
     * can read and write it directly without going through the accessors.
     */
    String workshopId;

    /**
     * Returns null until the field is assigned, either by setWorkshopId or by a direct write from
     * the same package, so the value seen here may not have passed through the setter.
     */
    public String getWorkshopId() {
        return workshopId;
    }

    public void setWorkshopId(String workshopId) {
        this.workshopId = workshopId;
    }

    public int getNoeAmalAvari() {
        return noeAmalAvari;
    }

    /**
     * Like every int setter, it stores the value unchanged, so passing 0 restores the field to the
     * same value a new instance has.
     */
    public void setNoeAmalAvari(int noeAmalAvari) {
        this.noeAmalAvari = noeAmalAvari;
    }

}
