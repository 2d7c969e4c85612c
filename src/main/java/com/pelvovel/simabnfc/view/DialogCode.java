/*
 * Asks for a single text entry and passes it to a ClickListener when OK is pressed, while cancel
 * just closes. Show empties the field first, so each opening starts blank.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;

public class DialogCode {

    Activity activity;
    Dialog dialog;
    Button btn_cancel;
    Button btn_ok;
    EditText et_number;

    public DialogCode(Activity activity, final ClickListener listener) {

        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_code);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.cancelable(true);
        dialog.canceledOnTouchOutside(false);

        et_number = dialog.findViewById(R.id.et_dialog_code_number);
        btn_cancel = dialog.findViewById(R.id.btn_dialog_shomare_cancel);
        btn_cancel.setOnClickListener(view -> dismiss());
        btn_ok = dialog.findViewById(R.id.btn_dialog_shomare_ok);
        btn_ok.setOnClickListener(view -> {
            // The raw text goes to the listener unchecked, so it may be an empty string. The
            // listener runs before the dialog closes.
            listener.onClick(et_number.getText().toString());
            dismiss();
        });

    }

    public void show() {
        // Clearing here drops anything typed during an earlier opening of the same instance.
        et_number.setText("");
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ClickListener {
        void onClick(String text);
    }
}
