/*
 * Hub screen with four cards, each opening a different report screen: reports, minutes, workshop
 * visits and tests. Every card builds its intent the same way from the stored user's role. Role
 * "1" sends isWorkShop false. Any other role sends isWorkShop true plus the user's own id as
 * workshopId, so the target screen is fixed to that workshop.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.User;

public class AllReportActivity extends BaseActivity {

    CardView card_report;
    CardView card_bazdid;
    CardView card_test;
    CardView card_soratjalase;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_report);
        card_report = findViewById(R.id.card_report);
        card_soratjalase = findViewById(R.id.card_soratjalase);
        card_bazdid = findViewById(R.id.card_bazdid);
        card_test = findViewById(R.id.card_test);

        // The role is read once here and captured by all four click handlers. A role change while
        // the screen is open is not seen, and a null role would make the equals calls throw on the
        // first tap.
        user = new UserInfo(this).getUserInfo();
        String role = user.getRole();

        card_report.setOnClickListener(v -> {

            Intent intent = new Intent(AllReportActivity.this, ReportActivity.class);

            if (role.equals("1")) {
                intent.putExtra("isWorkShop", false);
            } else {
                intent.putExtra("isWorkShop", true);
                // BazdidKargahActivity reads this extra with getStringExtra, so it only arrives
                // there when getUser_id returns a String.
                intent.putExtra("workshopId", user.getUser_id());
            }

            startActivity(intent);
        });


        card_soratjalase.setOnClickListener(v -> {

            Intent intent = new Intent(AllReportActivity.this, SooratJalaseActivity.class);
            if (role.equals("1")) {
                intent.putExtra("isWorkShop", false);
            } else {
                intent.putExtra("isWorkShop", true);
                intent.putExtra("workshopId", user.getUser_id());
            }
            startActivity(intent);
        });


        card_bazdid.setOnClickListener(v -> {

            Intent intent = new Intent(AllReportActivity.this, BazdidKargahActivity.class);
            if (role.equals("1")) {
                intent.putExtra("isWorkShop", false);
            } else {
                intent.putExtra("isWorkShop", true);
                intent.putExtra("workshopId", user.getUser_id());
            }
            startActivity(intent);
        });

        card_test.setOnClickListener(v -> {

            Intent intent = new Intent(AllReportActivity.this, TestPayehActivity.class);
            if (role.equals("1")) {
                intent.putExtra("isWorkShop", false);
            } else {
                intent.putExtra("isWorkShop", true);
                intent.putExtra("workshopId", user.getUser_id());
            }
            startActivity(intent);

        });
    }

    /**
     * Public, with a single View parameter: the form Android requires for a method named in a
     * layout onClick attribute.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
