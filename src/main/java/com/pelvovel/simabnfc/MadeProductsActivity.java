/*
 * Shows the rows that DbSupervisor.getMadeTags returns for one workshop, whose id arrives in the
 * "id" extra. The rows are loaded once in onCreate and handed to MadeProductsAdapter, which fills
 * a vertical RecyclerView.
 */
package com.pelvovel.simabnfc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvovel.simabnfc.adapters.MadeProductsAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.utils.MadeProductsUtil;

import java.util.ArrayList;

public class MadeProductsActivity extends AppCompatActivity {

    // DB helper class
    DbSupervisor db;

    MadeProductsAdapter adapter;
    ArrayList<MadeProductsUtil> items;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.made_products_activity);

        // The back row behaves like the system back action.
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // view components
        RecyclerView recycler_view = findViewById(R.id.rv_made_products);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setLayoutManager(linearLayoutManager);

        db = new DbSupervisor(this);

        // getExtras() must be non-null here, since a start without extras throws a
        // NullPointerException. The query takes the fixed arguments 0 and Long.MAX_VALUE.
        String workshopId = getIntent().getExtras().getString("id");
        items = db.getMadeTags(workshopId, 0, Long.MAX_VALUE);

        adapter = new MadeProductsAdapter(this, items, true);
        recycler_view.setAdapter(adapter);
    }
}
