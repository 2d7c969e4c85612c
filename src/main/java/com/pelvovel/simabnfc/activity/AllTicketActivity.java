/*
 * Lists tickets and lets the user search and create them. In onResume, role "0" loads tickets
 * through NewDbWorkshop and every other role loads them through DbSupervisor for senderId. The
 * search box filters that loaded list by installing a fresh adapter on each edit. On back, the
 * static unread badge on MainActivity is updated before the screen closes.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.AllTicketAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.Ticket;
import com.pelvovel.simabnfc.models.User;

import java.util.ArrayList;
import java.util.UUID;

public class AllTicketActivity extends BaseActivity {

    RecyclerView recV_message;
    LinearLayout ll_back;
    FloatingActionButton fab_add;

    EditText edt_search;

    AllTicketAdapter adapter;
    ArrayList<Ticket> messages;
    User user;
    String role;

    /**
     * Stays 0 when no senderId extra was given, and that 0 is what getTicket receives.
     */
    int senderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_ticket);

        recV_message = findViewById(R.id.recV_message);
        ll_back = findViewById(R.id.ll_back);
        fab_add = findViewById(R.id.fab_add);
        edt_search = findViewById(R.id.edt_search);

        ll_back.setOnClickListener(v -> onBackPressed());
        user = new UserInfo(this).getUserInfo();
        role = user.getRole();


        if (getIntent().getStringExtra("senderId") != null) {
            senderId = Integer.parseInt(getIntent().getStringExtra("senderId"));
        }

        fab_add.setOnClickListener(v -> {
            Intent intent = new Intent(AllTicketActivity.this, SendTicketActivity.class);
            // Two new random UUIDs are made on each tap, so every press starts a ticket with its
            // own ticket id and answer id.
            intent.putExtra("ticketId", UUID.randomUUID().toString());
            intent.putExtra("ticketAnswerId", UUID.randomUUID().toString());
            intent.putExtra("hasSubject", "0");
            startActivity(intent);
        });

        // Only role "1" hides the add button; roles "0" and any other value keep it.
        if (role.equals("1")) {
            fab_add.hide();
        } else {
            fab_add.show();
        }


        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-sensitive substring test of the trimmed query on shomare
                // joined directly to subjectTitle. For example, "12" and "Pump" give "12Pump",
                // which matches the query "2Pu". An empty or blank query restores the full list.
                ArrayList<Ticket> matches = new ArrayList<>();
                if (s.toString().trim().length() > 0) {
                    for (int i = 0; i < messages.size(); i++) {
                        String shomare = messages.get(i).getShomare();
                        String subjectTitle = messages.get(i).getSubjectTitle();

                        String numberAndSubject = shomare + subjectTitle;
                        if (numberAndSubject.trim().contains(s.toString().trim())) {
                            matches.add(messages.get(i));
                        }
                    }
                    adapter = new AllTicketAdapter(AllTicketActivity.this, matches);
                    recV_message.setAdapter(adapter);

                } else {
                    adapter = new AllTicketAdapter(AllTicketActivity.this, messages);
                    recV_message.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Tickets are reloaded on every resume, so a ticket sent from SendTicketActivity shows up
        // on return. The full list is shown regardless of any text in the search box.
        messages = new ArrayList<>();

        user = new UserInfo(this).getUserInfo();
        role = user.getRole();
        LazyLog.d("role", role + " ");
        if (role.equals("0")) {
            edt_search.setVisibility(View.GONE);
            messages = new NewDbWorkshop(this).getTicket();
        } else {
            edt_search.setVisibility(View.VISIBLE);
            messages = new DbSupervisor(this).getTicket(senderId);
        }

        LazyLog.d("role", messages.size() + " msg.size");
        recV_message.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllTicketAdapter(this, messages);
        recV_message.setAdapter(adapter);

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // For role "1", unread stays 0, so the badge ends hidden. Other roles take the count from
        // NewDbWorkshop: 3 unread shows the badge with text "3". MainActivity.txt_unread is static
        // and must already be set by MainActivity.
        int unread = 0;
        if (role.equals("1")) {
            MainActivity.txt_unread.setVisibility(View.GONE);
        } else {
            MainActivity.txt_unread.setVisibility(View.VISIBLE);
            unread = new NewDbWorkshop(this).getCountTicketAnswerUnread();
        }

        if (unread > 0) {
            MainActivity.txt_unread.setVisibility(View.VISIBLE);
            MainActivity.txt_unread.setText(unread + "");
        } else {
            MainActivity.txt_unread.setVisibility(View.GONE);
        }
        super.onBackPressed();
    }
}
