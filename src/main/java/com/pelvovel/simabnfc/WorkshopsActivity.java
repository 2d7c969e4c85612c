/*
 * Lists every workshop returned by DbSupervisor in a vertical RecyclerView, loading the list once
 * in onCreate. Nothing in this class reloads the list afterwards, and the back row simply calls
 * onBackPressed.
 */
package com.pelvovel.simabnfc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvovel.simabnfc.adapters.WorkshopsAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.utils.WorkshopUtil;

import java.util.ArrayList;

public class WorkshopsActivity extends AppCompatActivity {

    DbSupervisor db;
    ArrayList<WorkshopUtil> items;
    WorkshopsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workshops_activity);

        // The layout's own back row follows the same path as the system back button.
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RecyclerView recycler = findViewById(R.id.rv_workshops);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Nested scrolling is turned off, so the list does not take part in coordinated scrolling
        // with a scrolling parent.
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(linearLayoutManager);

        db = new DbSupervisor(this);

        // The list is read once here, so changes made while this screen is open don't appear until
        // it is created again.
        items = db.getWorkshops();

        adapter = new WorkshopsAdapter(this,items);

        recycler.setAdapter(adapter);

    }
}
