/*
 * Shows an inspection checklist as a scrolling list of 59 rows and turns the answers into one
 * FormNazer record. onCreate reads the workshop id, an optional edit flag and two time bounds from
 * the launching Intent. fillForm then builds the rows in display order, pre-fills them from the
 * static formNazer in edit mode, and binds them to NezaratFormAdapter. saveForm walks the same
 * rows: ten answers are copied as strings, the other 49 are parsed as integers with 1 as the
 * fallback, and the record goes to NazerFormFinalDialog. The activity closes only when that dialog
 * is dismissed with a true status. Each row key must be spelled the same in fillForm, fillEditMode
 * and saveForm, because every lookup is an exact string comparison in an if-else chain.
 */
package com.pelvovel.simabnfc.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapterModels.NezaratFormModel;
import com.pelvovel.simabnfc.adapters.NezaratFormAdapter;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.FormNazer;
import com.pelvovel.simabnfc.view.NazerFormFinalDialog;

import java.util.ArrayList;

/**
 * Screen for filling in or editing one inspection record. At start-up state flows one way (Intent
 * extras, then fields, then row models, then adapter), and on save it flows back (row models, then
 * FormNazer, then dialog).
 */
public class NazerFormActivity extends BaseActivity {

    /**
     * Label pair for the 24 rows from abAdeSarePaye to moghavematFeshariBotonMaghzeGiriShode.
     * isRadioAccepted compares a button's text against ACCEPT_TEXT exactly, so changing this
     * string also changes what that check accepts.
     */
    private final static String ACCEPT_TEXT = "قبول";
    private final static String DENY_TEXT = "مردود";
    /**
     * Second label pair, used by the 24 rows from omghOKhanaBoodanNeveshtar to the end of the
     * list. saveForm parses these answers exactly like the accept/deny ones.
     */
    private final static String SUITABLE = "مناسب";
    private final static String NON_SUITALBE = "نامناسب";

    /**
     * Parsed from the WID extra in onCreate and turned back into a string only for setWorkshopId,
     * so leading zeros do not survive: "007" becomes 7 and is stored as "7".
     */
    private int workID;
    /**
     * Assigned in onCreate before fillForm runs, because fillForm attaches the layout manager and
     * adapter to it.
     */
    private RecyclerView recyclerView;
    private NezaratFormAdapter adapter;
    /**
     * One model per checklist row, in display order. The same list is given to the adapter, read
     * by saveForm and, in edit mode, pre-filled by fillEditMode. Every access finds a row by its
     * key, never by its position.
     */
    private ArrayList<NezaratFormModel> models = new ArrayList<>();
    /**
     * The zero initialisers are never used: onCreate overwrites both values from extras before
     * fillForm passes them to the adapter, and saveForm later passes the same pair to the dialog.
     */
    private long minTagtime = 0, endTagTime = 0;
    ImageView img_back;
    LinearLayout ll_back;
    /**
     * Stays false when the Intent has no extras or no editMode entry, because Bundle.getBoolean
     * returns false for a missing key.
     */
    private boolean editMode = false;
    /**
     * Record being edited. It is shared statically and assigned outside this class. In edit mode
     * fillEditMode reads it and saveForm writes the new answers straight into it, so it must be
     * non-null before this screen opens with editMode true.
     */
    public static FormNazer formNazer;

    /**
     * Reads the launch parameters, wires the back row and builds the list. Order matters here:
     * setContentView must run before any findViewById, and fillForm runs last because it uses
     * recyclerView, editMode and both time bounds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nazer_form);
        ll_back = findViewById(R.id.ll_back);
        // The back row behaves exactly like the system back key.
        ll_back.setOnClickListener(view -> onBackPressed());
        // editMode is optional; without extras it keeps its default of false.
        if(getIntent().getExtras() != null)
            editMode = getIntent().getExtras().getBoolean("editMode");
        // WID is required, unlike editMode. Integer.valueOf throws NumberFormatException on a
        // missing (null) or non-numeric string: "12" gives 12, but "12a" aborts onCreate.
        workID = Integer.valueOf(getIntent().getStringExtra("WID"));
        recyclerView = findViewById(R.id.recyclerView);
        // Both time bounds are required in the same way. Long.parseLong("12345") gives 12345L,
        // while a null or non-numeric extra throws NumberFormatException.
        minTagtime = Long.parseLong(getIntent().getStringExtra("startDate"));
        endTagTime = Long.parseLong(getIntent().getStringExtra("endTagTime"));
        // Only the button label changes here; the rest of edit mode is applied in fillForm and
        // saveForm.
        if (editMode)
            ((Button) findViewById(R.id.okBtn)).setText("ویرایش فرم");
        // Runs once per onCreate. models is an instance field initialised to an empty list, so a
        // recreated activity builds its rows again from scratch.
        fillForm();
    }

    /**
     * Collects the current answers into a FormNazer and opens the confirmation dialog. The public
     * void (View) signature is the form the framework expects for an XML onClick handler. Nothing
     * is validated here: a blank or unparsable answer for an integer field is silently stored as
     * 1.
     */
    public void saveForm(View view){
        NazerFormFinalDialog dialog = new NazerFormFinalDialog(this);
        // A fresh record for a new form. In edit mode it is replaced by the shared formNazer, so
        // the answers change that object in place, and any field without a matching row keeps the
        // value it already had.
        FormNazer form = new FormNazer();
        if(editMode){
            form = formNazer;
        }
        // Each row is dispatched by exact key comparison. Keys come only from the literals in
        // fillForm, so getKey() is never null here. A key with no branch is skipped without error.
        for (NezaratFormModel f :
                models) {
            // The ten date and typed-value rows (fromDate through shomareSerialPayeAzmoon) are
            // copied as raw strings, with no parsing or format check.
            if(f.getKey().equals("fromDate")){
                form.setFromDate(f.getAnswer());
            } else if(f.getKey().equals("toDate")){
                form.setToDate(f.getAnswer());
            } else if(f.getKey().equals("date")){
                form.setDate(f.getAnswer());
            } else if(f.getKey().equals("tarikheSakht")){
                form.setTarikheSakht(f.getAnswer());
            } else if(f.getKey().equals("poleTypeSize")){
                form.setPoleTypeSize(f.getAnswer());
            } else if(f.getKey().equals("moghavematEsmi")){
                form.setMoghavematEsmi(f.getAnswer());
            } else if(f.getKey().equals("noeAmalAvari")){
                // Logs the raw answer, before parsing, for the one choice row that has its own
                // option labels.
                LazyLog.d("noeAmalAvari", "activity : " + f.getAnswer());
                // Every choice row follows this pattern: Integer.parseInt on the answer, with 1 as
                // the fallback. For example, "2" stores 2, while null, "" or "2.0" throw
                // NumberFormatException and store 1. The catch takes any Exception, so 1 is also
                // written for any other failure inside the try.
                try {
                    form.setNoeAmalAvari(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setNoeAmalAvari(1);
                }
            } else if(f.getKey().equals("tedadPayeDarMahmoole")){
                form.setTedadPayeDarMahmoole(f.getAnswer());
            } else if(f.getKey().equals("shomarePayeAzmoonAz")){
                form.setShomarePayeAzmoonAz(f.getAnswer());
            } else if(f.getKey().equals("shomarePayeAzmoonTa")){
                form.setShomarePayeAzmoonTa(f.getAnswer());
            } else if(f.getKey().equals("shomareSerialPayeAzmoon")){
                form.setShomareSerialPayeAzmoon(f.getAnswer());
            } else if(f.getKey().equals("abAdeSarePaye")){
                // First of the 24 accept/deny rows. From here to the end of the chain, every
                // branch parses to an int with the same fallback to 1.
                try {
                    form.setAbAdeSarePaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setAbAdeSarePaye(1);
                }
            } else if(f.getKey().equals("abAdeTahePaye")){
                try {
                    form.setAbAdeTahePaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setAbAdeTahePaye(1);
                }
            } else if(f.getKey().equals("toolePaye")){
                try {
                    form.setToolePaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setToolePaye(1);
                }
            } else if(f.getKey().equals("zekhamatPayeDarForooraftegiha")){
                try {
                    form.setZekhamatPayeDarForooraftegiha(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setZekhamatPayeDarForooraftegiha(1);
                }
            } else if(f.getKey().equals("faselePelehayePaye")){
                try {
                    form.setFaselePelehayePaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setFaselePelehayePaye(1);
                }
            } else if(f.getKey().equals("hadeAksarEnherafePayeAzHalatMostaghim")){
                try {
                    form.setHadeAksarEnherafePayeAzHalatMostaghim(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setHadeAksarEnherafePayeAzHalatMostaghim(1);
                }
            } else if(f.getKey().equals("moghiatVaTedadeSoorakhHa")){
                try {
                    form.setMoghiatVaTedadeSoorakhHa(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setMoghiatVaTedadeSoorakhHa(1);
                }
            } else if(f.getKey().equals("favaseleSoorakhHa")){
                try {
                    form.setFavaseleSoorakhHa(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setFavaseleSoorakhHa(1);
                }
            } else if(f.getKey().equals("jahateSoorakhHa")){
                try {
                    form.setJahateSoorakhHa(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setJahateSoorakhHa(1);
                }
            } else if(f.getKey().equals("ghotreDakheliSoorakhHa")){
                try {
                    form.setGhotreDakheliSoorakhHa(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setGhotreDakheliSoorakhHa(1);
                }
            } else if(f.getKey().equals("zekhamatePishaniPeleha")){
                try {
                    form.setZekhamatePishaniPeleha(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setZekhamatePishaniPeleha(1);
                }
            } else if(f.getKey().equals("royatNapaziriMilgerdha")){
                try {
                    form.setRoyatNapaziriMilgerdha(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setRoyatNapaziriMilgerdha(1);
                }
            } else if(f.getKey().equals("noeVaGhotrMilgerdhayeTooli")){
                try {
                    form.setNoeVaGhotrMilgerdhayeTooli(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setNoeVaGhotrMilgerdhayeTooli(1);
                }
            } else if(f.getKey().equals("noeVaGhotrKhamootHayeAsli")){
                try {
                    form.setNoeVaGhotrKhamootHayeAsli(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setNoeVaGhotrKhamootHayeAsli(1);
                }
            } else if(f.getKey().equals("noeVaGhotrKhamootHayeFarei")){
                try {
                    form.setNoeVaGhotrKhamootHayeFarei(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setNoeVaGhotrKhamootHayeFarei(1);
                }
            } else if(f.getKey().equals("andazeKoliyeMilgerdhayeTooli")){
                try {
                    form.setAndazeKoliyeMilgerdhayeTooli(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setAndazeKoliyeMilgerdhayeTooli(1);
                }
            } else if(f.getKey().equals("yekTekeBoodaneKhamootha")){
                try {
                    form.setYekTekeBoodaneKhamootha(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setYekTekeBoodaneKhamootha(1);
                }
            } else if(f.getKey().equals("adameJooshkariMilgerdhayeTooli")){
                try {
                    form.setAdameJooshkariMilgerdhayeTooli(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setAdameJooshkariMilgerdhayeTooli(1);
                }
            } else if(f.getKey().equals("tooleHampooshaniDarOverlap")){
                try {
                    form.setTooleHampooshaniDarOverlap(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setTooleHampooshaniDarOverlap(1);
                }
            } else if(f.getKey().equals("vazneVahedeTooleMilgerd")){
                try {
                    form.setVazneVahedeTooleMilgerd(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setVazneVahedeTooleMilgerd(1);
                }
            } else if(f.getKey().equals("estefadeAzSpacerDarArmotorBandi")){
                try {
                    form.setEstefadeAzSpacerDarArmotorBandi(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setEstefadeAzSpacerDarArmotorBandi(1);
                }
            } else if(f.getKey().equals("shekleKhamootHayeAsliOFarei")){
                try {
                    form.setShekleKhamootHayeAsliOFarei(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setShekleKhamootHayeAsliOFarei(1);
                }
            } else if(f.getKey().equals("jazbeAbeBotonMaghzeGiriShode")){
                try {
                    form.setJazbeAbeBotonMaghzeGiriShode(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setJazbeAbeBotonMaghzeGiriShode(1);
                }
            } else if(f.getKey().equals("moghavematFeshariBotonMaghzeGiriShode")){
                try {
                    form.setMoghavematFeshariBotonMaghzeGiriShode(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setMoghavematFeshariBotonMaghzeGiriShode(1);
                }
            } else if(f.getKey().equals("omghOKhanaBoodanNeveshtar")){
                try {
                    form.setOmghOKhanaBoodanNeveshtar(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setOmghOKhanaBoodanNeveshtar(1);
                }
            } else if(f.getKey().equals("mahdoodeNeveshtarDarToolePaye")){
                try {
                    form.setMahdoodeNeveshtarDarToolePaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setMahdoodeNeveshtarDarToolePaye(1);
                }
            } else if(f.getKey().equals("ertefaVaGhodrateNamiPaye")){
                try {
                    form.setErtefaVaGhodrateNamiPaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setErtefaVaGhodrateNamiPaye(1);
                }
            } else if(f.getKey().equals("nameKarkhaneSazande")){
                try {
                    form.setNameKarkhaneSazande(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setNameKarkhaneSazande(1);
                }
            } else if(f.getKey().equals("tarikheSakhtBarRooyePaye")){
                try {
                    form.setTarikheSakhtBarRooyePaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setTarikheSakhtBarRooyePaye(1);
                }
            } else if(f.getKey().equals("shomareSerial")){
                try {
                    form.setShomareSerial(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setShomareSerial(1);
                }
            } else if(f.getKey().equals("alamateKhatareBarghGereftegi")){
                try {
                    form.setAlamateKhatareBarghGereftegi(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setAlamateKhatareBarghGereftegi(1);
                }
            } else if(f.getKey().equals("alamateKhateRahnama")){
                try {
                    form.setAlamateKhateRahnama(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setAlamateKhateRahnama(1);
                }
            } else if(f.getKey().equals("neshaneSeghlPayeJahateHaml")){
                try {
                    form.setNeshaneSeghlPayeJahateHaml(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setNeshaneSeghlPayeJahateHaml(1);
                }
            } else if(f.getKey().equals("shibeKolahakeRasePaye")){
                try {
                    form.setShibeKolahakeRasePaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setShibeKolahakeRasePaye(1);
                }
            } else if(f.getKey().equals("shibePeleha")){
                try {
                    form.setShibePeleha(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setShibePeleha(1);
                }
            } else if(f.getKey().equals("hofrehayeSathePaye")){
                try {
                    form.setHofrehayeSathePaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setHofrehayeSathePaye(1);
                }
            } else if(f.getKey().equals("tarakHayeSathi")){
                try {
                    form.setTarakHayeSathi(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setTarakHayeSathi(1);
                }
            } else if(f.getKey().equals("keifiatLabehayePaye")){
                try {
                    form.setKeifiatLabehayePaye(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setKeifiatLabehayePaye(1);
                }
            } else if(f.getKey().equals("pooshesheKameleSimeArmotorBandi")){
                try {
                    form.setPooshesheKameleSimeArmotorBandi(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setPooshesheKameleSimeArmotorBandi(1);
                }
            } else if(f.getKey().equals("nezafatSoorakhHa")){
                try {
                    form.setNezafatSoorakhHa(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setNezafatSoorakhHa(1);
                }
            } else if(f.getKey().equals("zaviyeKhamEntehayeKhamoot")){
                try {
                    form.setZaviyeKhamEntehayeKhamoot(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setZaviyeKhamEntehayeKhamoot(1);
                }
            } else if(f.getKey().equals("ghotreSimeArmotorBandi")){
                try {
                    form.setGhotreSimeArmotorBandi(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setGhotreSimeArmotorBandi(1);
                }
            } else if(f.getKey().equals("faseleMilgerdhayeTooli")){
                try {
                    form.setFaseleMilgerdhayeTooli(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setFaseleMilgerdhayeTooli(1);
                }
            } else if(f.getKey().equals("faseleKhamootHayeAsliVaFarei")){
                try {
                    form.setFaseleKhamootHayeAsliVaFarei(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setFaseleKhamootHayeAsliVaFarei(1);
                }
            } else if(f.getKey().equals("tedadeNoghateEtesalDarOverlap")){
                try {
                    form.setTedadeNoghateEtesalDarOverlap(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setTedadeNoghateEtesalDarOverlap(1);
                }
            } else if(f.getKey().equals("mogheEiateNoghateOverlapNesbatBeHam")){
                try {
                    form.setMogheEiateNoghateOverlapNesbatBeHam(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setMogheEiateNoghateOverlapNesbatBeHam(1);
                }
            } else if(f.getKey().equals("zekhamatPoosheshBotoniRooyeMilgerdha")){
                try {
                    form.setZekhamatPoosheshBotoniRooyeMilgerdha(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setZekhamatPoosheshBotoniRooyeMilgerdha(1);
                }
            } else if(f.getKey().equals("tooleKhameEntehayeKhamoot")){
                try {
                    form.setTooleKhameEntehayeKhamoot(Integer.parseInt(f.getAnswer()));
                } catch (Exception e){
                    form.setTooleKhameEntehayeKhamoot(1);
                }
            }
            
        }


        // The edit flag reaches the dialog as the string "true" or "false" rather than a boolean.
        // The dialog also gets the same two time bounds the adapter received.
        dialog.setFormNazer(form,minTagtime, endTagTime, String.valueOf(editMode));
        // The workshop id is set on the form object after that object has already been passed to
        // the dialog. String.valueOf(workID) turns 42 into "42".
        form.setWorkshopId(String.valueOf(workID));
        // Closing the dialog does not by itself close this screen; onDismiss makes that decision.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {

                // Reads the status from the captured dialog, not from the dialog1 parameter. When
                // the status is false the activity stays open and the answers in models remain for
                // another attempt.
                if(dialog.dialogStatus()){
                    finish();
                }

            }
        });

        // show() returns at once, so saveForm ends here and the outcome is handled only in the
        // dismiss listener.
        dialog.show();
    }


    /**
     * Builds the 59 rows in the order they appear on screen, then binds them. Each key here must
     * match a branch in saveForm and in fillEditMode exactly, or its answer is neither saved nor
     * restored.
     */
    private void fillForm() {
        // Four date rows come first; saveForm stores all of them as strings.
        models.add(getDateFormModel("fromDate", "تاریخ شروع"));
        models.add(getDateFormModel("toDate", "تاریخ پایان"));
        models.add(getDateFormModel("date", "تاریخ بازدید"));
        models.add(getDateFormModel("tarikheSakht", "تاریخ ساخت"));
        // Typed-value rows, also stored as strings. There are six of them, split into two groups
        // on either side of noeAmalAvari.
        models.add(getTypeFormModel("poleTypeSize", "اندازه نوع پایه"));
        models.add(getTypeFormModel("moghavematEsmi", "مقاومت اسمی"));
        // The only choice row with its own pair of labels instead of one of the shared constant
        // pairs.
        models.add(getChooseFormModel("noeAmalAvari", "نوع عمل آوری", "با دیگ بخار", "بدون دیگ بخار"));
        models.add(getTypeFormModel("tedadPayeDarMahmoole", "تعداد پایه های محموله"));
        models.add(getTypeFormModel("shomarePayeAzmoonAz", "شماره پایه آزمون از"));
        models.add(getTypeFormModel("shomarePayeAzmoonTa", "شماره پایه آزمون تا"));
        models.add(getTypeFormModel("shomareSerialPayeAzmoon", "شماره سریال پایه آزمون"));
        // From here, 24 rows use the accept/deny pair; at omghOKhanaBoodanNeveshtar the list
        // switches to 24 rows using the suitable/unsuitable pair.
        models.add(getChooseFormModel("abAdeSarePaye", "ابعاد سر پایه",
                ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("abAdeTahePaye", "ابعاد ته پایه",
                ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("toolePaye", "طول پایه",
                ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("zekhamatPayeDarForooraftegiha", "ضخامت پایه در فرورفتگی ها", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("faselePelehayePaye", "فاصله پله های پایه", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("hadeAksarEnherafePayeAzHalatMostaghim", "حداکثر انحراف پایه از حالت مستقیم", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("moghiatVaTedadeSoorakhHa", "موقعیت و تعداد سوراخ ها", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("favaseleSoorakhHa", "فاصله سوراخ ها", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("jahateSoorakhHa", "جهت سوراخ ها", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("ghotreDakheliSoorakhHa", "قطر داخلی سوراخ ها", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("zekhamatePishaniPeleha", "ضخامت پیشانی پله ها", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("royatNapaziriMilgerdha", "رویت ناپذیری میلگردها", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("noeVaGhotrMilgerdhayeTooli", "نوع و قطر میلگردهای طولی", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("noeVaGhotrKhamootHayeAsli", "نوع و قطر خاموت های اصلی", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("noeVaGhotrKhamootHayeFarei", "نوع و قطر خاموت های فرعی", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("andazeKoliyeMilgerdhayeTooli", "اندازه کلی میلگردهای طولی", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("yekTekeBoodaneKhamootha", "یک تکه بودن خاموت ها", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("adameJooshkariMilgerdhayeTooli", "عدم جوشکاری میلگردهای طولی", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("tooleHampooshaniDarOverlap", "طول همپوشانی در اورلپ", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("vazneVahedeTooleMilgerd", "وزن واحد طول میلگرد", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("estefadeAzSpacerDarArmotorBandi", "استفاده از اسپیسر در آرماتوربندی", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("shekleKhamootHayeAsliOFarei", "شکل خاموت های اصلی و فرعی", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("jazbeAbeBotonMaghzeGiriShode", "جذب آب بتن مغزگیری شده", ACCEPT_TEXT, DENY_TEXT));
        models.add(getChooseFormModel("moghavematFeshariBotonMaghzeGiriShode", "مقاومت فشاری بتن مغزگیری شده", ACCEPT_TEXT, DENY_TEXT));
        // Start of the suitable/unsuitable rows. As everywhere in this list, the order of the add
        // calls is the on-screen order.
        models.add(getChooseFormModel("omghOKhanaBoodanNeveshtar", "عمق و خوانا بودن نوشتار", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("mahdoodeNeveshtarDarToolePaye", "محدوده نوشتار در طول پایه", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("ertefaVaGhodrateNamiPaye", "ارتفاع و قدرت نامی پایه", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("nameKarkhaneSazande", "نام کارخانه سازنده", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("tarikheSakhtBarRooyePaye", "تاریخ ساخت روی پایه", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("shomareSerial", "شماره سریال", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("alamateKhatareBarghGereftegi", "علامت خطر برق گرفتگی", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("alamateKhateRahnama", "علامت خط راهنما", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("neshaneSeghlPayeJahateHaml", "نشانه ثقل پایه جهت حمل", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("shibeKolahakeRasePaye", "شیب کلاهک راس پایه", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("shibePeleha", "شیب پله ها", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("hofrehayeSathePaye", "حفره های سطح پایه", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("tarakHayeSathi", "ترک های سطحی", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("keifiatLabehayePaye", "کیفیت لبه های پایه", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("pooshesheKameleSimeArmotorBandi", "پوشش کامل سیم آرماتوربندی", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("nezafatSoorakhHa", "نظافت سوراخ ها", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("zaviyeKhamEntehayeKhamoot", "زاویه خم انتهای خاموت", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("ghotreSimeArmotorBandi", "قطر سیم آرماتوربندی", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("faseleMilgerdhayeTooli", "فاصله میلگردهای طولی", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("faseleKhamootHayeAsliVaFarei", "فاصله خاموت های اصلی و فرعی", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("tedadeNoghateEtesalDarOverlap", "تعداد نقاط اتصال در اورلپ", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("mogheEiateNoghateOverlapNesbatBeHam", "موقعیت نقاط اورلپ نسبت به هم", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("zekhamatPoosheshBotoniRooyeMilgerdha", "ضخامت پوشش بتنی روی میلگردها", SUITABLE, NON_SUITALBE));
        models.add(getChooseFormModel("tooleKhameEntehayeKhamoot", "طول خم انتهای خاموت", SUITABLE, NON_SUITALBE));

        // In edit mode the stored answers are written into the models before the adapter is
        // created and attached, so the first bind already shows them. The adapter is also told
        // that it is editing.
        if (editMode) {
            fillEditMode();
            adapter = new NezaratFormAdapter(this, models);
            adapter.setEditMode(true);
        }
        else adapter = new NezaratFormAdapter(this, models);
        // Applies in both branches; the adapter gets the same bounds that saveForm later passes to
        // the dialog.
        adapter.setMinTagtime(minTagtime, endTagTime);
        // A LinearLayoutManager built from only a context lays the rows out vertically, one per
        // model.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Copies each field of the shared formNazer into the row with the matching key, the reverse of
     * saveForm. String fields are copied as they are; int fields go through String.valueOf, so a
     * stored 2 becomes "2", which saveForm parses back to 2. formNazer must be non-null.
     */
    private void fillEditMode() {
        // Visits every row once; each key built in fillForm has a branch below.
        for (NezaratFormModel model : models) {
            // Date and typed-value fields are restored directly as strings. Choice rows, starting
            // with noeAmalAvari, hold ints that are converted to text.
            if (model.getKey().equals("fromDate"))
                model.setAnswer(formNazer.getFromDate());
            else if (model.getKey().equals("toDate"))
                model.setAnswer(formNazer.getToDate());
            else if (model.getKey().equals("date"))
                model.setAnswer(formNazer.getDate());
            else if (model.getKey().equals("tarikheSakht"))
                model.setAnswer(formNazer.getTarikheSakht());
            else if (model.getKey().equals("poleTypeSize"))
                model.setAnswer(formNazer.getPoleTypeSize());
            else if (model.getKey().equals("moghavematEsmi"))
                model.setAnswer(formNazer.getMoghavematEsmi());
            else if (model.getKey().equals("noeAmalAvari"))
                model.setAnswer(String.valueOf(formNazer.getNoeAmalAvari()));
            else if (model.getKey().equals("tedadPayeDarMahmoole"))
                model.setAnswer(formNazer.getTedadPayeDarMahmoole());
            else if (model.getKey().equals("shomarePayeAzmoonAz"))
                model.setAnswer(formNazer.getShomarePayeAzmoonAz());
            else if (model.getKey().equals("shomarePayeAzmoonTa"))
                model.setAnswer(formNazer.getShomarePayeAzmoonTa());
            else if (model.getKey().equals("shomareSerialPayeAzmoon"))
                model.setAnswer(formNazer.getShomareSerialPayeAzmoon());
            else if (model.getKey().equals("abAdeSarePaye"))
                model.setAnswer(String.valueOf(formNazer.getAbAdeSarePaye()));
            else if (model.getKey().equals("abAdeTahePaye"))
                model.setAnswer(String.valueOf(formNazer.getAbAdeTahePaye()));
            else if (model.getKey().equals("toolePaye"))
                model.setAnswer(String.valueOf(formNazer.getToolePaye()));
            else if (model.getKey().equals("zekhamatPayeDarForooraftegiha"))
                model.setAnswer(String.valueOf(formNazer.getZekhamatPayeDarForooraftegiha()));
            else if (model.getKey().equals("faselePelehayePaye"))
                model.setAnswer(String.valueOf(formNazer.getFaselePelehayePaye()));
            else if (model.getKey().equals("hadeAksarEnherafePayeAzHalatMostaghim"))
                model.setAnswer(String.valueOf(formNazer.getHadeAksarEnherafePayeAzHalatMostaghim()));
            else if (model.getKey().equals("moghiatVaTedadeSoorakhHa"))
                model.setAnswer(String.valueOf(formNazer.getMoghiatVaTedadeSoorakhHa()));
            else if (model.getKey().equals("favaseleSoorakhHa"))
                model.setAnswer(String.valueOf(formNazer.getFavaseleSoorakhHa()));
            else if (model.getKey().equals("jahateSoorakhHa"))
                model.setAnswer(String.valueOf(formNazer.getJahateSoorakhHa()));
            else if (model.getKey().equals("ghotreDakheliSoorakhHa"))
                model.setAnswer(String.valueOf(formNazer.getGhotreDakheliSoorakhHa()));
            else if (model.getKey().equals("zekhamatePishaniPeleha"))
                model.setAnswer(String.valueOf(formNazer.getZekhamatePishaniPeleha()));
            else if (model.getKey().equals("royatNapaziriMilgerdha"))
                model.setAnswer(String.valueOf(formNazer.getRoyatNapaziriMilgerdha()));
            else if (model.getKey().equals("noeVaGhotrMilgerdhayeTooli"))
                model.setAnswer(String.valueOf(formNazer.getNoeVaGhotrMilgerdhayeTooli()));
            else if (model.getKey().equals("noeVaGhotrKhamootHayeAsli"))
                model.setAnswer(String.valueOf(formNazer.getNoeVaGhotrKhamootHayeAsli()));
            else if (model.getKey().equals("noeVaGhotrKhamootHayeFarei"))
                model.setAnswer(String.valueOf(formNazer.getNoeVaGhotrKhamootHayeFarei()));
            else if (model.getKey().equals("andazeKoliyeMilgerdhayeTooli"))
                model.setAnswer(String.valueOf(formNazer.getAndazeKoliyeMilgerdhayeTooli()));
            else if (model.getKey().equals("yekTekeBoodaneKhamootha"))
                model.setAnswer(String.valueOf(formNazer.getYekTekeBoodaneKhamootha()));
            else if (model.getKey().equals("adameJooshkariMilgerdhayeTooli"))
                model.setAnswer(String.valueOf(formNazer.getAdameJooshkariMilgerdhayeTooli()));
            else if (model.getKey().equals("tooleHampooshaniDarOverlap"))
                model.setAnswer(String.valueOf(formNazer.getTooleHampooshaniDarOverlap()));
            else if (model.getKey().equals("vazneVahedeTooleMilgerd"))
                model.setAnswer(String.valueOf(formNazer.getVazneVahedeTooleMilgerd()));
            else if (model.getKey().equals("estefadeAzSpacerDarArmotorBandi"))
                model.setAnswer(String.valueOf(formNazer.getEstefadeAzSpacerDarArmotorBandi()));
            else if (model.getKey().equals("shekleKhamootHayeAsliOFarei"))
                model.setAnswer(String.valueOf(formNazer.getShekleKhamootHayeAsliOFarei()));
            else if (model.getKey().equals("jazbeAbeBotonMaghzeGiriShode"))
                model.setAnswer(String.valueOf(formNazer.getJazbeAbeBotonMaghzeGiriShode()));
            else if (model.getKey().equals("moghavematFeshariBotonMaghzeGiriShode"))
                model.setAnswer(String.valueOf(formNazer.getMoghavematFeshariBotonMaghzeGiriShode()));
            else if (model.getKey().equals("omghOKhanaBoodanNeveshtar"))
                model.setAnswer(String.valueOf(formNazer.getOmghOKhanaBoodanNeveshtar()));
            else if (model.getKey().equals("mahdoodeNeveshtarDarToolePaye"))
                model.setAnswer(String.valueOf(formNazer.getMahdoodeNeveshtarDarToolePaye()));
            else if (model.getKey().equals("ertefaVaGhodrateNamiPaye"))
                model.setAnswer(String.valueOf(formNazer.getErtefaVaGhodrateNamiPaye()));
            else if (model.getKey().equals("nameKarkhaneSazande"))
                model.setAnswer(String.valueOf(formNazer.getNameKarkhaneSazande()));
            else if (model.getKey().equals("tarikheSakhtBarRooyePaye"))
                model.setAnswer(String.valueOf(formNazer.getTarikheSakhtBarRooyePaye()));
            else if (model.getKey().equals("shomareSerial"))
                model.setAnswer(String.valueOf(formNazer.getShomareSerial()));
            else if (model.getKey().equals("alamateKhatareBarghGereftegi"))
                model.setAnswer(String.valueOf(formNazer.getAlamateKhatareBarghGereftegi()));
            else if (model.getKey().equals("alamateKhateRahnama"))
                model.setAnswer(String.valueOf(formNazer.getAlamateKhateRahnama()));
            else if (model.getKey().equals("neshaneSeghlPayeJahateHaml"))
                model.setAnswer(String.valueOf(formNazer.getNeshaneSeghlPayeJahateHaml()));
            else if (model.getKey().equals("shibeKolahakeRasePaye"))
                model.setAnswer(String.valueOf(formNazer.getShibeKolahakeRasePaye()));
            else if (model.getKey().equals("shibePeleha"))
                model.setAnswer(String.valueOf(formNazer.getShibePeleha()));
            else if (model.getKey().equals("hofrehayeSathePaye"))
                model.setAnswer(String.valueOf(formNazer.getHofrehayeSathePaye()));
            else if (model.getKey().equals("tarakHayeSathi"))
                model.setAnswer(String.valueOf(formNazer.getTarakHayeSathi()));
            else if (model.getKey().equals("keifiatLabehayePaye"))
                model.setAnswer(String.valueOf(formNazer.getKeifiatLabehayePaye()));
            else if (model.getKey().equals("pooshesheKameleSimeArmotorBandi"))
                model.setAnswer(String.valueOf(formNazer.getPooshesheKameleSimeArmotorBandi()));
            else if (model.getKey().equals("nezafatSoorakhHa"))
                model.setAnswer(String.valueOf(formNazer.getNezafatSoorakhHa()));
            else if (model.getKey().equals("zaviyeKhamEntehayeKhamoot"))
                model.setAnswer(String.valueOf(formNazer.getZaviyeKhamEntehayeKhamoot()));
            else if (model.getKey().equals("ghotreSimeArmotorBandi"))
                model.setAnswer(String.valueOf(formNazer.getGhotreSimeArmotorBandi()));
            else if (model.getKey().equals("faseleMilgerdhayeTooli"))
                model.setAnswer(String.valueOf(formNazer.getFaseleMilgerdhayeTooli()));
            else if (model.getKey().equals("faseleKhamootHayeAsliVaFarei"))
                model.setAnswer(String.valueOf(formNazer.getFaseleKhamootHayeAsliVaFarei()));
            else if (model.getKey().equals("tedadeNoghateEtesalDarOverlap"))
                model.setAnswer(String.valueOf(formNazer.getTedadeNoghateEtesalDarOverlap()));
            else if (model.getKey().equals("mogheEiateNoghateOverlapNesbatBeHam"))
                model.setAnswer(String.valueOf(formNazer.getMogheEiateNoghateOverlapNesbatBeHam()));
            else if (model.getKey().equals("zekhamatPoosheshBotoniRooyeMilgerdha"))
                model.setAnswer(String.valueOf(formNazer.getZekhamatPoosheshBotoniRooyeMilgerdha()));
            else if (model.getKey().equals("tooleKhameEntehayeKhamoot"))
                model.setAnswer(String.valueOf(formNazer.getTooleKhameEntehayeKhamoot()));
        }
    }

    // type 2: date field
    private NezaratFormModel getDateFormModel(String key, String name) {
        // Sets only the key, label and type. The answer stays at the model's default until the
        // user fills it in or fillEditMode restores it.
        NezaratFormModel model = new NezaratFormModel();
        model.setKey(key);
        model.setName(name);
        model.setType(2);
        return model;
    }

    // type 1: typed value field
    private NezaratFormModel getTypeFormModel(String key, String name) {
        NezaratFormModel model = new NezaratFormModel();
        model.setKey(key);
        model.setName(name);
        // Same shape as getDateFormModel; only this type code differs, so it is the one value that
        // tells the two kinds of string row apart.
        model.setType(1);
        return model;
    }

    // type 0: two-option choice field
    private NezaratFormModel getChooseFormModel(String key, String name, String title1, String title2) {
        NezaratFormModel model = new NezaratFormModel();
        model.setKey(key);
        model.setName(name);
        // option1 receives the first label passed (ACCEPT_TEXT or SUITABLE in most calls above),
        // and option2 receives the second.
        model.setOption1(title1);
        model.setOption2(title2);
        model.setType(0);
        return model;
    }

    /**
     * Returns the label of the checked button in a radio group. The lookup goes through this
     * activity's own view tree, so the group must be part of this screen's layout. A button must
     * be checked: with none, getCheckedRadioButtonId returns -1 and findViewById finds no view to
     * read.
     */
    private String getCheckedText(RadioGroup radioGroup) {
        RadioButton checkedRadioButton = findViewById(radioGroup.getCheckedRadioButtonId());
        // getText returns a CharSequence; toString gives the plain label used in the comparison
        // below.
        return checkedRadioButton.getText().toString();
    }

    /**
     * True only when the checked label equals ACCEPT_TEXT exactly; DENY_TEXT, SUITABLE and
     * NON_SUITALBE all give false.
     */
    private boolean isRadioAccepted(RadioGroup radioGroup) {
        return getCheckedText(radioGroup).equals(ACCEPT_TEXT);
    }
}
