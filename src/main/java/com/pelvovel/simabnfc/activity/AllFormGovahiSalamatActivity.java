/*
 * Lists the GovahiSalamat forms of the buyer passed in the "buyerId" extra and opens
 * AddFormGovahiSalamat to create a new one. The list is reloaded from NewDbWorkshop in onResume,
 * so a form saved in the add screen shows on return without waiting for a result.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.FormGovahiSalamatAdapter;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.GovahiSalamat;

import java.util.ArrayList;
import java.util.List;

public class AllFormGovahiSalamatActivity extends BaseActivity {

    RecyclerView recV_govahi_salamat;
    List<GovahiSalamat> govahiSalamats = new ArrayList<>();
    FormGovahiSalamatAdapter adapter;
    FloatingActionButton fab_add_govahisalamat;
    LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_form_govahi_salamat);

        recV_govahi_salamat = findViewById(R.id.recV_govahi_salamat);
        fab_add_govahisalamat = findViewById(R.id.fab_add_govahisalamat);
        ll_back = findViewById(R.id.ll_back);

        ll_back.setOnClickListener(view -> onBackPressed());


        // BuyerId is final so the click lambda below can capture it.
        final String BuyerId = getIntent().getStringExtra("buyerId");
        recV_govahi_salamat.setLayoutManager(new LinearLayoutManager(AllFormGovahiSalamatActivity.this));

        // An empty "id" extra tells AddFormGovahiSalamat to start a new form with a fresh UUID
        // instead of loading one.
        fab_add_govahisalamat.setOnClickListener(view -> {
            Intent intent = new Intent(AllFormGovahiSalamatActivity.this, AddFormGovahiSalamat.class);
            intent.putExtra("buyerId", BuyerId);
            intent.putExtra("id", "");
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared and then replaced by the query result, so each resume shows only
        // what the database returns now. A new adapter is built each time rather than notifying
        // the old one.
        govahiSalamats.clear();
        final String BuyerId = getIntent().getStringExtra("buyerId");
        NewDbWorkshop newDbWorkshop = new NewDbWorkshop(AllFormGovahiSalamatActivity.this);
        govahiSalamats = newDbWorkshop.getGovahiSalamat(BuyerId);

        LazyLog.d("govahiSalamats",BuyerId+" , "+govahiSalamats);

        adapter = new FormGovahiSalamatAdapter(AllFormGovahiSalamatActivity.this, govahiSalamats, BuyerId);
        recV_govahi_salamat.setAdapter(adapter);
    }
}
