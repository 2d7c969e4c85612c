package com.pelvovel.simabnfc.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.PublishAdapter;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.utils.PublishUtil;
import com.pelvovel.simabnfc.utils.TagUtil;
import com.pelvovel.simabnfc.view.DialogCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Attaches tags to the health certificate "formSalamatId" of the buyer "buyerId". A tag is read by
 * NFC or the Bluetooth scanner (Statics.SCAN_TYPE 0 or 1), or its code is typed in DialogCode;
 * it is then published to the buyer and listed. Saving queues the tags, the certificate and the
 * buyer for the workshop sync.
 */
public class PublishActivity extends ScanTagActivity {
    String buyerId, formSalamatId;
    RecyclerView recycler;
    ArrayList<PublishUtil> items;
    PublishAdapter adapter;
    DialogCode dialogCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(v -> onBackPressed());

        buyerId = getIntent().getStringExtra("buyerId");
        formSalamatId = getIntent().getStringExtra("formSalamatId");
        db = new NewDbWorkshop(this);

        recycler = findViewById(R.id.rv_publish);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        showPublish();

        dialogCode = new DialogCode(this, code -> onTag(db.getTagByCode(code)));
        Button btn_code = findViewById(R.id.btn_publish_code);
        btn_code.setOnClickListener(v -> dialogCode.show());

        Button btn_save = findViewById(R.id.btn_publish_save);
        btn_save.setOnClickListener(v -> {
            // publish recorded the buyer, date and form on each tag; needPublish queues them.
            ArrayList<PublishUtil> published = db.getPublish(buyerId, formSalamatId);
            for (int i = 0; i < published.size(); i++)
                db.needPublish(published.get(i).getSerial());
            db.saveGovahiSalamat(formSalamatId);
            db.needsendBuyer(buyerId);
            Toast.makeText(this, "ذخیره انجام شد", Toast.LENGTH_SHORT).show();
            finish();
        });

        // Without NFC the code can still be typed in DialogCode.
        startScan();
    }

    void showPublish() {
        items = db.getPublish(buyerId, formSalamatId);
        adapter = new PublishAdapter(this, items);
        recycler.setAdapter(adapter);
    }

    /**
     * The tag is accepted and published to the buyer and form with the current time, in the
     * "yyyy-MM-dd'T'HH:mm:ss" form PublishAdapter shows. A published tag (status 6) is no longer
     * found by serial or code.
     */
    @Override
    void onTag(TagUtil tag) {
        if (tag == null) {
            Toast.makeText(this, "تگ مورد نظر یافت نشد", Toast.LENGTH_SHORT).show();
            return;
        }
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date());
        db.accept(tag.getSerial(), date);
        db.publish(tag.getId(), buyerId, date, formSalamatId);
        showPublish();
    }
}
