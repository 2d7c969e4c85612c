/*
 * Full-screen image viewer whose title is built from the date extra and whose image is chosen from
 * the imagePath and type extras. A date other than empty or "00" is turned into Persian-calendar
 * text with the hour and minute. Glide loads the image into a PhotoView: as given for date "00",
 * from Statics.BASE_IMAGES plus the path when type is "url", and otherwise from a local file
 * without caching. Flinging the FlingLayout away finishes the activity.
 */
package com.pelvovel.simabnfc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.calvevia.flinglayout.FlingLayout;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.helper.JalaliCalc;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.Statics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ImageViewActivity extends BaseActivity {

    /**
     * Reused per conversion: gregorianToPersian must call GregorianToPersian before getDate reads
     * the result.
     */
    JalaliCalc jalaliCalc = new JalaliCalc();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_activity);

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView title = findViewById(R.id.action_title);
        PhotoView photoView = findViewById(R.id.photo_view);
        String imagePath = getIntent().getExtras().getString("imagePath");
        String date = getIntent().getExtras().getString("date");
        String type = getIntent().getExtras().getString("type");
        // date is converted only here, so an original "00" stays "00" for the check that picks the
        // loader below.
        if (date != null && !date.equals("") && !date.equals("00")) {
            date = gregorianToPersian(date);
            title.setText(date);
        } else {
            title.setText("نمایش عکس");
        }

        if (imagePath != null && !imagePath.equals(null) && !imagePath.equals("")) {
            // A "00" date loads imagePath exactly as given, skipping both the base prefix and the
            // type check.
            if ("00".equals(date)) {
                Glide.with(ImageViewActivity.this).load(imagePath).fitCenter().placeholder(R.drawable.ic_hourglass).into(photoView);
            } else {
                // When the date is not "00", type must be present, because it is compared with
                // equals.
                if (type.equals("url")) {
                    Glide.with(ImageViewActivity.this).load(Statics.BASE_IMAGES + imagePath).fitCenter().placeholder(R.drawable.ic_hourglass).into(photoView);
                    LazyLog.d( "IMAGEVIEW", "url : " + Statics.BASE_IMAGES + imagePath);
                } else {
                    // Disk and memory caches are skipped, so a file rewritten at the same path
                    // shows its new content.
                    Glide.with(ImageViewActivity.this).load(new File(imagePath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).fitCenter().placeholder(R.drawable.ic_hourglass).into(photoView);
                    LazyLog.d( "IMAGEVIEW", "path : " + Statics.BASE_IMAGES + imagePath);
                }
            }
            // The dismiss listener is set only when an image path was given.
            FlingLayout flingLayout = findViewById(R.id.flinglayout);
            flingLayout.setDismissListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    finish();
                    return null;
                }
            });
        }
    }

    /**
     * Reads epoch seconds, as the photo times are stored, or else "yyyy-MM-dd'T'HH:mm:ss", where
     * text after the seconds field is ignored. Text that fails both falls back to the current time.
     */
    public long getTime(String date) {
        // A null date skips this branch. sdf.parse then throws, and the catch falls back to the
        // current time.
        if (date != null && date.matches("\\d+")) return Long.parseLong(date) * 1000;
        String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
        Date dateTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        try {
            dateTime = sdf.parse(date);
        } catch (Exception e) {
            dateTime = new Date();
        }
        return dateTime.getTime();
    }

    String gregorianToPersian(String gregorianDate) {
        long gregorianLong = getTime(gregorianDate);

        // Calendar fields come from the device's default time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(gregorianLong);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Calendar.MONTH counts from 0, so the first month is 0 and becomes 1 here.
        month += 1;
        jalaliCalc.GregorianToPersian(year, month, day);

        // Hour and minute are not zero-padded, so a minute of 5 prints as "5", not "05".
        return ("تاریخ: " + jalaliCalc.getDate() + " ساعت: " + hour + ":" + minute);
    }

}
