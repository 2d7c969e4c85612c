/*
 * Shows a tag code and category name and offers check, uncheck and test actions. Each action is
 * reported to a ClickListener and then closes the dialog. The listener is handed in through show
 * rather than the constructor, so show must be called before any action button is pressed.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;

public class DialogCheck {

    TextView txt_info;
    Activity activity;
    Dialog dialog;
    Button  btn_cancel, btn_check, btn_uncheck, btn_test;
    String tagCode = "";
    String categoryName = "";
    ClickListener clickListener ;

    public DialogCheck(Activity activity, String tagCode, String categoryName) {

        this.activity = activity;
        this.tagCode = tagCode;
        this.categoryName = categoryName;
        dialog = new Dialog(activity);
        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_check);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.cancelable(true);
        dialog.canceledOnTouchOutside(false);
        btn_cancel = dialog.findViewById(R.id.btn_dialog_check_cancel);
        // Cancel only closes the dialog and calls no listener method.
        btn_cancel.setOnClickListener(view -> dismiss());
        btn_check = dialog.findViewById(R.id.btn_dialog_check_check);
        btn_uncheck = dialog.findViewById(R.id.btn_dialog_check_uncheck);
        btn_test = dialog.findViewById(R.id.btn_dialog_check_test);

        txt_info = dialog.findViewById(R.id.txt_info);

        // These handlers read clickListener when clicked, not when set, so they use whichever
        // listener the latest show call stored.
        btn_check.setOnClickListener(view -> {
            clickListener.onCheck();
            dismiss();
        });
        btn_uncheck.setOnClickListener(view -> {
                    clickListener.onUnCheck();
                    dismiss();
                }
        );

        btn_test.setOnClickListener(view -> {
            clickListener.onTest();
            dismiss();
        });

        // The info line is built once here from the constructor arguments, so showing another tag
        // needs another instance.
        txt_info.setText("کد تگ : " + tagCode + " دسته : " + categoryName);

    }

    public void show(ClickListener clickListener ) {
        this.clickListener =clickListener;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ClickListener {
        void onCheck();
        void onUnCheck();
        void onTest();
    }
}
