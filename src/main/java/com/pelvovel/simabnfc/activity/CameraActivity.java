/*
 * Takes one photo with the system camera and records its file path according to the "action"
 * extra. The path is stored as a tag's first image, as its second image with shomarePaye, or as a
 * ticket attachment. onCreate reads the extras and immediately calls dispatchTakePictureIntent,
 * which chooses a new file, keeps its path in mCurrentPhotoPath and hands a FileProvider URI to
 * the camera. onActivityResult then checks the device time setting, stores the path with a
 * timestamp in seconds, and returns RESULT_OK with a code for the caller.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.TagUtil;

import java.io.File;
import java.util.UUID;

public class CameraActivity extends BaseActivity {

    final int REQUEST_TAKE_PHOTO = 1;
    ImageView mImageView;
    String mCurrentPhotoPath;
    String action;
    String shomarePaye;
    NewDbWorkshop db;
    String date;
    String username;
    SharedPreferences sharedpreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        mImageView = findViewById(R.id.iv_camera_thumbnail);

        // Starting this activity without extras throws NullPointerException here.
        action = getIntent().getExtras().getString("action");
        shomarePaye = getIntent().getExtras().getString("shomarePaye");
        db = new NewDbWorkshop(this);
        sharedpreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);

        username = new UserInfo(this).getUserInfo().getUsername();
        date = sharedpreferences.getString("time", "");
        // Capture starts from onCreate, so a recreated activity starts a new capture with a new
        // file path.
        dispatchTakePictureIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled capture or any other request code does nothing, so the activity stays open
        // without a result set.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // When the check fails, the system date settings open with request code 0, which this
            // method does not handle, so the photo path is not recorded.
            if (Functions.isTimeAutomatic(this)) {
                // Seconds since the epoch; this value becomes the stored timestamp for the first
                // or second image.
                long time = System.currentTimeMillis() / 1000;
                if (time > 0) {
                    Intent result = new Intent();
                    if (action.equals("first")) {
                        String code = getIntent().getExtras().getString("code");
                        String serial = getIntent().getExtras().getString("serial");
                        String categoryId = getIntent().getExtras().getString("categoryId");
                        // rowsUpdated is the database count; 0 or less is shown in the toast, but
                        // the caller still receives result 1 with RESULT_OK.
                        long rowsUpdated = db.insertFirstImage(serial, String.valueOf(time), mCurrentPhotoPath);

                        TagUtil tag = new TagUtil();
                        tag.setSerial(serial);
                        tag.setCode(code);
                        tag.setPathFirstImg(mCurrentPhotoPath);

                        if (rowsUpdated > 0)
                            Toast.makeText(CameraActivity.this, "عکس اول با موفقیت وارد شد", Toast.LENGTH_SHORT).show();
                        else {
                            Toast.makeText(CameraActivity.this, "عکس اول ذخیره نشد " + rowsUpdated, Toast.LENGTH_SHORT).show();
                        }
                        result.putExtra("result", 1);
                    } else if (action.equals("second")) {
                        String serial = getIntent().getExtras().getString("serial");
                        long rowsUpdated = db.insertSecondImage(serial, mCurrentPhotoPath, String.valueOf(time), shomarePaye);

                        TagUtil tag = new TagUtil();
                        tag.setSerial(serial);
                        tag.setShomarePaye(shomarePaye);
                        tag.setPathSecondImg(mCurrentPhotoPath);

                        if (rowsUpdated > 0)
                            Toast.makeText(CameraActivity.this, "عکس دوم با موفقیت وارد شد", Toast.LENGTH_SHORT).show();
                        else {
                            Toast.makeText(CameraActivity.this, "عکس دوم ذخیره نشد" + rowsUpdated, Toast.LENGTH_SHORT).show();
                        }
                        result.putExtra("result", 2);
                    } else if (action.equals("ticket")) {

                        String answerId = getIntent().getExtras().getString("answerId");

                        // Role "1" stores the attachment in DbSupervisor and every other role in
                        // NewDbWorkshop; the caller also gets the path back under
                        // mCurrentPhotoPath.
                        String role = new UserInfo(this).getUserInfo().getRole();

                        result.putExtra("mCurrentPhotoPath", mCurrentPhotoPath);
                        if (role.equals("1"))
                            new DbSupervisor(this).insertTicketPeyvast(answerId, mCurrentPhotoPath, 0);
                        else
                            new NewDbWorkshop(this).insertTicketPeyvast(answerId, mCurrentPhotoPath, 0);
                    }

                    // An action other than the three handled values still returns RESULT_OK, with
                    // an empty result intent.
                    setResult(RESULT_OK, result);
                    finish();

                } else {
                    Toast.makeText(this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                    finish();
                }


            } else {
                startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                Toast.makeText(this, "لطفا زمان و تاریخ خودکار را فعال کنید", Toast.LENGTH_LONG).show();
            }
        }

    }

    private void dispatchTakePictureIntent() {
        // Without an app to handle the capture intent nothing is launched, and the activity stays
        // open with an empty view.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            String imgName = "JPEG_" + UUID.randomUUID().toString() + "_.jpg";
            LazyLog.d("imgName", imgName + " ");
            // mkdirs creates any missing parent folders, and the random UUID in the name keeps
            // each capture in its own file.
            File imgFolder = new File(Statics.CAMERA_IMG_ADDRESS);
            if (!imgFolder.exists()) {
                imgFolder.mkdirs();
            }
            File photoFile = new File(imgFolder, imgName);
            // The authority must match a FileProvider declared for the app and the folder must be
            // covered by its paths, or getUriForFile throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(this, "com.pelvovel.simabnfc.fileprovider", photoFile);
            // The path is kept in a field because onActivityResult needs it after the camera
            // writes to this file.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            LazyLog.d("samad", mCurrentPhotoPath);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
