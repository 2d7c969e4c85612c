/*
 * Lists the product categories stored in NewDbWorkshop and offers a floating button that opens
 * NewPoleActivity, but only while the device uses automatic date and time; otherwise it sends the
 * user to the date settings. onResume rebuilds the list and the adapter from the database each
 * time the screen becomes visible, so categories added in NewPoleActivity appear on return.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.ProductsCategoryAdapter;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.ProductsCategoryUtil;

import java.util.ArrayList;

public class ProductsCategoryActivity extends BaseActivity {
    TextView txt_date;
    RecyclerView recycler;
    ProductsCategoryAdapter adapter;
    ArrayList<ProductsCategoryUtil> items;
    NewDbWorkshop db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_category_activity);
        txt_date = findViewById(R.id.txt_date);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recycler = findViewById(R.id.rv_products_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(linearLayoutManager);

        db = new NewDbWorkshop(this);
        items = new ArrayList<>();
        // This replaces the empty list created just above, and onResume, which runs right after
        // onCreate, loads the categories a second time.
        items = db.getCategories();
        adapter = new ProductsCategoryAdapter(ProductsCategoryActivity.this, items);
        recycler.setAdapter(adapter);

        FloatingActionButton fab = findViewById(R.id.fab_products_category_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same automatic-time check that ProductsActivity applies before a
                // reading; the result of request 0 is ignored because this class overrides no
                // onActivityResult.
                if (Functions.isTimeAutomatic(ProductsCategoryActivity.this)) {
                    startActivity(new Intent(ProductsCategoryActivity.this, NewPoleActivity.class));
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                    Toast.makeText(ProductsCategoryActivity.this, "لطفا زمان و تاریخ خودکار را فعال کنید", Toast.LENGTH_LONG).show();
                }


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The old list is cleared before the field points at a fresh query result, and a new
        // adapter is set rather than notifying the old one.
        items.clear();
        items = db.getCategories();
        adapter = new ProductsCategoryAdapter(ProductsCategoryActivity.this, items);
        recycler.setAdapter(adapter);
    }
}
