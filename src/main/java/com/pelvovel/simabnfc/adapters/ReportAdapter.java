/*
 * Lists report categories, each row showing the category name, its tag count, and a nested list of
 * its tags that the user expands or collapses by tapping the row. The expanded flag for each
 * position lives in tagListShow. Binding reads it and the row click flips it, so a recycled row
 * shows the state of the position it now holds. Each expansion builds a fresh ReportTagsAdapter
 * for that category's tags and passes moreInfo on.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.models.ReportModel;

import java.util.ArrayList;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyHolder> {
    private ArrayList<ReportModel> infoList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps adapter position to expanded. Positions that were never stored read as collapsed.
     */
    private SparseBooleanArray tagListShow = new SparseBooleanArray();
    /**
     * Passed unchanged to each ReportTagsAdapter, which uses it to decide whether to fill in the
     * description and workshop name.
     */
    boolean moreInfo;

    public ReportAdapter(boolean moreInfo, Context context, ArrayList<ReportModel> infoList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Kept by reference, so clearItems also empties the list the caller passed in.
        this.infoList = infoList;
        this.moreInfo = moreInfo;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_report, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.categoryName.setText(infoList.get(position).getCategoryName());
        holder.tagsSize.setText(String.valueOf(infoList.get(position).getTags().size()));
        // Binding must set visibility in both branches, because a recycled holder may still show
        // the nested list from its previous position.
        if (tagListShow.get(position, false)) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            ReportTagsAdapter adapter = new ReportTagsAdapter(moreInfo, context, infoList.get(position).getTags());
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    public void clearItems() {
        infoList.clear();
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        TextView tagsSize;
        RecyclerView recyclerView;

        MyHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryname);
            tagsSize = itemView.findViewById(R.id.tagsSize);
            recyclerView = itemView.findViewById(R.id.tagsRecycler);
            // The layout manager is set once per holder; only the nested adapter is replaced on
            // bind or click.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // Flips the flag for the tapped position and updates the view directly, without
            // notifying the adapter. getLayoutPosition gives the position as currently drawn.
            itemView.setOnClickListener(v -> {
                if (tagListShow.get(getLayoutPosition(), false)) {
                    tagListShow.put(getLayoutPosition(), false);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    tagListShow.put(getLayoutPosition(), true);
                    recyclerView.setVisibility(View.VISIBLE);
                    ReportTagsAdapter adapter = new ReportTagsAdapter(moreInfo, context, infoList.get(getLayoutPosition()).getTags());
                    recyclerView.setAdapter(adapter);
                }
            });
        }

    }

}
