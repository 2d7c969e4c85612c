/*
 * Shows the form tests stored for one workshop in a vertical list. The workshop id comes from the
 * launching intent, and the rows are read through DbSupervisor once, in onCreate. The back row
 * closes the screen. The tag icon opens ReportActivity, but only when Functions reports a network
 * connection; otherwise it shows a toast.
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
import com.pelvovel.simabnfc.adapters.AllFormsTestPayeAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.FormTest;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;

public class AllFormsTestPayeActivity extends BaseActivity {

    LinearLayout ll_back;
    private RecyclerView recyclerView;
    private AllFormsTestPayeAdapter adapter;

    ArrayList<FormTest> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_forms_test_paye);

        recyclerView = findViewById(R.id.recyclerView);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(v -> onBackPressed());

        ImageView img_tag = findViewById(R.id.img_tag);
        img_tag.setOnClickListener(v -> {

            if (!Functions.isNetworkAvailable(this)) {
                Toast.makeText(this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            } else {

                Intent intent = new Intent(AllFormsTestPayeActivity.this, ReportActivity.class);
                // CLEAR_TOP means that if a ReportActivity is already in the back stack, the
                // screens above it are finished and that instance is reused instead of a new one
                // being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }
        });


        // The extra must be present and hold digits: Integer.parseInt throws on null or
        // non-numeric text, which ends onCreate.
        String workshopId = getIntent().getStringExtra("workshopId");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DbSupervisor dbSupervisor = new DbSupervisor(this);
        list = dbSupervisor.getAllFormTest(Integer.parseInt(workshopId));
        LazyLog.d("sizeeee", list.size() + " ");
        // The adapter gets the list as it was loaded here; nothing in this screen reloads it
        // later.
        adapter = new AllFormsTestPayeAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

}
