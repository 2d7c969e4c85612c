/*
 * Builds a Material-styled dialog from R.layout.dialog_permission, fills in its title and message,
 * and connects its two buttons to click listeners supplied by the caller. The constructor does all
 * the setup, and showDialog and dismiss then act on that same Dialog instance.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;

public class LazyDialog_permission {

    Activity activity;
    TextView tv_dialog_text, tv_dialog_title;
    Button btn_dialog_ok, btn_dialog_cancel;
    Dialog dialog_permission;


    /**
     * Nothing here closes the dialog when a button is clicked, so a listener that should close it
     * must call dismiss.
     */
    public LazyDialog_permission(Activity activity, View.OnClickListener btn_dialog_cancel_click , View.OnClickListener btn_dialog_ok_click) {


        this.activity = activity;

        dialog_permission = new Dialog(activity);
        // set style for dialog
        dialog_permission.applyStyle(R.style.Material_App_Dialog_Light);
        dialog_permission.setContentView(R.layout.dialog_permission);


        // The views are looked up inside the dialog's content, so setContentView has to run first
        // or these lookups find nothing and setText fails.
        tv_dialog_text = dialog_permission.findViewById(R.id.tv_dialog_permission_text);
        tv_dialog_title = dialog_permission.findViewById(R.id.tv_dialog_permission_title);

        // set text for dialog
        tv_dialog_text.setText("لطفا دسترسی ها را برای عملکرد صحیح تایید کنید");
        // set title for dialog
        tv_dialog_title.setText("دسترسی");


        btn_dialog_ok = dialog_permission.findViewById(R.id.btn_dialog_permission_ok);
        btn_dialog_cancel = dialog_permission.findViewById(R.id.btn_dialog_permission_cancel);

        btn_dialog_cancel.setOnClickListener(btn_dialog_cancel_click);
        btn_dialog_ok.setOnClickListener(btn_dialog_ok_click);


    }

    public void showDialog() {
        dialog_permission.show();
        // The size is set after show so that full width and content height apply to the window as
        // it is shown.
        dialog_permission.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The back key and taps outside cannot close the dialog, so it leaves the screen only
        // through the button listeners calling dismiss.
        dialog_permission.cancelable(false);
        dialog_permission.canceledOnTouchOutside(false);

    }

    public void dismiss() {
        dialog_permission.dismiss();
    }
}
