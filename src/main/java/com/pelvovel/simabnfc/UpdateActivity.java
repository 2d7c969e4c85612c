/*
 * Shows the current and new version numbers and the change notes from the intent extras. It starts
 * downloading the new APK from Statics.BASE plus the "url" extra into a "dl" folder in the
 * external cache. Progress callbacks update a percentage bar and a size label. When the download
 * completes, isSignedAsThisApp must accept the file before an installer intent is launched. A
 * rejected file or a download error shows a toast and returns to Login.
 */
package com.pelvovel.simabnfc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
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
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.Statics;

import java.io.File;
import java.util.Arrays;

public class UpdateActivity extends AppCompatActivity {

    /**
     * Built from the new version name and used twice: as the download target name and to find the
     * file again when the download completes.
     */
    String fileName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);

        final NumberProgressBar pv_dl = findViewById(R.id.pn_update_download);

        String newVersionName = getIntent().getExtras().getString("versionName");
        String changes = getIntent().getExtras().getString("changes");
        final String url = getIntent().getExtras().getString("url");

        final TextView tv_current = findViewById(R.id.tv_update_version_current);
        TextView tv_new = findViewById(R.id.tv_update_version_new);
        TextView tv_changes = findViewById(R.id.tv_update_changes);
        final TextView tv_size = findViewById(R.id.tv_update_size);

        // The current-version label is a fixed string, not read from package info.
        tv_current.setText("نسخه فعلی: 2.4");
        tv_new.setText("نسخه جدید: "+ newVersionName);
        fileName = "simabNFC-"+newVersionName+".apk";
        tv_changes.setText(changes);

        // Creates the "dl" subfolder under the app's external cache if it is missing; mkdirs does
        // nothing if it already exists.
        final File path = new File(getExternalCacheDir(),"dl");
        path.mkdirs();

        Button btn_update = findViewById(R.id.btn_update_update);


        // The Uri is only used through getPath, which returns the same directory path to the
        // downloader.
        final Uri destinationUri = Uri.parse(path.toString());

        // Timeouts are in milliseconds, so 30000 means 30 s for both connect and read, and the
        // database option has the library store download state.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();
        // Initialisation must come before download is called, and it runs again each time this
        // screen is created.
        PRDownloader.initialize(getApplicationContext(), config);
        LazyLog.d("dl url",Statics.BASE + url);
        // The download starts as soon as the screen opens; the update button has no part in it.
        PRDownloader.download(Statics.BASE + url, destinationUri.getPath()
                , fileName)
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
                        // The percentage is computed in long arithmetic, multiplying before
                        // dividing. Example: 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                        // 10,000,000 = 25. The guard skips updates until some bytes have arrived.
                        long total = progress.totalBytes;
                        long current = progress.currentBytes;
                        if(current > 0){
                            pv_dl.setProgress((int)(100 * current/total));
                            // formatFileSize turns byte counts into readable units for a "current
                            // / total" label.
                            tv_size.setText(Formatter.formatFileSize(UpdateActivity.this,current) +" / "+Formatter.formatFileSize(UpdateActivity.this,total));
                        }
                    }
                })
                .start(new OnDownloadListener() {
                           @Override
                           public void onDownloadComplete() {
                               // hand the downloaded apk to the package installer
                               File file = new File(path,fileName);
                               // A file that fails the package and signature check is never handed
                               // to the installer; the user is sent back to Login instead.
                               if (!isSignedAsThisApp(file)) {
                                   Toast.makeText(UpdateActivity.this,"خطا در دریافت فایل",Toast.LENGTH_SHORT).show();
                                   startActivity(new Intent(UpdateActivity.this,Login.class));
                                   finish();
                                   return;
                               }
                               Uri fileUri = Uri.fromFile(file);
                               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                   fileUri = FileProvider.getUriForFile(UpdateActivity.this, "com.pelvovel.simabnfc.fileprovider", file);
                               }
                               Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
                               intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                               intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                               // The installer opens in a fresh task that clears the current one,
                               // and the read grant lets it open the content URI.
                               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                               intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                               startActivity(intent);
                               finish();
                           }

                           @Override
                           public void onError(com.downloader.Error error) {
                               Toast.makeText(UpdateActivity.this,"خطا در دریافت فایل",Toast.LENGTH_SHORT).show();
                               startActivity(new Intent(UpdateActivity.this,Login.class));
                               finish();
                           }
                       }

                );
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Reads the archive's package info with signatures. It rejects the archive if it can't be
     * parsed, has no signatures or declares a different package name. It then compares the
     * installed app's signature array with the archive's using Arrays.equals, which needs the same
     * length and equal elements in the same order. If the installed package can't be found, it
     * returns false.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
