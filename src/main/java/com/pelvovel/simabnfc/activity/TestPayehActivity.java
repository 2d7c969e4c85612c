/*
 * Lets the user pick a date range and a workshop, then POSTs a form-type "2" query to the forms
 * endpoint and lists the returned forms in a RecyclerView. With the isWorkShop extra set, the
 * workshop picker is hidden and the intent's workshopId decides the mode; otherwise getWorkshops
 * fills the spinner from the server. The date handlers store picked dates as Unix seconds in
 * fields that startReporting reads later, so a date not picked is sent as 0. The workshop list and
 * the spinner titles are built in one loop in the same order, which lets a spinner position index
 * that list directly.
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

public class TestPayehActivity extends BaseActivity {
    private TextView fromText, toText;
    TextView txtDate;
    /**
     * Range bounds in seconds since the epoch, set only by the picker callbacks; they stay 0 until
     * a date is picked.
     */
    private long fromSelection, toSelection;
    /**
     * Seconds since the epoch for the single date picked through DateClicked.
     */
    long date;
    private ProgressBar progressBar;
    private RecyclerView recycler;
    FormAdapter adapter;
    ArrayList<Form> forms;
    private Spinner sp_workshops;
    /**
     * Workshops in the same order as the spinner titles, so position i in the spinner is entry i
     * here; null until the first workshop response parses.
     */
    ArrayList<WorkshopUtil> list;
    private boolean isWorkShop;
    private String workshopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paye);
        txtDate = findViewById(R.id.txtDate);
        fromText = findViewById(R.id.fromText);
        toText = findViewById(R.id.toText);
        progressBar = findViewById(R.id.progressView);
        sp_workshops = findViewById(R.id.sp_workshops);
        recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Chooses the mode for the whole screen: a fixed workshop from the intent, or a workshop
        // chosen by the supervisor in the spinner.
        isWorkShop = getIntent().getBooleanExtra("isWorkShop", false);
        if (isWorkShop) {
            workshopId = getIntent().getStringExtra("workshopId");
            findViewById(R.id.wLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.wLayout).setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        forms = new ArrayList<>();
        // Starts bound to the empty list; "2" is the same form type that startReporting sends.
        adapter = new FormAdapter(this, forms, "2");
        recycler.setAdapter(adapter);
        // Only supervisor mode needs the server's workshop list, because workshop mode already has
        // its id.
        if (!isWorkShop) {
            getWorkshops();
        } else {
            sp_workshops.setVisibility(View.GONE);
        }
    }

    public void fromDateClicked(View v) {
        PersianDatePickerDialog picker = new PersianDatePickerDialog(this);
        picker.setListener(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                fromText.setText(persianCalendar.getPersianShortDate());
                // Milliseconds are divided by 1000 to get seconds, e.g. 1,700,000,000,123 ms
                // becomes 1,700,000,000.
                fromSelection = persianCalendar.getTimeInMillis() / 1000L;
            }

            @Override
            public void onDismissed() {

            }
        });
        picker.show();
    }

    public void toDateClicked(View v) {
        PersianDatePickerDialog picker = new PersianDatePickerDialog(this);
        picker.setListener(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                toText.setText(persianCalendar.getPersianShortDate());
                toSelection = persianCalendar.getTimeInMillis() / 1000L;
            }

            @Override
            public void onDismissed() {

            }
        });
        picker.show();
    }

    public void DateClicked(View v) {
        PersianDatePickerDialog picker = new PersianDatePickerDialog(this);
        picker.setListener(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                txtDate.setText(persianCalendar.getPersianShortDate());
                date = persianCalendar.getTimeInMillis() / 1000L;
            }

            @Override
            public void onDismissed() {

            }
        });
        picker.show();
    }

    public void getWorkshops() {
        // Builds BASE_URL followed by "SupervisorWorkshops/WorkShops".
        String url = Statics.BASE_URL + "SupervisorWorkshops" + "/" + "WorkShops";
        new LazyHttp(this, url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("Data");
                    // Rebuilt on each response; titles is filled in the same loop so both lists
                    // line up index by index.
                    list = new ArrayList<>();
                    ArrayList<String> titles = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        String id = item.getString("Id");
                        String name = item.getString("Name");
                        LazyLog.d("NAMEE", name + " ");
                        list.add(new WorkshopUtil(id, name));
                        titles.add(name);

                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(TestPayehActivity.this, android.R.layout.simple_spinner_item, titles);
                    sp_workshops.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {

            }
        }, v -> {

        });
    }

    /**
     * Resolves the creator id, builds the JSON body from the stored date fields, and keeps the
     * clicked view disabled until one of the two callbacks runs.
     */
    public void startReporting(View v) throws Exception {
        String creatorId = "";
        if (isWorkShop) {
            creatorId = workshopId;
        } else {
            // Before the workshop response arrives list is null, and a spinner with no items
            // reports a negative position, so the method shows a toast and sends nothing.
            if (list == null || sp_workshops.getSelectedItemPosition() < 0) {
                Toast.makeText(this, "لیست کارگاه‌ها دریافت نشده است", Toast.LENGTH_SHORT).show();
                return;
            }
            creatorId = list.get(sp_workshops.getSelectedItemPosition()).getId();
        }
        // Characters in the allowed set, including ':' and '/', are left as they are, so the
        // scheme and path survive and only other characters such as spaces are percent-encoded.
        String url = Uri.encode(Statics.BASE_URL + "forms", "@#&=*+-_.,:!?()/~%");
        JSONObject params = new JSONObject();
        params.put("FromDate", fromSelection);
        params.put("ToDate", toSelection);
        params.put("FormType", "2");
        // In workshop mode the body carries "0" as CreatorID; the resolved creatorId is sent only
        // in supervisor mode.
        if (isWorkShop) {
            params.put("CreatorID", "0");
        } else {
            params.put("CreatorID", creatorId);
        }
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button blocks repeat submissions while the request is pending; onResponse
        // and onError both enable it again.
        v.setEnabled(false);
        new LazyHttp(TestPayehActivity.this, Request.Method.POST, url, params.toString(), new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                v.setEnabled(true);
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("Data");
                    // Clearing first keeps rows from an earlier query from piling up under the new
                    // results.
                    forms.clear();
                    adapter.clearItems();
                    for (int i = 0; i < data.length(); i++) {
                        Form form = new Form();
                        JSONObject item = data.getJSONObject(i);
                        form.setId(item.getString("Id"));
                        form.setDate(item.getString("Date"));
                        forms.add(form);
                    }
                    // The empty-state text is shown only when the response has no forms.
                    if (forms.size() > 0) {
                        findViewById(R.id.impText).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.impText).setVisibility(View.VISIBLE);
                    }
                    adapter = new FormAdapter(TestPayehActivity.this, forms, "2");
                    recycler.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TestPayehActivity.this, "json error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(TestPayehActivity.this, "system error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                v.setEnabled(true);
            }
        }, view -> {

        });
    }

    public void backClick(View v) {
        onBackPressed();
    }
}
