/*
 * Home screen that loads the stored user and adapts the menu to the user's role. It sets the
 * global scan type from the user's device field, or opens BluetoothActivity when none is set. It
 * shows the last sync time and starts SyncActivity automatically when a network is available.
 * onResume reloads the user so the sync title is refreshed whenever the screen returns.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;

public class MainActivity extends BaseActivity {
    User user;
    String role;
    TextView tv_title;
    /**
     * Static, so each onCreate replaces it with the newest instance's view.
     */
    public static TextView txt_unread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txt_unread = findViewById(R.id.txt_unread);

        LinearLayout ll_setting = findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(v -> startActivity(new Intent(this, BluetoothActivity.class))
        );
        // The role is read from this load only; onResume reloads the user but not the role.
        user = new UserInfo(MainActivity.this).getUserInfo();

        role = user.getRole();

        ImageView imageView = findViewById(R.id.img_tag);

        // ReportActivity opens only when a network is available; otherwise a toast is shown.
        imageView.setOnClickListener(v -> {
            if (!Functions.isNetworkAvailable(MainActivity.this)) {
                Toast.makeText(MainActivity.this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(MainActivity.this, ReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }
        });

        // Role "1" hides the unread counter and shows the tag icon; any other role hides only the
        // icon.
        if (role.equals("1")) {
            txt_unread.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else
            imageView.setVisibility(View.GONE);
        int scanType;
        // An empty or null device field gives -1; non-numeric text throws NumberFormatException.
        if (user.getDevice() != null && !user.getDevice().isEmpty())
            scanType = Integer.parseInt(user.getDevice());
        else
            scanType = -1;
        // Only 0 and 1 are written to the shared Statics.SCAN_TYPE; any other value leaves it
        // unchanged and opens BluetoothActivity, the same screen as the settings entry.
        if (scanType == 1) {
            Statics.SCAN_TYPE = 1;
        } else if (scanType == 0)
            Statics.SCAN_TYPE = 0;
        else
            startActivity(new Intent(MainActivity.this, BluetoothActivity.class));

        RelativeLayout message = findViewById(R.id.ll_message);
        message.setOnClickListener(v -> {
            // The role is checked on each click and picks which ticket list opens.
            if (role.equals("1"))
                startActivity(new Intent(MainActivity.this, WorkshopsTicketListActivity.class));
            else
                startActivity(new Intent(MainActivity.this, AllTicketActivity.class));
        });

        LinearLayout llWorkShop = findViewById(R.id.ll_main_workshop);
        LinearLayout llSupervisor = findViewById(R.id.ll_main_supervisor);

        LinearLayout llWorkshopSync = findViewById(R.id.ll_main_sync_workshop);
        LinearLayout llSyncSupervisor = findViewById(R.id.ll_main_sync_supervisor);
        Intent syncIntent = new Intent(MainActivity.this, SyncActivity.class);
        // Workshop sync reuses syncIntent with request code 1, while supervisor sync starts a new
        // intent without a result.
        llWorkshopSync.setOnClickListener(v -> startActivityForResult(syncIntent, 1));
        llSyncSupervisor.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, SyncActivity.class)));

        // A role other than "0" or "1" leaves both sections as the layout defines them.
        if (role.equals("1")) {
            llWorkShop.setVisibility(View.GONE);
            llSupervisor.setVisibility(View.VISIBLE);
        } else if (role.equals("0")) {
            llWorkShop.setVisibility(View.VISIBLE);
            llSupervisor.setVisibility(View.GONE);
        }

        LinearLayout make = findViewById(R.id.ll_main_make);
        make.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, ProductsCategoryActivity.class)));

        LinearLayout publish = findViewById(R.id.ll_main_publish);
        publish.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, BuyersActivity.class)));

        LinearLayout made = findViewById(R.id.ll_main_made);
        made.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, WorkshopsActivity.class));
        });

        tv_title = findViewById(R.id.action_title);
        String date;

        // An empty sync date maps to the "-1" marker, which shows the not-yet-synced title.
        if (user.getSyncDate().isEmpty()) {
            date = "-1";
        } else {
            date = Functions.convertUnixToDate(user.getSyncDate());
        }

        if (date.equals("-1")) {
            tv_title.setText("آخرین همگام سازی: انجام نشده");
        } else {
            tv_title.setText("آخرین همگام سازی: " + date);
        }

        // Sync starts automatically on every creation while online.
        if (Functions.isNetworkAvailable(this)) {
            startActivityForResult(syncIntent, 1);
        }
    }

    /**
     * The View parameter gives the signature a layout onClick attribute needs; opens
     * AllReportActivity only when online.
     */
    public void reportsClicked(View view) {
        if (!Functions.isNetworkAvailable(MainActivity.this))
            Toast.makeText(MainActivity.this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
        else
            startActivity(new Intent(MainActivity.this, AllReportActivity.class));

    }

    /**
     * Same network check and target as reportsClicked.
     */
    public void workshopReportsClicked(View view) {
        if (!Functions.isNetworkAvailable(MainActivity.this)) {
            Toast.makeText(MainActivity.this, "عدم دسترسی به اینترنت", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(MainActivity.this, AllReportActivity.class));
        }
    }

    /**
     * Opens the form list with no network check.
     */
    public void checkListClicked(View view) {
        startActivity(new Intent(MainActivity.this, WorkshopListAllFormsActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded so a sync date stored while another screen was in front appears in the title.
        user = new UserInfo(MainActivity.this).getUserInfo();

        String date;

        if (user.getSyncDate().isEmpty()) {
            date = "-1";
        } else {
            date = Functions.convertUnixToDate(user.getSyncDate());
        }
        if (date.equals("-1")) {
            tv_title.setText("آخرین همگام سازی: انجام نشده");
        } else {
            tv_title.setText("آخرین همگام سازی: " + date);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this activity stays
        // alive.
        moveTaskToBack(true);
    }
}
