/*
 * Shows a list of PublishUtil records, one row each with a 1-based index, the code, the type, and
 * two dates converted to the Jalali calendar through JalaliCalc. Each row's delete icon removes
 * the record from the local database through NewDbWorkshop by its serial. It then drops the record
 * from the backing list and redraws the whole list. The adapter keeps the caller's list by
 * reference, so these removals also change the caller's list.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.helper.JalaliCalc;
import com.pelvovel.simabnfc.utils.PublishUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PublishAdapter extends RecyclerView.Adapter<PublishAdapter.RecyclerViewHolder> {
    private ArrayList<PublishUtil> items;
    /**
     * Shared by every gregorianToPersian call. Each conversion sets its state and then reads it
     * back at once, so two calls must not run at the same time.
     */
    JalaliCalc jalaliCalc = new JalaliCalc();
    private Activity activity;

    public PublishAdapter(Activity activity, ArrayList<PublishUtil> items){
        this.items = items;
        this.activity = activity;
    }

    @Override
    public PublishAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.publish_item,null);
        return new PublishAdapter.RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PublishAdapter.RecyclerViewHolder itemRowHolder, int i) {
        // The index is the adapter position plus one, so the first row reads 1; it is not stored
        // in the item.
        itemRowHolder.tv_index.setText(""+(i+1));
        // The serial column shows getCode, while the delete handler below keys on getSerial.
        itemRowHolder.tv_serial.setText(items.get(i).getCode());

        itemRowHolder.tv_type.setText(items.get(i).getType());
        itemRowHolder.tv_createDate.setText(gregorianToPersian(items.get(i).getCreateDate()));
        itemRowHolder.tv_AcceptDate.setText(gregorianToPersian(items.get(i).getAcceptDate()));
        // The listener captures i, the position at bind time. notifyDataSetChanged after a removal
        // rebinds the visible rows, which replaces each listener with one that holds the new
        // position.
        itemRowHolder.img_delete.setOnClickListener(view -> {
            NewDbWorkshop dbWorkshop = new NewDbWorkshop(activity);
            dbWorkshop.deleteTagPublish(items.get(i).getSerial());
            // Removes by object, which drops the first element equal to it.
            items.remove(items.get(i));
            notifyDataSetChanged();
        });

    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Reads epoch seconds, as the tags store their times, or else "yyyy-MM-dd'T'HH:mm:ss" in the
     * default time zone. Null or unparseable input falls back to the current time.
     */
    public long getTime(String date) {
        // A plain digit string counts as seconds, so "90" gives 90000 ms. A signed or decimal
        // value fails the \d+ test and goes to the date parser.
        if (date != null && date.matches("\\d+")) return Long.parseLong(date) * 1000;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date convertedDate;
        try {
            convertedDate = formatter.parse(date);
        } catch (Exception e) {
            convertedDate = new Date();
        }
        return convertedDate.getTime();
    }
    /**
     * getTime gives milliseconds, and Calendar splits them into year, month and day in the default
     * time zone. JalaliCalc converts those parts and returns the formatted date.
     */
    String gregorianToPersian(String date) {
        long dateLong = getTime(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLong);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads 0 and becomes 1 here.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        jalaliCalc.GregorianToPersian(year, month, day);
        return jalaliCalc.getDate();
    }
    /**
     * Looks each row's views up once when the row is inflated, so binding only sets text and
     * listeners.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_index;
        public TextView tv_serial;
        public TextView tv_createDate;
        public TextView tv_AcceptDate;
        public ImageView img_delete;
        public LinearLayout ll_root;
    public TextView tv_type;


        public RecyclerViewHolder(View view) {
            super(view);
            this.tv_index = view.findViewById(R.id.tv_publish_item_index);
            this.tv_type = view.findViewById(R.id.tv_publish_item_type);
            this.tv_serial = view.findViewById(R.id.tv_publish_item_serial);
            this.tv_createDate = view.findViewById(R.id.tv_publish_item_create_date);
            this.tv_AcceptDate = view.findViewById(R.id.tv_publish_item_accept_date);
            this.img_delete = view.findViewById(R.id.img_delete);
            this.ll_root = view.findViewById(R.id.linearLayout);

        }
    }
}
