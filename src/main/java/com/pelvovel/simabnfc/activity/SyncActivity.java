/*
 * Syncs the app's local records with the server from a screen whose back key does nothing.
 * onCreate loads the saved user and calls getInfo. Its response fills the shared fields that steer
 * every later choice: needBackUpd, privateMessage, isLock, the stored role, and intentUpdate with
 * UPDATE when the server reports a newer version. showDialogBedehi, or backup directly on the
 * update path, then picks the first step. Each later step is started only from the success branch
 * of the previous step's response handler, so the requests run one after another and never
 * overlap. The role "0" chain reads and writes the shared newDbWorkshop, while the role "1" chain
 * moves an archive through the "simab" folder using three AsyncTask classes that upload, download
 * and unpack it.
 */
package com.pelvovel.simabnfc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.ProgressView;
import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.LazyHttp;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.helper.RequestMaker;
import com.pelvovel.simabnfc.models.GovahiSalamat;
import com.pelvovel.simabnfc.models.Ticket;
import com.pelvovel.simabnfc.models.TicketAnswer;
import com.pelvovel.simabnfc.models.TicketPeyvast;
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.BuyerUtil;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.PublishSyncUtil;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.TagUtil;
import com.pelvovel.simabnfc.utils.Upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the whole sync as a chain of callbacks, each step starting the next only when it succeeds.
 * For role "0" the order is: optional database backup, then local buyers, health certificates one
 * at a time, tag images one at a time, published tags and tickets. After that it downloads tags,
 * buyers, health certificates, cities, ticket subjects and tickets, and finishes. Role "1" instead
 * zips and uploads a local database file, then downloads a new one and goes on with the downloads
 * from health certificates to tickets. Every network step's retry
 * listener restarts only that step, so a failure never repeats steps that already succeeded.
 */
public class SyncActivity extends BaseActivity {
    /**
     * Working folder "simab" under the app's external files directory. supervisorProcess reads
     * androidDb.db from it and zips it here, SendFile uploads the archive from it, and Download
     * clears it and downloads into it.
     */
    File file;
    /**
     * Started when a step begins or a retry is pressed, and stopped by the error handlers. The
     * chain's success path never stops it, because getTicket closes the screen instead.
     */
    ProgressView wProgressView;
    /**
     * Database helper shared by every role "0" upload and download step. Getting pending rows from
     * it and marking them synced after a success is what moves each upload step forward.
     */
    NewDbWorkshop newDbWorkshop;
    ImageView iv_status;
    TextView tv_status, tv_progress;
    /**
     * Non-null only when getInfo saw a server version code above the one it compares against.
     * showDialogBedehi tests it for null to choose between the supervisor sync and the update
     * screen.
     */
    Intent intentUpdate;
    RequestMaker requestMaker = new RequestMaker();
    /**
     * Starts as the static flag's value and is then overwritten from the server's
     * ShouldSendDatabase, so the server's answer decides whether a database backup or upload runs
     * first.
     */
    Boolean needBackUpd;
    User user;
    /**
     * isLock hides the dialog's OK button. UPDATE makes UploadFile open the update screen after a
     * successful backup instead of going on with sendBuyers.
     */
    boolean isLock, UPDATE = false;
    /**
     * privateMessage is the server text shown in the blocking dialog. fileDb is the cache path of
     * the database copy made by backup, and UploadFile and its retry both read it.
     */
    String privateMessage, fileDb;
    /**
     * The blocking message dialog. It is a field so the OK listener, created after the dialog, can
     * dismiss it.
     */
    AlertDialog dialog_bedehi;
    /**
     * Progress counters for the image upload label only. The certificate step resets them, and
     * sendImages advances imageIndex once per call.
     */
    int imageIndex = 0, imageTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_activity);
        wProgressView = findViewById(R.id.progressView_sync);
        newDbWorkshop = new NewDbWorkshop(this);
        iv_status = findViewById(R.id.iv_sync_status);
        tv_status = findViewById(R.id.tv_sync_status);
        tv_progress = findViewById(R.id.tv_sync_progress);
        needBackUpd = Statics.needBackUpd;
        // mkdirs is called only when the folder is missing, so an existing folder and its contents
        // are left as they are here.
        file = new File(getExternalFilesDir(null), "/simab");
        if (!file.exists()) file.mkdirs();

        UserInfo userInfo = new UserInfo(this);
        user = userInfo.getUserInfo();
        // The whole sync starts from this one call. Nothing else runs until the info response
        // arrives.
        getInfo();
    }

    /**
     * Posts the device's information and location, then routes on the response Code: 1 saves the
     * session and picks the next step, 8 shows a credentials error, and any other code or
     * unparsable body shows a general error. The last listener runs getInfo again.
     */
    public void getInfo() {
        NewDbWorkshop newDbWorkshop = new NewDbWorkshop(this);
        newDbWorkshop.getCity();
        // Uri.encode with this allow-list leaves URL structure characters such as ':' '/' '?' '&'
        // '=' and '%' as they are and percent-encodes the rest, such as spaces. Every request URL
        // in this screen is built the same way, except the image upload URL.
        String final_url = (Uri.encode(Statics.BASE_URL + "Login/Information", "@#&=*+-_.,:!?()/~%"));
        // The request carries a fixed version string, the user's saved coordinates and the device
        // name built by RequestMaker.
        String request = requestMaker.infoRequest("6.8", user.getLat(), user.getLng(), Functions.getDeviceName());
        LazyLog.d("requestSynce", request);
        new LazyHttp(SyncActivity.this, final_url, request, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("Login/Information", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Every response in this screen is wrapped the same way: a "Response" object
                    // whose integer Code is 1 on success, and a "Data" member with the payload.
                    JSONObject Response = jsonObject.getJSONObject("Response");
                    int Code = Response.getInt("Code");
                    if (Code == 1) {
                        JSONObject data = jsonObject.getJSONObject("Data");

                        // The flag is written both to the static and to the field, so this run and
                        // later screens see the same server decision.
                        Statics.needBackUpd = data.getBoolean("ShouldSendDatabase");
                        needBackUpd = data.getBoolean("ShouldSendDatabase");
                        LazyLog.d("ShouldSendDatabase", needBackUpd + " ");
                        Boolean ShouldRemoveImages = data.getBoolean("ShouldRemoveImages");
                        String ImageRemovalDueDate = data.getString("ImageRemovalDueDate");
                        // The token is stored with the "Bearer " prefix already added, so every
                        // later getToken call, including the archive upload and download, gets the
                        // prefixed value.
                        user.setToken("Bearer " + data.getString("Token"));
                        user.setUser_id(data.getString("Id"));
                        user.setName(data.getString("Name"));
                        // Only the exact role text "Creator" maps to "0". Any other role,
                        // including a differently cased one, maps to "1" and follows the
                        // supervisor chain.
                        String role = data.getString("Role");
                        if (role.equals("Creator")) {
                            user.setRole("0");
                        } else
                            user.setRole("1");

                        // The session is saved before branching, so the new token and role are
                        // persisted even when the flow then leaves for the update screen.
                        UserInfo userInfo = new UserInfo(SyncActivity.this);
                        userInfo.saveUser(user);

                        privateMessage = data.getString("PrivateMessage");
                        isLock = data.getBoolean("IsLock");

                        // VersionCode arrives as a string and is parsed with Integer.parseInt
                        // before the comparison.
                        int versionCode = Integer.parseInt(data.getString("VersionCode"));
                        // On the update path the message dialog is skipped. Role "0" backs up and
                        // uploads the database first, and UploadFile then opens the update screen
                        // because UPDATE is true. Other roles open the update screen at once and
                        // close this one.
                        if (versionCode > 42) {
                            UPDATE = true;
                            intentUpdate = new Intent(SyncActivity.this, UpdateActivity.class);
                            intentUpdate.putExtra("versionName", data.getString("VersionName"));
                            intentUpdate.putExtra("changes", data.getString("ChangeLog"));
                            intentUpdate.putExtra("url", data.getString("FileUrl"));
                            String IsForceUpdate = data.getString("IsForceUpdate");
                            Boolean isForceUpdate = IsForceUpdate.equals("True");
                            if (user.getRole().equals("0")) {
                                backup();
                            } else {
                                startActivity(intentUpdate);
                                finish();
                            }
                        } else {
                            // Any SuperVisorType other than 1 goes on to the sync. A value of 1
                            // shows only a toast, and no further step is started.
                            int supervisorType = data.getInt("SuperVisorType");
                            if (supervisorType != 1) {
                                // When the server asks for image removal, the camera folder is
                                // cleaned before the message dialog. The "cleaning" dialog is open
                                // only while the loop runs on the main thread.
                                if (ShouldRemoveImages) {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(SyncActivity.this).create();
                                    LayoutInflater layoutInflater = LayoutInflater.from(SyncActivity.this);
                                    View view = layoutInflater.inflate(R.layout.dialog_clean, null);
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.setView(view);
                                    alertDialog.show();
                                    // The server's due-date text is turned into a Date by
                                    // Functions.convertUnixToMiladi, and every file's
                                    // last-modified time is compared against it.
                                    Date removalDate = Functions.convertUnixToMiladi(ImageRemovalDueDate);
                                    File directory = new File(Statics.CAMERA_IMG_ADDRESS);
                                    if (directory.exists()) {
                                        try {
                                            // If listFiles returns null, for example because the
                                            // path is not a directory, the resulting exception is
                                            // caught below and nothing is deleted.
                                            for (File imageFile : directory.listFiles()) {
                                                Date dateLastModify = new Date(imageFile.lastModified());

                                                // Example: with the removal date on day 10, a file
                                                // modified on day 12 gives a negative comparison and
                                                // is deleted, while a file modified on day 8 gives a
                                                // positive one and is kept.
                                                int comparison = removalDate.compareTo(dateLastModify);
                                                // removes images last modified at or after the removal date
                                                if (comparison <= 0) {
                                                    System.out.println("Date1 is before Date2");
                                                    if (imageFile.exists()) {
                                                        imageFile.delete();
                                                    }
                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The cleanup dialog closes and the sync continues once
                                    // the folder has been checked, or when there is none.
                                    alertDialog.dismiss();
                                    // The sync continues the same way whether or not images were
                                    // removed. Both branches end in showDialogBedehi.
                                    showDialogBedehi(true);
                                } else
                                    showDialogBedehi(true);
                            } else {
                                Toast.makeText(SyncActivity.this, "نرم افزار مربوطه متعلق به ناظرین شبکه نمی باشد", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else if (Code == 8) {
                        // Code 8 gets its own credentials message and no retry action. Only a
                        // dismiss button is offered, so the user must leave this screen to log in
                        // again.
                        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "نام کاربری یا رمز عبور اشتباه است", Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("باشه", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.setActionTextColor(Color.WHITE);
                        View snackbarView = snackbar.getView();
                        // setLayoutDirection and setTextDirection exist only from API 17, so older
                        // devices show the snackbar in the default direction.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                        }
                        // The text view is looked up by the support library's snackbar_text id to
                        // recolor the message red.
                        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.parseColor("#fe4242"));
                        snackbar.show();
                    } else {
                        // Any Code other than 1 or 8 lands here with the generic system-error
                        // message and no retry.
                        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی", Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("باشه", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.setActionTextColor(Color.WHITE);
                        View snackbarView = snackbar.getView();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                        }
                        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.parseColor("#fe4242"));
                        snackbar.show();
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body in the info response lands here. The sync
                    // does not start, and the snackbar only offers to dismiss.
                    e.printStackTrace();
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                }
            }

            @Override
            public void onError(String error) {
                // A transport failure only stops the progress view. Going on depends on the retry
                // listener passed next.
                wProgressView.stop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying repeats the whole info request, so the session, flags and update check
                // are all refreshed.
                getInfo();
            }
        });
    }

    /**
     * Shows the server message in a dialog that cannot be cancelled, or starts the sync at once
     * when there is nothing worth showing. Both the no-dialog path and the OK button choose the
     * first step with the same branches, so a change to one must be made to the other.
     */
    private void showDialogBedehi(boolean finish) {
        dialog_bedehi = new AlertDialog.Builder(SyncActivity.this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(SyncActivity.this);
        View view = layoutInflater.inflate(R.layout.dialog_bedehi, null);
        TextView txt_message = view.findViewById(R.id.txt_dialog);
        Button button = view.findViewById(R.id.btn_ok);
        // The message comes from getInfo, which must have run first. Otherwise privateMessage is
        // still null.
        txt_message.setText(privateMessage);
        // Because the dialog is neither cancelable nor closed by an outside touch, hiding the
        // button leaves no way to start the sync from it.
        if (isLock)
            button.setVisibility(View.GONE);
        else
            button.setVisibility(View.VISIBLE);
        dialog_bedehi.setView(view);
        dialog_bedehi.setCancelable(false);
        dialog_bedehi.setCanceledOnTouchOutside(false);
        // Only messages longer than four characters are shown. Example: "" or a four-character
        // text such as "null" skips the dialog, while "hello" (5 characters) shows it and waits
        // for OK.
        if (privateMessage.length() > 4)
            dialog_bedehi.show();
        else {
            wProgressView.start();
            // A connection is required. Without one the user is sent to the login screen instead.
            if (Functions.checkConnection(SyncActivity.this) && (!user.getToken().isEmpty() || user.getToken() != null)) {
                // When the server asks for the database, role "0" uploads a backup before any data
                // step. Other roles go to the update screen when there is one, else on to their
                // sync, which uploads their database.
                if (needBackUpd) {
                    if (user.getRole().equals("0")) {
                        backup();
                    } else if (intentUpdate == null) {
                        supervisorProcess();
                    } else {
                        startActivity(intentUpdate);
                        finish();
                    }
                } else {
                    if (user.getRole().equals("0")) {
                        sendBuyers();
                    } else {
                        supervisorProcess();
                    }
                }

            } else {
                // With no connection, the login screen is opened with a message asking the user to
                // turn on the internet and log in.
                redirectLogin("", "لطفا برای همگام سازی ابتدا اینترنت خود را روشن کنید و وارد حساب خود شوید");
            }
        }

        // if button `OK` is pressed, the sync starts
        button.setOnClickListener(new View.OnClickListener() {
            // Pressing OK dismisses the dialog and then runs the same role and backup branching as
            // the path without a dialog.
            public void onClick(View v) {
                wProgressView.start();
                dialog_bedehi.dismiss();
                if (Functions.checkConnection(SyncActivity.this) && (!user.getToken().isEmpty() || user.getToken() != null)) {
                    if (needBackUpd) {
                        if (user.getRole().equals("0")) {
                            backup();
                        } else if (intentUpdate == null) {
                            supervisorProcess();
                        } else {
                            startActivity(intentUpdate);
                            finish();
                        }
                    } else {
                        if (user.getRole().equals("0")) {
                            sendBuyers();
                        } else {
                            supervisorProcess();
                        }
                    }
                } else {
                    redirectLogin("", "لطفا برای همگام سازی ابتدا اینترنت خود را روشن کنید و وارد حساب خود شوید");
                }
            }
        });
    }

    /**
     * Copies the local database file into the cache directory and uploads the copy with
     * UploadFile. If the copy cannot be made, or is not found afterwards, the upload is skipped
     * and the data steps start directly.
     */
    private void backup() {
        Date c = Calendar.getInstance().getTime();
        // SimpleDateFormat without a Locale uses the device's default locale, so the month
        // abbreviation in the file name follows the device language.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c);
        // The name is the day, month abbreviation and four-digit year followed directly by
        // "db.back". A second backup on the same day overwrites the first.
        fileDb = new File(getCacheDir(), formattedDate + "db.back").getPath();
        // The source is the app database "newdata.db", resolved through getDatabasePath.
        String currentDBPath = getDatabasePath("newdata.db").getPath();


        InputStream input = null;
        OutputStream output = null;

        try {

            File dbFile = new File(currentDBPath);
            input = new FileInputStream(dbFile);
            output = new FileOutputStream(fileDb);
            // The file is copied in 1024-byte chunks until read returns -1 at the end of the
            // stream. For example, a 2500-byte file takes reads of 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            output.flush();
            output.close();
            input.close();
            LazyLog.d("backup", "done");
            File file = new File(fileDb);

            // The copy's existence decides the path. With a file, the upload runs first and
            // sendBuyers waits for its success. Without one, the sync goes straight to the buyers.
            if (file.exists()) {
                new UploadFile().execute();
            } else {
                sendBuyers();
            }
        } catch (IOException e) {
            // When reading or writing the copy fails, the backup is abandoned and the role's
            // normal first step runs instead.
            LazyLog.d("backup", e.getMessage());
            if (user.getRole().equals("0")) {
                sendBuyers();
            } else {
                supervisorProcess();
            }
        }
    }

    private void sendBuyers() {
        // Only the buyers returned by getBuyers(0) are sent. With none, the step is skipped and
        // the certificates step starts directly.
        ArrayList<BuyerUtil> buyers = newDbWorkshop.getBuyers(0);
        if (buyers.size() == 0) {
            sendGovahiSalamat();
            return;
        }
        String final_url = Uri.encode(Statics.BASE_URL + "CreatorBuyers", "@#&=*+-_.,:!?()/~%");
        JSONArray jsonArray = new JSONArray();
        // All pending buyers are sent in one JSON array, so a single response either marks all of
        // them synced or none.
        for (int i = 0; i < (buyers.size()); i++) {
            String guid = buyers.get(i).getGuid();
            String name = buyers.get(i).getName();
            String family = buyers.get(i).getFamily();
            String company = buyers.get(i).getCompany();
            String phone = buyers.get(i).getPhone();
            String address = buyers.get(i).getAddress();
            String distributor = buyers.get(i).getDistributor();
            String city = buyers.get(i).getCity();
            String description = buyers.get(i).getDescription();
            String createDate = buyers.get(i).getCreateDate();
            jsonArray.put(requestMaker.syncBuyerRequest(guid, name, family, company, phone, address, distributor, city, description, createDate));
        }
        Log.d("CreatorBuyers", final_url + "  : " + jsonArray);

        // The buyers list is captured by the listener, so after a success exactly the rows that
        // were sent are marked synced, even if new ones were added meanwhile.
        new LazyHttp(SyncActivity.this, final_url, String.valueOf(jsonArray), new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("get buyers", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject Response = jsonObject.getJSONObject("Response");
                    int Code = Response.getInt("Code");
                    if (Code == 1) {
                        // Each sent buyer is marked synced by its guid, which keeps it out of the
                        // next getBuyers(0) call.
                        for (int i = 0; i < buyers.size(); i++) {
                            String guid = buyers.get(i).getGuid();
                            newDbWorkshop.buyerSetSynced(guid);
                        }
                        sendGovahiSalamat();

                    } else {
                        // A non-success Code is treated as an expired session. The login screen
                        // opens, and the chain stops at this step.
                        redirectLogin(final_url, " لطفا وارد حساب خود شوید");
                    }
                } catch (JSONException e) {
                    // An unparsable reply stops the progress view and shows an error with only a
                    // dismiss action, so this step is not retried from here.
                    wProgressView.stop();
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی2", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();
                LazyLog.d("samad", error);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry calls sendBuyers again, which reads the pending buyers again rather
                // than reusing the list from the failed attempt.
                wProgressView.start();
                sendBuyers();
            }
        });
    }

    private void sendGovahiSalamat() {
        // Certificates are sent one per request, always the first pending one. With three pending,
        // this method runs three requests before moving on to the images.
        List<GovahiSalamat> govahis = newDbWorkshop.getGovahiSalamatShouldSynce();
        // When nothing is pending, the image counters are reset here. imageTotal is taken once,
        // before the first upload, and is only used for the progress label.
        if (govahis.size() == 0) {
            imageIndex = 0;
            imageTotal = newDbWorkshop.getTagsForSyncImages().size();
            sendImages();
            return;
        }
        // Each certificate is posted as one object holding its id, its NFC tag ids and its
        // destination, address, city and loading-date fields.
        String final_url = Uri.encode(Statics.BASE_URL + "GovahiSalamatPaye/CreatorPoleSync", "@#&=*+-_.,:!?()/~%");
        JSONObject jsonObject = new JSONObject();
        // A JSONException while building the object is only printed, and the request is still sent
        // with the fields put before the failure.
        try {
            jsonObject.put("id", govahis.get(0).getId());
            // The tag ids linked to the certificate are read from the local database and sent as a
            // plain array of strings.
            List<String> nfcTagIds = newDbWorkshop.getTagByGovahiSalamtId(govahis.get(0).getId());
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < nfcTagIds.size(); i++) {
                jsonArray.put(nfcTagIds.get(i));
            }
            jsonObject.put("nfcTagIds", jsonArray);
            jsonObject.put("maghsad", govahis.get(0).getMaghsad());
            jsonObject.put("maghsadAddress", govahis.get(0).getAddress());
            jsonObject.put("maghsadAddress", govahis.get(0).getAddress());
            jsonObject.put("cityId", govahis.get(0).getCityId());
            jsonObject.put("tarikheBargiri", govahis.get(0).getTarikheBargiri());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LazyLog.d("GovahiSalamatPaye", "obj : " + jsonObject);
        new LazyHttp(SyncActivity.this, final_url, String.valueOf(jsonObject), new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("get buyers", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject Response = jsonObject.getJSONObject("Response");
                    int Code = Response.getInt("Code");
                    if (Code == 1) {
                        // The id comes from the list captured when the request was built, so the
                        // record marked is the one that was sent.
                        String id = govahis.get(0).getId();
                        newDbWorkshop.sendGovahiSalamat(id);
                        // Moving forward relies on newDbWorkshop.sendGovahiSalamat taking the
                        // record out of getGovahiSalamatShouldSynce's result. A record still
                        // listed is sent again on the next pass.
                        if (newDbWorkshop.getGovahiSalamatShouldSynce().size() == 0) {
                            imageIndex = 0;
                            imageTotal = newDbWorkshop.getTagsForSyncImages().size();
                            sendImages();
                        } else
                            sendGovahiSalamat();
                    } else {
                        // As in the other upload steps, a non-success Code opens the login screen
                        // and stops the chain.
                        redirectLogin(final_url, " لطفا وارد حساب خود شوید");
                    }
                } catch (JSONException e) {
                    wProgressView.stop();
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی2", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();
                LazyLog.d("samad", error);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wProgressView.start();
                sendGovahiSalamat();
            }
        });
    }

    private void sendImages() {
        // Each call re-reads the tags that need image upload and sends only the first. The success
        // handler calls back here, so the loop ends when the query comes back empty and publish
        // starts.
        ArrayList<TagUtil> tagUtils = newDbWorkshop.getTagsForSyncImages();
        if (tagUtils.size() == 0) {
            publish();
            return;
        }
        // imageIndex counts calls made in this run. With imageTotal at 10, the third call shows
        // "3 / 10".
        imageIndex = imageIndex + 1;

        // Only the first tag is used. Later ones wait for the success of this upload and the next
        // call.
        final TagUtil tagUtil = tagUtils.get(0);

        // The label uses imageTotal as counted before the first upload. A retry also passes
        // through this method and advances imageIndex.
        tv_progress.setText("در حال ارسال تصاویر: " + imageIndex + " / " + imageTotal);
        Map<String, String> stringMap = new HashMap<>();

        // Null date and pole-number fields are replaced with "" so the form map never holds a null
        // value.
        String CreateDateTime = tagUtil.getCreateDateTime();
        String TowImageDateTime = tagUtil.getDateSecond();
        String ShomarePaye = tagUtil.getShomarePaye();

        if (CreateDateTime == null)
            CreateDateTime = "";
        if (TowImageDateTime == null)
            TowImageDateTime = "";
        if (ShomarePaye == null)
            ShomarePaye = "";
        // The creation time is sent under both OneImageDateTime and CreateDateTime.
        stringMap.put("OneImageDateTime", CreateDateTime);
        stringMap.put("TowImageDateTime", TowImageDateTime);
        stringMap.put("CreateDateTime", CreateDateTime);
        stringMap.put("ShomarePaye", ShomarePaye);

        byte[] image1 = null;
        byte[] image2 = null;

        // An image is read and resized only when its sync flag is 1 and its path is non-empty.
        // Otherwise its byte array stays null and goes to sendImg as null.
        if (tagUtil.getNeed_img1_sync() == 1) {
            if (tagUtil.getPathFirstImg() != null && !tagUtil.getPathFirstImg().equals(""))
                image1 = Functions.resizeBitmap(SyncActivity.this, tagUtil.getPathFirstImg());
        }
        if (tagUtil.getNeed_img2_sync() == 1) {
            if (tagUtil.getPathSecondImg() != null && !tagUtil.getPathSecondImg().equals(""))
                image2 = Functions.resizeBitmap(SyncActivity.this, tagUtil.getPathSecondImg());
        }
        // The upload itself, with its response handling and retry, lives in sendImg.
        sendImg(tagUtil, stringMap, image1, image2);
    }

    /**
     * Sends the form fields and up to two image byte arrays for one tag to the tag-specific image
     * URL. On Code 1 it marks the tag's images synced and calls sendImages for the next tag.
     */
    public void sendImg(final TagUtil tagUtil, Map<String, String> map, byte[] image1, byte[] image2) {
        // The tag id is appended to the path, and this URL is not passed through Uri.encode like
        // the others.
        String url = Statics.BASE_URL + "CreatorTags/Image/" + tagUtil.getId();
        new LazyHttp(SyncActivity.this, url, map, image1, image2, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("img2_synce", "response : " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject Response = jsonObject.getJSONObject("Response");
                    int Code = Response.getInt("Code");
                    if (Code == 1) {
                        // Both image flags are cleared after any success, even when only one image
                        // was flagged and sent.
                        newDbWorkshop.setImage1Synces(tagUtil.getId());
                        newDbWorkshop.setImage2Synces(tagUtil.getId());
                        sendImages();
                    } else {
                        // A non-success Code opens the login screen and ends the image loop.
                        redirectLogin("", " لطفا وارد حساب خود شوید");
                    }
                } catch (JSONException e) {
                    wProgressView.stop();
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی2", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();
                wProgressView.stop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wProgressView.start();
                // The retry goes back through sendImages, so the tag and its images are re-read
                // from the database before sending again.
                sendImages();
            }
        });
    }

    private void publish() {
        // Publish records link tags to buyers. All pending ones go in one request, and when there
        // are none the step passes straight to the tickets.
        final ArrayList<PublishSyncUtil> publishUtils = newDbWorkshop.getPublishForSync();
        if (publishUtils.size() == 0) {
            sendTickets();
            return;
        }
        String final_url = Uri.encode(Statics.BASE_URL + "CreatorTags/Buyer", "@#&=*+-_.,:!?()/~%");
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < publishUtils.size(); i++) {
            // Each entry is built by RequestMaker from the record's tag id, buyer id and buy date.
            jsonArray.put(requestMaker.publishRequest(publishUtils.get(i).getId(), publishUtils.get(i).getBuyerId(), publishUtils.get(i).getBuyDate()));
        }
        new LazyHttp(SyncActivity.this, final_url, String.valueOf(jsonArray), new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("get buyers", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject Response = jsonObject.getJSONObject("Response");
                    int Code = Response.getInt("Code");
                    if (Code == 1) {
                        for (int i = 0; i < publishUtils.size(); i++) {
                            // Every record in the captured list is marked published before the
                            // chain moves on.
                            newDbWorkshop.setTagPublished(publishUtils.get(i).getId());
                        }
                        sendTickets();

                    } else {
                        Log.e("AAAAA","CreatorTags/Buyer");
                        redirectLogin(final_url, " لطفا وارد حساب خود شوید");
                    }
                } catch (JSONException e) {
                    wProgressView.stop();
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی2", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();
                LazyLog.d("samad", error);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wProgressView.start();
                publish();
            }
        });
    }

    private void sendTickets() {
        // The local tickets returned by getTicket are sent with all their answers and attachments
        // in one array. With none, the download half of the chain starts directly.
        List<Ticket> tickets = newDbWorkshop.getTicket();
        LazyLog.d("tickets.size()", tickets.size() + " size");
        if (tickets.size() == 0) {
            getWorkshopTags();
            return;
        }
        String final_url = Uri.encode(Statics.BASE_URL + "Ticket", "@#&=*+-_.,:!?()/~%");
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < tickets.size(); i++) {
                // One object per ticket holds its guid, time as a string, subject, status and a
                // TicketAnswers array.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", tickets.get(i).getGuid());
                jsonObject.put("DateTime", String.valueOf(tickets.get(i).getUnixDate()));
                jsonObject.put("TicketSubjectId", tickets.get(i).getSubjectId());
                jsonObject.put("Status", tickets.get(i).getStatus());
                JSONArray jsonAnswers = new JSONArray();
                // Answers are looked up by the ticket's guid, and attachments below by the
                // answer's guid.
                List<TicketAnswer> ticketAnswer = newDbWorkshop.getTicketAnswer(tickets.get(i).getGuid());
                for (int j = 0; j < ticketAnswer.size(); j++) {
                    LazyLog.d("Ticket", "answer id : " + ticketAnswer.get(j).getGuid());
                    JSONObject jsonAnswer = new JSONObject();
                    jsonAnswer.put("Message", ticketAnswer.get(j).getMessage());
                    jsonAnswer.put("DateTime", String.valueOf(ticketAnswer.get(j).getUnixDate()));
                    jsonAnswer.put("IsRead", ticketAnswer.get(j).isRead());
                    jsonAnswer.put("Id", ticketAnswer.get(j).getGuid());

                    // The answer object is added to the array before its Images field is set.
                    // org.json keeps the reference, so the Images array added afterwards is still
                    // included when the array is turned into a string.
                    jsonAnswers.put(jsonAnswer);

                    JSONArray jsonImages = new JSONArray();
                    List<TicketPeyvast> ticketPeyvasts = newDbWorkshop.getTicketPeyvastForSynce(ticketAnswer.get(j).getGuid());
                    for (int l = 0; l < ticketPeyvasts.size(); l++) {
                        JSONObject jsonImage = new JSONObject();
                        // Each pending attachment file is embedded in the request as a Base64
                        // string from Functions.getBase64.
                        jsonImage.put("Image", Functions.getBase64(ticketPeyvasts.get(l).getPeyvastPath()));
                        jsonImages.put(jsonImage);
                    }

                    jsonAnswer.put("Images", jsonImages);

                }

                jsonObject.put("TicketAnswers", jsonAnswers);
                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            // A JSONException here is only printed, and the partly built array is still sent.
            e.printStackTrace();
        }
        LazyLog.d("Ticket", "obj : " + jsonArray);
        new LazyHttp(SyncActivity.this, final_url, String.valueOf(jsonArray), new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("get buyers", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject Response = jsonObject.getJSONObject("Response");
                    int Code = Response.getInt("Code");
                    if (Code == 1) {
                        // After a success, newDbWorkshop.TicketPeyvastDelete runs before the tag
                        // download. The tickets themselves are not marked here.
                        newDbWorkshop.TicketPeyvastDelete();
                        getWorkshopTags();
                    } else {
                        redirectLogin(final_url, " لطفا وارد حساب خود شوید");
                    }
                } catch (JSONException e) {
                    wProgressView.stop();
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی2", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();
                LazyLog.d("samad", error);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wProgressView.start();
                sendTickets();
            }
        });
    }

    private void getWorkshopTags() {
        // First download step of role "0", reached only after every upload step has succeeded or
        // had nothing to send.
        String final_url = Uri.encode(Statics.BASE_URL + "CreatorTags", "@#&=*+-_.,:!?()/~%");
        // The LazyHttp constructor without a body is used for the download steps.
        new LazyHttp(SyncActivity.this, final_url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("getTags", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject Response = jsonObject.getJSONObject("Response");
                    int Code = Response.getInt("Code");
                    if (Code == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // The tags are walked twice: once to count them for the label and once to
                        // store them. Example: two categories with 3 and 2 tags give total 5, and
                        // the label runs from 1 / 5 to 5 / 5.
                        int tagNumber = 1;
                        int total = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray tags = jsonArray.getJSONObject(i).getJSONArray("Tags");
                            for (int j = 0; j < tags.length(); j++) {
                                total = total + 1;
                            }
                        }
                        // Each category is stored before its tags, and every tag is stored with
                        // its category's id.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonCategory = jsonArray.getJSONObject(i);
                            final String categoryId = jsonCategory.getString("CategoryId");
                            final String categoryName = jsonCategory.getString("CategoryName");
                            newDbWorkshop.insertCategory(categoryId, categoryName);
                            JSONArray tags = jsonCategory.getJSONArray("Tags");
                            for (int j = 0; j < tags.length(); j++) {
                                tv_progress.setText("در حال دریافت: " + tagNumber + " / " + total);
                                tagNumber = tagNumber + 1;
                                JSONObject jsonTag = tags.getJSONObject(j);

                                String id = jsonTag.getString("Id");
                                String serial = jsonTag.getString("Serial");
                                String code = jsonTag.getString("Code");
                                String description = jsonTag.getString("Description");
                                String planNumber = jsonTag.getString("PlanNumber");
                                String latitude = jsonTag.getString("latitude");
                                String longitude = jsonTag.getString("Longitude");
                                String createDateTime = jsonTag.getString("CreateDateTime");
                                String acceptDateTime = jsonTag.getString("AcceptDateTime");
                                // ExitDateTime is the only optional string field and defaults to
                                // "". The other tag fields are read with getString or getBoolean
                                // and throw when missing.
                                String exitDateTime = jsonTag.optString("ExitDateTime", "");
                                String buyDateTime = jsonTag.getString("BuyDateTime");
                                boolean hasFirstImage = jsonTag.getBoolean("HasFirstImage");
                                boolean shouldUpdate = jsonTag.getBoolean("ShouldUpdate");
                                JSONObject jsonImage = jsonTag.getJSONObject("Image");
                                String OneImageDateTime = jsonImage.getString("OneImageDateTime");
                                String TowImageDateTime = jsonImage.getString("TowImageDateTime");
                                String OneImage = jsonImage.getString("OneImage");
                                String TowImage = jsonImage.getString("TowImage");

                                JSONObject jsonStatus = jsonTag.getJSONObject("Status");
                                // A missing status id becomes -1.
                                int jsonStatusId = jsonStatus.optInt("Id", -1);
                                boolean amalAvariBaDigeBokhar = jsonTag.getBoolean("AmalAvariBaDigeBokhar");
                                // Status 1 is kept only for tags the server says have a first
                                // image. Example: Id 1 with HasFirstImage false is stored as 0,
                                // while ids other than 1 are stored unchanged.
                                if (jsonStatusId == 1) {
                                    if (hasFirstImage) {
                                        jsonStatusId = 1;
                                    } else
                                        jsonStatusId = 0;
                                }
                                // The tag, including both image dates and image values and the
                                // update flags, is passed to insertTag in this fixed argument
                                // order.
                                newDbWorkshop.insertTag(id, code, serial, description, planNumber, createDateTime, acceptDateTime, exitDateTime, latitude, longitude, buyDateTime, categoryId, jsonStatusId, OneImageDateTime, TowImageDateTime, OneImage, TowImage, shouldUpdate, amalAvariBaDigeBokhar);

                            }
                        }
                        // The label is cleared only after every tag has been stored, then the
                        // buyer download starts.
                        tv_progress.setText("");
                        getBuyers();

                    } else {
                        redirectLogin(final_url, " لطفا وارد حساب خود شوید");

                    }


                } catch (JSONException e) {
                    wProgressView.stop();
                    e.printStackTrace();
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی2", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();
                LazyLog.d("samad", error);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wProgressView.start();
                getWorkshopTags();
            }
        });
    }

    private void getBuyers() {
        // This is the same address sendBuyers posts to, fetched here with the body-less
        // constructor.
        String final_url = Uri.encode(Statics.BASE_URL + "CreatorBuyers", "@#&=*+-_.,:!?()/~%");
        new LazyHttp(SyncActivity.this, final_url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("get buyers", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject Response = jsonObject.getJSONObject("Response");
                    int Code = Response.getInt("Code");
                    if (Code == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonBuyer = jsonArray.getJSONObject(i);

                            String id = jsonBuyer.getString("Id");
                            String name = jsonBuyer.getString("Name");
                            String family = jsonBuyer.getString("Family");
                            String companyName = jsonBuyer.getString("CompanyName");
                            String telephone = jsonBuyer.getString("Telephone");
                            String address = jsonBuyer.getString("Address");
                            String DistributionCompany = jsonBuyer.getString("DistributionCompany");
                            String city = jsonBuyer.getString("City");
                            String description = jsonBuyer.getString("Description");

                            // Every buyer in Data is passed to insertBuyer. Any missing field
                            // throws and stops the step with an error.
                            newDbWorkshop.insertBuyer(id, name, family, companyName, telephone, address, DistributionCompany, city, description);
                        }
                        // The certificate download that follows is shared with the role "1" chain.
                        getGovahiSalamat();
                    } else {
                        redirectLogin(final_url, " لطفا وارد حساب خود شوید");
                    }


                } catch (JSONException e) {
                    wProgressView.stop();
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی2", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();
                LazyLog.d("samad", error);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wProgressView.start();
                getBuyers();
            }
        });
    }

    public void getGovahiSalamat() {
        // Both chains reach this step: role "0" after the buyers download and role "1" after the
        // archive is unpacked. It stores each certificate, its tag rows and each row's defects,
        // then downloads the cities.
        String url = Uri.encode(Statics.BASE_URL + "GovahiSalamatPaye/GetGovahiSalamatPayes", "@#&=*+-_.,:!?()/~%");
        new LazyHttp(this, url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                LazyLog.d("GET_GOVAHI_SALAMAT", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject Response = jsonObject.getJSONObject("Response");
                    int Code = Response.getInt("Code");
                    if (Code == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Every certificate needs SenderUser, City and GovahiSalamatPayeRows
                            // objects. A missing one throws and ends the step in the error
                            // snackbar.
                            JSONObject jsonGovahi = (JSONObject) jsonArray.get(i);
                            String senderName = jsonGovahi.getJSONObject("SenderUser").getString("FullName");
                            String senderUserId = jsonGovahi.getJSONObject("SenderUser").getString("Id");
                            String id = jsonGovahi.getString("Id");
                            String buyerId = jsonGovahi.getString("BuyerId");
                            String maghsadAddress = jsonGovahi.getString("MaghsadAddress");
                            int maghsad = jsonGovahi.getInt("Maghsad");
                            String TarikheBargiri = jsonGovahi.getString("TarikheBargiri");
                            String TarikheTakhlie = jsonGovahi.getString("TarikheTakhlie");
                            int cityId = jsonGovahi.getJSONObject("City").getInt("Id");

                            // isEdited is true only when EditedByUser holds a JSON object. A
                            // missing key or a JSON null makes getJSONObject throw, which leaves
                            // it false.
                            boolean isEdited = false;
                            try {
                                JSONObject jsonEditedByUser = jsonGovahi.getJSONObject("EditedByUser");
                                isEdited = true;
                            } catch (Exception e) {
                                Log.e("EditedByUser", "EditedByUser is null");
                            }

                            // The edit flag is stored as 1 or 0, together with two literal 0
                            // values and the sender's id.
                            newDbWorkshop.insertGovahiSalamat(id, buyerId, maghsadAddress, maghsad, TarikheBargiri, TarikheTakhlie, cityId, 0, 0, isEdited ? 1 : 0, senderUserId);

                            // Each row links one NFC tag to the certificate through the
                            // certificate's id.
                            JSONArray jsonRows = jsonGovahi.getJSONArray("GovahiSalamatPayeRows");
                            for (int j = 0; j < jsonRows.length(); j++) {
                                JSONObject jsonRow = (JSONObject) jsonRows.get(j);
                                JSONObject nfcTag = jsonRow.getJSONObject("NFCTag");
                                int tagId = nfcTag.getInt("Id");
                                String tagCode = nfcTag.getString("Code");
                                JSONArray jsonOyoobs = jsonRow.getJSONArray("Oyoobs");


                                // The last argument is true when the row has no defects. Example:
                                // an empty Oyoobs array passes true, and one defect passes false.
                                newDbWorkshop.insertTagGovahiSalamat(id, tagId, tagCode, jsonOyoobs.length() <= 0);

                                for (int l = 0; l < jsonOyoobs.length(); l++) {
                                    JSONObject jsonOyoob = (JSONObject) jsonOyoobs.get(l);
                                    int OyoobId = jsonOyoob.getInt("Id");
                                    String OyoobCode = jsonOyoob.getString("Code");
                                    String OyoobNam = jsonOyoob.getString("Name");
                                    String OyoobDescription = jsonOyoob.getString("Description");
                                    JSONArray OyoobImage = jsonOyoob.getJSONArray("Images");
                                    // At most three image URLs are kept per defect. A missing
                                    // index or a non-string value becomes "", so a defect with two
                                    // images stores "" as the third.
                                    String image1, image2, image3;
                                    try {
                                        image1 = (String) OyoobImage.get(0);
                                    } catch (Exception e) {
                                        image1 = "";
                                    }
                                    try {
                                        image2 = (String) OyoobImage.get(1);
                                    } catch (Exception e) {
                                        image2 = "";
                                    }
                                    try {
                                        image3 = (String) OyoobImage.get(2);
                                    } catch (Exception e) {
                                        image3 = "";
                                    }

                                    // Each defect is stored under both the certificate id and the
                                    // tag id, with true as its last argument.
                                    newDbWorkshop.insertImprefeectionTag(id, tagId, OyoobId, OyoobNam, OyoobCode, OyoobDescription, image1, image2, image3, true);
                                }
                            }


                        }


                        // The cities are downloaded only after every certificate has been stored
                        // without error.
                        getCity();


                    } else {
                        redirectLogin(url, " لطفا وارد حساب خود شوید");
                    }


                } catch (JSONException e) {
                    wProgressView.stop();
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("باشه", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.parseColor("#fe4242"));
                    snackbar.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LazyLog.d("samad", error);
                wProgressView.stop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry here restarts the request without calling wProgressView.start, unlike
                // the other download steps.
                getGovahiSalamat();

            }
        });
    }

    public void getCity() {
        // Unlike the earlier steps, this response is not checked for a Response Code. Data is read
        // directly, and a missing Data ends in showError.
        String url = Uri.encode(Statics.BASE_URL + "GovahiSalamatPaye/GetAllCities", "@#&=*+-_.,:!?()/~%");
        new LazyHttp(this, url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                    LazyLog.d("response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Any exception while storing cities, not only a JSONException, goes to
                    // showError, which offers no retry.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonCities = (JSONObject) jsonArray.get(i);
                        int id = jsonCities.getInt("Id");
                        String name = jsonCities.getString("Name");
                        new NewDbWorkshop(SyncActivity.this).insertCity(id, name);
                    }
                    // The ticket subjects are downloaded next, so subjects exist before the
                    // tickets that refer to them.
                    getTicketSubject();
                } catch (Exception e) {
                    showError(e);
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wProgressView.start();
                getCity();
            }
        });
    }

    public void getTicketSubject() {
        // Like getCity, this skips the Response Code check and sends any failure to showError.
        String url = Uri.encode(Statics.BASE_URL + "Ticket/Subjects", "@#&=*+-_.,:!?()/~%");
        new LazyHttp(this, url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                    LazyLog.d("response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonTicket = (JSONObject) jsonArray.get(i);
                        int id = jsonTicket.getInt("Id");
                        String title = jsonTicket.getString("Title");
                        newDbWorkshop.insertTicketSubject(id, title);
                    }
                    // The ticket download that follows is the final step and closes the screen.
                    getTicket();

                } catch (Exception e) {
                    showError(e);
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wProgressView.start();
                getTicketSubject();
            }
        });
    }


    public void getTicket() {
        String url = Uri.encode(Statics.BASE_URL + "Ticket", "@#&=*+-_.,:!?()/~%");
        // Tickets are downloaded last in the chain of both roles. Each ticket is stored before its
        // answers, and each answer before its attachment URLs, with every child keyed by its
        // parent's guid.
        new LazyHttp(this, url, new LazyHttp.LazyHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                    LazyLog.d("responseTicket", response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // The role is read once before the loop and decides below how the unread badge
                    // is shown.
                    final String role = user.getRole();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonTicket = (JSONObject) jsonArray.get(i);
                        String guid = jsonTicket.getString("Id");
                        // Ticket and answer times arrive as strings and are parsed to long. A
                        // non-numeric value throws and ends in showError.
                        long unixDate = Long.parseLong(jsonTicket.getString("DateTime"));
                        int subjectId = jsonTicket.getInt("TicketSubjectId");
                        boolean isDelete = jsonTicket.getBoolean("IsDelete");
                        int status = jsonTicket.getInt("Status");
                        int shomare = jsonTicket.getInt("Shomare");
                        int senderId = jsonTicket.getInt("SenderId");
                        String senderName = jsonTicket.getString("SenderName");

                        // Every ticket is stored with its delete flag, number and sender, even
                        // when IsDelete is true.
                        newDbWorkshop.insertTicket(guid, unixDate, subjectId, isDelete, status, shomare, senderId, senderName);

                        JSONArray jsonTicketAnswer = jsonTicket.getJSONArray("TicketAnswers");
                        for (int j = 0; j < jsonTicketAnswer.length(); j++) {
                            JSONObject jsonTicketAnswerItem = (JSONObject) jsonTicketAnswer.get(j);
                            String answerGuid = jsonTicketAnswerItem.getString("Id");
                            String message = jsonTicketAnswerItem.getString("Message");
                            long DateTime = Long.parseLong(jsonTicketAnswerItem.getString("DateTime"));
                            boolean IsRead = jsonTicketAnswerItem.getBoolean("IsRead");
                            String SenderName = jsonTicketAnswerItem.getString("SenderName");
                            boolean IsDelete = jsonTicketAnswerItem.getBoolean("IsDelete");
                            int SenderId = jsonTicketAnswerItem.getInt("SenderId");

                            // Each answer is stored under its ticket's guid.
                            newDbWorkshop.insertTicketAnswer(guid, answerGuid, message, SenderId, SenderName, DateTime, IsRead, IsDelete);

                            //Image url
                            JSONArray jsonArrayPeyvast = jsonTicketAnswerItem.getJSONArray("TicketPeyvasts");
                            LazyLog.d("Peyvast", jsonArrayPeyvast.length() + " :lenght");
                            for (int k = 0; k < jsonArrayPeyvast.length(); k++) {
                                JSONObject jsonObjectPeyvast = (JSONObject) jsonArrayPeyvast.get(k);

                                String ImageUrl = jsonObjectPeyvast.getString("PeyvastURL");
                                LazyLog.d("Peyvast", ImageUrl + " :url");
                                // Each attachment URL is stored under its answer's guid with 1 as
                                // the last argument.
                                newDbWorkshop.insertTicketPeyvast(answerGuid, ImageUrl, 1);
                            }
                        }

                    }
                    iv_status.setImageResource(R.drawable.ic_done);
                    tv_status.setText("همگام سازی انجام شد");
                    // This is the last step of the chain, so it is where the role "0" path
                    // records a sync time and where both roles report success.
                    user.setSyncDate("" + System.currentTimeMillis());
                    new UserInfo(SyncActivity.this).saveUser(user);

                    // Role "1" always hides the badge on MainActivity. Role "0" shows the count
                    // only when it is above zero. For example, 3 unread answers display "3", and 0
                    // hides the badge.
                    int countUnread = 0;
                    if (role.equals("1")) {
                        countUnread = 0;
                        MainActivity.txt_unread.setVisibility(View.GONE);


                    } else {
                        MainActivity.txt_unread.setVisibility(View.VISIBLE);


                        countUnread = new NewDbWorkshop(SyncActivity.this).getCountTicketAnswerUnread();
                    }

                    if (countUnread > 0 && role.equals("0")) {
                        MainActivity.txt_unread.setVisibility(View.VISIBLE);
                        MainActivity.txt_unread.setText(countUnread + "");
                    } else {
                        MainActivity.txt_unread.setVisibility(View.GONE);
                    }
                    user.setSyncDate("" + System.currentTimeMillis());
                    new UserInfo(SyncActivity.this).saveUser(user);
                    // Closing the screen is the only way the sync ends successfully. A toast
                    // confirms it afterwards.
                    finish();
                    Toast.makeText(SyncActivity.this, "همگام سازی با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    showError(e);
                }
            }

            @Override
            public void onError(String error) {
                wProgressView.stop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wProgressView.start();
                getTicket();
            }
        });
    }


    /**
     * Shared failure display for the steps that catch any exception. It stops the progress view
     * and shows a message with only a dismiss action.
     */
    private void showError(Exception e) {
        e.printStackTrace();
        wProgressView.stop();
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی2", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("باشه", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#fe4242"));
        snackbar.show();
    }

    /**
     * Supervisor sync. If the local androidDb.db exists, each pending attachment whose file exists
     * has its Base64 content written into that database first, so the archive carries the images.
     * The database is then zipped and uploaded with SendFile. If the database is missing or the
     * zip fails, it goes straight to Download.
     */
    public void supervisorProcess() {
        // The path goes in a one-element array because Functions.zipFile takes a list of file
        // paths.
        String[] androidDb = new String[1];
        androidDb[0] = file.getPath() + "/androidDb.db";
        File db = new File(androidDb[0]);
        if (db.exists()) {

            DbSupervisor dbSupervisor = new DbSupervisor(this);
            // The attachments to embed come from DbSupervisor's own query, not from newDbWorkshop.
            ArrayList<TicketPeyvast> ticketPeyvasts = dbSupervisor.getTicketPeyvastForSynce();
            for (int i = 0; i < ticketPeyvasts.size(); i++) {
                // Inside this loop the local name file stands for an attachment and hides the
                // folder field, so the folder cannot be used here under that name.
                File file = new File(ticketPeyvasts.get(i).getPeyvastPath());
                if (file.exists()) {
                    String base64 = Functions.getBase64(ticketPeyvasts.get(i).getPeyvastPath());
                    // The Base64 text is saved against the answer id and the file path, through a
                    // new DbSupervisor.
                    new DbSupervisor(this).updateTicketPeyvast(ticketPeyvasts.get(i).getTicketAnswerId(), ticketPeyvasts.get(i).getPeyvastPath(), base64);
                }
            }

            // The archive is written as NFCDatabase.zip in the working folder, where SendFile
            // expects it.
            boolean isZiped = Functions.zipFile(androidDb, file.getPath() + "/NFCDatabase.zip");
            if (isZiped) {
                // On upload success SendFile starts Download, so the archive sent here is later
                // deleted and replaced by the downloaded one.
                new SendFile().execute();
            } else {
                new Download().execute();
            }

        } else {
            // With no local database there is nothing to send, and the supervisor's data is only
            // downloaded.
            new Download().execute();
        }

    }

    /**
     * Error snackbar for a failed download or unpack. With no connection the message is replaced
     * by a connection error. Its retry clears the folder and starts Download again.
     */
    public void createSnackBarGet(String msg) {
        if (!Functions.checkConnection(this)) {
            msg = "خطا در اتصال به اینترنت";
        }
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("تلاش مجدد", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
                // File.delete removes a directory only when it is empty, so the folder is
                // recreated with mkdirs whether or not the delete worked.
                if (file.exists()) {
                    file.delete();
                    file = new File(file.getAbsolutePath());
                    file.mkdirs();
                }
                new Download().execute();
                wProgressView.start();
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#fe4242"));
        snackbar.show();
    }

    /**
     * Error snackbar for a failed archive upload. Its retry runs SendFile again with the archive
     * already in the folder, without zipping again.
     */
    public void createSnackBarSend(String msg) {
        if (!Functions.checkConnection(this)) {
            msg = "خطا در اتصال به اینترنت";
        }
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("تلاش مجدد", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
                new SendFile().execute();
                wProgressView.start();
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#fe4242"));
        snackbar.show();
    }

    /**
     * Shows the message and opens the login screen with an EXIT extra. With
     * FLAG_ACTIVITY_CLEAR_TOP, if the login screen is already in the task, the activities above
     * it, this one included, are closed.
     */
    private void redirectLogin(String final_url, String msg) {
        Toast.makeText(SyncActivity.this, msg, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(SyncActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    /**
     * Downloads the server archive on a worker thread, then on the main thread checks that it
     * exists and unpacks before going on to getGovahiSalamat.
     */
    class Download extends AsyncTask<Void, Integer, String> {

        /**
         * The log tag is the inner class's simple name, "Download".
         */
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            tv_status.setText("در حال دریافت اطلاعات . . . ");
            // The archive left from the upload or an earlier attempt is deleted before each
            // download, so it is not unpacked by mistake.
            new File(file, "NFCDatabase.zip").delete();
            // After the stale archive is removed, the folder is deleted if it is empty and then
            // recreated. Android's File.delete does not remove a folder that still has files in
            // it.
            if (file.exists()) {
                file.delete();
                file = new File(file.getAbsolutePath());
                file.mkdirs();
            }
            super.onPreExecute();
            Log.d(TAG + " PreExceute", "On pre Exceute......");
        }

        /**
         * Runs off the main thread. Only the download call here touches the network, and its
         * result is judged later by whether the file exists.
         */
        @Override
        protected String doInBackground(Void... arg0) {

            // The download uses the fixed Statics.DOWNLOAD address and the saved, Bearer-prefixed
            // token.
            Functions.downloadZipFile(Statics.DOWNLOAD, file.getPath() + "/NFCDatabase.zip", user.getToken());

            return "You are at PostExecute";
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread, so it can update the views and start the next network step.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The sync time is saved and the chain goes on with the supervised workshops' health
            // certificates, cities and tickets (getTicket closes the screen) only when the archive
            // both exists and unpacks. Either failure offers a retry that downloads again.
            if (Functions.fileExsist(file.getPath(), "NFCDatabase.zip")) {
                if (Functions.unpackZip(file.getPath() + "/NFCDatabase.zip")) {
                    user.setSyncDate("" + System.currentTimeMillis());
                    new UserInfo(SyncActivity.this).saveUser(user);
                    LazyLog.d("SynceDate", user.getSyncDate() + " syncActivity");
                    getGovahiSalamat();

                } else {
                    createSnackBarGet("خطای سیستمی");
                    wProgressView.stop();
                }

            } else {
                createSnackBarGet("خطای سیستمی");
                wProgressView.stop();
            }


        }

    }

    /**
     * Uploads NFCDatabase.zip from the working folder. A reply reading "true" leads to Download,
     * and any other reply offers a retry of the upload.
     */
    class SendFile extends AsyncTask<Void, Void, String> {
        /**
         * Only the status label changes before the upload. The progress view is already running
         * from the sync start or the retry.
         */
        @Override
        protected void onPreExecute() {
            tv_status.setText("در حال ارسال اطلاعات . . . ");

            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Boolean.parseBoolean is true only for "true" in any letter case. Null, "1" or a
                // JSON body all count as a failed upload.
                Boolean isUpload = Boolean.parseBoolean(s);

                //successful
                if (isUpload) {
                    // After a successful upload the new archive is downloaded, which also deletes
                    // the one just sent.
                    new Download().execute();
                } else {
                    createSnackBarSend("خطای سیستمی");
                    wProgressView.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
                createSnackBarSend("خطای سیستمی");
                wProgressView.stop();
            }


        }

        @Override
        protected String doInBackground(Void... voids) {
            Upload upload = new Upload();
            // The archive upload uses Statics.UPLOAD and the saved token, and the raw reply text
            // becomes the result.
            String s = upload.uploaFile(Statics.UPLOAD, file.getAbsolutePath() + "/NFCDatabase.zip", user.getToken());
            Log.d("uploadFil", "You are at doInBackground");
            Log.d("uploadFil", s + " ");
            return s;
        }
    }

    /**
     * Uploads the cache copy made by backup. The reply must be JSON whose boolean Data is true.
     * Otherwise, or on a parse error, the progress view stops and createSnackBarDb offers a retry.
     */
    class UploadFile extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress view is started here because on the update path the upload begins
            // before any sync step has started it.
            wProgressView.start();

        }

        @Override
        protected String doInBackground(Void... voids) {
            Upload upload = new Upload();
            // The path is read from fileDb, so a retry uploads the same copy made by the last
            // backup call.
            File backupFile = new File(fileDb);
            // Unlike the archive upload, this address is built from Statics.BASE plus a fixed
            // path.
            String s = upload.uploaFile(Statics.BASE + "api/client/databasebackup", backupFile.getPath(), user.getToken());
            Log.d("uploadFil", "You are at doInBackground");
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                boolean isUpload = jsonObject.getBoolean("Data");

                //successful
                if (isUpload) {
                    // On the update path the upload is the only step run, and the backup copy
                    // stays in the cache.
                    if (UPDATE) {
                        startActivity(intentUpdate);
                        finish();
                    } else {
                        // The copy is deleted only after a confirmed upload, so a failed upload
                        // can be retried from the same file.
                        File dbFile = new File(fileDb);
                        if (dbFile.exists()) {
                            dbFile.delete();
                        }
                        sendBuyers();
                        // The static flag is cleared after the buyers step has been started, so
                        // later screens no longer see the backup as pending.
                        Statics.needBackUpd = false;
                    }
                } else {
                    wProgressView.stop();
                    createSnackBarDb("خطای سیستمی");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                wProgressView.stop();
                createSnackBarDb("خطای سیستمی");
            }


        }
    }

    /**
     * Error snackbar for a failed backup upload. Its retry runs UploadFile again with the copy at
     * fileDb.
     */
    public void createSnackBarDb(String msg) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("تلاش مجدد", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wProgressView.start();
                snackbar.dismiss();
                // The progress view is started before the retry, and UploadFile starts it again in
                // onPreExecute.
                new UploadFile().execute();
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#fe4242"));
        snackbar.show();
    }

    /**
     * The empty override makes the back key do nothing on this screen. It is left only through
     * finish, the update screen or the login redirect.
     */
    @Override
    public void onBackPressed() {
    }
}
