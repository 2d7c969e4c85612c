/*
 * Wraps a library Dialog as a two-button alert whose title, message and button labels are set
 * after construction and whose buttons report to a ClickListener. The constructor builds the whole
 * view, so the setters work before or after show.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;

public class DialogAlert {

    Activity activity;
    String title;
    String message;
    String okText;
    String noText;
    TextView tv_dialog_alert_titile, tv_dialog_alert_msg;
    Button btn_cancel;
    Button btn_ok;
    Dialog dialog;
    ClickListener clickListener;

    public DialogAlert(Activity activity, ClickListener listener) {
        this.activity = activity;
        clickListener = listener;
        dialog = new Dialog(activity);
        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_alert);
        // The window is sized after setContentView so it spans the screen width and is only as
        // tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.cancelable(true);
        // Cancelling is allowed, but outside taps are ignored. A close that does not go through a
        // button calls neither listener method.
        dialog.canceledOnTouchOutside(false);

        tv_dialog_alert_titile = dialog.findViewById(R.id.tv_dialog_alert_titile);
        tv_dialog_alert_msg = dialog.findViewById(R.id.tv_dialog_alert_msg);
        btn_cancel = dialog.findViewById(R.id.btn_dialog_alert_cancel);
        btn_cancel.setOnClickListener(view -> {
            // The listener runs before the dialog closes, while its views are still showing.
            clickListener.onCancel();
            dismiss();
        });
        btn_ok = dialog.findViewById(R.id.btn_dialog_alert_ok);
        btn_ok.setOnClickListener(view -> {
            clickListener.onOk();
            dismiss();
        });
    }

    public void setOkText(String okText) {
        this.okText = okText;
        btn_ok.setText(okText);
    }

    public void setNoText(String noText) {
        this.noText = noText;
        btn_cancel.setText(noText);
    }

    public void setMessage(String message) {
        this.message = message;
        tv_dialog_alert_msg.setText(message);
    }

    public void setTitle(String title) {
        this.title = title;
        tv_dialog_alert_titile.setText(title);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Callbacks for the two buttons, each followed by a dismiss.
     */
    public interface ClickListener {
        void onOk();

        void onCancel();
    }
}
