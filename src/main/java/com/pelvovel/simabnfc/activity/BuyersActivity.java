/*
 * Shows the buyers stored in NewDbWorkshop in a list and lets the user add one through
 * NewBuyerActivity, reloading the list when that screen returns RESULT_OK.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.BuyersAdapter;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.BuyerUtil;

import java.util.ArrayList;

public class BuyersActivity extends BaseActivity {

    RecyclerView recycler;
    BuyersAdapter adapter;
    NewDbWorkshop db;
    ArrayList<BuyerUtil> items;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyers_activity);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recycler = findViewById(R.id.rv_buyers);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(manager);

        db=new NewDbWorkshop(this);
        items=db.getBuyers();

        LazyLog.d("buyerItems",items.size()+" size");

        adapter = new BuyersAdapter(this,items);
        recycler.setAdapter(adapter);
        // type 1 is passed to NewBuyerActivity, and request code 1 is the one onActivityResult
        // checks before reloading.
        final Intent intent = new Intent(this,NewBuyerActivity.class);
        intent.putExtra("type",1);
        FloatingActionButton fabAdd=findViewById(R.id.fab_buyers_add);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(intent,1);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==1 && resultCode==RESULT_OK){
            // The adapter holds this same items list, so it is refilled in place; assigning a new
            // list to items would leave the adapter showing the old rows.
            ArrayList<BuyerUtil> temp=db.getBuyers();
            items.clear();
            items.addAll(temp);
            adapter.notifyDataSetChanged();
        }
    }
}
