/*
 * Shows the tags recorded for one form in a vertical list, each with its imperfections attached,
 * using the form id, buyer, address, dates and edit flag from the launching intent. Tags are read
 * from NewDbWorkshop first. Each tag's imperfections are then looked up by its form id and tag id
 * and appended to that tag's own list before the adapter is built.
 */
package com.pelvovel.simabnfc.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.TagsGovahiSalamatAdapter;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.Imperfections;
import com.pelvovel.simabnfc.models.TagModel;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;
import java.util.List;

public class FormGovahiSalamatActivity extends BaseActivity {

    RecyclerView recV_tags;
    TextView txt_date, txt_address, txt_date_form;
    LinearLayout ll_back;
    long date = 0;
    List<TagModel> tagModels = new ArrayList<>();
    TagsGovahiSalamatAdapter adapter;
    String FormId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_govahi_salamat);

        recV_tags = findViewById(R.id.recV_tags);
        txt_date = findViewById(R.id.txt_date);
        txt_address = findViewById(R.id.txt_address);
        txt_date_form = findViewById(R.id.txt_date_form);
        ll_back = findViewById(R.id.ll_back);

        FormId = getIntent().getStringExtra("id");
        String buyerId = getIntent().getStringExtra("buyerId");
        String address = getIntent().getStringExtra("address");
        String dateForm = getIntent().getStringExtra("date");
        String datetakhliye = getIntent().getStringExtra("dateTakhliye");
        // The "editedByUser" extra must hold a decimal integer string, or Integer.parseInt throws.
        int editedByUser = Integer.parseInt(getIntent().getStringExtra("editedByUser"));

        txt_address.setText("آدرس مقصد : " + address);
        txt_date_form.setText("تاریخ تکمیل فرم : " + dateForm);

        // The "dateTakhliye" extra must be present. An empty string shows a placeholder; otherwise
        // the value is in seconds and is scaled to milliseconds before formatting, so 1000 becomes
        // 1000000.
        if(!datetakhliye.isEmpty()){
            long dtTime = Long.parseLong(datetakhliye);
            dtTime = dtTime *1000;
            txt_date.setText("     " + Functions.convertUnixToDate(String.valueOf(dtTime)));
        }else {
            txt_date.setText(" . . . ");
        }

        // Each tag's imperfection list is filled in place, so the adapter receives the tags
        // already combined with their imperfections.
        tagModels = new NewDbWorkshop(this).getTagGovahiSalamat(FormId);
        LazyLog.d("tagModels","size: " + tagModels.size());
        for (int i = 0; i < tagModels.size(); i++) {
            List<Imperfections> imprefectionsTag = new NewDbWorkshop(this).getImprefectionsTag(tagModels.get(i).getFormId(), tagModels.get(i).getId());
            tagModels.get(i).getImperfectionsList().addAll(imprefectionsTag);
        }

        recV_tags.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TagsGovahiSalamatAdapter(this, tagModels, buyerId, editedByUser);
        recV_tags.setAdapter(adapter);

        ll_back.setOnClickListener(v -> onBackPressed());

    }

}
