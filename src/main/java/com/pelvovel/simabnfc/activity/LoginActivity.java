/*
 * Login screen that checks developer settings and runtime permissions, then authenticates against
 * a server endpoint or, when offline with a saved username, against credentials stored through
 * UserInfo. A successful server login stores the returned token, identity and role. It then opens
 * MainActivity, deleting camera images first when asked. When the server's version code is higher,
 * it instead copies the local database to a cache file, uploads it with the token and opens
 * UpdateActivity. The savedUser record is shared by every step, and loadFlag stops a second login
 * request from starting while one is running.
 */
package com.pelvovel.simabnfc.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.Upload;
import com.pelvovel.simabnfc.view.DialogGPS;
import com.pelvovel.simabnfc.view.LazyDialog_permission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold views plus state handed between callbacks: savedUser, intentUpdate and fileDb carry
 * data from the login response into backup and then into the UploadFile task.
 */
public class LoginActivity extends BaseActivity {
    EditText wEditTextUsername, wEditTextPassword;
    /**
     * Absolute path of the cache copy written by backup; UploadFile reads it to upload and later
     * delete the file, so backup must set it before any upload runs.
     */
    String fileDb;
    Button wButtonLogin;
    /**
     * Stored user record loaded in onCreate; it supplies offline credentials, location, role and
     * token, and is overwritten and saved after each successful server login.
     */
    User savedUser;
    /**
     * Built only on the newer-version path, before backup runs; backup's failure branches and
     * UploadFile's success both start it, so it has to be set first.
     */
    Intent intentUpdate;
    String imei = "test";
    CheckBox checkB_remember;
    /**
     * True while no login is running; both submit paths clear it before calling checkLogin, and it
     * is set back on response, on error and on an offline mismatch.
     */
    boolean loadFlag = true;
    /**
     * Builds the login request body passed to LazyHttp in checkLogin.
     */
    RequestMaker requestMaker = new RequestMaker();
    ProgressView wProgressView;
    /**
     * Shown by checkLocation whenever the GPS provider is off.
     */
    DialogGPS dialogGPS;
    LazyDialog_permission dialogPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        checkB_remember = findViewById(R.id.checkB_remember);
        wProgressView = findViewById(R.id.progressView_login);
        wEditTextUsername = findViewById(R.id.et_login_username);
        wEditTextPassword = findViewById(R.id.et_login_password);
        dialogGPS = new DialogGPS(LoginActivity.this);
        // Loaded before the remember checkbox and the credential fields are filled, since both
        // depend on it.
        savedUser = (new UserInfo(this)).getUserInfo();
        // Reads the development-settings flag with a default of 0, so a missing value counts as
        // disabled. finish() only asks the activity to close, so the rest of onCreate still runs.
        boolean developmentEnable = Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
        if (developmentEnable) {
            Toast.makeText(LoginActivity.this, "لطفا حالت Developer Option را غیرفعال کنید", Toast.LENGTH_LONG).show();
            finish();
        }

        // Remember is stored as the string "true" or "false"; any value other than "true" leaves
        // the box unchecked.
        if (savedUser.getRemember().equals("true")) {
            checkB_remember.setChecked(true);
        } else {
            checkB_remember.setChecked(false);
        }

        TextView version_tv = findViewById(R.id.tv_login_version);
        version_tv.setText("نسخه: 6.8");

        LinearLayout linearLayoutSupport = findViewById(R.id.ll_login_support);
        linearLayoutSupport.setOnClickListener((View v) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "05550100000", null));
            startActivity(intent);
        });

        // Fields are filled only when remember is on and a username exists; for example remember
        // "true" with an empty username leaves both fields blank.
        if (savedUser.getRemember().equals("true") && !savedUser.getUsername().isEmpty()) {
            wEditTextUsername.setText(savedUser.getUsername());
            wEditTextPassword.setText(savedUser.getPassword());
        }

        // The first listener closes the screen when the user declines. The second dismisses the
        // dialog and requests all four permissions with request code 1, which
        // onRequestPermissionsResult matches.
        dialogPermission = new LazyDialog_permission(LoginActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPermission.dismiss();
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        });


        // On API 23 and up, any missing permission shows the dialog and defers setContent until
        // the permission result arrives. Older APIs grant permissions at install, so content is
        // set at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            dialogPermission.showDialog();
        } else {
            dialogPermission.dismiss();
            setContent();
        }

    }

    /**
     * Wires the input listeners and runs the GPS check; it is reached only after permissions are
     * settled, from onCreate or from onRequestPermissionsResult.
     */
    void setContent() {
        // An optional "msg" extra is shown through showError; missing extras or a null value show
        // nothing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("msg") != null) {
            showError(getIntent().getExtras().getString("msg"));
        }
        checkLocation();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // handle password bullets
        wEditTextPassword.setTransformationMethod(new PasswordTransformationMethod());

        // detect done button on keyboard in password input
        wEditTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {//keyboard done pressed
                    final String username = wEditTextUsername.getText().toString();
                    String password = wEditTextPassword.getText().toString();
                    // Requires a password of at least two characters and a non-empty username, so
                    // "ab" passes but "a" does not; loadFlag blocks a second request while one is
                    // running.
                    if (password.length() > 1 && username.length() > 0 && loadFlag) {
                        loadFlag = false;
                        // Normalizes the digits so a username typed with Arabic-Indic digits is
                        // sent and compared in ASCII form.
                        final String normalizedUsername = persianDigitToEnglish(username);
                        checkLogin(normalizedUsername, password);
                    }
                }
                // Returning false leaves the done action to the default editor handling as well.
                return false;
            }
        });

        // check box remember
        checkB_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisted on every click, whether or not a login later succeeds.
                if (checkB_remember.isChecked()) {
                    savedUser.setRemember("true");
                } else {
                    savedUser.setRemember("false");
                }
                UserInfo userInfo = new UserInfo(LoginActivity.this);
                userInfo.saveUser(savedUser);
            }
        });

        // login button click listener
        wButtonLogin = findViewById(R.id.btn_login);
        wButtonLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hides the keyboard for both fields before reading and validating them.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(wEditTextUsername.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(wEditTextPassword.getWindowToken(), 0);
                final String username = wEditTextUsername.getText().toString();
                String password = wEditTextPassword.getText().toString();
                // Uses the same rules and the same loadFlag guard as the keyboard done path, so
                // either route starts at most one request.
                if (password.length() > 1 && username.length() > 0 && loadFlag) {
                    loadFlag = false;
                    final String normalizedUsername = persianDigitToEnglish(username);
                    checkLogin(normalizedUsername, password);
                }


            }
        });
    }


    /**
     * An exception from isProviderEnabled leaves gpsIsEnabled false, so an unknown state shows the
     * GPS dialog. This is called from setContent and from onResume, so the check repeats each time
     * the screen returns.
     */
    private void checkLocation() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsIsEnabled = false;
        try {
            gpsIsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {

        }

        if (!gpsIsEnabled) {
            dialogGPS.show();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; no active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    // get user data and check with user input
    private void checkLogin(final String mobile, final String pass) {
        // Saved credentials are read before any request so the offline branch can compare against
        // them; the server branch overwrites savedUser only on success.
        String username = savedUser.getUsername();
        String password = savedUser.getPassword();
        String user_id = savedUser.getUser_id();
        String name = savedUser.getName();
        String role = savedUser.getRole();
        // Goes to the server when a network is up or no username was ever saved; otherwise it
        // checks locally. Example: offline with saved "u1"/"p1", entering u1/p1 opens
        // MainActivity, and any other pair shows the wrong-credentials snackbar.
        if (isNetworkAvailable() || username.equals("")) {
            wProgressView.start();

            // Uri.encode leaves the listed characters unescaped, so URL separators such as ':' '/'
            // '?' '&' '=' survive while other characters are percent-encoded.
            final String final_url = Uri.encode(Statics.BASE_URL + "login", "@#&=*+-_.,:!?()/~%");

            // The body carries the normalized username, the password, the client version string,
            // the saved latitude and longitude, and the device name.
            String data = requestMaker.loginRequest(mobile, pass, "6.8", savedUser.getLat(), savedUser.getLng(), Functions.getDeviceName());
            LazyLog.d("request", data);
            // The third argument reruns checkLogin with the same credentials when it is invoked.
            new LazyHttp(LoginActivity.this, final_url, data, new LazyHttp.LazyHttpListener() {
                @Override
                public void onResponse(String data) {
                    Log.e("AGHAA DATA MIAD ", "YEES");
                    Log.e("Info", "use : " + mobile);
                    LazyLog.d("logine", data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Response.Code 1 means success and 8 shows the wrong-credentials
                        // snackbar; any other code shows the generic error. A missing key throws
                        // JSONException, which the catch below handles.
                        int code = jsonObject.getJSONObject("Response").getInt("Code");
                        if (code == 1) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);

                            JSONObject Data = jsonObject.getJSONObject("Data");

                            /*
                            check backup database
                             */
                            boolean needBackUp = Data.getBoolean("ShouldSendDatabase");
                            // Kept in the static Statics.needBackUpd; this activity does not read
                            // it again.
                            Statics.needBackUpd = needBackUp;

                            /*
                            check clean
                             */
                            boolean needDeleteImage = Data.getBoolean("ShouldRemoveImages");
                            String date = Data.getString("ImageRemovalDueDate");

                            // The token is stored with the "Bearer " prefix already attached, and
                            // UploadFile sends it as-is with the backup.
                            savedUser.setToken("Bearer " + Data.getString("Token"));
                            savedUser.setUsername(mobile);
                            savedUser.setPassword(pass);
                            savedUser.setUser_id(Data.getString("Id"));
                            savedUser.setName(Data.getString("Name"));
                            // Role "Creator" maps to "0" and every other value to "1"; "0" later
                            // selects the NewDbWorkshop branch below and the newdata.db file in
                            // backup.
                            String roleCode = "";
                            if (Data.getString("Role").equals("Creator")) {
                                roleCode = "0";
                            } else {
                                roleCode = "1";
                            }

                            savedUser.setRole(roleCode);
                            UserInfo userInfo = new UserInfo(LoginActivity.this);
                            // Saved before the version check, so every successful branch,
                            // including the update and supervisor-refusal paths, leaves these
                            // credentials for a later offline login.
                            userInfo.saveUser(savedUser);

                            // VersionCode arrives as a string and is parsed here; a non-numeric
                            // value throws NumberFormatException, which the JSONException catch
                            // below does not cover.
                            int version = Integer.parseInt(Data.getString("VersionCode"));
                            // newer version on server: back up the database, then go to update
                            if (version > 42) {
                                new NewDbWorkshop(LoginActivity.this).getCity();
                                intentUpdate = new Intent(LoginActivity.this, UpdateActivity.class);
                                intentUpdate.putExtra("versionName", Data.getString("VersionName"));
                                intentUpdate.putExtra("changes", Data.getString("ChangeLog"));
                                intentUpdate.putExtra("url", Data.getString("FileUrl"));
                                // Role "0" queries NewDbWorkshop and role "1" queries DbSupervisor
                                // before backup. Any exception from these calls, or one escaping
                                // backup, skips the upload and opens UpdateActivity directly.
                                if (savedUser.getRole().equals("0")) {
                                    try {
                                        NewDbWorkshop myDbHelper = new NewDbWorkshop(LoginActivity.this);
                                        myDbHelper.getCity();
                                        backup();
                                    } catch (Exception ignored) {
                                        startActivity(intentUpdate);
                                        finish();
                                    }
                                } else {
                                    try {
                                        DbSupervisor dbSupervisor = new DbSupervisor(LoginActivity.this);
                                        dbSupervisor.getCategories();
                                        backup();
                                    } catch (Exception ignored) {
                                        startActivity(intentUpdate);
                                        finish();
                                    }
                                }
                            } else {
                                // SuperVisorType is read as an int and turned into a string; value
                                // 1 refuses the login with a toast and stays on this screen, and
                                // any other value continues.
                                String roleNow = Data.getInt("SuperVisorType") + "";
                                if (roleNow.equals("1")) {
                                    Toast.makeText(LoginActivity.this, "نرم افزار مربوطه متعلق به ناظرین شبکه نمی باشد", Toast.LENGTH_SHORT).show();

                                } else {
                                    // Image cleanup shows a dialog that cannot be dismissed by an
                                    // outside touch while files are deleted, then opens
                                    // MainActivity.
                                    if (needDeleteImage) {
                                        final AlertDialog pDialog = new AlertDialog.Builder(LoginActivity.this).create();
                                        View dialogView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_clean, null);

                                        pDialog.setCanceledOnTouchOutside(false);
                                        pDialog.setView(dialogView);
                                        pDialog.show();
                                        // ImageRemovalDueDate is converted through
                                        // Functions.convertUnixToMiladi and becomes the cutoff for
                                        // the loop below.
                                        Date DateDeleting = Functions.convertUnixToMiladi(date);
                                        LazyLog.d("DATEDelete", DateDeleting + " date ");

                                        File directory;
                                        directory = new File(Statics.CAMERA_IMG_ADDRESS);
                                        if (directory.exists()) {
                                            try {
                                                // Deletes each file whose last-modified time is at
                                                // or after the cutoff (compareTo <= 0). Any
                                                // exception, such as listFiles returning null, ends
                                                // the loop and is only printed; navigation still
                                                // proceeds.
                                                for (File myFile : directory.listFiles()) {
                                                    Date onFile = new Date(myFile.lastModified());
                                                    if (DateDeleting.compareTo(onFile) <= 0) {

                                                        System.out.println("Date1 is before Date2");

                                                        if (myFile.exists()) {
                                                            myFile.delete();
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Every deletion has already run on the UI thread by this
                                        // point, so the dialog closes just before MainActivity
                                        // starts.
                                        pDialog.dismiss();
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        // Unlike the offline path, this intent carries no id, name
                                        // or role extras.
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }
                        } else if (code == 8) { //wrong password
                            // An indefinite snackbar stays on screen until its action is tapped.
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "نام کاربری یا رمز عبور اشتباه است", Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("باشه", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                }
                            });
                            snackbar.setActionTextColor(Color.WHITE);
                            View snackbarView = snackbar.getView();
                            // RTL layout and text direction on API 17 and up, with red message
                            // text; every snackbar in this class repeats the same styling.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                snackbarView.setTextDirection(View.TEXT_DIRECTION_RTL);
                            }
                            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.parseColor("#fe4242"));
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی", Snackbar.LENGTH_INDEFINITE);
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
                        // Malformed JSON or a missing key falls through to the generic error
                        // snackbar.
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "خطای سیستمی", Snackbar.LENGTH_INDEFINITE);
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
                    // Reached after every handled branch, so the progress view stops and loadFlag
                    // reopens submission even after navigation was started.
                    wProgressView.stop();
                    loadFlag = true;
                }

                @Override
                public void onError(String error) {
                    // The error path only logs and resets state; no message is shown here.
                    Log.e("AGHAA DATA MIAD ", "NOOO " + error + " " + final_url);
                    loadFlag = true;
                    wProgressView.stop();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkLogin(mobile, pass);
                }
            });
        } else {
            // Both values must match the saved ones exactly; the entered username has already been
            // digit-normalized.
            if (password.equals(pass) && username.equals(mobile)) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // Identity comes from the saved record, since no server response exists on this
                // path.
                intent.putExtra("id", user_id);
                intent.putExtra("name", name);
                intent.putExtra("role", role);
                startActivity(intent);
                finish();

            } else {
                // Reset so the user can correct the input and submit again.
                loadFlag = true;
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "نام کاربری یا رمز عبور اشتباه است", Snackbar.LENGTH_INDEFINITE);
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
    }

    /**
     * Only request code 1 is handled. The decision rests on grantResults[0], which is fine
     * location given the order of the request array.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setContent();
                } else {
                    // A refusal shows the dialog again, which offers another request or closing
                    // the screen.
                    dialogPermission.showDialog();
                }
                break;
        }
    }

    /**
     * Styled like the other snackbars but uses LENGTH_LONG, so it hides by itself instead of
     * waiting for the action.
     */
    void showError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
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
     * Replaces each Arabic-Indic digit (U+0660 to U+0669) and each Extended Arabic-Indic digit
     * (U+06F0 to U+06F9) with its ASCII digit and leaves other characters as they are. For example
     * "۰۹۱۲" becomes "0912"; an empty string returns empty.
     */
    public String persianDigitToEnglish(String data) {
        return data.replaceAll("١", "1").replaceAll("٢", "2").replaceAll("٣", "3")
                .replaceAll("٤", "4").replaceAll("٥", "5").replaceAll("٦", "6")
                .replaceAll("٧", "7").replaceAll("٨", "8").replaceAll("٩", "9")
                .replaceAll("٠", "0")
                .replaceAll("۱", "1").replaceAll("۲", "2").replaceAll("۳", "3")
                .replaceAll("۴", "4").replaceAll("۵", "5").replaceAll("۶", "6")
                .replaceAll("۷", "7").replaceAll("۸", "8").replaceAll("۹", "9")
                .replaceAll("۰", "0");
    }

    /**
     * Copies the active database into a cache file, then starts UploadFile. If the copy fails it
     * shows a toast and opens UpdateActivity anyway, so intentUpdate must already be set.
     */
    private void backup() {
        InputStream myInput;
        OutputStream myOutput;

        // Starts from the parent folder of newdata.db. Role "0" appends that file name; otherwise
        // the path is replaced with androidDb.db inside "simab" under the app's external files
        // directory.
        String address = getDatabasePath("newdata.db").getParent() + "/";

        String name = "";
        if (savedUser.getRole().equals("0")) {
            name = "newdata.db";
            address += name;
        } else {
            File f = new File(getExternalFilesDir(null), "/simab");
            address = f.getAbsolutePath() + "/androidDb.db";
        }

        final Date currentTime = Calendar.getInstance().getTime();
        // The file name is today's date in dd-MMM-yyyy form, using the default locale, followed by
        // "db.back" in the cache directory, so a second backup on the same day overwrites the
        // first.
        String date = new SimpleDateFormat("dd-MMM-yyyy").format(currentTime);
        fileDb = new File(getCacheDir(), date + "db.back").getAbsolutePath();
        try {
            myInput = new FileInputStream(address);
            myOutput = new FileOutputStream(fileDb);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
            LazyLog.d("backup", "done");
            File backFile = new File(fileDb);
            // A missing file after the copy is handled like an IO failure: toast, then the update
            // screen.
            if (backFile.exists()) {
                new UploadFile().execute();
            } else {
                Toast.makeText(LoginActivity.this, "خطا در ایجاد پایگاه داده", Toast.LENGTH_SHORT).show();
                startActivity(intentUpdate);
                finish();
            }
        } catch (IOException e) {
            LazyLog.d("backup", e.getMessage());
            Toast.makeText(LoginActivity.this, "خطا در ایجاد پایگاه داده", Toast.LENGTH_SHORT).show();
            startActivity(intentUpdate);
            finish();
        }

    }

    /**
     * Uploads the backup file off the UI thread and handles the reply on the UI thread. An
     * AsyncTask instance runs only once, so every retry creates a new one.
     */
    class UploadFile extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            // Posts the file at fileDb to Statics.BASE plus "api/client/databasebackup" with the
            // saved bearer token and returns the response body as a string.
            Upload upload = new Upload();
            File file = new File(fileDb);
            String msg = upload.uploaFile(Statics.BASE + "api/client/databasebackup", file.getPath(), savedUser.getToken());
            Log.d("uploadFil", "You are at doInBackground");
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject result = new JSONObject(s);
                // A "Data" value of true means the upload was accepted: the cache copy is deleted
                // and UpdateActivity opens. A false value or unparsable JSON stops the progress
                // view and offers a retry.
                boolean success = result.getBoolean("Data");
                if (success) {
                    File backup = new File(fileDb);
                    if (backup.exists()) {
                        backup.delete();
                    }
                    startActivity(intentUpdate);
                    finish();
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

    public void createSnackBarDb(String text) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
        // The retry action restarts the progress view and runs a fresh UploadFile on the same
        // fileDb, so the database is not copied again.
        snackbar.setAction("تلاش مجدد", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wProgressView.start();
                snackbar.dismiss();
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
     * Back sends the whole task to the background instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GPS check repeats on every resume, for example after the user returns from the
        // location settings.
        checkLocation();
    }

}
