/*
 * Lists supervisor forms in a RecyclerView. Each row shows the workshop name looked up in the
 * local database, the completion date, and a pass or fail label taken from the form's final
 * result. Tapping a row opens NazerFormActivity in edit mode, with the workshop id and date range
 * as extras. The chosen FormNazer goes into that activity's static formNazer field, so the form
 * itself travels through shared static state rather than through the intent.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.NazerFormActivity;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.FormNazer;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;

public class AllFormsAdapter
        extends RecyclerView.Adapter<AllFormsAdapter.MyHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FormNazer> infoList;

    public AllFormsAdapter(Context context, ArrayList<FormNazer> infoList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.infoList = infoList;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {

        // Any exception from the workshop lookup is swallowed, and the name line is left
        // without a name.
        try {
            // A new DbSupervisor is built on every bind to look up the workshop by the form's
            // workshop id.
            String name = new DbSupervisor(context).getWorkshops(infoList.get(i).getWorkshopId()).getName();
            myHolder.nameText.setText("نام کارگاه : " + name);

        } catch (Exception e) {
            myHolder.nameText.setText("نام کارگاه : ");
        }

        // getDate must parse as a long, or NumberFormatException is thrown. A value of zero or
        // below clears the date text. More than 11 digits is read as milliseconds; otherwise it is
        // seconds times 1000, e.g. "1600000000" becomes 1600000000000.
        if (Long.parseLong(infoList.get(i).getDate()) > 0) {
            if (infoList.get(i).getDate().length() > 11) {
                myHolder.dateText.setText(" تاریخ تکمیل فرم : " + Functions.convertUnixToDate(infoList.get(i).getDate()));

            } else {
                myHolder.dateText.setText(" تاریخ تکمیل فرم : " + Functions.convertUnixToDate(String.valueOf(Long.parseLong(infoList.get(i).getDate()) * 1000L)));
            }
        } else {
            myHolder.dateText.setText("");
        }

        // Only a final result of exactly 0 shows as rejected in dark red; any other value,
        // negatives included, shows as accepted in green.
        if (infoList.get(i).getNatijeNahaei()==0){
            myHolder.acceptStatus.setText("مردود");
            myHolder.acceptStatus.setTextColor( context.getResources().getColor(R.color.red_dark));
        }else {
            myHolder.acceptStatus.setText("قبول شده");
            myHolder.acceptStatus.setTextColor( context.getResources().getColor(R.color.main_anim_green));
        }

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(this.inflater.inflate(R.layout.adapter_all_forms, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.infoList.size();
    }

    class MyHolder
            extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView dateText;
        TextView acceptStatus;

        MyHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.name);
            this.dateText = itemView.findViewById(R.id.date);
            this.acceptStatus = itemView.findViewById(R.id.acceptStatus);

            // The listener is set once per holder and reads getLayoutPosition at click time, so a
            // recycled holder opens the form it currently shows.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, NazerFormActivity.class);
                Bundle bundle = new Bundle();
                // editMode goes in through a Bundle while the other values are plain extras;
                // putExtras merges both into the same intent extras.
                bundle.putBoolean("editMode", true);
                intent.putExtras(bundle);
                intent.putExtra("WID", infoList.get(getLayoutPosition()).getWorkshopId());
                intent.putExtra("startDate", infoList.get(getLayoutPosition()).getFromDate());
                intent.putExtra("endTagTime", infoList.get(getLayoutPosition()).getToDate());
                // Assigned before startActivity, so the static field already holds this form when
                // the activity starts.
                NazerFormActivity.formNazer = infoList.get(getLayoutPosition());
                LazyLog.d("formNazer" ,"  NazerFormActivity.formNazer : " + NazerFormActivity.formNazer.getId());
                LazyLog.d("formNazer" ,"  startDate : " + infoList.get(getLayoutPosition()).getFromDate());
                LazyLog.d("formNazer" ,"  endTagTime : " + infoList.get(getLayoutPosition()).getToDate());

                context.startActivity(intent);
            });
        }
    }
}
