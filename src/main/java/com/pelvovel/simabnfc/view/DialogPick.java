/*
 * Lets the user choose a start and end date on a Persian calendar and reports them as Gregorian
 * millisecond timestamps, or reports that all dates are wanted. One shared PersianDatePickerDialog
 * serves both rows, and the type field records which row opened it so the selection callback knows
 * whether to fill start or end. Each chosen date goes through JalaliCalc to a Gregorian year,
 * month and day, then through getTime to milliseconds. OK passes the two stored values to the
 * ClickListener and closes.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.helper.JalaliCalc;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DialogPick {

    JalaliCalc jalaliCalc = new JalaliCalc();
    Activity activity;
    Dialog dialog;
    Button btn_all, btn_ok;
    PersianDatePickerDialog picker;
    /**
     * 1 means the picker is filling the start date and 2 the end date. The row clicks set it just
     * before showing the picker.
     */
    int type = 1;
    /**
     * Milliseconds since the epoch. A date never picked stays 0 and is passed as 0 on OK.
     */
    long start, end;

    public DialogPick(Activity activity, final ClickListener clickListener) {

        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_datepick);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.cancelable(true);
        dialog.canceledOnTouchOutside(false);

        LinearLayout ll_start, ll_end;
        final TextView tv_start, tv_end;
        ll_start = dialog.findViewById(R.id.ll_dialog_pick_start);
        ll_end = dialog.findViewById(R.id.ll_dialog_pick_end);
        tv_start = dialog.findViewById(R.id.tv_dialog_pick_start);
        tv_end = dialog.findViewById(R.id.tv_dialog_pick_end);

        btn_all = dialog.findViewById(R.id.btn_dialog_datePick_all);
        btn_all.setOnClickListener(view -> {
            // The all button ignores the stored range entirely.
            clickListener.onAllClick();
            dismiss();
        });
        btn_ok = dialog.findViewById(R.id.btn_dialog_datePick_ok);
        picker = new PersianDatePickerDialog(activity)
                .setPositiveButtonString("باشه")
                .setNegativeButton("بیخیال")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setMaxYear(-1)
                .setMinYear(1390)
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        // Any value other than 1 is treated as the end date.
                        if (type == 1) {
                            jalaliCalc.PersianToGregorian(
                                    persianCalendar.getPersianYear(),
                                    persianCalendar.getPersianMonth(),
                                    persianCalendar.getPersianDay());
                            // The Gregorian parts are joined with dashes, such as 2021-3-21, and
                            // parsed by getTime. The label keeps the Persian date as picked.
                            start = getTime(jalaliCalc.getYear() + "-" + jalaliCalc.getMonth() + "-" + jalaliCalc.getDay());
                            tv_start.setText("تاریخ شروع: " + persianCalendar.getPersianYear() + "/" +
                                    persianCalendar.getPersianMonth() + "/" +
                                    persianCalendar.getPersianDay());
                        } else {
                            jalaliCalc.PersianToGregorian(
                                    persianCalendar.getPersianYear(),
                                    persianCalendar.getPersianMonth(),
                                    persianCalendar.getPersianDay());
                            end = getTime(jalaliCalc.getYear() + "-" + jalaliCalc.getMonth() + "-" + jalaliCalc.getDay());
                            tv_end.setText("تاریخ پایان: " + persianCalendar.getPersianYear() + "/" +
                                    persianCalendar.getPersianMonth() + "/" +
                                    persianCalendar.getPersianDay());
                        }
                    }

                    @Override
                    public void onDismissed() {

                    }
                });

        ll_start.setOnClickListener(view -> {
            type = 1;
            picker.show();
        });

        ll_end.setOnClickListener(view -> {
            type = 2;
            picker.show();
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values go out as stored, in whatever order the user picked them.
                clickListener.onSelectedClick(start, end);
                dismiss();
            }
        });

    }


    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ClickListener {
        void onAllClick();

        void onSelectedClick(long start, long end);
    }

    /**
     * Parses a yyyy-MM-dd string as local midnight in the device's default time zone and returns
     * its epoch milliseconds. Unpadded parts such as 2021-3-5 parse as well. If parsing fails, the
     * current time is used instead, so a bad string becomes now rather than an error.
     */
    public long getTime(String date) {
        Date parsedDate;
        // Locale.ENGLISH fixes the parsing rules regardless of the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            parsedDate = formatter.parse(date);
        } catch (ParseException e) {
            parsedDate = new Date();
        }
        return parsedDate.getTime();
    }
}
