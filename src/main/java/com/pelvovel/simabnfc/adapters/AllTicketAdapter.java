/*
 * Lists tickets in a RecyclerView with subject, date, sender and a status label. The signed-in
 * user, read once in the constructor, steers every row. Role "1" hides the unread badge and marks
 * rows that need attention with a green border, while other roles show the unread count instead.
 * Tapping a row opens TicketActivity with the ticket guid, sender id and status. The popup menu,
 * hidden for role "0", can record a referral answer in the local database.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.TicketActivity;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.Ticket;
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;
import java.util.UUID;

public class AllTicketAdapter
        extends RecyclerView.Adapter<AllTicketAdapter.MyHolder> {
    private Context context;
    private LayoutInflater inflater;
    ArrayList<Ticket> infoList;
    /**
     * Loaded once at construction, so every bind uses the same role and user id.
     */
    User user;

    public AllTicketAdapter(Context context, ArrayList<Ticket> infoList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.infoList = infoList;

        user = new UserInfo(context).getUserInfo();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(this.inflater.inflate(R.layout.adapter_all_ticket, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int i) {
        holder.subject.setText("تیکت " + this.infoList.get(i).getShomare() + " ـ " + this.infoList.get(i).getSubjectTitle());

        // Roles are compared as the strings "1" and "0", so getRole must not return null.
        if (user.getRole().equals("1")) {

            holder.num_of_unread.setVisibility(View.GONE);

            // For role "1", status 0 and status 1 get the green border. Status 2 gets it only when
            // the answer that getAnswer returns for this ticket was sent by this user, and any
            // other status puts back the default card look.
            if (infoList.get(i).getStatus() == 0) {

                holder.parent.setBackground(context.getResources().getDrawable(R.drawable.edittext_green_with_border));

            }

            else if (infoList.get(i).getStatus() == 2) {

                // getUser_id must parse as an int or NumberFormatException is thrown, and
                // getAnswer must return a non-null answer.
                if (new DbSupervisor(context).getAnswer(infoList.get(i).getGuid()).getSenderId() == Integer.parseInt(user.getUser_id())) {
                    holder.parent.setBackground(context.getResources().getDrawable(R.drawable.edittext_green_with_border));
                } else {
                    // Both the saved drawable and a null card colour are restored, because a
                    // recycled holder may still carry the green border from an earlier row.
                    holder.parent.setBackground(holder.cardBackground);
                    holder.parent.setCardBackgroundColor(null);
                }

            }

            else if (infoList.get(i).getStatus() == 1) {
                holder.parent.setBackground(context.getResources().getDrawable(R.drawable.edittext_green_with_border));
            }

            else {
                holder.parent.setBackground(holder.cardBackground);
                holder.parent.setCardBackgroundColor(null);
            }



        } else {
            // The badge shows only for a positive unread count and is set to GONE otherwise, so a
            // recycled row drops its old number.
            if (infoList.get(i).getUnreadCount() > 0) {
                holder.num_of_unread.setText(infoList.get(i).getUnreadCount() + "");
                holder.num_of_unread.setVisibility(View.VISIBLE);
            } else {
                holder.num_of_unread.setVisibility(View.GONE);
            }
        }

        // Same digit rule as the form lists: more than 11 digits is read as milliseconds,
        // otherwise seconds are multiplied by 1000, e.g. 1600000000 becomes 1600000000000.
        if (String.valueOf(infoList.get(i).getUnixDate()).length() > 11) {
            holder.date.setText(Functions.convertUnixToDate(String.valueOf(infoList.get(i).getUnixDate())));

        } else {
            holder.date.setText(Functions.convertUnixToDate(String.valueOf(infoList.get(i).getUnixDate() * 1000L)));
        }
        holder.sender.setText(this.infoList.get(i).getSenderName());

        // The listener captures the bound position i and reads the ticket at that index when
        // clicked.
        holder.parent.setOnClickListener(view -> {
            Intent intent = new Intent(this.context, TicketActivity.class);
            intent.putExtra("ticketId", this.infoList.get(i).getGuid());
            intent.putExtra("senderId", String.valueOf(this.infoList.get(i).getSenderId()));
            intent.putExtra("status", String.valueOf(this.infoList.get(i).getStatus()));
            context.startActivity(intent);
        });

        // The user is fixed for the whole adapter, so for role "0" every row hides the menu.
        if (user.getRole().equals("0")) {
            holder.img_menu.setVisibility(View.GONE);
        }
        holder.img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu_context = new PopupMenu(context, holder.img_menu);
                menu_context.inflate(R.menu.context_menu_ticket);

                menu_context.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_ticket_erja:

                                // The referral is stored as a new answer with a random guid, the
                                // user's id and name, and the current time in seconds, with the
                                // two flags passed as true and false.
                                new DbSupervisor(context).insertTicketAnswer(infoList.get(i).getGuid(),
                                        UUID.randomUUID().toString(),
                                        "تیکت به شرکت پشتیبانی نمونه ارجاع داده شد",
                                        Integer.parseInt(user.getUser_id()),
                                        user.getName(),
                                        System.currentTimeMillis() / 1000L,
                                        true,
                                        false);

                                Toast.makeText(context, " ارجاع گردید", Toast.LENGTH_SHORT).show();

                                break;
                        }
                        // Returns false even after the referral item has been handled.
                        return false;
                    }
                });
                menu_context.show();
            }
        });

        // Status 0 to 5 map to open, user reply, management or supervisor reply, under review,
        // closed and deleted. Any other value sets no text, so a recycled row keeps its previous
        // label.
        int status = this.infoList.get(i).getStatus();
        if (status != 0) {
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
                        if (status != 4) {
                            if (status == 5) {
                                holder.status.setText("وضعیت : حذف");
                            }
                        } else {
                            holder.status.setText("وضعیت : بسته");
                        }
                    } else {
                        holder.status.setText("وضعیت : در دست بررسی");
                    }
                } else {
                    holder.status.setText("وضعیت : پاسخ مدیریت/ناظر");
                }
            } else {
                holder.status.setText("وضعیت : پاسخ کاربر ");
            }
        } else {
            holder.status.setText("وضعیت : باز");
        }
    }

    @Override
    public int getItemCount() {
        return this.infoList.size();
    }

    class MyHolder
            extends RecyclerView.ViewHolder {

        TextView subject;
        TextView date;
        TextView status;
        TextView sender;
        TextView num_of_unread;
        CardView parent;
        // The card's own background, put back where a recycled row loses the green border.
        Drawable cardBackground;
        ImageView img_menu;

        MyHolder(View itemView) {
            super(itemView);
            this.subject = itemView.findViewById(R.id.subject);
            this.date = itemView.findViewById(R.id.date);
            this.status = itemView.findViewById(R.id.status);
            this.num_of_unread = itemView.findViewById(R.id.num_of_unread);
            this.parent= itemView.findViewById(R.id.parent);
            // Read right after inflation, before any bind has replaced the background.
            this.cardBackground = parent.getBackground();
            this.img_menu = itemView.findViewById(R.id.img_menu);
            this.sender = itemView.findViewById(R.id.sender);
        }
    }
}
