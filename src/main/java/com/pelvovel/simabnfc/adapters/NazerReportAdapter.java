/*
 * Creates one adapter_nazer_report row per NazerReportModel in infoList but binds no data, so
 * every row shows the layout exactly as inflated.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.models.NazerReportModel;

import java.util.ArrayList;

public class NazerReportAdapter extends RecyclerView.Adapter<NazerReportAdapter.MyHolder> {

    private Context context;
    private ArrayList<NazerReportModel> infoList;
    private LayoutInflater inflater;

    public NazerReportAdapter(Context context, ArrayList<NazerReportModel> infoList) {
        this.context = context;
        this.infoList = infoList;
        // Built once from the constructor context and reused for every row.
        inflater = LayoutInflater.from(context);

    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_nazer_report, parent, false);

        return new MyHolder(view);
    }

    @Override public int getItemCount() {
        return infoList.size();
    }

    /**
     * Leaves every row as inflated; nothing from infoList reaches the views.
     */
    @Override public void onBindViewHolder(MyHolder holder, int position) {
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public MyHolder(View itemView) {
            super(itemView);
        }
    }
}
