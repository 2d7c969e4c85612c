/*
 * Shows a read-only list of Imperfections. Each row has a disabled checkbox with the item's name,
 * a disabled description field and up to three pictures loaded with Glide from Statics.BASE_IMAGES
 * plus "oyoobFiles/". The item's click flag decides whether the pictures and the description are
 * visible at all. Tapping a picture with a non-empty path opens DialogImageShow with the same URL
 * used to load it. The stored activity serves both Glide and the dialog.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.models.Imperfections;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.view.DialogImageShow;

import java.util.ArrayList;
import java.util.List;

public class ImperfectionsAdapter extends RecyclerView.Adapter<ImperfectionsAdapter.ImperfectionsHolder> {

    /**
     * Replaced by the constructor, which keeps the caller's list rather than a copy.
     */
    List<Imperfections> items = new ArrayList<>();
    Activity activity;

    public ImperfectionsAdapter(Activity activity, List<Imperfections> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public ImperfectionsHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the activity instead of the parent's context; attachToRoot false leaves
        // adding the view to the RecyclerView.
        View v = LayoutInflater.from(activity).inflate(R.layout.imperfection_item, viewGroup, false);
        return new ImperfectionsHolder(v);
    }

    @Override
    public void onBindViewHolder(ImperfectionsHolder holder, int position) {
        Imperfections item = items.get(position);
        holder.chkB_imperfections.setText(item.getName());
        // Checked state and visibility are set in both branches because holders are reused;
        // without the else a row could keep a previous row's open state.
        if (item.isClick()) {
            holder.chkB_imperfections.setChecked(true);
            holder.linear_imgs.setVisibility(View.VISIBLE);
            holder.edt_description.setVisibility(View.VISIBLE);
        } else {
            holder.chkB_imperfections.setChecked(false);
            holder.linear_imgs.setVisibility(View.GONE);
            holder.edt_description.setVisibility(View.GONE);
        }
        // A null description shows empty text, so a reused field does not keep another row's
        // words.
        if (item.getDescription() != null) {
            holder.edt_description.setText(item.getDescription());
        } else {
            holder.edt_description.setText("");
        }
        // All three image slots follow the same rule. A null or empty path shows ic_image;
        // otherwise the file is loaded from BASE_IMAGES plus "oyoobFiles/" with ic_image as
        // placeholder. A load still pending for a reused view is cleared first, so it does not
        // show another row's picture.
        Glide.clear(holder.img_first);
        Glide.clear(holder.img_second);
        Glide.clear(holder.img_third);
        if (item.getPath_first() != null) {
            if (!item.getPath_first().isEmpty())
                Glide.with(activity)
                        .load(Statics.BASE_IMAGES + "oyoobFiles/" + item.getPath_first())
                        .fitCenter()
                        .placeholder(R.drawable.ic_image)
                        .into(holder.img_first);
            else
                holder.img_first.setImageResource(R.drawable.ic_image);
        } else {
            holder.img_first.setImageResource(R.drawable.ic_image);
        }
        if (item.getPath_second() != null) {
            if (!item.getPath_second().isEmpty())
                Glide.with(activity)
                        .load(Statics.BASE_IMAGES + "oyoobFiles/" + item.getPath_second())
                        .fitCenter()
                        .placeholder(R.drawable.ic_image)
                        .into(holder.img_second);
            else
                holder.img_second.setImageResource(R.drawable.ic_image);

        } else
            holder.img_second.setImageResource(R.drawable.ic_image);
        if (item.getPath_third() != null) {
            if (!item.getPath_third().isEmpty())
                Glide.with(activity)
                        .load(Statics.BASE_IMAGES + "oyoobFiles/" + item.getPath_third())
                        .fitCenter()
                        .placeholder(R.drawable.ic_image)
                        .into(holder.img_third);
            else
                holder.img_third.setImageResource(R.drawable.ic_image);
        } else
            holder.img_third.setImageResource(R.drawable.ic_image);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImperfectionsHolder extends RecyclerView.ViewHolder {
        CheckBox chkB_imperfections;
        EditText edt_description;
        ImageView img_first, img_second, img_third;
        LinearLayout linear_imgs;

        public ImperfectionsHolder(View itemView) {
            super(itemView);
            chkB_imperfections = itemView.findViewById(R.id.chkB_imperfections);
            linear_imgs = itemView.findViewById(R.id.linear_imgs);
            edt_description = itemView.findViewById(R.id.edt_description);
            img_first = itemView.findViewById(R.id.img_first);
            img_second = itemView.findViewById(R.id.img_second);
            img_third = itemView.findViewById(R.id.img_third);
            // Both controls are disabled so the check and the description cannot be changed. The
            // adapter has no listener that would store such changes.
            edt_description.setEnabled(false);
            chkB_imperfections.setEnabled(false);
            // Uses the same null and empty checks as onBindViewHolder. A slot with no path shows
            // only ic_image, and tapping it does nothing.
            img_first.setOnClickListener(view -> {
                if (items.get(getAdapterPosition()).getPath_first() != null) {
                    if (!items.get(getAdapterPosition()).getPath_first().isEmpty())
                        new DialogImageShow(activity, Statics.BASE_IMAGES + "oyoobFiles/" + items.get(getAdapterPosition()).getPath_first()).show();
                }
            });
            // Second slot, same rule as the first.
            img_second.setOnClickListener(view -> {
                if (items.get(getAdapterPosition()).getPath_second() != null) {
                    if (!items.get(getAdapterPosition()).getPath_second().isEmpty())
                        new DialogImageShow(activity, Statics.BASE_IMAGES + "oyoobFiles/" + items.get(getAdapterPosition()).getPath_second()).show();
                }
            });
            // Third slot, same rule as the first.
            img_third.setOnClickListener(view -> {
                if (items.get(getAdapterPosition()).getPath_third() != null) {
                    if (!items.get(getAdapterPosition()).getPath_third().isEmpty())
                        new DialogImageShow(activity, Statics.BASE_IMAGES + "oyoobFiles/" + items.get(getAdapterPosition()).getPath_third()).show();
                }
            });
        }
    }
}
