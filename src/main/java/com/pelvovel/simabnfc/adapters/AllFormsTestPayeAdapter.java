/*
 * Lists test forms in a RecyclerView, each row showing the workshop name from the local database,
 * the tag code and the completion date. Tapping a row opens FormTestPayeActivity with the form's
 * tag id, code, build date, a category label and workshop id as extras, plus edit set to "true".
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.FormTestPayeActivity;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.FormTest;
import com.pelvovel.simabnfc.utils.Functions;

import java.util.ArrayList;

public class AllFormsTestPayeAdapter
        extends RecyclerView.Adapter<AllFormsTestPayeAdapter.MyHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FormTest> infoList;

    public AllFormsTestPayeAdapter(Context context, ArrayList<FormTest> infoList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.infoList = infoList;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, final int i) {
        DbSupervisor dbSupervisor = new DbSupervisor(context);
        // The numeric workshop id is turned into a string for the lookup, and nothing catches
        // here, so an exception from the lookup or from getName propagates out of
        // onBindViewHolder.
        String name = dbSupervisor.getWorkshops(String.valueOf(infoList.get(i).getWorkshopId())).getName();
        myHolder.nameText.setText("نام کارگاه : " + name);
        myHolder.txt_code.setText(" کد تگ : " + infoList.get(i).getCode());
        // Uses the same date rule: more than 11 digits means milliseconds, otherwise seconds times
        // 1000. Zero or below clears the date.
        if (Long.parseLong(infoList.get(i).getDate()) > 0) {
            if (infoList.get(i).getDate().length() > 11) {
                myHolder.dateText.setText(" تاریخ تکمیل فرم : " + Functions.convertUnixToDate(infoList.get(i).getDate()));

            } else {
                myHolder.dateText.setText(" تاریخ تکمیل فرم : " + Functions.convertUnixToDate(String.valueOf(Long.parseLong(infoList.get(i).getDate()) * 1000L)));
            }
        } else {
            myHolder.dateText.setText("");
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(this.inflater.inflate(R.layout.adapter_all_forms_test_paye, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.infoList.size();
    }

    class MyHolder
            extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView dateText;
        TextView txt_code;

        MyHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.name);
            this.dateText = itemView.findViewById(R.id.date);
            this.txt_code=itemView.findViewById(R.id.txt_code);

            // getAdapterPosition is read when the row is clicked, so a recycled holder sends the
            // form it currently shows.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, FormTestPayeActivity.class);
                intent.putExtra("tagId", String.valueOf(infoList.get(getAdapterPosition()).getNfcTagId()));
                intent.putExtra("code", infoList.get(getAdapterPosition()).getCode());
                intent.putExtra("date", String.valueOf(infoList.get(getAdapterPosition()).getTarikheSakht()));
                // The category extra joins getPoleTypeSize and getMoghavematEsmi with a slash,
                // e.g. values 12 and 400 give "12/400".
                intent.putExtra("categoryName", infoList.get(getAdapterPosition()).getPoleTypeSize() + "/" + infoList.get(getAdapterPosition()).getMoghavematEsmi());
                intent.putExtra("workshopId", String.valueOf(infoList.get(getAdapterPosition()).getWorkshopId()));
                // edit is the text "true" rather than a boolean extra.
                intent.putExtra("edit", "true");

                LazyLog.d("workshopId", String.valueOf(infoList.get(getAdapterPosition()).getWorkshopId()) + " workshopId");

                context.startActivity(intent);
            });
        }
    }
}
