/*
 * Lists workshops with a 1-based index and a name, and on a row tap asks for confirmation before
 * opening FormNazerAddDateActivity for the tapped workshop's id.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.FormNazerAddDateActivity;
import com.pelvovel.simabnfc.utils.WorkshopUtil;
import com.pelvovel.simabnfc.view.DialogAlert;

import java.util.ArrayList;

public class WorkshopsAdapter extends RecyclerView.Adapter<WorkshopsAdapter.RecyclerViewHolder> {

    /**
     * Held by reference; the click handler indexes into it later, so the list must still contain
     * the row when OK is pressed.
     */
    private ArrayList<WorkshopUtil> items;
    private Activity activity;

    public WorkshopsAdapter(Activity activity, ArrayList<WorkshopUtil> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workshop_item, null);

        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Position is 0-based, so the first row shows "1".
        holder.tv_index.setText((position + 1) + "");
        holder.tv_name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_root;
        public TextView tv_index, tv_name;


        public RecyclerViewHolder(View itemView) {
            super(itemView);

            tv_index = itemView.findViewById(R.id.tv_workshop_item_index);
            tv_name = itemView.findViewById(R.id.tv_workshop_item_name);
            ll_root = itemView.findViewById(R.id.linearLayout);
            // The listener is attached once per holder rather than per bind, so it must read the
            // position when clicked instead of capturing it.
            ll_root.setOnClickListener(v -> {
                DialogAlert dialogAlert = new DialogAlert(activity, new DialogAlert.ClickListener() {
                    @Override
                    public void onOk() {
                        Intent intent = new Intent(activity, FormNazerAddDateActivity.class);
                        // getAdapterPosition is resolved when OK is pressed, giving the row's
                        // current position, and the workshop id is sent under the "WID" extra key.
                        intent.putExtra("WID", items.get(getAdapterPosition()).getId());
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Title, message and button labels are set before show() so the dialog opens with
                // them.
                dialogAlert.setTitle("فرم ناظر");
                dialogAlert.setMessage("آیا مایل به تکمیل فرم ناظر هستید ؟");
                dialogAlert.setOkText("بله");
                dialogAlert.setNoText("خیر");
                dialogAlert.show();
            });
        }
    }
}
