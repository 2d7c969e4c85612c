/*
 * Searches visit forms (FormType "0") over a date range and lists them. A workshop user is fixed
 * to the workshopId from the intent. A supervisor first gets a spinner filled from the
 * SupervisorWorkshops/WorkShops request and picks a workshop from it. startReporting posts the
 * date range and creator to the forms endpoint, then replaces the list from the response's Data
 * array.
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

public class BazdidKargahActivity extends BaseActivity {

    private TextView fromText;
    private TextView toText;
    TextView txtDate;
    private ProgressBar progressBar;
    private RecyclerView recycler;

    FormAdapter adapter;
    ArrayList<Form> forms;

    /**
     * Hold Unix seconds from the date pickers and stay 0 until a date is chosen.
     */
    private long fromSelection, toSelection;
    long date;
    private String workshopId;
    private boolean isWorkShop;

    private Spinner sp_workshops;
    ArrayList<WorkshopUtil> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bazdid_kargah);

        txtDate = findViewById(R.id.txtDate);
        fromText = findViewById(R.id.fromText);
        toText = findViewById(R.id.toText);
        progressBar = findViewById(R.id.progressView);
        sp_workshops = findViewById(R.id.sp_workshops);
        recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Missing extra counts as a supervisor, which shows the workshop selector and loads the
        // list.
        isWorkShop = getIntent().getBooleanExtra("isWorkShop", false);
        if (isWorkShop == true) {
            workshopId = getIntent().getStringExtra("workshopId");
            findViewById(R.id.wLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.wLayout).setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.GONE);

        forms = new ArrayList<>();
        adapter = new FormAdapter(this, forms, "0");
        recycler.setAdapter(adapter);

        if (!isWorkShop)
            getWorkshops();
        else
            sp_workshops.setVisibility(View.GONE);


    }

    public void fromDateClicked(View view) {
        PersianDatePickerDialog persianDatePickerDialog = new PersianDatePickerDialog(this);
        persianDatePickerDialog.setListener(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                fromText.setText(persianCalendar.getPersianShortDate());
                // Milliseconds are divided down to seconds: 1,700,000,000,000 ms becomes
                // 1,700,000,000.
                fromSelection = persianCalendar.getTimeInMillis() / 1000;

            }

            @Override
            public void onDismissed() {
            }
        });
        persianDatePickerDialog.show();

    }

    public void toDateClicked(View view) {
        PersianDatePickerDialog persianDatePickerDialog = new PersianDatePickerDialog(this);
        persianDatePickerDialog.setListener(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                toText.setText(persianCalendar.getPersianShortDate());
                toSelection = persianCalendar.getTimeInMillis() / 1000;

            }

            @Override
            public void onDismissed() {
            }
        });
        persianDatePickerDialog.show();

    }

    public void DateClicked(View view) {
        PersianDatePickerDialog persianDatePickerDialog = new PersianDatePickerDialog(this);
        persianDatePickerDialog.setListener(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                txtDate.setText(persianCalendar.getPersianShortDate());
                date = persianCalendar.getTimeInMillis() / 1000;

            }

            @Override
            public void onDismissed() {
            }
        });
        persianDatePickerDialog.show();
    }


    public void getWorkshops() {

        String url = Statics.BASE_URL + "SupervisorWorkshops/WorkShops";

        LazyHttp.LazyHttpListener http = new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    // Expects Data to be an array of objects with Id and Name. A missing key
                    // throws JSONException, which is only printed, so the spinner stays as it was.
                    JSONArray messageArray = json.getJSONArray("Data");

                    list = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();

                    for (int i = 0; i < messageArray.length(); i++) {
                        JSONObject workshop = messageArray.getJSONObject(i);

                        String id = workshop.getString("Id");
                        String name = workshop.getString("Name");

                        LazyLog.d("NAMEE", name + " ");

                        // list and names are filled in the same order, so a spinner position
                        // indexes the matching WorkshopUtil in list.
                        list.add(new WorkshopUtil(id, name));
                        names.add(name);
                    }


                    ArrayAdapter<String> workshopsAdapter = new ArrayAdapter<>(BazdidKargahActivity.this,
                            android.R.layout.simple_spinner_item, names);
                    sp_workshops.setAdapter(workshopsAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On failure nothing is set, so list stays null and startReporting answers taps with a
            // toast.
            @Override
            public void onError(String error) {

            }
        };

        View.OnClickListener listener = v -> {};

        new LazyHttp(this, url, http, listener);
    }


    /**
     * Declares Exception because JSONObject.put throws the checked JSONException.
     */
    public void startReporting(View v) throws Exception {

        String id = null;
        if (isWorkShop) {
            id = workshopId;
        } else {
            // Needs the workshop list to have loaded: list is null until getWorkshops succeeds,
            // and an empty spinner gives position -1. Until then the tap only says so.
            int spid_pos = sp_workshops.getSelectedItemPosition();
            if (list == null || spid_pos < 0) {
                Toast.makeText(this, "لیست کارگاه‌ها دریافت نشده است", Toast.LENGTH_SHORT).show();
                return;
            }
            id = list.get(spid_pos).getId();
        }

        String url = Statics.BASE_URL + "forms";
        // Characters in the allowed set are kept and others percent-encoded; '%' is allowed, so
        // existing escapes are not encoded twice.
        String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~%");

        JSONObject jsonBody = new JSONObject();
        // Unpicked dates go out as 0; the range is sent without any check that from precedes to.
        jsonBody.put("FromDate", fromSelection);
        jsonBody.put("ToDate", toSelection);
        jsonBody.put("FormType", "0");
        if (isWorkShop) {
            // Workshop users send "0" as CreatorID rather than their id, and supervisors send the
            // chosen workshop's id.
            jsonBody.put("CreatorID", "0");
        } else {
            jsonBody.put("CreatorID", id);
        }

        progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled while the request runs, so it cannot be sent twice. Both
        // callbacks re-enable it, and onResponse does so before parsing, so a parse error still
        // frees it.
        v.setEnabled(false);

        LazyHttp.LazyHttpListener http = new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                v.setEnabled(true);

                try {
                    JSONObject resJson = new JSONObject(response);
                    JSONArray jsonArray = resJson.getJSONArray("Data");
                    // Old rows are dropped before parsing, so a response that fails partway shows
                    // only the forms parsed so far.
                    forms.clear();
                    adapter.clearItems();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Form form = new Form();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        form.setId(jsonObject.getString("Id"));
                        form.setDate(jsonObject.getString("Date"));


                        forms.add(form);
                    }

                    // impText is the empty-result message, shown only when no form came back.
                    if (forms.size() > 0)
                        findViewById(R.id.impText).setVisibility(View.GONE);
                    else
                        findViewById(R.id.impText).setVisibility(View.VISIBLE);

                    // A new adapter is created over the same forms list, with the same "0" type
                    // the screen started with.
                    adapter = new FormAdapter(BazdidKargahActivity.this, forms, "0");
                    recycler.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BazdidKargahActivity.this, "json error", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onError(String error) {
                Toast.makeText(BazdidKargahActivity.this, "system error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                v.setEnabled(true);
            }
        };

        View.OnClickListener listener = v1 -> {};

        // Sends the JSON body as a string in a POST; the callbacks above restore the progress bar
        // and button.
        new LazyHttp(this, Request.Method.POST, encodedUrl, jsonBody.toString(), http, listener);

    }

    public void backClick(View view) {
        onBackPressed();
    }
}
