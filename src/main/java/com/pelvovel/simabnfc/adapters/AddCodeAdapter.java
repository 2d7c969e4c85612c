/*
 * Shows a list of strings in a RecyclerView, one editable text field per row, filled from the list
 * passed to the constructor. The adapter keeps that same list object and hands it back from
 * getList. Binding only copies each string into its field, so text typed into a field is not
 * written back into the list here.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvovel.simabnfc.R;

import java.util.ArrayList;

public class AddCodeAdapter
        extends RecyclerView.Adapter<AddCodeAdapter.MyHolder> {
    private Context context;
    private LayoutInflater inflater;
    ArrayList<String> infoList;

    public AddCodeAdapter(Context context, ArrayList<String> infoList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.infoList = infoList;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {

        // The text is set on every bind, so a recycled holder never keeps the code of an earlier
        // position.
        myHolder.edt_code.setText(infoList.get(i));
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(this.inflater.inflate(R.layout.adapter_add_code, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.infoList.size();
    }

    class MyHolder
            extends RecyclerView.ViewHolder {
        EditText edt_code;

        MyHolder(View itemView) {
            super(itemView);
            this.edt_code = itemView.findViewById(R.id.edt_code);
        }
    }

    public ArrayList<String> getList() {
        return infoList;
    }
}
