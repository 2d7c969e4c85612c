/*
 * Shows and saves one test form for an NFC tag, using intent extras for the ids and the category
 * text. onCreate looks up a stored FormTest by tagId. If one exists, its fields and its three row
 * lists are loaded from DbSupervisor. Otherwise default rows are built from the integer after the
 * "/" in categoryName. Each of the three lists feeds its own FormTestAdapter and RecyclerView. The
 * save button writes the header record, then every adapter's rows under the same id with group
 * numbers 1, 2 and 3, then sets the tag status to 5 and closes the screen.
 */
package com.pelvovel.simabnfc.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.FormTestAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.FormTest;
import com.pelvovel.simabnfc.models.MarhaleMoghavematModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormTestPayeActivity extends BaseActivity {

    /**
     * The three row lists are handed to their adapters at the end of onCreate, so they must be
     * filled before that point. On save, rows are read back through each adapter's getItems(), not
     * from these fields.
     */
    List<MarhaleMoghavematModel> moghavemat_normal = new ArrayList<>();
    List<MarhaleMoghavematModel> moghavemat_ertejai = new ArrayList<>();
    List<MarhaleMoghavematModel> moghavemat_nahai = new ArrayList<>();
    String nezaratFormId;
    /**
     * Both flags start at 0, so a new form saved without touching the radios stores 0 for each.
     */
    int noeAmalAvari = 0;
    int natijeNahaei = 0;
    RadioButton radio_ba_digbokhar, radio_bdone_digbokhar, radio_accept, radio_deny;
    TextView txt_code;
    EditText edt_motevaset_moghavemat_nemone, edt_kamtarin_moghavemat_nemone, edt_description;
    EditText edt_nameNamayandeSazande, edt_nameNamayandeKharidar;
    RecyclerView recV_normal, recV_ertejai, recV_nahai;
    FormTestAdapter adapter_normal, adapter_ertejai, adapter_nahai;
    Button btn_save;
    LinearLayout ll_back;
    /**
     * Holds the text after the "/" of categoryName. Because it is static, each new instance of
     * this activity overwrites it in onCreate.
     */
    public static String moghavematEsmi;
    /**
     * Stays null until a stored record is found. Save reuses it, so saving a loaded form keeps its
     * id, and a new UUID is made only for a form that has never been stored.
     */
    String id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_test_paye);
        radio_ba_digbokhar = findViewById(R.id.radio_ba_digbokhar);
        radio_bdone_digbokhar = findViewById(R.id.radio_bdone_digbokhar);
        radio_accept = findViewById(R.id.radio_accept);
        radio_deny = findViewById(R.id.radio_deny);
        edt_motevaset_moghavemat_nemone = findViewById(R.id.edt_motevaset_moghavemat_nemone);
        edt_kamtarin_moghavemat_nemone = findViewById(R.id.edt_kamtarin_moghavemat_nemone);
        edt_description = findViewById(R.id.edt_description);
        recV_normal = findViewById(R.id.recV_normal);
        recV_ertejai = findViewById(R.id.recV_ertejai);
        recV_nahai = findViewById(R.id.recV_nahai);
        btn_save = findViewById(R.id.btn_save);
        edt_nameNamayandeSazande = findViewById(R.id.edt_nameNamayandeSazande);
        edt_nameNamayandeKharidar = findViewById(R.id.edt_nameNamayandeKharidar);
        ll_back = findViewById(R.id.ll_back);
        txt_code = findViewById(R.id.txt_code);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This value is replaced by the stored record's own nezaratFormId when a record for the
        // tag exists.
        nezaratFormId = getIntent().getStringExtra("nezaratFormId");
        // categoryName must hold a "/". The part before it is kept here. The part after it must be
        // an integer, because the default rows parse it.
        String categoryName = getIntent().getStringExtra("categoryName").split("/")[0];
        moghavematEsmi = getIntent().getStringExtra("categoryName").split("/")[1];
        // The "edit" extra must be present, because it is compared with equals just below.
        String edit = getIntent().getStringExtra("edit");

        LazyLog.d( "EDITTT", "formTestActivity" + edit);

        // Only the exact text "false" locks the form; any other value leaves it editable. Hiding
        // btn_save means nothing can be written in this mode.
        if (edit.equals("false")) {
            edt_description.setEnabled(false);
            edt_kamtarin_moghavemat_nemone.setEnabled(false);
            edt_motevaset_moghavemat_nemone.setEnabled(false);
            edt_nameNamayandeKharidar.setEnabled(false);
            edt_nameNamayandeSazande.setEnabled(false);
            btn_save.setVisibility(View.GONE);

            radio_accept.setEnabled(false);
            radio_deny.setEnabled(false);
            radio_ba_digbokhar.setEnabled(false);
            radio_bdone_digbokhar.setEnabled(false);

            // Only in read-only mode do the lists stop taking part in nested scrolling.
            recV_ertejai.setNestedScrollingEnabled(false);
            recV_nahai.setNestedScrollingEnabled(false);
            recV_normal.setNestedScrollingEnabled(false);
        }

        // tagId must be decimal integer text, or parseInt throws. It keys both the stored-record
        // lookup and the status update on save.
        int tagId = Integer.parseInt(getIntent().getStringExtra("tagId"));
        String code = getIntent().getStringExtra("code");
        txt_code.setText("کد تگ : " + code);

        // The radio pairs are kept exclusive by hand: each click sets its flag and unchecks the
        // partner. The value is 1 for radio_ba_digbokhar and radio_accept, and 0 for their
        // partners.
        radio_ba_digbokhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noeAmalAvari = 1;
                radio_ba_digbokhar.setChecked(true);
                radio_bdone_digbokhar.setChecked(false);
            }
        });

        radio_bdone_digbokhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noeAmalAvari = 0;
                radio_ba_digbokhar.setChecked(false);
                radio_bdone_digbokhar.setChecked(true);
            }
        });

        radio_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                natijeNahaei = 1;
                radio_accept.setChecked(true);
                radio_deny.setChecked(false);
            }
        });

        radio_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                natijeNahaei = 0;
                radio_accept.setChecked(false);
                radio_deny.setChecked(true);
            }
        });

        // This lookup picks the path. A record loads stored values and rows, and null builds the
        // default rows instead.
        FormTest formTest = new DbSupervisor(FormTestPayeActivity.this).getFormTest(tagId);

        if (formTest != null) {
            id = formTest.getId();
            nezaratFormId = formTest.getNezaratFormId();
            noeAmalAvari = formTest.getNoeAmalAvari();

            // Any stored value other than 1 checks the second radio, matching the 0 set by its
            // click handler.
            if (noeAmalAvari == 1) {
                radio_ba_digbokhar.setChecked(true);
                radio_bdone_digbokhar.setChecked(false);
            } else {
                radio_ba_digbokhar.setChecked(false);
                radio_bdone_digbokhar.setChecked(true);
            }

            edt_motevaset_moghavemat_nemone.setText(formTest.getMotevasetMoghavematNemoone());
            edt_kamtarin_moghavemat_nemone.setText(formTest.getKamtarinMoghavematNemoone());

            natijeNahaei = formTest.getNatijeNahaei();
            if (natijeNahaei == 1) {
                radio_deny.setChecked(false);
                radio_accept.setChecked(true);
            } else {
                radio_deny.setChecked(true);
                radio_accept.setChecked(false);
            }

            // A stored literal "null" text is skipped, so the field stays empty instead of showing
            // that word.
            if (!formTest.getNameNamayandeSazand().equals("null")) {
                edt_nameNamayandeSazande.setText(formTest.getNameNamayandeSazand());
            }

            if (!formTest.getNameNamayandeKharidar().equals("null")) {
                edt_nameNamayandeKharidar.setText(formTest.getNameNamayandeKharidar());
            }

            edt_description.setText(formTest.getDescription());

            // Rows are loaded by the record's id, one query per group, into the same lists the
            // adapters will wrap.
            moghavemat_normal.addAll(new DbSupervisor(FormTestPayeActivity.this).getFormTestMoghavematNormal(formTest.getId()));
            moghavemat_ertejai.addAll(new DbSupervisor(FormTestPayeActivity.this).getFormTestMoghavematertejai(formTest.getId()));
            moghavemat_nahai.addAll(new DbSupervisor(FormTestPayeActivity.this).getFormTestMoghavematNahai(formTest.getId()));

        } else {
            // Each call fills only its own list, so their order does not change the result.
            getMoghavemateNahai();
            getMoghavemateErtejai();
            getMoghavemateNormal();
        }

        // Adapters are built only after the lists are filled in either branch.
        recV_normal.setLayoutManager(new LinearLayoutManager(FormTestPayeActivity.this));
        adapter_normal = new FormTestAdapter(FormTestPayeActivity.this, moghavemat_normal);
        recV_normal.setAdapter(adapter_normal);

        recV_ertejai.setLayoutManager(new LinearLayoutManager(FormTestPayeActivity.this));
        adapter_ertejai = new FormTestAdapter(FormTestPayeActivity.this, moghavemat_ertejai);
        recV_ertejai.setAdapter(adapter_ertejai);

        recV_nahai.setLayoutManager(new LinearLayoutManager(FormTestPayeActivity.this));
        adapter_nahai = new FormTestAdapter(FormTestPayeActivity.this, moghavemat_nahai);
        recV_nahai.setAdapter(adapter_nahai);


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id == null) {
                    id = UUID.randomUUID().toString();
                }
                // Epoch seconds. The same value goes to both insertFormTest and updateStatus, so
                // the record and the status carry one time stamp.
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String date = getIntent().getStringExtra("date");
                // workshopId is parsed only at click time, so a missing or non-numeric extra
                // throws when saving, not when the screen opens.
                int workshopId = Integer.parseInt(getIntent().getStringExtra("workshopId"));
                String motevasetMoghavematNemoone = edt_motevaset_moghavemat_nemone.getText().toString().trim();
                String kamtarinMoghavematNemoone = edt_kamtarin_moghavemat_nemone.getText().toString().trim();
                String description = edt_description.getText().toString().trim();
                String nameSazande = edt_nameNamayandeSazande.getText().toString().trim();
                String nameKharidar = edt_nameNamayandeKharidar.getText().toString().trim();

                // The header record is written first, then every row below is written under the
                // same id.
                new DbSupervisor(FormTestPayeActivity.this).insertFormTest(nezaratFormId, id, time, date, categoryName, moghavematEsmi, noeAmalAvari, workshopId, 0, motevasetMoghavematNemoone, kamtarinMoghavematNemoone, natijeNahaei, description, tagId, code, nameSazande, nameKharidar);

                // Rows are numbered from 1 by list position. The third argument is the group: 1
                // here, 2 for ertejai and 3 for nahai, matching the three load queries.
                for (int i = 0; i < adapter_normal.getItems().size(); i++) {
                    new DbSupervisor(FormTestPayeActivity.this).insertFormTestMoghavemat(i + 1, id, 1, adapter_normal.getItems().get(i).getDarsadeBareVarede(), adapter_normal.getItems().get(i).getMizaneBareVarede(), adapter_normal.getItems().get(i).getTaghireMakaneRasePaye(), adapter_normal.getItems().get(i).getTedadVaNoeTarakHa());
                }

                for (int i = 0; i < adapter_ertejai.getItems().size(); i++) {
                    new DbSupervisor(FormTestPayeActivity.this).insertFormTestMoghavemat(i + 1, id, 2, adapter_ertejai.getItems().get(i).getDarsadeBareVarede(), adapter_ertejai.getItems().get(i).getMizaneBareVarede(), adapter_ertejai.getItems().get(i).getTaghireMakaneRasePaye(), adapter_ertejai.getItems().get(i).getTedadVaNoeTarakHa());
                }

                for (int i = 0; i < adapter_nahai.getItems().size(); i++) {
                    new DbSupervisor(FormTestPayeActivity.this).insertFormTestMoghavemat(i + 1, id, 3, adapter_nahai.getItems().get(i).getDarsadeBareVarede(), adapter_nahai.getItems().get(i).getMizaneBareVarede(), adapter_nahai.getItems().get(i).getTaghireMakaneRasePaye(), adapter_nahai.getItems().get(i).getTedadVaNoeTarakHa());
                }

                // The tag status is set to 5 only after the header and all rows have been written.
                new DbSupervisor(FormTestPayeActivity.this).updateStatus(String.valueOf(tagId), 5, time);

                Toast.makeText(FormTestPayeActivity.this, "ذخیره فرم انجام گردید", Toast.LENGTH_SHORT).show();

                finish();
            }
        });


    }

    /**
     * Each row holds a percent label and moghavematEsmi times that percent, integer-divided by
     * 100. For example, with moghavematEsmi "30", the 25% row gives 30*25 = 750 and 750/100 = 7,
     * and the 75% row gives 2250/100 = 22. The last two text fields start empty.
     */
    private void getMoghavemateNormal() {
        moghavemat_normal.add(new MarhaleMoghavematModel(1, "0%", String.valueOf((Integer.parseInt(moghavematEsmi) * 0) / 100), "", ""));
        moghavemat_normal.add(new MarhaleMoghavematModel(2, "25%", String.valueOf((Integer.parseInt(moghavematEsmi) * 25) / 100), "", ""));
        moghavemat_normal.add(new MarhaleMoghavematModel(3, "50%", String.valueOf((Integer.parseInt(moghavematEsmi) * 50) / 100), "", ""));
        moghavemat_normal.add(new MarhaleMoghavematModel(4, "75%", String.valueOf((Integer.parseInt(moghavematEsmi) * 75) / 100), "", ""));
        moghavemat_normal.add(new MarhaleMoghavematModel(5, "100%", String.valueOf((Integer.parseInt(moghavematEsmi) * 100) / 100), "", ""));
        // The six labels run 0, 25, 50, 75, 100, 0 percent, so the first and last rows both
        // compute 0.
        moghavemat_normal.add(new MarhaleMoghavematModel(6, "0%", String.valueOf((Integer.parseInt(moghavematEsmi) * 0 / 100)), "", ""));
    }

    /**
     * The labels run 100, 125, 100, 150, 100, 0 percent. With moghavematEsmi "30", the 125% row
     * gives 3750/100 = 37 and the 150% row gives 45.
     */
    private void getMoghavemateErtejai() {
        moghavemat_ertejai.add(new MarhaleMoghavematModel(1, "100%", String.valueOf((Integer.parseInt(moghavematEsmi) * 100) / 100), "", ""));
        moghavemat_ertejai.add(new MarhaleMoghavematModel(2, "125%", String.valueOf((Integer.parseInt(moghavematEsmi) * 125) / 100), "", ""));
        moghavemat_ertejai.add(new MarhaleMoghavematModel(3, "100%", String.valueOf((Integer.parseInt(moghavematEsmi) * 100) / 100), "", ""));
        moghavemat_ertejai.add(new MarhaleMoghavematModel(4, "150%", String.valueOf((Integer.parseInt(moghavematEsmi) * 150) / 100), "", ""));
        moghavemat_ertejai.add(new MarhaleMoghavematModel(5, "100%", String.valueOf((Integer.parseInt(moghavematEsmi) * 100) / 100), "", ""));
        moghavemat_ertejai.add(new MarhaleMoghavematModel(6, "0%", String.valueOf((Integer.parseInt(moghavematEsmi) * 0) / 100), "", ""));
    }

    /**
     * Rows 1 to 8 step from 125% to 300% by 25, and row 9 has empty label and value. With
     * moghavematEsmi "40", the 175% row gives 7000/100 = 70. The multiplication is done in int, so
     * values above about 7158278 overflow in the 300% row.
     */
    private void getMoghavemateNahai() {
        moghavemat_nahai.add(new MarhaleMoghavematModel(1, "125%", String.valueOf((Integer.parseInt(moghavematEsmi) * 125) / 100), "", ""));
        moghavemat_nahai.add(new MarhaleMoghavematModel(2, "150%", String.valueOf((Integer.parseInt(moghavematEsmi) * 150) / 100), "", ""));
        moghavemat_nahai.add(new MarhaleMoghavematModel(3, "175%", String.valueOf((Integer.parseInt(moghavematEsmi) * 175) / 100), "", ""));
        moghavemat_nahai.add(new MarhaleMoghavematModel(4, "200%", String.valueOf((Integer.parseInt(moghavematEsmi) * 200) / 100), "", ""));
        moghavemat_nahai.add(new MarhaleMoghavematModel(5, "225%", String.valueOf((Integer.parseInt(moghavematEsmi) * 225) / 100), "", ""));
        moghavemat_nahai.add(new MarhaleMoghavematModel(6, "250%", String.valueOf((Integer.parseInt(moghavematEsmi) * 250) / 100), "", ""));
        moghavemat_nahai.add(new MarhaleMoghavematModel(7, "275%", String.valueOf((Integer.parseInt(moghavematEsmi) * 275) / 100), "", ""));
        moghavemat_nahai.add(new MarhaleMoghavematModel(8, "300%", String.valueOf((Integer.parseInt(moghavematEsmi) * 300) / 100), "", ""));
        moghavemat_nahai.add(new MarhaleMoghavematModel(9, "", "", "", ""));
    }
}
