/*
 * Tells the user to turn on location and offers two ways out: open the system location settings or
 * close the current activity. Show makes the dialog non-cancellable, so one of its two buttons is
 * the only way to leave it.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;

public class DialogGPS {

    TextView tv_msg, tv_title;
    Activity activity;
    Dialog dialog;
    Button btn_ok, btn_cancel;
    LinearLayout ll_setting;

    public DialogGPS(Activity activity) {

        this.activity = activity;

        dialog = new Dialog(activity);
        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_gps);

        btn_ok = dialog.findViewById(R.id.btn_dialog_gps_ok);
        btn_cancel = dialog.findViewById(R.id.btn_dialog_gps_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_msg = dialog.findViewById(R.id.tv_dialog_gps_msg);
        tv_title = dialog.findViewById(R.id.tv_dialog_gps_title);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the standard system action for location source settings. Its result
                // comes back to the activity's onActivityResult with request code 1.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                activity.startActivityForResult(intent, 1);
                dismiss();
            }
        });
        // This second listener replaces the one set above, so cancel finishes the host activity
        // instead of only closing the dialog.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

    }


    public void show() {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Window size and cancel rules are applied again on every show.
        dialog.cancelable(false);
        dialog.canceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
