/*
 * Lists TagUtil items as rows showing a 1-based index, the item's code and its creation time as a
 * Persian calendar date. Each row has two image slots: tapping a slot opens ImageViewActivity with
 * a remote URL when one is set or a local file path otherwise, and tapping an empty second slot
 * hands the item to the ShomareCallBack instead. Long-pressing either slot, for items with status
 * -1, 0 or 1, vibrates and starts CameraActivity for result with request code 101, naming the slot
 * and the item's serial. Listeners are made once per holder and read the item through
 * getAdapterPosition when an event fires, so they follow recycling.
 */
package com.pelvovel.simabnfc.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.CameraActivity;
import com.pelvovel.simabnfc.activity.ImageViewActivity;
import com.pelvovel.simabnfc.helper.JalaliCalc;
import com.pelvovel.simabnfc.interfaces.ShomareCallBack;
import com.pelvovel.simabnfc.utils.TagUtil;
import com.pelvovel.simabnfc.view.DialogShomare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.RecyclerViewHolder> {

    /**
     * Receives an item whose second slot has neither a path nor status 2.
     */
    ShomareCallBack callBack;

    private ArrayList<TagUtil> items;
    private Activity activity;

    public ProductsAdapter(Activity activity, ArrayList<TagUtil> items, ShomareCallBack callBack) {
        this.items = items;
        this.activity = activity;
        this.callBack = callBack;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item, parent, false);

        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        final TagUtil model = items.get(position);

        // Position counts from 0, so the first row shows 1.
        holder.tv_index.setText(position + 1 + "");
        holder.tv_serial.setText(model.getCode());
        holder.tv_time.setText(gregorianToPersian(model.getCreateDateTime()));

        // Status 2, or a non-empty second image path, marks the second slot as viewable with the
        // eye icon; otherwise it shows the add icon.
        if (model.getStatus() == 2 || (model.getPathSecondImg() != null && !model.getPathSecondImg().equals("")))
            holder.iv_second.setImageResource(R.drawable.ic_eye);
        else
            holder.iv_second.setImageResource(R.drawable.ic_add_color);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_index, tv_serial, tv_time;
        public ImageView iv_first, iv_second;
        public LinearLayout ll_root;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            // Camera Intent
            final Intent intentCamera = new Intent(activity, CameraActivity.class);

            tv_index = itemView.findViewById(R.id.tv_product_item_index);
            tv_serial = itemView.findViewById(R.id.tv_product_item_serial);
            tv_time = itemView.findViewById(R.id.tv_product_item_time);

            // Both intents are built once per holder and reused; each click puts the same keys
            // again, so values from a previous row are replaced.
            final Intent intent = new Intent(activity, ImageViewActivity.class);

            iv_first = itemView.findViewById(R.id.iv_products_item_first);
            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A remote image (non-null, non-empty and not the literal text "null") takes
                    // precedence over the local file, and the type extra tells the viewer which
                    // kind imagePath holds.
                    if (items.get(getAdapterPosition()).getImgFirst() != null && !items.get(getAdapterPosition()).getImgFirst().isEmpty() && !items.get(getAdapterPosition()).getImgFirst().equals("null")) {
                        intent.putExtra("imagePath", items.get(getAdapterPosition()).getImgFirst());
                        intent.putExtra("type", "url");
                    } else {
                        intent.putExtra("imagePath", items.get(getAdapterPosition()).getPathFirstImg());
                        intent.putExtra("type", "file");
                    }

                    // The first slot is dated with the creation time; the second slot sends
                    // getDateSecond instead.
                    intent.putExtra("date", items.get(getAdapterPosition()).getCreateDateTime());
                    activity.startActivity(intent);
                }
            });
            iv_first.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only statuses -1, 0 and 1 open the camera. Returning false leaves the long
                    // press unconsumed.
                    if (items.get(getAdapterPosition()).getStatus() == 0 || items.get(getAdapterPosition()).getStatus() == 1 || items.get(getAdapterPosition()).getStatus() == -1) {
                        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(500);
                        intentCamera.putExtra("action", "first");
                        intentCamera.putExtra("serial", items.get(getAdapterPosition()).getSerial());
                        // Sends the shomarePaye field, which this class initialises to an empty
                        // string.
                        intentCamera.putExtra("shomarePaye", shomarePaye);
                        activity.startActivityForResult(intentCamera, 101);
                    }
                    return false;
                }
            });

            iv_second = itemView.findViewById(R.id.iv_products_item_second);
            iv_second.setOnClickListener(v -> {
                // Same test as the bind icon, also rejecting the literal "null"; when it fails,
                // the item goes to the callback rather than the viewer.
                if (items.get(getAdapterPosition()).getStatus() == 2 || (items.get(getAdapterPosition()).getPathSecondImg() != null && !items.get(getAdapterPosition()).getPathSecondImg().equals("null") && !items.get(getAdapterPosition()).getPathSecondImg().equals(""))) {
                    if (items.get(getAdapterPosition()).getImgSecond() != null && !items.get(getAdapterPosition()).getImgSecond().isEmpty() && !items.get(getAdapterPosition()).getImgSecond().equals("null")) {
                        intent.putExtra("imagePath", items.get(getAdapterPosition()).getImgSecond());
                        intent.putExtra("type", "url");
                    } else {
                        intent.putExtra("imagePath", items.get(getAdapterPosition()).getPathSecondImg());
                        intent.putExtra("type", "file");
                    }
                    intent.putExtra("date", items.get(getAdapterPosition()).getDateSecond());
                    activity.startActivity(intent);
                } else
                    callBack.callBack(items.get(getAdapterPosition()));
            });
            iv_second.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Same gate as the first slot, with action "second".
                    if (items.get(getAdapterPosition()).getStatus() == 0 || items.get(getAdapterPosition()).getStatus() == 1 || items.get(getAdapterPosition()).getStatus() == -1) {
                        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(500);
                        intentCamera.putExtra("action", "second");
                        intentCamera.putExtra("serial", items.get(getAdapterPosition()).getSerial());
                        intentCamera.putExtra("shomarePaye", shomarePaye);
                        activity.startActivityForResult(intentCamera, 101);
                    }
                    return false;
                }
            });

            ll_root = itemView.findViewById(R.id.linearLayout);
        }
    }

    DialogShomare dialogShomare;
    JalaliCalc jalaliCalc = new JalaliCalc();

    /**
     * Reads epoch seconds, as the tags store their times, or else parses "yyyy-MM-dd'T'HH:mm:ss" in
     * the device time zone. A null or unparseable string yields the current time.
     */
    public long getTime(String date) {
        // An all-digit string such as "1700000000" is taken as seconds and becomes 1700000000000
        // ms; an empty string fails the digit test and then the parser, so it too yields the
        // current time.
        if (date != null && date.matches("\\d+")) return Long.parseLong(date) * 1000;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss");


        Date convertedDate = null;
        try {
            convertedDate = simpleDateFormat.parse(date);
        } catch (Exception e) {
            convertedDate = new Date();
        }


        return convertedDate.getTime();
    }


    String shomarePaye = "";

    /**
     * Reads year, month and day from the device Calendar, adding 1 because Calendar.MONTH counts
     * from 0, and drops the time of day. The conversion and getDate run back to back on the one
     * JalaliCalc instance shared by every row.
     */
    String gregorianToPersian(String date) {

        long dateLong = getTime(date);


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLong);

        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        jalaliCalc.GregorianToPersian(y, m, d);

        return jalaliCalc.getDate();
    }

}
