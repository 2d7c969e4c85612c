/*
 * Lists the workshops stored locally by DbSupervisor through AllWorkshopAdapter, with a back row
 * and a tag icon that opens ReportActivity only while a network is available. The list is read
 * once in onCreate and is not refreshed while the screen stays open.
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
import com.pelvovel.simabnfc.adapters.AllWorkshopAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.WorkshopUtil;

import java.util.ArrayList;

public class WorkshopListAllFormsActivity extends BaseActivity {

    AllWorkshopAdapter adapter;

    LinearLayout ll_back;
    RecyclerView recV_workshops;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_workshop_forms);

        ll_back = findViewById(R.id.ll_back);
        recV_workshops = findViewById(R.id.recV_workshops);

        ll_back.setOnClickListener(v -> onBackPressed());

        ImageView img_tag = findViewById(R.id.img_tag);
        img_tag.setOnClickListener(v -> {
                    // Without a network only a toast is shown and nothing is opened.
                    if (!Functions.isNetworkAvailable(WorkshopListAllFormsActivity.this)) {
                        Toast.makeText(WorkshopListAllFormsActivity.this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(WorkshopListAllFormsActivity.this, ReportActivity.class);
                        // If ReportActivity is already in the back stack, the activities above it
                        // are removed and that instance comes forward instead of a new one being
                        // stacked; the EXIT extra is passed to it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXIT", true);
                        startActivity(intent);
                    }
                }
        );


        recV_workshops.setLayoutManager(new LinearLayoutManager(this));
        // Read once here, so rows added to the table later appear only after the activity is
        // created again.
        ArrayList<WorkshopUtil> workshops = new DbSupervisor(this).getWorkshops();

        adapter = new AllWorkshopAdapter(WorkshopListAllFormsActivity.this, workshops);

        recV_workshops.setAdapter(adapter);

    }
}
