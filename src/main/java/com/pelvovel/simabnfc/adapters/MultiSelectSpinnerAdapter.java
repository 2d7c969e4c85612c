/*
 * Shows WorkshopUtil items as checkboxes for picking several at once. The click flag on each item
 * holds the choice: the checkbox listener writes it, and onBindViewHolder and getClickedItems read
 * it back.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.utils.WorkshopUtil;

import java.util.ArrayList;

public class MultiSelectSpinnerAdapter extends RecyclerView.Adapter<MultiSelectSpinnerAdapter.SelectSpinnerHolder> {

    ArrayList<WorkshopUtil> items = new ArrayList<>();
    Context context;

    public MultiSelectSpinnerAdapter(Context context, ArrayList<WorkshopUtil> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public SelectSpinnerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_multi_select_checkbox, viewGroup, false);
        return new SelectSpinnerHolder(v);
    }

    @Override
    public void onBindViewHolder(SelectSpinnerHolder holder, int position) {
        WorkshopUtil item = items.get(position);
        holder.checkbox.setText(item.getName());
        // Checked state comes from the model on each bind; a reused checkbox would otherwise keep
        // an earlier row's state.
        if (item.isClick())
            holder.checkbox.setChecked(true);
        else
            holder.checkbox.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SelectSpinnerHolder extends RecyclerView.ViewHolder {
        CheckBox checkbox;

        public SelectSpinnerHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            // A click listener runs after the checkbox has toggled, so isChecked already gives the
            // new state.
            checkbox.setOnClickListener(view -> {
                if (checkbox.isChecked())
                    items.get(getAdapterPosition()).setClick(true);
                else
                    items.get(getAdapterPosition()).setClick(false);
            });
        }
    }

    /**
     * Returns the flagged items in list order in a new list that holds the adapter's own objects.
     * It is empty when nothing is checked.
     */
    public ArrayList<WorkshopUtil> getClickedItems() {
        ArrayList<WorkshopUtil> clickedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isClick())
                clickedItems.add(items.get(i));
        }
        return clickedItems;
    }
}
