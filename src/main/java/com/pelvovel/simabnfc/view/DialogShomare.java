/*
 * Collects one line of text and passes it to a ClickListener on OK, while cancel only closes. The
 * field is emptied each time show is called.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;

public class DialogShomare {

    Activity activity;
    Dialog dialog;
    Button  btn_cancel, btn_ok;
    EditText et_number;

    public DialogShomare(Activity activity, final ClickListener listener) {

        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_shomare);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.cancelable(true);
        // It can be cancelled, though not by an outside tap, and cancelling sends nothing to the
        // listener.
        dialog.canceledOnTouchOutside(false);

        et_number=dialog.findViewById(R.id.et_dialog_shomare_number);
         btn_cancel = dialog.findViewById(R.id.btn_dialog_shomare_cancel);
        btn_cancel.setOnClickListener(view -> dismiss());
        btn_ok = dialog.findViewById(R.id.btn_dialog_shomare_ok);
        btn_ok.setOnClickListener(view -> {
            // The text is sent as typed, possibly empty, before the dialog closes.
            listener.onClick(et_number.getText().toString());
            dismiss();
        });

    }

    public void show() {
        et_number.setText("");
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Receives the entered text once per OK press.
     */
    public interface ClickListener {
        void onClick(String text);
    }
}
