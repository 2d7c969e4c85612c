/*
 * Login screen that signs a user in against the server or, when there is no network, against
 * credentials cached in the "setting" preferences. On Android M and up, onCreate first requires
 * NFC and fine-location permissions through LazyDialog_permission, then setContent wires the
 * username and password fields and the login button to checkLogin. checkLogin either compares the
 * input with the cached user and salted PBKDF2 hash, or posts a request through LazyHttp. On
 * success it caches the returned identity with a fresh hash, sets Statics.session and passes id,
 * name and role to MainActivity or UpdateActivity. The loadFlag field allows one login attempt at
 * a time and is reopened when an attempt ends without leaving the screen.
 */
package com.pelvovel.simabnfc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.ProgressView;
import com.pelvovel.simabnfc.db.DbWorkshop;
import com.pelvovel.simabnfc.helper.LazyHttp;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.helper.RequestMaker;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.view.LazyDialog_permission;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    ProgressView wProgressView;
    Button wButtonLogin;
    String imei = "test";
    /**
     * Cleared just before checkLogin runs. It is set back to true when a request answers, when a
     * request fails, or when the offline check rejects the input, so a second tap or IME Done
     * while a request is pending does nothing.
     */
    boolean loadFlag = true;
    RequestMaker requestMaker = new RequestMaker();
    /**
     * Backed by the same "setting" file that MainActivity reads. After a successful online login,
     * Login writes the keys user, pass, id, name and role into it.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    LazyDialog_permission dialogPermission;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Reads the developer-options flag, defaulting to 0 when it is absent. finish() only marks
        // the activity to close, so the rest of onCreate below still runs.
        int developmentSettings = android.provider.Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        if (developmentSettings == 1) {
            Toast.makeText(this, "لطفا حالت Developer Option را غیرفعال کنید", Toast.LENGTH_LONG).show();
            finish();
        }

        LinearLayout ll_support = findViewById(R.id.ll_login_support);
        ll_support.setOnClickListener(v -> {
            String phone = "07100000000";
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
            startActivity(intent);
        });
        sharedpreferences = getSharedPreferences("setting", MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // The first listener closes the screen when the user declines. The second dismisses the
        // dialog and asks for both permissions with request code 1, whose answer arrives in
        // onRequestPermissionsResult.
        dialogPermission = new LazyDialog_permission(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPermission.dismiss();

                ActivityCompat.requestPermissions(Login.this, new String[]{Manifest.permission.NFC, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        });

        // Runtime permission checks exist only from Android M; on older releases manifest
        // permissions are granted at install, so the content is set up straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.NFC) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                dialogPermission.showDialog();

            } else {

                dialogPermission.dismiss();

                setContent();
            }

        } else {

            dialogPermission.dismiss();

            setContent();
        }
    }

    void setContent() {
        // A caller can pass an error text under the "msg" extra. It is shown once when the content
        // is set up, through showError.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("msg") != null) {

            showError(getIntent().getExtras().getString("msg"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        wProgressView = findViewById(R.id.progressView_login);
        EditText wEditTextUsername = findViewById(R.id.et_login_username);
        EditText wEditTextPassword = findViewById(R.id.et_login_password);
        wEditTextPassword.setTransformationMethod(new PasswordTransformationMethod());

        wEditTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action can trigger a login, and the listener returns false in
                // every branch, so the event is never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String user = wEditTextUsername.getText().toString();
                    String pass = wEditTextPassword.getText().toString();
                    // The username needs at least one character and the password at least two, so
                    // a one-character password such as "a" is silently ignored.
                    if (pass.length() > 1 && user.length() > 0) {
                        if (loadFlag) {
                            loadFlag = false;
                            checkLogin(user, pass);
                        }
                    }

                } else
                    return false;

                return false;
            }
        });

        wButtonLogin = findViewById(R.id.btn_login);
        // Applies the same length checks and loadFlag guard as the IME Done path, so both entry
        // points share one in-flight attempt.
        wButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = wEditTextUsername.getText().toString();
                String pass = wEditTextPassword.getText().toString();

                if (pass.length() > 1 && user.length() > 0) {
                    if (loadFlag) {
                        loadFlag = false;
                        checkLogin(user, pass);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when there is an active network that reports itself connected. checkLogin
     * combines a false result with a cached user to choose the offline check.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Uses PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key length, so the result is
     * always 32 bytes. The checked security exceptions are rethrown unchecked so callers need no
     * try block.
     */
    private static byte[] derivePassword(String pass, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Produces "salt:hash", with both parts Base64 without line breaks. The 16 salt bytes encode
     * to 24 characters and the 32-byte key to 44, giving 69 characters. Because each call draws a
     * fresh salt, hashing the same password twice yields different strings, so checks must go
     * through passwordMatches.
     */
    private static String hashPassword(String pass) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(derivePassword(pass, salt), Base64.NO_WRAP);
    }

    private static boolean passwordMatches(String stored, String pass) {
        // The -1 limit keeps trailing empty parts, so "abc:" splits into two parts rather than one
        // and still reaches the length checks.
        String[] parts = stored.split(":", -1);
        if (parts.length == 2) {
            try {
                byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
                byte[] expected = Base64.decode(parts[1], Base64.NO_WRAP);
                // A value is treated as a hash only when its decoded parts are exactly 16 and 32
                // bytes, the sizes hashPassword writes. In that case the key is re-derived with
                // the stored salt and the two byte arrays are compared.
                if (salt.length == 16 && expected.length == 32) {
                    return MessageDigest.isEqual(expected, derivePassword(pass, salt));
                }
            } catch (IllegalArgumentException e) {
                // value stored by an earlier version
            }
        }
        // Anything not in that form, including text whose parts fail Base64 decoding, is compared
        // as plain text with the entered password.
        return stored.equals(pass);
    }

    private void checkLogin(String mobile, String pass) {

        // Every cached field defaults to an empty string except role, which defaults to "0". An
        // empty user means nothing has been cached, which sends the attempt down the online
        // branch.
        String offlineUser = sharedpreferences.getString("user", "");
        String offlinePass = sharedpreferences.getString("pass", "");
        String offlineId = sharedpreferences.getString("id", "");
        String offlineName = sharedpreferences.getString("name", "");
        String offlineRole = sharedpreferences.getString("role", "0");

        // The cached credentials are used only when there is no network and a user has been
        // cached. With a network, or with nothing cached, the request goes to the server.
        if (!isNetworkAvailable() && !offlineUser.equals("")) {
            if (offlineUser.equals(mobile) && passwordMatches(offlinePass, pass)) {

                // Passes the same three extras as the online success path; MainActivity reads role
                // from them to choose which panel to show.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("id", offlineId);
                intent.putExtra("name", offlineName);
                intent.putExtra("role", offlineRole);

                startActivity(intent);
                finish();

            } else {

                // Reopens the guard so the user can try again after the mismatch.
                loadFlag = true;
                String msg = "نام کاربری یا رمز عبور اشتباه است";
                final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("باشه", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
                snackbar.setActionTextColor(Color.WHITE);


                // changing snackbar layout direction to rtl
                View sbView = snackbar.getView();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    sbView.setTextDirection(TextView.TEXT_DIRECTION_RTL);
                }

                TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.parseColor("#fe4242"));

                snackbar.show();
            }

        } else {

            wProgressView.start();

            // Percent-encodes the Login endpoint URL except for letters, digits and the listed
            // characters. '%' is in the list, so an escape already in the URL is not encoded
            // twice, while a space would become %20.
            String _url = Statics.BASE_URL + "Login";
            String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~%";
            _url = Uri.encode(_url, ALLOWED_URI_CHARS);

            // RequestMaker builds the body from the entered mobile and password, the fixed "6.8",
            // two empty strings and the device name.
            String sendData = requestMaker.loginRequest(mobile, pass, "6.8", "", "", Functions.getDeviceName());

            // The last argument is a click listener that reruns checkLogin with the same
            // credentials. That rerun rechecks the network, so with a cached user and no
            // connection it takes the offline path.
            new LazyHttp(this, _url, sendData, new LazyHttp.LazyHttpListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject root = new JSONObject(response);

                        // Response.Code decides the outcome. 1 is success; 8 shows the same
                        // message as the offline mismatch; any other value shows the generic
                        // error. A missing key or a malformed body lands in the JSONException
                        // handler.
                        int code = root.getJSONObject("Response").getInt("Code");
                        if (code == 1) {

                            Intent intent = new Intent(Login.this, MainActivity.class);

                            JSONObject objectData = root.getJSONObject("Data");
                            intent.putExtra("id", objectData.getString("Id"));
                            intent.putExtra("name", objectData.getString("Name"));
                            intent.putExtra("role", objectData.getString("Role"));

                            // The session string is stored in the static Statics.session, so it
                            // outlives this activity.
                            Statics.session = objectData.getString("Session");

                            // Caches the mobile, a newly salted hash of the password and the
                            // returned identity for the offline path. commit() writes
                            // synchronously, so the data is on disk before the next activity
                            // starts.
                            editor.putString("user", mobile);
                            editor.putString("pass", hashPassword(pass));
                            editor.putString("id", objectData.getString("Id"));
                            editor.putString("name", objectData.getString("Name"));
                            editor.putString("role", objectData.getString("Role"));
                            editor.commit();

                            // A server version code above 6 takes the update path. Only a forced
                            // update starts UpdateActivity; any other goes on to MainActivity. The
                            // login data has already been saved by then.
                            if (Integer.parseInt(objectData.getString("VersionCode")) > 6) {
                                Intent intentUpdate = new Intent(Login.this, UpdateActivity.class);
                                intentUpdate.putExtra("versionName", objectData.getString("VersionName"));
                                intentUpdate.putExtra("changes", objectData.getString("ChangeLog"));
                                intentUpdate.putExtra("url", objectData.getString("FileUrl"));
                                boolean isForceUpdate = objectData.getString("IsForceUpdate").equals("True") ? true : false;
                                if (isForceUpdate) {
                                    startActivity(intentUpdate);
                                    finish();
                                } else {
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                startActivity(intent);
                                finish();
                            }
                        } else if (code == 8) {

                            String msg = "نام کاربری یا رمز عبور اشتباه است";
                            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("باشه", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                }
                            });
                            snackbar.setActionTextColor(Color.WHITE);


                            // changing snackbar layout direction to rtl
                            View sbView = snackbar.getView();
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                sbView.setTextDirection(TextView.TEXT_DIRECTION_RTL);
                            }

                            TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                            textView.setTextColor(Color.parseColor("#fe4242"));

                            snackbar.show();

                        } else {

                            String msg = "خطای سیستمی";
                            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("باشه", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                }
                            });
                            snackbar.setActionTextColor(Color.WHITE);


                            // changing snackbar layout direction to rtl
                            View sbView = snackbar.getView();
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                sbView.setTextDirection(TextView.TEXT_DIRECTION_RTL);
                            }

                            TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                            textView.setTextColor(Color.parseColor("#fe4242"));

                            snackbar.show();
                        }

                    } catch (JSONException e) {

                        String msg = "خطای سیستمی";
                        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("باشه", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.setActionTextColor(Color.WHITE);

                        // changing snackbar layout direction to rtl
                        View sbView = snackbar.getView();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            sbView.setTextDirection(TextView.TEXT_DIRECTION_RTL);
                        }

                        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                        textView.setTextColor(Color.parseColor("#fe4242"));

                        snackbar.show();
                    }

                    // Runs after each Code branch and after a parse failure, stopping the spinner
                    // and reopening the guard. On success, finish() has already been called by
                    // this point.
                    wProgressView.stop();
                    loadFlag = true;
                }

                @Override
                public void onError(String msg) {
                    // A transport failure only stops the spinner and reopens the guard; no message
                    // is shown here.
                    wProgressView.stop();
                    loadFlag = true;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    checkLogin(mobile, pass);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the code the permission dialog uses. Only grantResults[0], the NFC
        // entry in the order requested, decides the outcome: granted sets up the content,
        // otherwise the dialog appears again.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setContent();
                } else {

                    dialogPermission.showDialog();
                }
                return;
            }
        }
    }

    void showError(String msg) {
        // Uses LENGTH_LONG, so unlike the other Snackbars in this screen it hides on its own. Its
        // action button only dismisses it.
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("باشه", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.WHITE);


        // changing snackbar layout direction to rtl
        View sbView = snackbar.getView();
        // The layout and text direction setters exist only from API 17, so older releases keep the
        // default direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            sbView.setTextDirection(TextView.TEXT_DIRECTION_RTL);
        }

        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#fe4242"));

        snackbar.show();
    }

    void insertTempData() {

        new DbWorkshop(this);
    }

    /**
     * Registers a listener that logs the time of each location fix, labelled GPS or with the
     * provider name. If fine location is not granted, it logs and returns without registering.
     */
    public void InitialiseLocationListener(Context context) {

        LocationListener myLocationListener = new LocationListener() {

            // this method will be executed every time new location is reached
            public void onLocationChanged(Location location) {

                // The fix time is in epoch milliseconds and is formatted in the device's default
                // locale and time zone.
                String timeStamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS")
                        .format(location.getTime());

                if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                    Log.d("Location", "Time GPS: " + timeStamp);
                }
                else {
                    Log.d("Location", "Time Device (" + location.getProvider() + "): " + timeStamp);
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) { }
            public void onProviderEnabled(String provider) { }
            public void onProviderDisabled(String provider) { }
        };

        // Updates come from the GPS provider at most every 1000 ms, with no minimum distance.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // checking permission to ACCESS_FINE_LOCATION
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Log.d("Location", "Incorrect 'uses-permission', requires 'ACCESS_FINE_LOCATION'");
            return;
        }

        // requesting location updates
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, myLocationListener);
    }

    /**
     * Copies the app's data.db to db.back at the external storage root in 1024-byte chunks. read
     * returns -1 at end of file, which ends the loop. An IOException is logged and reported with a
     * short Toast.
     */
    private void backup() {
        String inFileName = "/data/data/com.pelvovel.simabnfc/databases/data.db";
        String outFileName = Environment.getExternalStorageDirectory() + "/db.back";
        try {

            InputStream in = new FileInputStream(inFileName);
            OutputStream out = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            //copy the file content in bytes
            while ((length = in.read(buffer)) > 0) {

                out.write(buffer, 0, length);
            }

            out.flush();
            out.close();
            in.close();

            LazyLog.d("backup", "done");

        } catch (IOException e) {
            LazyLog.d("backup", e.getMessage());

            Toast.makeText(this, "saving problem", Toast.LENGTH_SHORT).show();
        }
    }

}
