/*
 * Lets the user pick a date range for one workshop, list the tags made in it and start a new Nazer
 * form for that range. onResume works out the start with getMinTagDate, from the stored Nazer
 * form's end time or from the earliest tag, and closes the screen when neither exists. The Persian
 * date picker sets the end to the last second of the chosen day, kept in seconds. The search
 * button loads matching tags from DbSupervisor into the list. The add button passes the workshop
 * id, start and end to NazerFormActivity when that search found tags.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.MadeProductsAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.MadeProductsUtil;
import com.pelvovel.simabnfc.utils.TagUtil;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.Date;

public class FormNazerAddDateActivity extends BaseActivity {
    TextView txt_start_date, txt_end_date;
    RecyclerView recycler;
    Button btn_add_form;
    ImageView img_search;
    /**
     * minDtate is the range start and endDate the range end. endDate stays 0 until a date is
     * picked and keeps its value across resumes.
     */
    long minDtate = 0, endDate;
    DbSupervisor db;
    String wid;
    ArrayList<MadeProductsUtil> items;
    MadeProductsAdapter adapter;
    LinearLayout ll_time;
    private PersianDatePickerDialog picker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_nazer_add_date_activity);

        txt_start_date = findViewById(R.id.txt_start_date);
        txt_end_date = findViewById(R.id.txt_end_date);
        btn_add_form = findViewById(R.id.btn_add_form);
        img_search = findViewById(R.id.img_search);
        ll_time = findViewById(R.id.ll_time);
        recycler = findViewById(R.id.rv_made_products);



        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(layoutManager);

        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView img_tag = findViewById(R.id.img_tag);
        // The report screen opens only when the network is available, with CLEAR_TOP and the EXIT
        // extra.
        img_tag.setOnClickListener(view -> {
            if (!Functions.isNetworkAvailable(FormNazerAddDateActivity.this)) {
                Toast.makeText(FormNazerAddDateActivity.this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(FormNazerAddDateActivity.this, ReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }

        });
        wid = getIntent().getStringExtra("WID");
        db = new DbSupervisor(this);
        picker = new PersianDatePickerDialog(FormNazerAddDateActivity.this)
                .setPositiveButtonString("باشه")
                .setNegativeButton("بیخیال")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setMaxYear(-1)
                .setMinYear(1390)
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        // Moves the picked day to its last second and then stores it in seconds.
                        // For a pick at 10:30:00 the gap is 13 h, 29 min and 59 s, which is 48599
                        // seconds; adding 48599000 ms reaches 23:59:59.
                        endDate = persianCalendar.getTimeInMillis();
                        String tarikh = String.valueOf(persianCalendar.getTimeInMillis());
                        Date date = Functions.convertUnixToMiladi(tarikh);

                        LazyLog.d("TimeStamp", "endDate : " + endDate);
                        LazyLog.d("TimeStamp", Functions.convertUnixToMiladi(String.valueOf(endDate)) + " ");

                        // The deprecated Date getters read the hour, minute and second in the
                        // device time zone.
                        int hours = 23 - date.getHours();
                        int minutes = 59 - date.getMinutes();
                        int sec = 59 - date.getSeconds();

                        LazyLog.d("TimeStamp2", "h" + hours + "m" + minutes + "s" + sec);
                        int secondsToDayEnd = (hours * 3600) + (minutes * 60) + sec;
                        // At most 86399 seconds, so the millisecond value, 86399000 at most, fits
                        // in an int.
                        int timeStampDiff = secondsToDayEnd * 1000;
                        endDate += timeStampDiff;

                        LazyLog.d("TimeStamp2", endDate + " ");
                        LazyLog.d("TimeStamp2", Functions.convertUnixToMiladi(String.valueOf(endDate)) + " ");
                        txt_end_date.setText("تاریخ پایان : " + Functions.convertUnixToDate(String.valueOf(endDate)));
                        // Converted to seconds only after the label has been formatted from
                        // milliseconds.
                        endDate /= 1000;
                    }

                    @Override
                    public void onDismissed() {

                    }
                });

        btn_add_form.setOnClickListener(view -> {

            // items is non-null from onResume; the form opens only when the last search found
            // tags, and the range start and end are passed as strings.
            if (items.size() > 0) {
                Intent intent = new Intent(FormNazerAddDateActivity.this, NazerFormActivity.class);
                intent.putExtra("WID", wid);
                intent.putExtra("startDate", String.valueOf(minDtate));
                intent.putExtra("endTagTime", String.valueOf(endDate));
                startActivity(intent);
            }
        });
        ll_time.setOnClickListener(view -> {
            picker.show();
        });
        img_search.setOnClickListener(view -> {

            // Each search replaces items and the adapter, so the add button acts on the latest
            // result.
            items = db.getMadeTags(wid, minDtate, endDate);
            if (items.size() == 0)
                Toast.makeText(this, "در این بازه تگی یافت نشد", Toast.LENGTH_SHORT).show();
            adapter = new MadeProductsAdapter(this, items,false);
            recycler.setAdapter(adapter);
        });
    }

    /**
     * Returns the range start and writes the start label. With no Nazer forms for the workshop it
     * is the smallest parsable tag creation time, or 0 when there are no tags; otherwise it is one
     * unit past the stored form's end time.
     */
    private long getMinTagDate() {
        if (new DbSupervisor(this).getNazerFormByWorkshopId(wid).size() == 0) {
            LazyLog.d("getMinTagDate", " size =0 and get min tag time");
            ArrayList<TagUtil> allTags = new DbSupervisor(this).getAllTags(String.valueOf(wid));

            long min = Long.MAX_VALUE;
            if (allTags.size() > 0) {

                for (TagUtil tag : allTags) {
                    LazyLog.d("getMinTagDate", " tag.getCreateDateTime() : " + tag.getCreateDateTime());
                    Long date;
                    try {
                        // Tags whose creation time is not a number are skipped.
                        date = Long.parseLong(tag.getCreateDateTime());
                    } catch (Exception e) {
                        continue;
                    }
                    if (date < min) {
                        min = date;
                        LazyLog.d("getMinTagDate", " min : " + min + "date : " + date);
                    }
                }
                // A value of at most ten digits is taken as seconds and scaled to milliseconds for
                // display, so 1234567890 is shown from 1234567890000; longer values are shown as
                // they are.
                if (String.valueOf(min).length() <= 10)
                    txt_start_date.setText("تاریخ شروع : " + Functions.convertUnixToDate(String.valueOf(min * 1000)));
                else
                    txt_start_date.setText("تاریخ شروع : " + Functions.convertUnixToDate(String.valueOf(min)));
                return min;
            } else
                return 0;

        } else {
            LazyLog.d("getMinTagDate", " size !=0 ");
            long minTime = Long.parseLong(new DbSupervisor(this).getFirstNazerFormByWorkshopId(wid).getToDate());
            if (String.valueOf(minTime).length() <= 10)
                txt_start_date.setText("تاریخ شروع : " + Functions.convertUnixToDate(String.valueOf(minTime * 1000)));
            else
                txt_start_date.setText("تاریخ شروع : " + Functions.convertUnixToDate(String.valueOf(minTime)));
            LazyLog.d("getMinTagDate", " and minTime = " + minTime);
            String date = String.valueOf(minTime * 1000);
            LazyLog.d("getMinTagDate", " and minTime = " + Functions.convertUnixToMiladi(date));
            // Adding one makes the new range start just after the previous form's end rather than
            // on it.
            minDtate = minTime + 1;
            LazyLog.d("getMinTagDate", " and minTime = " + minDtate);
            date = String.valueOf(minDtate * 1000);
            LazyLog.d("getMinTagDate", " and minTime = " + Functions.convertUnixToMiladi(date));
            return minDtate;
        }

    }

    @Override
    protected void onResume() {

        // Each resume starts from an empty list and the end-date prompt, so a new search is
        // needed.
        items = new ArrayList<>();
        adapter = new MadeProductsAdapter(this, items,false);
        recycler.setAdapter(adapter);
        txt_end_date.setText("انتخاب تاریخ پایان");

        minDtate = getMinTagDate();
        // 0 means the workshop has no tags, so the screen closes with a toast.
        if (minDtate == 0) {
            finish();
            Toast.makeText(this, "تگ تولید شده ای برای کارگاه منتخب وجود ندارد", Toast.LENGTH_SHORT).show();
        }

        super.onResume();
    }
}
