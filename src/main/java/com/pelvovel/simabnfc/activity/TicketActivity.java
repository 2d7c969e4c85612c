/*
 * Shows the answers of one ticket from the local database, using the supervisor store when the
 * user's role is "1" and the workshop store otherwise. Each answer is marked type 0 when the
 * current user sent it and type 1 when someone else did, which the adapter uses to lay out the
 * row. When the logged-in user is the ticket's sender, every answer is also marked as read. The
 * floating button opens SendTicketActivity to reply, and it is hidden for status "4".
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.TicketAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.TicketAnswer;
import com.pelvovel.simabnfc.models.User;

import java.util.ArrayList;
import java.util.UUID;

public class TicketActivity extends BaseActivity {
    RecyclerView recyclerView;
    FloatingActionButton floating_reply;
    ArrayList<TicketAnswer> ticketAnswers;
    TicketAdapter ticketAdapter;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_ticket);

        floating_reply = findViewById(R.id.floating_reply);
        recyclerView = findViewById(R.id.recV_tickets);
        recyclerView.setNestedScrollingEnabled(false);

        final String ticketId = getIntent().getStringExtra("ticketId");
        final String senderId = getIntent().getStringExtra("senderId");
        String status = getIntent().getStringExtra("status");
        user = new UserInfo(this).getUserInfo();
        String role = user.getRole();
        String userId = user.getUser_id();
        ticketAnswers = new ArrayList<>();
        // The intent must carry a status extra; status "4" removes the reply button.
        if (status.equals("4")) {
            floating_reply.hide();
        }

        LazyLog.d("ticketId", ticketId + " ");
        // Role "1" reads from DbSupervisor; any other role reads from NewDbWorkshop.
        if (role.equals("1")) {
            //supervisor
            ticketAnswers = new DbSupervisor(TicketActivity.this).getTicketAnswer(ticketId);
        } else {
            ticketAnswers = new NewDbWorkshop(TicketActivity.this).getTicketAnswer(ticketId);
        }

        LazyLog.d("ticketId", ticketAnswers.size() + " size");

        for (int i = 0; i < ticketAnswers.size(); i++) {
            // The sender id is turned into a string before comparing, e.g. a sender id of 12
            // becomes "12" and matches a user id of "12".
            if (userId.equals(String.valueOf(ticketAnswers.get(i).getSenderId()))) {
                ticketAnswers.get(i).setType(0);
            } else {
                ticketAnswers.get(i).setType(1);
            }
            if (role.equals("1")) {
                // Read marking happens only when the current user is the ticket's sender, with one
                // update call per answer guid.
                if (userId.equals(senderId)) {
                    new DbSupervisor(TicketActivity.this).updateTicketAnswerRead(ticketAnswers.get(i).getGuid());
                }
            } else {
                if (userId.equals(senderId)) {
                    new NewDbWorkshop(TicketActivity.this).updateTicketAnswerRead(ticketAnswers.get(i).getGuid());
                }
            }

        }

        LazyLog.d("userid", userId + "  ,  senderId : " + senderId);

        recyclerView.setLayoutManager(new LinearLayoutManager(TicketActivity.this));
        ticketAdapter = new TicketAdapter(TicketActivity.this, ticketAnswers);
        recyclerView.setAdapter(ticketAdapter);

        floating_reply.setOnClickListener(v -> {

            Intent intent = new Intent(TicketActivity.this, SendTicketActivity.class);
            intent.putExtra("ticketId", ticketId);
            intent.putExtra("hasSubject", "1");
            intent.putExtra("senderId", senderId);
            // Each reply gets a new random UUID as its answer id, so two replies never share one.
            intent.putExtra("ticketAnswerId", UUID.randomUUID().toString());
            startActivity(intent);
        });

    }
}
