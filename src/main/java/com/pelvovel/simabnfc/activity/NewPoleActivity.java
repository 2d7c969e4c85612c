package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.utils.TagUtil;

/**
 * Registers a made product: the pole's tag is read, looked up in the workshop database and handed
 * to CameraActivity for its first photo.
 */
public class NewPoleActivity extends ScanTagActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pole);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(v -> onBackPressed());
        db = new NewDbWorkshop(this);
        if (!startScan())
            finish();
    }

    /**
     * CameraActivity records the first photo for this serial (status 1) and closes; this screen
     * closes too, so the user returns to the category list.
     */
    @Override
    void onTag(TagUtil tag) {
        if (tag == null) {
            Toast.makeText(this, "تگ مورد نظر یافت نشد", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("action", "first");
        intent.putExtra("code", tag.getCode());
        intent.putExtra("serial", tag.getSerial());
        intent.putExtra("categoryId", tag.getCategoryId());
        startActivity(intent);
        finish();
    }
}
