/*
 * Lists WorkshopUtil items in a RecyclerView through MultiSelectSpinnerAdapter. On accept, it
 * hands the items the adapter reports as clicked to a ClickListener. The adapter gets the same
 * list the caller passed in, and the dialog closes right after the callback.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.MultiSelectSpinnerAdapter;
import com.pelvovel.simabnfc.utils.WorkshopUtil;

import java.util.ArrayList;

public class DialogMultiSelectCheckbox {

    Activity activity;
    Dialog dialog;
    Button btn_accept;
    RecyclerView recycle;
    MultiSelectSpinnerAdapter adapter;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    ArrayList<WorkshopUtil> lists = new ArrayList<>();

    public DialogMultiSelectCheckbox(Activity activity, ArrayList<WorkshopUtil> lists, final ClickListener listener) {
        this.activity = activity;
        this.lists = lists;
        dialog = new Dialog(activity);
        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_multi_select_checkbox);
        recycle = dialog.findViewById(R.id.recV_items);
        btn_accept = dialog.findViewById(R.id.btn_accept);

        adapter = new MultiSelectSpinnerAdapter(activity, lists);

        recycle.setLayoutManager(new LinearLayoutManager(activity));
        recycle.setAdapter(adapter);

        // Accept is the only button, so cancelling the dialog any other way reports nothing.
        btn_accept.setOnClickListener(view -> {
            // The adapter decides which items count as clicked, and this only forwards its result.
            listener.onClickClicked(adapter.getClickedItems());
            dismiss();
        });
    }

    public void show() {
        // Size and cancel rules are set at each show, not at construction.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.cancelable(true);
        dialog.canceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ClickListener {
        void onClickClicked(ArrayList<WorkshopUtil> lists);
    }
}
