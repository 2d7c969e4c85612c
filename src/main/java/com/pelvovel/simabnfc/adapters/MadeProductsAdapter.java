/*
 * Lists MadeProductsUtil entries as numbered rows of type, quantity and last date. A status view
 * is shown only when showDetail is true. With showDetail set, tapping a row starts
 * CheckProductsActivity, passing on the date range, workshop id and form id from the intent that
 * started the host activity, together with the row's category. getTime and gregorianToPersian turn
 * a timestamp string into a Persian calendar date through the shared JalaliCalc instance.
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
import com.pelvovel.simabnfc.activity.CheckProductsActivity;
import com.pelvovel.simabnfc.helper.JalaliCalc;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.MadeProductsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MadeProductsAdapter extends RecyclerView.Adapter<MadeProductsAdapter.RecyclerViewHolder> {
    private ArrayList<MadeProductsUtil> items;
    private Activity activity;
    boolean showDetail;
    /**
     * One instance reused by gregorianToPersian; each call overwrites its result before getDate
     * reads it.
     */
    JalaliCalc jalaliCalc = new JalaliCalc();

    public MadeProductsAdapter(Activity activity, ArrayList<MadeProductsUtil> list, boolean showDetail) {
        this.items = list;
        this.activity = activity;
        this.showDetail = showDetail;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_ attributes from the XML are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.made_products_item, null);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The index is 1-based: position 0 shows "1".
        holder.tv_index.setText(position + 1 + "");
        holder.tv_type.setText(items.get(position).getType());
        holder.tv_qty.setText(items.get(position).getQty());
        // Appending "000" scales a seconds value to milliseconds as text, e.g. "1700000000"
        // becomes "1700000000000".
        holder.tv_time.setText(Functions.convertUnixToDate(items.get(position).getLastDate() + "000"));
        LazyLog.d("adapter", items.get(position).getLastDate() + " , " + position);
        // Set in both branches because holders are reused.
        if (showDetail)
            holder.tv_status.setVisibility(View.VISIBLE);
        else
            holder.tv_status.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_index;
        public TextView tv_type;
        public TextView tv_time;
        public TextView tv_qty;
        public LinearLayout ll_root;
        public TextView tv_status;


        public RecyclerViewHolder(View v) {
            super(v);
            tv_index = v.findViewById(R.id.tv_made_product_item_index);
            tv_type = v.findViewById(R.id.tv_made_product_item_type);
            tv_time = v.findViewById(R.id.tv_made_product_item_time);
            tv_qty = v.findViewById(R.id.tv_made_product_item_qty);
            ll_root = v.findViewById(R.id.linearLayout);
            tv_status = v.findViewById(R.id.tv_made_product_item_status);
            // One Intent per holder, reused for every click; each putExtra overwrites the previous
            // click's value under the same key.
            Intent intent = new Intent(activity, CheckProductsActivity.class);
            ll_root.setOnClickListener(view -> {
                if (showDetail) {
                    // Extras are renamed on the way: wId goes as workshopId, toDate as end,
                    // fromDate as start, and formId keeps its name. The host activity's intent
                    // must carry extras, because getExtras is dereferenced directly.
                    intent.putExtra("workshopId", activity.getIntent().getExtras().getString("wId"));
                    intent.putExtra("end", activity.getIntent().getExtras().getString("toDate"));
                    intent.putExtra("start", activity.getIntent().getExtras().getString("fromDate"));
                    intent.putExtra("formId", activity.getIntent().getExtras().getString("formId"));
                    intent.putExtra("categoryId", items.get(getAdapterPosition()).getCategoryId());
                    intent.putExtra("categoryName", items.get(getAdapterPosition()).getType());
                    intent.putExtra("type", 1);
                    LazyLog.d("CATEGORYInfo", activity.getIntent().getExtras().getString("fromDate") + " , " + activity.getIntent().getExtras().getString("toDate"));
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Parses the pattern in the device time zone and returns epoch milliseconds. Text that does
     * not match gives the current time instead of an error.
     */
    public long getTime(String inputString) {

        SimpleDateFormat format;
        Date date;

        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            date = format.parse(inputString);
        } catch (ParseException e) {
            date = new Date();
        }
        return date.getTime();
    }

    String gregorianToPersian(String date) {
        long dateLong = getTime(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLong);
        // Calendar.MONTH counts from 0, hence the +1 to pass months 1 to 12.
        jalaliCalc.GregorianToPersian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return jalaliCalc.getDate();
    }
}
