/*
 * Lists the saved FormNazer records of the workshop given by the "workshopId" extra. They are
 * loaded from DbSupervisor on every onResume, so changes made elsewhere show on return. A tag icon
 * opens ReportActivity when Functions.isNetworkAvailable is true and otherwise shows a toast.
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
import com.pelvovel.simabnfc.adapters.AllFormsAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.models.FormNazer;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;

public class AllFormsBazdidActivity extends BaseActivity {

    LinearLayout ll_back;
    private RecyclerView recyclerView;
    private AllFormsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_forms_bazdid);

        recyclerView = findViewById(R.id.recyclerView);
        // RecyclerView shows no rows without a layout manager. This one stays for the screen's
        // lifetime while onResume replaces the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ll_back = findViewById(R.id.ll_back);

        ImageView img_tag = findViewById(R.id.img_tag);
        img_tag.setOnClickListener(view -> {
            if (!Functions.isNetworkAvailable(AllFormsBazdidActivity.this)) {
                Toast.makeText(AllFormsBazdidActivity.this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(AllFormsBazdidActivity.this,ReportActivity.class);
                // CLEAR_TOP removes any activities above an existing ReportActivity so it returns
                // to the top, and the "EXIT" extra goes along as true.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }
        });

        ll_back.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();

        String workshopId = getIntent().getStringExtra("workshopId");
        DbSupervisor dbSupervisor = new DbSupervisor(this);
        ArrayList<FormNazer> nazerFormsList = dbSupervisor.getNazerFormSavedByWorkshopId(workshopId);
        // A new adapter is built on every resume and replaces the old one, so the rows always
        // match the latest query.
        adapter = new AllFormsAdapter(AllFormsBazdidActivity.this, nazerFormsList);
        recyclerView.setAdapter(adapter);
    }
}
