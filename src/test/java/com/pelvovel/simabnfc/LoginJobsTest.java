/*
 * Robolectric tests of the login, support, scanner-settings and update jobs, each run against the
 * server that the base class restarts before every test. The login helper types a pair and taps
 * the button, started waits for the screen to queue its next intent, and next from the base class
 * builds that intent's activity so that a test can walk from screen to screen. The results are
 * checked in the saved user record, in static settings, in toasts and snackbars, and in the lines
 * the server prints.
 */
package com.pelvovel.simabnfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvovel.simabnfc.activity.BluetoothActivity;
import com.pelvovel.simabnfc.activity.LocationService;
import com.pelvovel.simabnfc.activity.LoginActivity;
import com.pelvovel.simabnfc.activity.MainActivity;
import com.pelvovel.simabnfc.activity.UpdateActivity;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.Statics;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J5: log in, remember me, call support, choose the scanner device, app update. */
public class LoginJobsTest extends JobTest {
    /**
     * The login screen shows this exact text for a rejected pair, whether the check happens online
     * or offline.
     */
    private static final String WRONG_LOGIN = "نام کاربری یا رمز عبور اشتباه است";

    /** Opens the login screen, types the pair and taps the login button. */
    private static LoginActivity login(String user, String pass) {
        LoginActivity a = start(LoginActivity.class, null);
        ((EditText) a.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) a.findViewById(R.id.et_login_password)).setText(pass);
        // The click idles the looper once, but an online answer can arrive later, so callers
        // follow this with started or waitFor.
        click(a, R.id.btn_login);
        return a;
    }

    private static Intent started(Activity a) throws Exception {
        // Peeking leaves the intent queued, so a later next(a) can still take it with
        // getNextStartedActivity; taking it here would make next fail.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity();
    }

    private static String snackbar(Activity a) {
        // The snackbar view is absent until one is shown, so null means nothing has been shown
        // yet, and waitFor can use this as its condition.
        TextView t = a.findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** Whether the running server stand-in has received a database backup from the workshop user. */
    private static boolean workshopBackupReceived() {
        // The reader thread keeps appending to serverOutput, so the stream runs over a copy. The
        // pattern needs a count that does not start with zero: "backup from user 101: 2048 bytes"
        // matches, while "... 0 bytes" does not. 101 is the workshop user's id, as j1 asserts.
        return new ArrayList<>(serverOutput).stream().anyMatch(l -> l.matches("backup from user 101: [1-9]\\d* bytes"));
    }

    private User user() {
        // The record is read from storage on each call, so it shows the latest thing the app
        // saved.
        return new UserInfo(app).getUserInfo();
    }

    @Test
    public void j1_logInOnlineSavesTheSession() throws Exception {
        LoginActivity a = login(WORKSHOP, WORKSHOP_PASS);
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        User u = user();
        assertEquals("101", u.getUser_id());
        assertEquals("0", u.getRole());
        assertEquals(WORKSHOP_PASS, u.getPassword());
        assertTrue(u.getToken().startsWith("Bearer "));
        // the saved token is one the server accepts for this user
        HttpURLConnection c = (HttpURLConnection) new URL(Statics.BASE_URL + "Login/Information").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", u.getToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes("UTF-8"));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), "UTF-8");
        }
        assertEquals("101", new JSONObject(body).getJSONObject("Data").getString("Id"));
    }

    @Test
    public void j1_wrongPasswordShowsTheMessage() throws Exception {
        LoginActivity a = login(WORKSHOP, "9999");
        waitFor(() -> snackbar(a) != null);
        assertEquals(WRONG_LOGIN, snackbar(a));
        assertNull(shadowOf(a).getNextStartedActivity());
        // An empty token after a rejected login means the session was not saved.
        assertEquals("", user().getToken());
    }

    @Test
    public void j1_offlineChecksTheSavedPair() throws Exception {
        // The first login is online and saves the pair; only then is the network removed, so the
        // logins that follow must check against the saved pair.
        started(login(WORKSHOP, WORKSHOP_PASS));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity wrong = login(WORKSHOP, "9999");
        // No waitFor here: the test expects the offline check to answer within the looper idle
        // that click performs.
        assertEquals(WRONG_LOGIN, snackbar(wrong));
        LoginActivity right = login(WORKSHOP, WORKSHOP_PASS);
        Intent main = shadowOf(right).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("role"));
        assertTrue(right.isFinishing());
    }

    /** The location updates that a screen or the location service asks for end with it, and are asked for once. */
    @Test
    public void j1_locationUpdatesEndWithTheScreenAndTheService() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // Starting the service twice checks that a repeated start does not register a second
        // listener; the HashSet counts distinct listeners, which must be 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create()
                .startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, new HashSet<>(shadowOf(lm).getLocationUpdateListeners()).size());
        service.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void j2_rememberMeFillsTheFieldsNextTime() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        // Remember me is ticked before the login, so a successful login saves the fields along
        // with the session.
        click(a, R.id.checkB_remember);
        ((EditText) a.findViewById(R.id.et_login_username)).setText(WORKSHOP);
        ((EditText) a.findViewById(R.id.et_login_password)).setText(WORKSHOP_PASS);
        click(a, R.id.btn_login);
        started(a);
        // A new screen built from scratch must refill its fields and the checkbox from what was
        // saved.
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals(WORKSHOP, text(again, R.id.et_login_username));
        assertEquals(WORKSHOP_PASS, text(again, R.id.et_login_password));
        assertTrue(((CheckBox) again.findViewById(R.id.checkB_remember)).isChecked());
    }

    @Test
    public void j3_callSupportOpensTheDialer() {
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.ll_login_support);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:05550100000"), dial.getData());
    }

    /** Logs in as the workshop user and opens the scanner settings from the home screen. */
    private BluetoothActivity settingsFromHome() throws Exception {
        LoginActivity a = login(WORKSHOP, WORKSHOP_PASS);
        started(a);
        Activity main = next(a);
        click(main, R.id.ll_setting);
        return (BluetoothActivity) next(main);
    }

    @Test
    public void j4_chooseTheScannerDevice() throws Exception {
        // The hardware features are set before the settings screen is built, because, as
        // j4_deviceWithoutBluetooth shows, the screen already reacts to the missing feature when
        // it is first shown.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        BluetoothActivity b = settingsFromHome();
        click(b, R.id.rb_nfc);
        assertEquals(0, Statics.SCAN_TYPE);
        assertEquals("0", user().getDevice());
        assertEquals(View.GONE, b.findViewById(R.id.ll_bluetooth).getVisibility());
        click(b, R.id.rb_bluetooth);
        assertEquals(1, Statics.SCAN_TYPE);
        assertEquals("1", user().getDevice());
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_bluetooth).getVisibility());
        // the choice holds when the home screen opens again
        Statics.SCAN_TYPE = 0;
        start(MainActivity.class, null);
        assertEquals(1, Statics.SCAN_TYPE);
    }

    @Test
    public void j4_deviceWithoutBluetooth() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, false);
        BluetoothActivity b = settingsFromHome();
        assertEquals("FEATURE_BLUETOOTH NOT support", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void j5_updateDownloadsAndOpensTheInstaller() throws Exception {
        File apk = File.createTempFile("simab-update", ".apk");
        apk.deleteOnExit();
        byte[] bytes = "a small stand-in for an APK".getBytes("UTF-8");
        Files.write(apk.toPath(), bytes);
        // With version code 43 and an APK file passed to the server, a login leads to the update
        // screen instead of the home screen.
        startServer("--version-code", "43", "--apk", apk.getPath());
        LoginActivity a = login(WORKSHOP, WORKSHOP_PASS);
        assertEquals(UpdateActivity.class.getName(), started(a).getComponent().getClassName());
        // The backup upload is awaited before the update screen is built.
        waitFor(LoginJobsTest::workshopBackupReceived);
        Activity update = next(a);
        assertEquals("نسخه جدید: 43", text(update, R.id.tv_update_version_new));
        Intent install = started(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved under the external cache folder, named with the new version code,
        // and its bytes must match the served file exactly.
        assertArrayEquals(bytes, Files.readAllBytes(new File(update.getExternalCacheDir(), "dl/simabNFC-43.apk").toPath()));
    }

    @Test
    public void j5_syncFindingAnUpdateSendsTheBackupFirst() throws Exception {
        LoginActivity a = login(WORKSHOP, WORKSHOP_PASS);
        started(a);
        Activity main = next(a);
        // The server restarts with a newer version only after the home screen is open, so the
        // update is found by the sync and not by the login.
        startServer("--version-code", "43");
        // Any intents the home screen queued earlier are dropped, so that next(main) returns the
        // screen opened by the sync click.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.ll_main_sync_workshop);
        Activity sync = next(main);
        assertEquals(UpdateActivity.class.getName(), started(sync).getComponent().getClassName());
        waitFor(LoginJobsTest::workshopBackupReceived);
    }

    @Test
    public void j5_downloadErrorGoesBackToLogin() throws Exception {
        // No --apk argument is passed, and the test expects the download to fail.
        startServer("--version-code", "43");
        LoginActivity a = login(WORKSHOP, WORKSHOP_PASS);
        started(a);
        Activity update = next(a);
        // started waits for the update screen to send the user back to the login screen after the
        // failure.
        assertEquals(LoginActivity.class.getName(), started(update).getComponent().getClassName());
        assertEquals("خطا در دریافت فایل", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
    }
}
