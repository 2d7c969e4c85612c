/*
 * Lists TagModel items, each row showing the tag code, an accept and a deny checkbox that act as a
 * pair, and a nested list of the tag's imperfections through ImperfectionsAdapter. A click writes
 * the choice straight into the TagModel with setAccept, so the caller reads the results from the
 * same list it passed in. editedByUser sets the starting state: 1 restores each tag's saved
 * choice, and any other value starts with both boxes clear.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.models.TagModel;

import java.util.ArrayList;
import java.util.List;

public class TagsGovahiSalamatAdapter extends RecyclerView.Adapter<TagsGovahiSalamatAdapter.GovahiSalamatHolder> {
    List<TagModel> items = new ArrayList<>();
    Context context;
    String buyerId;
    /**
     * Compared only with 1; any other value, such as 0, means the rows start without a choice.
     */
    int editedByUser;

    public TagsGovahiSalamatAdapter(Context context, List<TagModel> items, String buyerId, int editedByUser) {
        this.context = context;
        this.items = items;
        this.buyerId = buyerId;
        this.editedByUser = editedByUser;
    }

    @Override
    public GovahiSalamatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tag_givahi_salamat_item, parent, false);
        return new GovahiSalamatHolder(view);
    }

    @Override
    public void onBindViewHolder(GovahiSalamatHolder holder, int position) {
        TagModel itemModel = items.get(position);
        holder.txt_code.setText("کد تگ : " + itemModel.getCode());
        // With editedByUser 1, an accepted tag hides the imperfections list and a denied one shows
        // it.
        if (editedByUser == 1) {
            if (itemModel.isAccept()) {
                holder.chkB_accept.setChecked(true);
                holder.chkB_deny.setChecked(false);
                holder.recv_imperfections.setVisibility(View.GONE);
            } else {
                holder.chkB_accept.setChecked(false);
                holder.chkB_deny.setChecked(true);
                holder.recv_imperfections.setVisibility(View.VISIBLE);
            }
        }else {
            holder.chkB_accept.setChecked(false);
            holder.chkB_deny.setChecked(false);
        }

        // Listeners are set on each bind and capture this bind's itemModel, so a recycled holder
        // writes to the tag it now shows. Each listener sets both boxes, which keeps exactly one
        // of them checked.
        holder.chkB_accept.setOnClickListener(v -> {
            holder.chkB_accept.setChecked(true);
            holder.chkB_deny.setChecked(false);
            itemModel.setAccept(true);
            holder.recv_imperfections.setVisibility(View.GONE);
        });

        holder.chkB_deny.setOnClickListener(v -> {
            holder.chkB_deny.setChecked(true);
            holder.chkB_accept.setChecked(false);
            itemModel.setAccept(false);
            holder.recv_imperfections.setVisibility(View.VISIBLE);
        });

        // Every bind gives the nested list a new layout manager and a new adapter built from this
        // tag's own imperfections list.
        holder.recv_imperfections.setLayoutManager(new LinearLayoutManager(context));
        // The context must be an Activity for this cast.
        ImperfectionsAdapter adapter = new ImperfectionsAdapter((Activity) context, itemModel.getImperfectionsList());
        holder.recv_imperfections.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GovahiSalamatHolder extends RecyclerView.ViewHolder {
        RecyclerView recv_imperfections;
        CheckBox chkB_accept, chkB_deny;
        TextView txt_code;

        public GovahiSalamatHolder(View itemView) {
            super(itemView);
            recv_imperfections = itemView.findViewById(R.id.recv_imperfections);
            chkB_accept = itemView.findViewById(R.id.chkB_accept);
            chkB_deny = itemView.findViewById(R.id.chkB_deny);
            txt_code = itemView.findViewById(R.id.txt_code);
            chkB_accept.setEnabled(false);
            chkB_deny.setEnabled(false);
        }
    }
}
