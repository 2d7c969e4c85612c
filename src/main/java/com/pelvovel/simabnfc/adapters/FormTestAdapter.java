/*
 * Binds a list of MarhaleMoghavematModel rows to editable form rows and writes each edit straight
 * back into the same model objects, so the list from getItems holds the user's input.
 * onBindViewHolder pushes model values into the fields. The watchers, set up once per holder, then
 * copy every text change to the item at the holder's current adapter position. Row 9 is handled
 * apart: its mizane value is turned into a percentage of FormTestPayeActivity.moghavematEsmi,
 * which must hold an integer string when that row is edited. The caller and this adapter share one
 * list object.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.FormTestPayeActivity;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.models.MarhaleMoghavematModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FormTestAdapter extends RecyclerView.Adapter<FormTestAdapter.FormTestHolder> {

    /**
     * Replaced by the constructor, which stores the caller's list as is rather than a copy, so
     * edits made by the watchers show up in the caller's list.
     */
    List<MarhaleMoghavematModel> items = new ArrayList<>();
    Context context;

    public FormTestAdapter(Context context, List<MarhaleMoghavematModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public FormTestHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.form_test_item, viewGroup, false);
        return new FormTestHolder(v);
    }

    @Override
    public void onBindViewHolder(FormTestHolder holder, int position) {
        // Each setText below fires the watchers attached in the holder, which write the same text
        // back into the item. A null field shows as empty.
        MarhaleMoghavematModel item = items.get(position);
        // Concatenating with "" makes a String, so setText does not take the int as a string
        // resource id.
        holder.txt_row.setText(item.getRow() + "");
        holder.edt_darsadeBareVarede.setText(Objects.toString(item.getDarsadeBareVarede(), ""));
        // For row 9 this setText also runs the percentage watcher. The darsade field set just
        // above is then recomputed from mizane and moghavematEsmi rather than kept as stored.
        holder.edt_mizaneBareVarede.setText(Objects.toString(item.getMizaneBareVarede(), ""));
        holder.edt_taghireMakaneRasePaye.setText(Objects.toString(item.getTaghireMakaneRasePaye(), ""));
        holder.edt_tedadVaNoeTarakHa.setText(Objects.toString(item.getTedadVaNoeTarakHa(), ""));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list the watchers write to, not a copy.
     */
    public List<MarhaleMoghavematModel> getItems() {
        return items;
    }

    /**
     * Finds the five views once and attaches watchers that look up the item by getAdapterPosition
     * on every change, so a reused holder writes to whichever row it currently shows.
     */
    public class FormTestHolder extends RecyclerView.ViewHolder {
        TextView txt_row;
        EditText edt_darsadeBareVarede, edt_mizaneBareVarede, edt_taghireMakaneRasePaye, edt_tedadVaNoeTarakHa;

        public FormTestHolder(View itemView) {
            super(itemView);
            txt_row = itemView.findViewById(R.id.txt_row);
            edt_darsadeBareVarede = itemView.findViewById(R.id.edt_darsadeBareVarede);
            edt_mizaneBareVarede = itemView.findViewById(R.id.edt_mizaneBareVarede);
            edt_taghireMakaneRasePaye = itemView.findViewById(R.id.edt_taghireMakaneRasePaye);
            edt_tedadVaNoeTarakHa = itemView.findViewById(R.id.edt_tedadVaNoeTarakHa);

            // Registered before the generic mizane watcher below, and watchers run in the order
            // added, so for row 9 the later one then overwrites mizane with the raw trimmed text.
            // Example: typing "25" with moghavematEsmi "50" gives 25*100/50 = 50.0, darsade
            // "50.0", and the field shows "50.0%". Mizane is first set to "25.0" and then back to
            // "25".
            edt_mizaneBareVarede.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (items.get(getAdapterPosition()).getRow() == 9) {
                        if (!edt_mizaneBareVarede.getText().toString().trim().isEmpty()) {
                            try {
                                double bareVarede = Double.parseDouble(edt_mizaneBareVarede.getText().toString().trim());
                                // Throws NumberFormatException when moghavematEsmi is not an
                                // integer string; the catch below only logs, leaving the item and
                                // the field unchanged.
                                int tonaj = Integer.parseInt(FormTestPayeActivity.moghavematEsmi);
                                double result = (bareVarede * 100.0) / tonaj;
                                String darsadeBareVarede = String.valueOf(result);
                                items.get(getAdapterPosition()).setMizaneBareVarede(String.valueOf(bareVarede));
                                items.get(getAdapterPosition()).setDarsadeBareVarede(darsadeBareVarede);
                                // This setText fires the darsade watcher, which then stores the
                                // shown text, "%" included, in the item in place of the value set
                                // on the line above.
                                edt_darsadeBareVarede.setText(darsadeBareVarede + "%");
                                LazyLog.d("mizaneVarede", "bareVarede : " + bareVarede + "darsadeVarede : " + darsadeBareVarede);
                            } catch (Exception e) {
                                LazyLog.d("mizaneVarede", "exception");
                            }
                        } else {
                            items.get(getAdapterPosition()).setDarsadeBareVarede("");
                            edt_darsadeBareVarede.setText("");
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }
            });
            // Copies the trimmed darsade text to the item; a blank field stores "" rather than
            // null.
            edt_darsadeBareVarede.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (!edt_darsadeBareVarede.getText().toString().trim().isEmpty())
                        items.get(getAdapterPosition()).setDarsadeBareVarede(edt_darsadeBareVarede.getText().toString().trim());
                    else
                        items.get(getAdapterPosition()).setDarsadeBareVarede("");
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }
            });

            // Runs for every row, row 9 included after the watcher above, storing the trimmed text
            // or "".
            edt_mizaneBareVarede.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (!edt_mizaneBareVarede.getText().toString().trim().isEmpty())
                        items.get(getAdapterPosition()).setMizaneBareVarede(edt_mizaneBareVarede.getText().toString().trim());
                    else
                        items.get(getAdapterPosition()).setMizaneBareVarede("");
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }
            });
            // Same copy rule as the darsade and mizane watchers, for this field.
            edt_taghireMakaneRasePaye.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (!edt_taghireMakaneRasePaye.getText().toString().trim().isEmpty())
                        items.get(getAdapterPosition()).setTaghireMakaneRasePaye(edt_taghireMakaneRasePaye.getText().toString().trim());
                    else
                        items.get(getAdapterPosition()).setTaghireMakaneRasePaye("");
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }
            });
            // Same copy rule again, for the last field.
            edt_tedadVaNoeTarakHa.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (!edt_tedadVaNoeTarakHa.getText().toString().trim().isEmpty())
                        items.get(getAdapterPosition()).setTedadVaNoeTarakHa(edt_tedadVaNoeTarakHa.getText().toString().trim());
                    else
                        items.get(getAdapterPosition()).setTedadVaNoeTarakHa("");
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }
            });
        }
    }
}
