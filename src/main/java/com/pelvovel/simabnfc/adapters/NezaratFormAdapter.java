/*
 * Drives a question form from a list of NezaratFormModel items. Each row inflates one layout
 * holding a two-option choice block, a free-text block and a date block, and shows only the block
 * for the item's type (0, 1 or 2). Binding writes defaults and normalised values into the models,
 * and listeners set up once per holder write user input back into those same objects, found by the
 * holder's layout position, so getModelList returns the answers as entered. Call setMinTagtime and
 * setEditMode before rows are bound, because binding reads both to fill fixed date rows. Date
 * answers end up as epoch seconds in string form.
 */
package com.pelvovel.simabnfc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapterModels.NezaratFormModel;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.Functions;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;

public class NezaratFormAdapter extends RecyclerView.Adapter<NezaratFormAdapter.myHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NezaratFormModel> modelList;
    /**
     * Times shown for the fromDate and toDate rows; each may be in seconds or milliseconds, and
     * binding tells them apart by digit count.
     */
    private long minTagtime, endTagTime;
    /**
     * When false, the row keyed date is locked to the current time on every bind; when true it
     * uses the editable date branch.
     */
    private boolean editMode=false;

    public NezaratFormAdapter(Context context, ArrayList<NezaratFormModel> modelList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.modelList = modelList;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new myHolder(inflater.inflate(R.layout.adapter_nezarat_form, parent, false));
    }

    /**
     * Only stores the values; rows already bound keep their old dates until they are bound again.
     */
    public void setMinTagtime(long minTagtime, long endTagTime) {
        this.minTagtime = minTagtime;
        this.endTagTime = endTagTime;
    }

    @Override
    public void onBindViewHolder(myHolder holder, int position) {

        NezaratFormModel model = modelList.get(position);

        switch (model.getType()) {

            case 0:
                if (model.getKey().equals("noeAmalAvari")) {

                    LazyLog.d("noeAmalAvari", model.getAnswer() + "");

                }
                // Each case sets all three visibilities because holders are recycled across rows
                // of different types.
                holder.chooseLayout.setVisibility(View.VISIBLE);
                holder.dateLayout.setVisibility(View.GONE);
                holder.typeLayout.setVisibility(View.GONE);

                holder.chooseText.setText(model.getName());
                holder.radio1.setText(model.getOption1());
                holder.radio2.setText(model.getOption2());
                // Answer "1" selects the first option and "0" the second; a null answer throws on
                // equals, and the catch defaults it to "1" with the first option selected, while
                // any other value leaves both buttons as they were.
                try {
                    if (model.getAnswer().equals("1")) {
                        holder.radio1.setChecked(true);
                        holder.radio2.setChecked(false);
                    } else if (model.getAnswer().equals("0")) {
                        holder.radio1.setChecked(false);
                        holder.radio2.setChecked(true);
                    }
                } catch (Exception e) {
                    model.setAnswer("1");
                    holder.radio1.setChecked(true);
                    holder.radio2.setChecked(false);
                }

                break;
            case 1:
                holder.chooseLayout.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.GONE);
                holder.typeLayout.setVisibility(View.VISIBLE);

                holder.typeText.setText(model.getName());
                // Setting the text fires the TextWatcher added in myHolder, which writes the text
                // back to the model at the holder's layout position; a null answer left afterwards
                // becomes an empty string.
                holder.editText.setText(model.getAnswer());
                if (model.getAnswer() == null)
                    model.setAnswer("");

                break;
            case 2:
                holder.chooseLayout.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.typeLayout.setVisibility(View.GONE);

                // The button label is a fixed prefix followed by the question name.
                holder.dateBtn.setText("انتخاب " + model.getName());
                // fromDate and toDate rows are read-only and take their value from setMinTagtime,
                // not from the model.
                if (model.getKey().equals("fromDate")) {
                    holder.dateBtn.setEnabled(false);

                    // More than 11 digits counts as milliseconds: 1700000000000 has 13 digits, so
                    // it is shown as is and stored as 1700000000, while a 10-digit 1700000000 is
                    // taken as seconds, multiplied by 1000 for display and stored unchanged. An
                    // unset value of 0 takes the seconds branch and is stored as "0".
                    if (String.valueOf(minTagtime).length() > 11) {
                        holder.dateText.setText(Functions.convertUnixToDate(String.valueOf(minTagtime)));
                        model.setAnswer(String.valueOf(minTagtime / 1000));
                    } else {
                        holder.dateText.setText(Functions.convertUnixToDate(String.valueOf(minTagtime * 1000)));
                        model.setAnswer(String.valueOf(minTagtime));
                    }

                } else if (model.getKey().equals("toDate")) {
                    holder.dateBtn.setEnabled(false);

                    if (String.valueOf(endTagTime).length() > 11) {
                        holder.dateText.setText(Functions.convertUnixToDate(String.valueOf(endTagTime)));
                        model.setAnswer(String.valueOf(endTagTime / 1000));
                    } else {
                        holder.dateText.setText(Functions.convertUnixToDate(String.valueOf(endTagTime * 1000)));
                        model.setAnswer(String.valueOf(endTagTime));
                    }
                } else if (model.getKey().equals("date")&&!editMode) {
                    holder.dateBtn.setEnabled(false);

                    String timenow = String.valueOf(System.currentTimeMillis());
                    if (timenow.length() > 11) {
                        holder.dateText.setText(Functions.convertUnixToDate(timenow));
                        model.setAnswer(String.valueOf(Long.parseLong(timenow) / 1000));
                    } else {
                        holder.dateText.setText(Functions.convertUnixToDate(String.valueOf(Long.parseLong(timenow) * 1000)));
                        model.setAnswer(timenow);
                    }

                } else {
                    // Editable dates: a positive stored value is shown after the same
                    // seconds/milliseconds test and kept in seconds, zero or a negative shows
                    // "...", and a null or non-numeric answer throws inside the try so the catch
                    // resets it to "0".
                    holder.dateBtn.setEnabled(true);

                    try {

                        if (Long.parseLong(model.getAnswer()) > 0) {
                            if (model.getAnswer().length() > 11) {
                                holder.dateText.setText(Functions.convertUnixToDate(model.getAnswer()));
                                model.setAnswer(String.valueOf(Long.parseLong(model.getAnswer()) / 1000));
                            } else {
                                holder.dateText.setText(Functions.convertUnixToDate(String.valueOf(Long.parseLong(model.getAnswer()) * 1000)));
                                model.setAnswer(model.getAnswer());
                            }
                        } else {
                            holder.dateText.setText("...");
                        }
                    } catch (Exception e) {
                        model.setAnswer("0");
                        holder.dateText.setText("...");

                    }

                }

                break;
        }

    }


    /**
     * Returns the list passed to the constructor, which carries every answer written by binding
     * and by the listeners.
     */
    public ArrayList<NezaratFormModel> getModelList() {
        return modelList;
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Registers its listeners once at creation; each looks up the model through getLayoutPosition
     * when it fires, so a recycled holder writes to the row it shows at that moment.
     */
    class myHolder extends RecyclerView.ViewHolder {
        View chooseLayout, dateLayout, typeLayout;
        TextView typeText, chooseText, dateText;
        Button dateBtn;
        EditText editText;
        RadioButton radio1, radio2;
        RadioGroup radioGroup;

        myHolder(View itemView) {
            super(itemView);
            chooseLayout = itemView.findViewById(R.id.choose_layout);
            typeLayout = itemView.findViewById(R.id.type_layout);
            dateLayout = itemView.findViewById(R.id.date_layout);

            editText = itemView.findViewById(R.id.editText);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            dateBtn = itemView.findViewById(R.id.dateBtn);
            dateText = itemView.findViewById(R.id.dateText);
            typeText = itemView.findViewById(R.id.typeText);
            chooseText = itemView.findViewById(R.id.chooseText);

            radio1 = itemView.findViewById(R.id.radio1);
            radio2 = itemView.findViewById(R.id.radio2);

            // Shows the picked date as a short Persian date and stores it as epoch seconds, the
            // same unit the bind code stores.
            dateBtn.setOnClickListener(v -> {
                PersianDatePickerDialog picker = new PersianDatePickerDialog(context);
                picker.setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        dateText.setText(persianCalendar.getPersianShortDate());
                        modelList.get(getLayoutPosition()).setAnswer(String.valueOf(persianCalendar.getTimeInMillis() / 1000));
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
                picker.show();

            });


            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        modelList.get(getLayoutPosition()).setAnswer(s.toString());
                    } catch (Exception e) {
                        modelList.get(getLayoutPosition()).setAnswer("");
                    }

                }
            });


            // The first option stores "1"; the second, or no selection, stores "0".
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (group.getCheckedRadioButtonId() == radio1.getId())
                    modelList.get(getLayoutPosition()).setAnswer("1");
                else if (group.getCheckedRadioButtonId() == radio2.getId())
                    modelList.get(getLayoutPosition()).setAnswer("0");
                else
                    modelList.get(getLayoutPosition()).setAnswer("0");
            });

        }


    }


}
