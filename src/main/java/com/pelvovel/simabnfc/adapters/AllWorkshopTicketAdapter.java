/*
 * Lists tickets, one row per Ticket, showing a formatted date and the sender's name. Tapping a row
 * opens AllTicketActivity for that sender and passes the sender id as a string under "senderId".
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.AllTicketActivity;
import com.pelvovel.simabnfc.models.Ticket;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;

public class AllWorkshopTicketAdapter extends RecyclerView.Adapter<AllWorkshopTicketAdapter.MyHolder> {

    public AllWorkshopTicketAdapter(Context context, ArrayList<Ticket> infoList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.infoList = infoList;
    }

    /**
     * Held by reference from the caller, so changes show only after the adapter is notified.
     */
    ArrayList<Ticket> infoList;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(
                inflater.inflate(R.layout.adapter_all_workshop_ticket, parent, false));
    }

    /**
     * Timestamps in seconds are scaled to milliseconds before formatting. For example, 1500000000
     * has 10 digits and becomes 1500000000000, while a 13-digit value is passed unchanged.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Timestamps longer than 11 digits are already in milliseconds
        if (String.valueOf(infoList.get(position).getUnixDate()).length() > 11)
            holder.date.setText(Functions.convertUnixToDate(String.valueOf(infoList.get(position).getUnixDate())));
        else
            holder.date.setText(Functions.convertUnixToDate(String.valueOf(infoList.get(position).getUnixDate() * 1000L)));

        holder.sender.setText(infoList.get(position).getSenderName());
        // The lambda captures the bind-time position, so the sender id is read from whatever
        // ticket sits at that index when the row is tapped.
        holder.parent.setOnClickListener(view -> {

            Intent intent = new Intent(context, AllTicketActivity.class);
            // The id is converted to a String, so the receiving activity must read this extra as a
            // string, not as a number.
            intent.putExtra("senderId", String.valueOf(infoList.get(position).getSenderId()));
            context.startActivity(intent);

        });

    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView date, sender;
        CardView parent;

        MyHolder(View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.date);
            parent = itemView.findViewById(R.id.parent);
            sender = itemView.findViewById(R.id.sender);
        }
    }

}
