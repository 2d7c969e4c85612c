/*
 * Lists ticket titles from DbSupervisor and filters them live as the user types in the search box,
 * matching on the ticket number joined to the sender name. onResume reloads the full list each
 * time, so tickets sent from SendTicketGroupActivity show up on return. The filter reads messages,
 * which onResume sets before the user can type. The add button opens the group send screen only
 * when a connection is present.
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
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.AllWorkshopTicketAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.models.Ticket;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;

public class WorkshopsTicketListActivity extends BaseActivity {
    RecyclerView recV_message;
    LinearLayout ll_back;
    EditText edt_search;
    FloatingActionButton fab_add;
    AllWorkshopTicketAdapter adapter;
    /**
     * The full, unfiltered list from the database; search results are built from it and never
     * replace it.
     */
    ArrayList<Ticket> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workshop_ticket_list);
        recV_message = findViewById(R.id.recV_message);
        ll_back = findViewById(R.id.ll_back);
        edt_search = findViewById(R.id.edt_search);
        fab_add = findViewById(R.id.fab_add);
        ll_back.setOnClickListener(view -> {
            onBackPressed();
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Built fresh on each keystroke so an earlier filter result does not carry over.
                ArrayList<Ticket> newTicketList = new ArrayList<>();


                // A blank or whitespace-only query brings back the full list.
                if (s.toString().trim().length() > 0) {
                    for (int i = 0; i < messages.size(); i++) {
                        // A case-sensitive substring test on number and sender name joined with no
                        // separator: number "105" with sender "Shop" gives "105Shop", so the query
                        // "5S" also matches across the join.
                        if ((messages.get(i).getShomare() + messages.get(i).getSenderName()).trim().contains(s.toString().trim())) {

                            newTicketList.add(messages.get(i));
                        }
                    }

                    // A new adapter is bound for each change instead of the old one being updated.
                    adapter = new AllWorkshopTicketAdapter(WorkshopsTicketListActivity.this, newTicketList);
                    recV_message.setAdapter(adapter);
                } else {

                    adapter = new AllWorkshopTicketAdapter(WorkshopsTicketListActivity.this, messages);
                    recV_message.setAdapter(adapter);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fab_add.setOnClickListener(view -> {
            // Without a connection only a toast appears and the send screen is not opened.
            if (Functions.checkConnection(WorkshopsTicketListActivity.this)) {
                startActivity(new Intent(WorkshopsTicketListActivity.this, SendTicketGroupActivity.class));

            } else {
                Toast.makeText(this, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    protected void onResume() {
        // Reloads from the database on every resume, so the list and the search source stay
        // current.
        messages = new ArrayList<>();
        edt_search.setVisibility(View.VISIBLE);
        messages = new DbSupervisor(this).getTicketTitle();
        // The layout manager and adapter are set again on every resume, which drops any filter the
        // user left active.
        recV_message.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllWorkshopTicketAdapter(this, messages);

        recV_message.setAdapter(adapter);
        super.onResume();
    }
}
