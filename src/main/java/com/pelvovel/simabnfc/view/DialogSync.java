/*
 * Builds a full-width dialog that asks the user to pick a sync option and reports the choice
 * through a callback. The OK button turns the checked radio button into an option number, passes
 * it to the listener and then closes the dialog. Cancel closes it without calling the listener.
 * Callers construct the object, which wires up the buttons, and then call show().
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;

public class DialogSync {

    /**
     * Receives 0 for the data radio button or 1 for the all radio button.
     */
    public interface ClickListener {

        void onClick(int option);

    }

    Activity activity;

    Dialog dialog;

    Button btn_cancel;
    Button btn_ok;

    public DialogSync(Activity activity, final ClickListener clickListener) {

        this.activity = activity;
        this.dialog = new Dialog(activity);

        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_sync);
        // The dialog spans the full width and is only as tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key can close the dialog, but a tap outside it cannot.
        dialog.cancelable(true);
        dialog.canceledOnTouchOutside(false);

        //================================================================================
        // button_cancel
        btn_cancel = dialog.findViewById(R.id.btn_dialog_sync_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });

        //================================================================================
        // button_ok
        final RadioGroup rg_sync = dialog.findViewById(R.id.rg_dialog_sync);

        btn_ok = dialog.findViewById(R.id.btn_dialog_sync_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no radio button is checked, getCheckedRadioButtonId returns -1, no case
                // matches and the listener is skipped.
                switch (rg_sync.getCheckedRadioButtonId()) {
                    case R.id.rb_dialog_sync_data: {
                        clickListener.onClick(0);
                        break;
                    }
                    case R.id.rb_dialog_sync_all: {
                        clickListener.onClick(1);
                        break;
                    }
                }

                // Runs after any callback, so the dialog closes even when nothing was selected.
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

}
