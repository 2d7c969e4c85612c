/*
 * Lists buyers with name, company and phone, each shown after a fixed label. Each row has three
 * tap targets. The edit and info icons both open NewBuyerActivity for a result with request code
 * 1; they pass a mode in the "type" extra and the buyer's GUID in "id". Tapping the row itself
 * opens AllFormGovahiSalamatActivity with the GUID under "buyerId". Listeners look up the buyer at
 * click time through getAdapterPosition, so a click follows the row's current place in the list.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.AllFormGovahiSalamatActivity;
import com.pelvovel.simabnfc.activity.NewBuyerActivity;
import com.pelvovel.simabnfc.utils.BuyerUtil;

import java.util.ArrayList;

public class BuyersAdapter extends RecyclerView.Adapter<BuyersAdapter.RecyclerViewHolder> {
    private Activity activity;
    /**
     * Held by reference from the caller, who must notify the adapter after changing it.
     */
    private ArrayList<BuyerUtil> items;

    public BuyersAdapter(Activity activity, ArrayList<BuyerUtil> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.buyers_item, null);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        // Name and family are joined with a single space after the label.
        holder.tv_name.setText("نام: " + items.get(position).getName() + " " + items.get(position).getFamily());
        holder.tv_company.setText("شرکت: " + items.get(position).getCompany());
        holder.tv_phone.setText("شماره تماس: " + items.get(position).getPhone());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_company;
        public TextView tv_phone;
        public ImageView iv_info;
        public ImageView iv_edit;
        public ImageView iv_del;
        public LinearLayout ll_root;

        public RecyclerViewHolder(View v) {
            super(v);

            tv_name = v.findViewById(R.id.tv_buyer_item_name);
            tv_company = v.findViewById(R.id.tv_buyer_item_company);
            tv_phone = v.findViewById(R.id.tv_buyer_item_phone);
            iv_info = v.findViewById(R.id.iv_buyers_item_info);
            iv_edit = v.findViewById(R.id.iv_buyers_item_edit);
            iv_del = v.findViewById(R.id.iv_buyers_item_del);

            // One Intent per holder is shared by the edit and info listeners. Each click
            // overwrites both extras before starting, so no value from an earlier click carries
            // over.
            final Intent intentBuyer = new Intent(activity, NewBuyerActivity.class);

            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit icon sends type 2 and the info icon sends type 3. This value is the
                    // only difference between the two launches.
                    intentBuyer.putExtra("type", 2);
                    intentBuyer.putExtra("id", items.get(getAdapterPosition()).getGuid());
                    // Started for a result with request code 1, so the hosting activity's
                    // onActivityResult receives the outcome.
                    activity.startActivityForResult(intentBuyer, 1);
                }
            });
            iv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentBuyer.putExtra("type", 3);
                    intentBuyer.putExtra("id", items.get(getAdapterPosition()).getGuid());
                    activity.startActivityForResult(intentBuyer, 1);
                }
            });

            ll_root = v.findViewById(R.id.linearLayout);
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AllFormGovahiSalamatActivity.class);
                    intent.putExtra("buyerId", items.get(getAdapterPosition()).getGuid());
                    activity.startActivity(intent);
                }
            });

        }
    }
}
