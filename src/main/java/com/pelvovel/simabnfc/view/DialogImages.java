/*
 * Shows two images loaded from paths appended to Statics.BASE_IMAGES and opens ImageViewActivity
 * for whichever one is tapped. The views are built once in the constructor. Each show call loads
 * new images, rebinds the click handlers and opens the dialog.
 */
package com.pelvovel.simabnfc.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rey.material.app.Dialog;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.ImageViewActivity;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.Statics;

public class DialogImages {

    Activity activity;
    Dialog dialog;
    ImageView iv_first, iv_second;

    public DialogImages(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.applyStyle(R.style.Material_App_Dialog_Light);
        dialog.setContentView(R.layout.dialog_images);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.cancelable(true);
        dialog.canceledOnTouchOutside(false);
        iv_first = dialog.findViewById(R.id.iv_dialog_image_first);
        iv_second = dialog.findViewById(R.id.iv_dialog_image_second);
    }

    public void show(final String firstImageUrl, final String secondImageUrl) {
        // Both paths are logged with the base prefix, exactly as Glide will request them.
        LazyLog.d("dialogImages1", Statics.BASE_IMAGES + firstImageUrl);
        LazyLog.d("dialogImages2", Statics.BASE_IMAGES + secondImageUrl);
        // Glide loads asynchronously, so the dialog may appear before the images do.
        Glide.with(activity).load(Statics.BASE_IMAGES + firstImageUrl).into(iv_first);
        Glide.with(activity).load(Statics.BASE_IMAGES + secondImageUrl).into(iv_second);

        // Setting the listeners in show replaces those from any earlier call, so taps open the
        // paths passed most recently.
        iv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ImageViewActivity.class);
                intent.putExtra("type", "url");
                intent.putExtra("date", "");
                // The unprefixed path is passed, with type "url" and an empty "date", so
                // ImageViewActivity receives the path as given rather than the full URL.
                intent.putExtra("imagePath", firstImageUrl);
                activity.startActivity(intent);
            }
        });
        iv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ImageViewActivity.class);
                intent.putExtra("type", "url");
                intent.putExtra("date", "");
                intent.putExtra("imagePath", secondImageUrl);
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
