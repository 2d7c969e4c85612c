/*
 * Lists the tags of one category, named by the "categoryId" extra, in a vertical RecyclerView
 * backed by DbWorkshop. The list object given to ProductsAdapter is kept as a field. When a result
 * with request code 101 comes back OK, that same list is refilled from the database and the
 * adapter is notified. The row callback passed to the adapter is empty, so tapping a row does
 * nothing on this screen.
 */
package com.pelvovel.simabnfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvovel.simabnfc.adapters.ProductsAdapter;
import com.pelvovel.simabnfc.db.DbWorkshop;
import com.pelvovel.simabnfc.utils.TagUtil;

import java.util.ArrayList;

public class ProductsActivity extends AppCompatActivity {

    DbWorkshop db;
    ProductsAdapter adapter;
    ArrayList<TagUtil> items;
    /**
     * Kept so onActivityResult can query the same category again.
     */
    String categoryId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_activity);

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RecyclerView recycler = findViewById(R.id.rv_products);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Nested scrolling is off, so the list does not take part in coordinated scrolling with a
        // scrolling parent.
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(linearLayoutManager);

        db = new DbWorkshop(this);
        categoryId = getIntent().getExtras().getString("categoryId");

        items = db.getTags(categoryId);
        adapter = new ProductsAdapter(this, items, tagUtil -> { });

        recycler.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 is handled. Other codes, or a result that is not OK, leave the
        // list as it is.
        switch (requestCode) {
            case 101:
                if(resultCode == Activity.RESULT_OK){
                    // reload the tags of this category
                    ArrayList<TagUtil> temp = db.getTags(categoryId);
                    // The list is refilled in place rather than replaced, so the object handed to
                    // the adapter's constructor is the one that changes before
                    // notifyDataSetChanged is called.
                    items.clear();
                    items.addAll(temp);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
