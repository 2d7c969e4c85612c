/*
 * Shows a full-width waiting dialog with a fixed layout and no callbacks, opened and closed only
 * through show and dismiss.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;

public class DialogAlertWait {

    Activity activity;
    Dialog dialog;

    public DialogAlertWait(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_wait_ticket);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.cancelable(true);
        // It can be cancelled, though not by touching outside, so it may close without dismiss
        // being called.
        dialog.canceledOnTouchOutside(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
