/*
 * Shows a list of ticket messages in a RecyclerView, choosing one of two row layouts by each
 * TicketAnswer's type: 0 uses the "my ticket" layout and 1 the "our ticket" layout.
 * getItemViewType passes that type to onCreateViewHolder, which inflates the matching holder.
 * onBindViewHolder then fills in the sender name, the message, a formatted date and a nested grid
 * of attachments. The user's role is read once from stored user info at construction, and on every
 * bind it decides whether attachments are loaded through DbSupervisor or NewDbWorkshop.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.TicketAnswer;
import com.pelvovel.simabnfc.models.TicketPeyvast;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;

public class TicketAdapter extends RecyclerView.Adapter {

    /**
     * Backing list whose indexes are the adapter positions; getItemCount, getItemViewType and
     * onBindViewHolder all read it directly.
     */
    ArrayList<TicketAnswer> infoList;
    private Context context;
    /**
     * Assigned only in the constructor, so a role saved later is not seen by this adapter
     * instance.
     */
    String role;

    public TicketAdapter(Context context, ArrayList<TicketAnswer> infoList) {
        this.context = context;
        this.infoList = infoList;
        // UserInfo yields an empty string when no role is saved; any role other than "1" takes the
        // NewDbWorkshop branch when binding.
        role = new UserInfo(context).getUserInfo().getRole();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the value returned by getItemViewType, so these cases mirror the
        // TicketAnswer types 0 and 1.
        switch (viewType) {
            case 0:
                View myTicketView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_ticket, parent, false);
                return new MyTicketViewHolder(myTicketView);
            case 1:
                View ourTicketView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_our_ticket, parent, false);
                return new OurTicketViewHolder(ourTicketView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The answer is fetched by position on each bind because holders are recycled across rows.
        TicketAnswer answer = infoList.get(position);
        LazyLog.d("answer", answer.getType());

        if(answer != null){
            // The casts below rely on getItemViewType having given this position the same type, so
            // the holder class matches the branch.
            switch (answer.getType()) {
                case 0:

                    MyTicketViewHolder myTicketHolder = (MyTicketViewHolder) holder;
                    myTicketHolder.description.setText(answer.getMessage());
                    myTicketHolder.name.setText(answer.getSenderName());

                        // more than 11 digits means the timestamp is already in milliseconds
                        if (String.valueOf(answer.getUnixDate()).length() > 11) {
                            myTicketHolder.date.setText(Functions.convertUnixToDate(String.valueOf(infoList.get(position).getUnixDate())));

                        } else {

                            // Shorter values are treated as seconds: 1600000000 has 10 digits, so
                            // it becomes 1600000000000 before formatting, while a 13-digit value
                            // like 1600000000000 is used as is.
                            myTicketHolder.date.setText(Functions.convertUnixToDate(String.valueOf(infoList.get(position).getUnixDate() * 1000L)));
                        }

                    ArrayList<TicketPeyvast> ticketPeyvasts;
                    // Role "1" reads attachments from DbSupervisor, and any other role reads them
                    // from NewDbWorkshop; both lookups are keyed by the answer's guid.
                    if (role.equals("1")) {
                        ticketPeyvasts = new DbSupervisor(context).getTicketPeyvast(answer.getGuid());
                    } else {
                        ticketPeyvasts = new NewDbWorkshop(context).getTicketPeyvast(answer.getGuid());
                    }
                    // A new layout manager and AddImgAdapter are built on every bind, so
                    // attachments are queried again whenever the row is rebound.
                    myTicketHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    // The cast requires the adapter's context to be an Activity; any other Context
                    // throws ClassCastException here.
                    AddImgAdapter adapter = new AddImgAdapter((Activity) context, ticketPeyvasts, false);
                    myTicketHolder.recyclerView.setAdapter(adapter);



                        break;
                        case 1:
                            OurTicketViewHolder ourTicketHolder = (OurTicketViewHolder) holder;
                            ourTicketHolder.description.setText(answer.getMessage());
                            ourTicketHolder.name.setText(answer.getSenderName());

                            // more than 11 digits means the timestamp is already in milliseconds
                            if (String.valueOf(answer.getUnixDate()).length() > 11) {
                                ourTicketHolder.date.setText(Functions.convertUnixToDate(String.valueOf(infoList.get(position).getUnixDate())));

                            } else {

                                ourTicketHolder.date.setText(Functions.convertUnixToDate(String.valueOf(infoList.get(position).getUnixDate() * 1000L)));
                            }

                            ArrayList<TicketPeyvast> ourTicketPeyvasts;
                            if (role.equals("1")) {
                                ourTicketPeyvasts = new DbSupervisor(context).getTicketPeyvast(answer.getGuid());
                            } else {
                                ourTicketPeyvasts = new NewDbWorkshop(context).getTicketPeyvast(answer.getGuid());
                            }
                            // Same steps as the type-0 branch, but attachments are laid out four
                            // per row instead of three.
                            ourTicketHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                            AddImgAdapter ourAdapter = new AddImgAdapter((Activity) context, ourTicketPeyvasts, false);
                            ourTicketHolder.recyclerView.setAdapter(ourAdapter);

                            break;

                    }
                }

            }


    @Override
    public int getItemCount() {
        return infoList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Types 0 and 1 pass through unchanged; any other type maps to -1.
        switch (infoList.get(position).getType()) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Both holder classes look up the same view ids, so each of the two layouts must define name,
     * date, description and recv_images.
     */
    public class MyTicketViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView date;
        TextView description;
        RecyclerView recyclerView;


        MyTicketViewHolder(View view) {

            super(view);

            name = view.findViewById(R.id.name);
            date = view.findViewById(R.id.date);
            description = view.findViewById(R.id.description);
            recyclerView = view.findViewById(R.id.recv_images);


        }
    }

    public class OurTicketViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date;
        TextView description;
        RecyclerView recyclerView;


        OurTicketViewHolder(View view) {

            super(view);

            name = view.findViewById(R.id.name);
            date = view.findViewById(R.id.date);
            description = view.findViewById(R.id.description);
            recyclerView = view.findViewById(R.id.recv_images);


        }
    }
}
