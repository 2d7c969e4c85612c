/*
 * Shows the workshops stored locally in DbSupervisor in a RecyclerView through WorkshopsAdapter.
 * The back row returns to the previous screen. The tag icon opens ReportActivity, but only when a
 * network is available. The data is loaded once in onCreate.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.WorkshopsAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.WorkshopUtil;

import java.util.ArrayList;

public class WorkshopsActivity extends BaseActivity {

    /**
     * Kept as a field, though only onCreate uses it to load the workshop list.
     */
    DbSupervisor db;
    WorkshopsAdapter adapter;
    ArrayList<WorkshopUtil> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workshops_activity);


        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkshopsActivity.this.onBackPressed();
            }
        });

        ImageView img_tag = findViewById(R.id.img_tag);
        img_tag.setOnClickListener(v -> {

                    // Without a network only a toast is shown and no screen is opened.
                    if (!Functions.isNetworkAvailable(WorkshopsActivity.this)) {
                        Toast.makeText(WorkshopsActivity.this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(WorkshopsActivity.this, ReportActivity.class);
                        // CLEAR_TOP reuses an existing ReportActivity in the back stack and
                        // removes the screens above it; the EXIT extra goes with it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXIT", true);
                        startActivity(intent);
                    }
                }
        );

        RecyclerView rv_workshops = findViewById(R.id.rv_workshops);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WorkshopsActivity.this);
        // Keeps the list out of nested scrolling, so its scrolling works together with the
        // surrounding layout.
        rv_workshops.setNestedScrollingEnabled(false);
        rv_workshops.setLayoutManager(linearLayoutManager);

        db = new DbSupervisor(WorkshopsActivity.this);
        // Loaded once; new workshops show only after this screen is created again.
        items = db.getWorkshops();

        adapter = new WorkshopsAdapter(WorkshopsActivity.this, items);


        rv_workshops.setAdapter(adapter);
    }


}
