/*
 * Shows the tags of one category, read from NewDbWorkshop, in a RecyclerView through
 * ProductsAdapter, which reports a tapped tag back through callBack. callBack first requires
 * automatic device time. It then allows a second reading only when at least minTime seconds have
 * passed since the tag's creation time, and otherwise shows a toast. When the check passes,
 * DialogShomare opens, and the text entered there goes with the tag serial to CameraActivity under
 * request 101. When that returns RESULT_OK, onActivityResult reloads the same category from the
 * database and refreshes the list in place.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.ProductsAdapter;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.interfaces.ShomareCallBack;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.TagUtil;
import com.pelvovel.simabnfc.view.DialogShomare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProductsActivity extends BaseActivity implements ShomareCallBack {
    String categoryId, username;
    TextView txt_date;
    ArrayList<TagUtil> items;
    NewDbWorkshop db;
    ProductsAdapter adapter;

    // minimum seconds (8 hours) between two readings of a tag
    long minTime = 28800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_activity);
        txt_date = findViewById(R.id.txt_date);

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        username = new UserInfo(this).getUserInfo().getUsername();

        RecyclerView rcv = findViewById(R.id.rv_products);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcv.setNestedScrollingEnabled(false);
        rcv.setLayoutManager(linearLayoutManager);

        db = new NewDbWorkshop(this);
        // Expects the launching intent to carry extras with a categoryId string; onActivityResult
        // reuses the same id to reload.
        categoryId = getIntent().getExtras().getString("categoryId");
        items = db.getTags(categoryId);
        // The activity is passed both as context and as the ShomareCallBack, so taps on a row
        // arrive in callBack.
        adapter = new ProductsAdapter(this, items, this);
        rcv.setAdapter(adapter);
    }

    /**
     * Parses a yyyy-MM-dd'T'HH:mm:ss string in the device's default time zone and returns epoch
     * milliseconds. Any parse failure falls back to the current time, which makes callBack treat
     * the tag as just created and refuse it.
     */
    public long getTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date;
        try {
            date = sdf.parse(dateTime);
        } catch (Exception e) {
            date = new Date();
        }
        return date.getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == RESULT_OK) {
            ArrayList<TagUtil> reloaded = db.getTags(categoryId);
            // Clears and refills the list object that was handed to the adapter instead of
            // assigning a new one, so notifyDataSetChanged acts on the list the adapter was built
            // with.
            items.clear();
            items.addAll(reloaded);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void callBack(final TagUtil tagUtil) {
        if (Functions.isTimeAutomatic(this)) {

            long now = System.currentTimeMillis() / 1000;
            long createTime;

            // A missing, empty or literal "null" creation time ends the method with no toast and
            // no dialog.
            if (tagUtil.getCreateDateTime() == null || tagUtil.getCreateDateTime().equals("") || tagUtil.getCreateDateTime().equals("null")) {
                return;
            }

            // creation time is stored either as epoch seconds or as a date string
            try {
                createTime = Long.parseLong(tagUtil.getCreateDateTime());
            } catch (Exception e) {
                // getTime returns milliseconds, so the fallback is divided down to seconds to
                // match now.
                createTime = getTime(tagUtil.getCreateDateTime()) / 1000;
            }

            // Example: created at 1000000 and now at 1020000 gives 20000 seconds, below 28800, so
            // the toast is shown; at 1028800 the difference equals minTime and the dialog opens.
            if (now - createTime < minTime) {
                LazyLog.d("firstTime", createTime + " ,  " + now);
                Toast.makeText(this, "هنوز ۸ ساعت سپری نشده است", Toast.LENGTH_LONG).show();
            } else {
                new DialogShomare(this, new DialogShomare.ClickListener() {
                    @Override
                    public void onClick(String body) {
                        Intent intent = new Intent(ProductsActivity.this, CameraActivity.class);
                        intent.putExtra("action", "second");
                        intent.putExtra("serial", tagUtil.getSerial());
                        intent.putExtra("shomarePaye", body);
                        startActivityForResult(intent, 101);
                    }
                }).show();
            }

        } else {
            // The user is sent to the date settings screen instead; request code 0 is not handled
            // by onActivityResult, so nothing reloads on return.
            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
            Toast.makeText(this, "لطفا زمان و تاریخ خودکار را فعال کنید", Toast.LENGTH_LONG).show();
        }
    }
}
