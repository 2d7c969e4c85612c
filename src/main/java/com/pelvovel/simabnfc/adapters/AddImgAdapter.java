/*
 * Shows ticket attachment images in a RecyclerView and handles taps on them. Each row's image
 * comes from a local file when the path starts with "/storage", from the server's attachment
 * folder through Glide otherwise, or is the add-image icon when the path is empty. In create mode
 * a tap is passed to the CallbackImg with the attachment's answer id. Otherwise it opens
 * ImageViewActivity for a result.
 */
package com.pelvovel.simabnfc.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.activity.ImageViewActivity;
import com.pelvovel.simabnfc.interfaces.CallbackImg;
import com.pelvovel.simabnfc.models.TicketPeyvast;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.view.AddPhotoBottomDialogFragment;

import java.util.ArrayList;

public class AddImgAdapter
        extends RecyclerView.Adapter<AddImgAdapter.MyHolder> {


    private Activity activity;
    private LayoutInflater inflater;
    ArrayList<TicketPeyvast> infoList;
    /**
     * When true, taps go to callbackImg instead of opening the image viewer.
     */
    boolean creat;
    CallbackImg callbackImg;

    private AddPhotoBottomDialogFragment addPhotoBottomDialogFragment;

    public AddImgAdapter(Activity activity, ArrayList<TicketPeyvast> infoList, boolean creat, CallbackImg callbackImg) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.infoList = infoList;
        this.creat = creat;
        this.callbackImg = callbackImg;
    }


    /**
     * Leaves callbackImg unset; the click handler uses it only when creat is true.
     */
    public AddImgAdapter(Activity activity, ArrayList<TicketPeyvast> infoList, boolean creat) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.infoList = infoList;
        this.creat = creat;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(this.inflater.inflate(R.layout.adapter_add_img, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder myHolder, final int i) {

        final TicketPeyvast peyvast = infoList.get(i);

        // isEmpty is called straight on getPeyvastPath, so the path must not be null here.
        if (!peyvast.getPeyvastPath().isEmpty()) {

            // if already have image in storage
            if (peyvast.getPeyvastPath().startsWith("/storage")) {
                Bitmap myBitmap = Functions.getBitmap(peyvast.getPeyvastPath());
                myHolder.img.setImageBitmap(myBitmap);
            } else {
                // A relative path is joined to the attachment folder, e.g. "a.jpg" becomes
                // BASE_IMAGES + "ticketPeyvasts/a.jpg".
                String url = Statics.BASE_IMAGES + "ticketPeyvasts/" + peyvast.getPeyvastPath();
                Glide.with(activity).load(url)
                        .fitCenter().placeholder(R.drawable.ic_hourglass).into(myHolder.img);
            }
        } else {
            myHolder.img.setImageResource(R.drawable.add_gallery_img);
        }

        myHolder.img.setOnClickListener(view -> {

            if (creat) {
                callbackImg.imgClick(peyvast.getTicketAnswerId());

            } else {

                Intent intent = new Intent(activity, ImageViewActivity.class);
                // The type extra tells the viewer whether imagePath is a local file path or a URL,
                // and date is passed as "00" in both branches.
                intent.putExtra("action", "ticket");

                if (peyvast.getPeyvastPath().startsWith("/storage")) {
                    intent.putExtra("imagePath", peyvast.getPeyvastPath());
                    intent.putExtra("type", "path");
                    intent.putExtra("date", "00");

                } else {

                    intent.putExtra("imagePath", Statics.BASE_IMAGES + "ticketPeyvasts/" + peyvast.getPeyvastPath());
                    intent.putExtra("type", "url");
                    intent.putExtra("date", "00");
                }

                // Request code 101 lets the hosting activity pick out this viewer's result when it
                // returns.
                activity.startActivityForResult(intent, 101);

            }
        });

    }

    @Override
    public int getItemCount() {
        return this.infoList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;

        MyHolder(View itemView) {
            super(itemView);
            this.img = itemView.findViewById(R.id.img);
        }
    }
}
