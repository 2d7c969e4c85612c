/*
 * A platform Dialog that displays one image, loaded by Glide from the URL given at construction.
 * The load happens in onCreate, which runs when the dialog is first shown.
 */
package com.pelvovel.simabnfc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.helper.LazyLog;

public class DialogImageShow extends Dialog {

    private String imageURL;
    Context context;

    public DialogImageShow(Context context , String url) {
        super(context);
        this.imageURL = url;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_show);

        ImageView imageView = findViewById(R.id.image);
        LazyLog.d("imgInfo" , imageURL+" : imageURL");

        // A placeholder is shown until the image arrives, and fitCenter scales the image to fit
        // the view without cropping.
        Glide.with(context).load(imageURL).placeholder(R.drawable.ic_hourglass).fitCenter().
                into(imageView);
    }
}
