/*
 * Home screen opened by Login. It applies the saved scan device type, shows the panel for the
 * user's role and displays when the last sync happened. Login writes the role into the extras, and
 * the "setting" preferences it shares with Login supply "device" and "syncDate". SyncActivity is
 * started for result with request code 1, from the sync dialog or automatically when a network is
 * present. onActivityResult refreshes the title when that activity returns RESULT_OK, and
 * Statics.SCAN_TYPE and Statics.role hold the chosen values in static fields.
 */
package com.pelvovel.simabnfc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovel.simabnfc.activity.BluetoothActivity;
import com.pelvovel.simabnfc.activity.BuyersActivity;
import com.pelvovel.simabnfc.helper.JalaliCalc;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.view.DialogSync;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    TextView tv_title;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // view elements
        LinearLayout ll_setting = findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, BluetoothActivity.class)));

        sharedpreferences = getSharedPreferences("setting", MODE_PRIVATE);
        // -1 means no device type has been saved. In that case, or for any value other than 0 and
        // 1, BluetoothActivity opens on top and the rest of this setup still runs.
        int device = sharedpreferences.getInt("device", -1);
        if (device == 1) {
            Statics.SCAN_TYPE = 1;
        }else if (device == 0) {
            Statics.SCAN_TYPE = 0;
        }else {
            startActivity(new Intent(MainActivity.this, BluetoothActivity.class));
        }

        // make/publish button views
        LinearLayout ll_workshop = findViewById(R.id.ll_main_workshop);
        LinearLayout ll_supervisor = findViewById(R.id.ll_main_supervisor);

        // sync button views
        LinearLayout ll_sync_workshop = findViewById(R.id.ll_main_sync_workshop);
        LinearLayout ll_sync_supervisor = findViewById(R.id.ll_main_sync_supervisor);

        // select sync type intent
        Intent intentSync = new Intent(MainActivity.this, SyncActivity.class);

        DialogSync dialogSync = new DialogSync(MainActivity.this, type -> {
            intentSync.putExtra("syncType", type);
            startActivityForResult(intentSync, 1);
        });

        ll_sync_workshop.setOnClickListener(view -> {
            dialogSync.show();
        });
        // The supervisor sync starts SyncActivity without a syncType extra and not for result, so
        // returning from it does not refresh the title.
        ll_sync_supervisor.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, SyncActivity.class));
        });

        // The role comes from Login's extras, which must be present. "Supervisor" and "Creator"
        // choose the visible panel and Statics.role; any other text, such as the offline default
        // "0", leaves both panels as laid out and Statics.role unchanged.
        String role = getIntent().getExtras().getString("role");
        if(role.equals("Supervisor")) {

            Statics.role = Statics.ROLE_SUPERVISOR;

            ll_workshop.setVisibility(View.GONE);
            ll_supervisor.setVisibility(View.VISIBLE);

        }else if (role.equals("Creator")) {

            Statics.role = Statics.ROLE_WORKSHOP;

            ll_workshop.setVisibility(View.VISIBLE);
            ll_supervisor.setVisibility(View.GONE);
        }

        LinearLayout ll_make = findViewById(R.id.ll_main_make);
        ll_make.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, ProductsCategoryActivity.class));
        });

        LinearLayout ll_publish = findViewById(R.id.ll_main_publish);
        ll_publish.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, BuyersActivity.class));
        });

        LinearLayout ll_made = findViewById(R.id.ll_main_made);
        ll_made.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, WorkshopsActivity.class));
        });

        tv_title = findViewById(R.id.action_title);

        // syncDate is in epoch milliseconds, and -1 is the default when no sync has been recorded.
        long date = sharedpreferences.getLong("syncDate", -1);
        if (date == -1) {
            tv_title.setText("آخرین همگام سازی: انجام نشده");
        } else {
            tv_title.setText("آخرین همگام سازی: " + gregorianToPersian(date));
        }

        intentSync.putExtra("syncType", SyncActivity.SYNC_TYPE_ONLY_DATA);

        // With a network, a data-only sync starts at once with request code 1, each time this
        // activity is created.
        if (isNetworkAvailable()) {
            startActivityForResult(intentSync, 1);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // tranform miladi date to persian date
    String gregorianToPersian(long date) {

        // Calendar.MONTH counts from 0, hence the +1 before conversion. The time parts are not
        // zero-padded, so 09:05:03 is written 9:5:3.
        JalaliCalc jalaliCalc = new JalaliCalc();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        jalaliCalc.GregorianToPersian(cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH));
        return jalaliCalc.getDate() +
                "   " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // sync activity result
            case 1: {
                // Only request code 1 with RESULT_OK re-reads syncDate; a cancelled sync leaves
                // the title as it was.
                if (resultCode == RESULT_OK) {
                    long date = sharedpreferences.getLong("syncDate", -1);
                    if (date == -1) {
                        tv_title.setText("آخرین همگام سازی: انجام نشده");
                    } else {
                        tv_title.setText("آخرین همگام سازی: " + gregorianToPersian(date));
                    }
                }
                break;
            }
            default:
        }
    }
}
