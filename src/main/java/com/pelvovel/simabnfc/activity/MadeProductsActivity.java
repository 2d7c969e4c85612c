/*
 * Lists the tags stored for one workshop within a time range passed in the intent, and runs the
 * final save of a supervisor form from the save icon. The save has guards in order: the form must
 * have no earlier-dated form pending for the same workshop, the user must confirm a dialog, and
 * every status-5 tag must have a form test. Only then are the form and form tests final-saved and
 * status-2 tags moved to status 4. The string "edit" extra decides whether leaving the screen
 * finishes it or returns to WorkshopsActivity.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.MadeProductsAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.FormTest;
import com.pelvovel.simabnfc.utils.MadeProductsUtil;
import com.pelvovel.simabnfc.view.DialogAlert;

import java.util.ArrayList;

public class MadeProductsActivity extends BaseActivity {

    ArrayList<MadeProductsUtil> items;
    DbSupervisor db;
    MadeProductsAdapter adapter;
    ImageView img_save;
    boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.made_products_activity);

        img_save = findViewById(R.id.img_save);

        LinearLayout back = findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The range arrives as string extras and is parsed here, so a missing or non-numeric extra
        // throws NumberFormatException before anything is shown.
        final long fromDate = Long.parseLong(getIntent().getStringExtra("fromDate"));
        final long toDate = Long.parseLong(getIntent().getStringExtra("toDate"));

        // Boolean.parseBoolean gives true only for the text "true" in any case, so a missing extra
        // means non-edit mode.
        edit = Boolean.parseBoolean(getIntent().getStringExtra("edit"));

        RecyclerView rv = findViewById(R.id.rv_made_products);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(lm);

        db = new DbSupervisor(this);

        final String workshopId = getIntent().getExtras().getString("wId");
        final String formId = getIntent().getExtras().getString("id");

        // The list is loaded once when the activity is created and handed to the adapter; the save
        // path re-queries the database and does not use it.
        items = db.getMadeTags(workshopId, fromDate, toDate);
        adapter = new MadeProductsAdapter(this, items, true);
        LazyLog.d("madeproActivity", "item.size : " + items.size());
        rv.setAdapter(adapter);

        img_save.setOnClickListener(v -> {
            // All dates are stored as numeric text and compared as longs, so each entry must
            // parse.
            ArrayList<String> workshopNazerFormDates = db.getNazerFormDateByWorkshopId(workshopId);
            String formDate = db.getNazerFormDateByFormId(formId);
            // Final save is only allowed when no earlier supervisor form of this workshop remains
            boolean noSmallerDate = true;
            // Example: dates [100, 200] with formDate 200 finds 100 < 200 and blocks the save; a
            // date equal to formDate, such as the form's own, does not count as earlier.
            for (int i = 0; i < workshopNazerFormDates.size(); i++) {
                if (Long.parseLong(workshopNazerFormDates.get(i)) < Long.parseLong(formDate)) {
                    noSmallerDate = false;
                }
            }
            if (noSmallerDate) {
                ArrayList<MadeProductsUtil> utils = db.getTagsInMinMax(workshopId, fromDate, toDate);
                LazyLog.d("checked", "utils.soze : " + utils.size());
                // Counts tags with status 2 or 4; the count only chooses the dialog text.
                int count = 0;
                for (int i = 0; i < utils.size(); i++) {
                    if (utils.get(i).getStatus() == 2)
                        count++;
                    else if (utils.get(i).getStatus() == 4)
                        count++;
                }
                LazyLog.d("checked", "count : " + count);
                DialogAlert alert = new DialogAlert(MadeProductsActivity.this, new DialogAlert.ClickListener() {
                    @Override
                    public void onOk() {
                        // Queried again at confirm time, so the check and updates use the database
                        // state when OK is pressed.
                        ArrayList<MadeProductsUtil> utils = db.getTagsInMinMax(workshopId, fromDate, toDate);
                        boolean hasNoFormTest = false;
                        // A single status-5 tag without a form test blocks the whole save and
                        // writes nothing.
                        for (int i = 0; i < utils.size(); i++) {
                            if (utils.get(i).getStatus() == 5) {
                                LazyLog.d("hasNoFormTest", "utils.get(i).getStatus() == 5");
                                FormTest formTest = new DbSupervisor(MadeProductsActivity.this).
                                        getFormTest(Integer.parseInt(utils.get(i).getId()));
                                LazyLog.d("hasNoFormTest", "formTest : " + formTest);
                                if (formTest == null) {
                                    hasNoFormTest = true;
                                }
                            }
                        }
                        LazyLog.d("hasNoFormTest", hasNoFormTest + " ");
                        if (hasNoFormTest) {
                            Toast.makeText(MadeProductsActivity.this, "لطفا فرمهای تگهای تست شده را پر کنید", Toast.LENGTH_SHORT).show();
                        } else {

                            // Both form-level saves run before any tag status changes.
                            db.zakhireNahaiFormNazer(formId);
                            db.zakhireNahaiFormtest(formId);

                            // Only status 2 becomes 4, stamped with getTime(); tags already at 4
                            // keep their stored time.
                            for (int i = 0; i < utils.size(); i++) {
                                if (utils.get(i).getStatus() == 2)
                                    new DbSupervisor(MadeProductsActivity.this).updateStatus(utils.get(i).getId(), 4, getTime());
                            }
                            Toast.makeText(MadeProductsActivity.this, "ذخیره نهایی انجام گردید", Toast.LENGTH_SHORT).show();
                            // Edit mode just closes; otherwise it navigates exactly as
                            // onBackPressed does.
                            if (edit) {
                                finish();
                            } else {
                                Intent intent = new Intent(MadeProductsActivity.this, WorkshopsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("EXIT", true);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // With a non-zero count the message includes that number; otherwise a shorter
                // confirmation is shown.
                if (count > 0) {
                    alert.setMessage("تگ های تایید نشده:" + count + "\n" + " در" +
                            "صورت ذخیره نهایی تمامی این تعداد تگ ها در وضعیت عدم تایید " +
                            "قرار میگیرند و امکان ویرایش فرم وجود ندارد\n" +
                            "آیا از ذخیره نهایی فرم اطمینان دارید ؟");
                } else {
                    alert.setMessage(" درصورت ذخیره نهایی امکان ویرایش فرم وجود ندارد\n" +
                            "آیا از ذخیره نهایی فرم اطمینان دارید ؟");
                }

                alert.show();
            } else
                Toast.makeText(this, "خطا در ذخیره نهایی به دلیل عدم ذخیره نهایی فرم های قبلی", Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * Current time in whole seconds as text, e.g. 1700000123456 ms becomes "1700000123".
     */
    final String getTime() {
        long time = System.currentTimeMillis();
        long epoch = time / 1000;
        return String.valueOf(epoch);
    }

    @Override
    public void onBackPressed() {
        // Outside edit mode, back does not pop this screen but starts WorkshopsActivity with
        // CLEAR_TOP and the EXIT extra.
        if (edit) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(MadeProductsActivity.this, WorkshopsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
    }
}
