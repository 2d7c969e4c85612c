/*
 * Downloads the APK named by the intent's version into a "dl" folder under the external cache with
 * PRDownloader, showing percent and byte progress, then opens the package installer on the file.
 * On Android N and later the file is passed as a FileProvider content URI instead of a file URI. A
 * failed download shows a toast and opens LoginActivity. Either outcome finishes this activity.
 * The download starts in onCreate itself, not when the button is pressed.
 */
package com.pelvovel.simabnfc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.Statics;

import java.io.File;

public class UpdateActivity extends BaseActivity {
    String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);
        NumberProgressBar pv_dl = findViewById(R.id.pn_update_download);
        // getExtras() must not be null; the url extra is a path that gets appended to
        // Statics.BASE.
        String versionName = getIntent().getExtras().getString("versionName");
        String changes = getIntent().getExtras().getString("changes");
        String apkUrl = getIntent().getExtras().getString("url");
        TextView tv_versionCurrent = findViewById(R.id.tv_update_version_current);
        TextView tv_versionNew = findViewById(R.id.tv_update_version_new);
        TextView tv_changes = findViewById(R.id.tv_update_changes);
        TextView tv_size = findViewById(R.id.tv_update_size);

        tv_versionCurrent.setText("نسخه فعلی: 6.8");

        tv_versionNew.setText("نسخه جدید: " + versionName);
        // The file name is "simabNFC-" followed by the version name and ".apk"; onDownloadComplete
        // rebuilds the same path from it.
        fileName = "simabNFC-" + versionName + ".apk";
        tv_changes.setText(changes);
        final File path = new File(getExternalCacheDir(), "dl");
        // Creates the download folder if it is missing; the result is not checked, because an
        // existing folder also returns false.
        path.mkdirs();

        final Button btn_update = findViewById(R.id.btn_update_update);


        // Parsing the plain path and then calling getPath gives back the directory string that
        // PRDownloader expects.
        Uri myDir = Uri.parse(path.toString());
        // With the database enabled, PRDownloader keeps download state so an interrupted file can
        // resume; each connect and read waits up to 30 seconds.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30_000)
                .setConnectTimeout(30_000)
                .build();

        // The library must be initialized before download() is called below.
        PRDownloader.initialize(getApplicationContext(), config);


        LazyLog.d("dl url", Statics.BASE + apkUrl);
        PRDownloader.download(Statics.BASE + apkUrl, myDir.getPath(), fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        long max = progress.totalBytes;
                        long downloaded = progress.currentBytes;

                        // the total size is unknown when the server sends no content length
                        if (downloaded > 0 && max > 0) {
                            // Multiplying before dividing keeps integer precision: 2,500,000 of
                            // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25 percent.
                            int percent = (int) ((100 * downloaded) / max);
                            pv_dl.setProgress(percent);
                            tv_size.setText(Formatter.formatFileSize(UpdateActivity.this, downloaded) + " / " + Formatter.formatFileSize(UpdateActivity.this, max));
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        File file = new File(path, fileName);
                        Uri uri = Uri.fromFile(file);
                        // From Android N, passing a file URI to another app throws, so a content
                        // URI is made; the authority must match the provider declared in the
                        // manifest.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(UpdateActivity.this, "com.pelvovel.simabnfc.fileprovider",file);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Asks the installer not to treat this APK as coming from an unknown
                        // source.
                        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // setFlags replaces any earlier flags, which is why the read grant is
                        // added afterwards with addFlags; CLEAR_TASK with NEW_TASK starts the
                        // installer in a fresh task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Without this grant the installer could not open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {


                        // The user is sent to LoginActivity, and this screen is closed.
                        Toast.makeText(UpdateActivity.this, "خطا در دریافت فایل", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(UpdateActivity.this, LoginActivity.class));
                        finish();
                    }
                });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
