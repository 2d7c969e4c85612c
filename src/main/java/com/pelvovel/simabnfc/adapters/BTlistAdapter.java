/*
 * Lists Bluetooth devices by name and forwards row taps to a caller-supplied
 * AdapterView.OnItemClickListener, using that interface outside any AdapterView. Each holder
 * registers itself as the click listener on its name view, so only taps on the name text trigger
 * the callback.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class BTlistAdapter extends RecyclerView.Adapter<BTlistAdapter.RecyclerViewHolder> {
    private Activity activity;
    /**
     * Held by reference, so the caller must notify the adapter after adding or removing devices.
     */
    private ArrayList<BluetoothDevice> items;
    private AdapterView.OnItemClickListener onItemClickListener;

    public BTlistAdapter(Activity activity, ArrayList<BluetoothDevice> items, AdapterView.OnItemClickListener onItemClickListener) {
        this.items = items;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the inflater does not apply the layout_ attributes on the
        // layout's root element.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bt_list, null);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // BluetoothDevice.getName() can return null, and TextView then shows empty text.
        holder.tv_name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    private String numberFromat(String string) {
        int number;
        number = Integer.parseInt(string);
        DecimalFormat formatter = new DecimalFormat("#,###");
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(number);
    }

    private int getColor(int index) {
        switch (index) {
            case 0:
                return Color.parseColor("#000000");
            case 1:
                return Color.parseColor("#fff7f7f7");
            case 2:
                return Color.parseColor("#330F87C4");
            case 3:
                return Color.parseColor("#F0F0F0");
            case 4:
                return Color.parseColor("#EAEAEA");
            case 5:
                return Color.parseColor("#FFD600");
            default:
                return Color.parseColor("#000000");
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_name;

        public RecyclerViewHolder(View v) {
            super(v);

            tv_name = v.findViewById(R.id.tv_bt_list_name);
            tv_name.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The parent argument is always null. The position is the holder's current adapter
            // position, which is RecyclerView.NO_POSITION (-1) while the item is being removed or
            // before layout. The id is the clicked view's resource id. The listener must therefore
            // handle a null parent and a -1 position.
            onItemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
        }

    }
}
