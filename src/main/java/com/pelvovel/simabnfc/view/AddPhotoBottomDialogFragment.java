/*
 * Shows a bottom sheet with two text options and reports which one the user tapped to the host
 * activity through CallbackChosenPicture. The view is inflated in onCreateView, which also wires
 * both click handlers.
 */
package com.pelvovel.simabnfc.view;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.interfaces.CallbackChosenPicture;

public class AddPhotoBottomDialogFragment extends BottomSheetDialogFragment {

    TextView txt_camera, txt_gallery;
    CallbackChosenPicture callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bootom_sheet_photo, container, false);
        txt_camera = view.findViewById(R.id.txt_camera);
        txt_gallery = view.findViewById(R.id.txt_gallery);
        // The host activity must implement CallbackChosenPicture, or this cast throws
        // ClassCastException when the sheet builds its view.
        callback = (CallbackChosenPicture) getActivity();
        txt_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery is reported as 1 and camera as 0. Neither click closes the sheet here.
                callback.onMethodCallbackChosenpicture(1);
            }
        });
        txt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onMethodCallbackChosenpicture(0);
            }
        });

        return view;
    }

    public static AddPhotoBottomDialogFragment newInstance() {
        return new AddPhotoBottomDialogFragment();
    }
}
