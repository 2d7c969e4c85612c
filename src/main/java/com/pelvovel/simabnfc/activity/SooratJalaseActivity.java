/*
 * Shows a date-filtered list of type "1" forms, either for a workshop picked from a spinner or, in
 * workshop mode, with no picker at all. onCreate reads isWorkShop from the intent: otherwise it
 * fetches the workshop list into list and the spinner, and in workshop mode it hides the picker.
 * The date dialogs store their picks as epoch seconds in fromSelection and toSelection.
 * startReporting posts these with the form type and creator to the forms endpoint and keeps only
 * entries whose HasFormSooratJalase flag is true. The spinner and list are filled in the same
 * order, so a spinner position indexes list directly.
 */
package com.pelvovel.simabnfc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.FormAdapter;
import com.pelvovel.simabnfc.helper.LazyHttp;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.Form;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.WorkshopUtil;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SooratJalaseActivity extends BaseActivity {

    TextView txtDate;
    long date;
    private TextView fromText;
    private TextView toText;
    /**
     * The ends of the date range, in epoch seconds. They stay 0 until a date is picked, and 0 is
     * what gets posted in that case.
     */
    private long fromSelection;
    private long toSelection;
    private ProgressBar progressBar;
    private RecyclerView recycler;
    private Spinner sp_workshops;
    private boolean isWorkShop;
    private String workshopId;
    /**
     * Workshops from the server, lined up index for index with the spinner entries. It starts
     * empty and is replaced on each successful fetch.
     */
    ArrayList<WorkshopUtil> list = new ArrayList<>();
    ArrayList<Form> forms;
    FormAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sooratjalase);
        txtDate = findViewById(R.id.txtDate);
        fromText = findViewById(R.id.fromText);
        toText = findViewById(R.id.toText);
        progressBar = findViewById(R.id.progressView);
        sp_workshops = findViewById(R.id.sp_workshops);
        recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // The extra defaults to false, so an intent without it opens the mode that shows the
        // workshop picker.
        isWorkShop = getIntent().getBooleanExtra("isWorkShop", false);
        if (isWorkShop) {
            workshopId = getIntent().getStringExtra("workshopId");
            findViewById(R.id.wLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.wLayout).setVisibility(View.VISIBLE);
        }


        progressBar.setVisibility(View.GONE);
        forms = new ArrayList<>();
        // The list starts empty. After each report, startReporting swaps in a new adapter over the
        // same forms list.
        adapter = new FormAdapter(this, forms, "1");
        recycler.setAdapter(adapter);

        if (!isWorkShop) {
            getWorkshops();
        } else {
            sp_workshops.setVisibility(View.GONE);
        }


    }

    public void fromDateClicked(View v) {
        PersianDatePickerDialog picker = new PersianDatePickerDialog(SooratJalaseActivity.this);
        picker.setListener(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                fromText.setText(persianCalendar.getPersianShortDate());
                // getTimeInMillis is divided by 1000, so 1,700,000,000,000 ms is stored as
                // 1,700,000,000 s.
                fromSelection = persianCalendar.getTimeInMillis() / 1000;
            }

            @Override
            public void onDismissed() {

            }
        });
        picker.show();
    }

    public void toDateClicked(View v) {
        PersianDatePickerDialog picker = new PersianDatePickerDialog(SooratJalaseActivity.this);
        picker.setListener(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                toText.setText(persianCalendar.getPersianShortDate());
                toSelection = persianCalendar.getTimeInMillis() / 1000;
            }

            @Override
            public void onDismissed() {

            }
        });
        picker.show();
    }

    public void DateClicked(View view) {
        PersianDatePickerDialog picker = new PersianDatePickerDialog(SooratJalaseActivity.this);
        picker.setListener(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar calendar) {
                txtDate.setText(calendar.getPersianShortDate());
                // The date is kept in the same seconds form as the range ends.
                date = calendar.getTimeInMillis() / 1000;
            }

            @Override
            public void onDismissed() {

            }
        });
        picker.show();
    }

    public void getWorkshops() {

        String url = Statics.BASE_URL + "SupervisorWorkshops/WorkShops";
        new LazyHttp(this, url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray data = object.getJSONArray("Data");
                    // A fresh list replaces the old one before it is filled, so a repeated fetch
                    // does not duplicate entries. names is built in the same loop to keep
                    // positions lined up.
                    list = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject sub = data.getJSONObject(i);
                        String id = sub.getString("Id");
                        String name = sub.getString("Name");
                        LazyLog.d("NAMEE", name + " ");
                        list.add(new WorkshopUtil(id, name));
                        names.add(name);
                    }
                    ArrayAdapter adapter = new ArrayAdapter<String>(SooratJalaseActivity.this,
                            android.R.layout.simple_spinner_item, names);
                    sp_workshops.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed fetch is ignored, leaving the spinner without an adapter. startReporting
            // then reads position -1 and stops with a toast.
            @Override
            public void onError(String error) {

            }
        }, view -> {

        });
    }

    public void startReporting(final View v) throws Exception {

        final String creatorId;
        if (isWorkShop) {
            // In workshop mode it is not sent, because CreatorID is "0" there.
            creatorId = workshopId;
        } else {
            // Covers the case where the workshop list never arrived, because an empty spinner
            // reports position -1.
            if (list == null || sp_workshops.getSelectedItemPosition() < 0) {
                Toast.makeText(this, "لیست کارگاه‌ها دریافت نشده است", Toast.LENGTH_SHORT).show();
                return;
            }
            creatorId = list.get(sp_workshops.getSelectedItemPosition()).getId();
        }

        String url = Statics.BASE_URL + "forms";

        // Characters in the second argument are kept as they are, so the scheme, slashes and query
        // punctuation survive while others, such as spaces, are percent-encoded.
        String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~%");
        JSONObject params = new JSONObject();
        params.put("FromDate", fromSelection);
        params.put("ToDate", toSelection);
        params.put("FormType", "1");
        if (isWorkShop) {
            params.put("CreatorID", "0");
        } else {
            params.put("CreatorID", creatorId);
        }
        progressBar.setVisibility(View.VISIBLE);
        // The tapped view stays disabled until a response or an error arrives, which stops a
        // second request from overlapping this one. Both callbacks enable it again.
        v.setEnabled(false);
        new LazyHttp(this, Request.Method.POST, encodedUrl, params.toString(), new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                v.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray arr = object.getJSONArray("Data");
                    // Both the list and the old adapter are cleared before refilling. A new
                    // adapter over the refilled list is set after the loop.
                    forms.clear();
                    adapter.clearItems();
                    for (int i = 0; i < arr.length(); i++) {
                        Form form = new Form();
                        JSONObject sub = arr.getJSONObject(i);

                        form.setId(sub.getString("Id"));
                        form.setDate(sub.getString("Date"));

                        // Entries without the flag are skipped, so fewer rows can appear than the
                        // server's array holds.
                        boolean hasForm = sub.getBoolean("HasFormSooratJalase");
                        if (hasForm) {
                            forms.add(form);
                        }
                    }

                    // The hint view is shown only when no entry is left after filtering.
                    if (forms.size() > 0) {
                        findViewById(R.id.impText).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.impText).setVisibility(View.VISIBLE);
                    }

                    adapter = new FormAdapter(SooratJalaseActivity.this, forms, "1");
                    recycler.setAdapter(adapter);

                } catch (Exception e) {
                    // Any parse failure ends here with a short toast, including a missing Data
                    // array, a missing field, or a non-boolean flag.
                    e.printStackTrace();
                    Toast.makeText(SooratJalaseActivity.this, "json error", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String error) {
                // Network errors hide the progress bar and enable the view again, just as a
                // response does.
                Toast.makeText(SooratJalaseActivity.this, "system error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                v.setEnabled(true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    public void backClick(View v) {
        onBackPressed();
    }
}
