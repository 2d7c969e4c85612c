/*
 * Shows every GovahiSalamat form of the workshop named by the "workshopId" extra. The list is read
 * afresh from NewDbWorkshop in each onResume and handed to a new FormGovahiSalamatNazerAdapter.
 * The tag icon opens ReportActivity only when Functions.isNetworkAvailable reports a connection;
 * otherwise it shows a toast and stays.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.FormGovahiSalamatNazerAdapter;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.models.GovahiSalamat;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;
import java.util.List;

public class AllFormGovahiSalamatNazerActivity extends BaseActivity {
    RecyclerView recV_govahi_salamat;
    List<GovahiSalamat> govahiSalamats = new ArrayList<>();
    FormGovahiSalamatNazerAdapter adapter;
    LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_form_govahi_salamat_nazer);

        recV_govahi_salamat = findViewById(R.id.recV_govahi_salamat);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(view -> onBackPressed());

        ImageView img_tag = findViewById(R.id.img_tag);
        img_tag.setOnClickListener(view -> {
            if (!Functions.isNetworkAvailable(AllFormGovahiSalamatNazerActivity.this)) {
                Toast.makeText(AllFormGovahiSalamatNazerActivity.this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(AllFormGovahiSalamatNazerActivity.this, ReportActivity.class);
                // If ReportActivity is already in the task, CLEAR_TOP clears the activities above
                // it so it returns to the top, carrying "EXIT" set to true.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }
        });


        // The layout manager is set once here; onResume only swaps the adapter.
        recV_govahi_salamat.setLayoutManager(new LinearLayoutManager(AllFormGovahiSalamatNazerActivity.this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The extra is read again on each resume from the intent held by this screen.
        final String work_id = getIntent().getStringExtra("workshopId");
        NewDbWorkshop newDbWorkshop = new NewDbWorkshop(AllFormGovahiSalamatNazerActivity.this);
        govahiSalamats=newDbWorkshop.getAllGovahiSalamatByworkshopId(work_id);

        adapter = new FormGovahiSalamatNazerAdapter(AllFormGovahiSalamatNazerActivity.this, govahiSalamats);
        recV_govahi_salamat.setAdapter(adapter);
    }
}
