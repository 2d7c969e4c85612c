/*
 * Runs the workshop jobs through the real screens under Robolectric and checks both the local
 * NewDbWorkshop tables and the server's replies. Here login builds MainActivity with an
 * ActivityController kept in `home`, drains the screens it starts, and keeps the sync intent in
 * autoSync without running it. This lets a test put local or server data in place before calling
 * sync(autoSync) itself. Photo steps go in a fixed order: camera() starts CameraActivity,
 * takePhoto() plays the camera app, and returnResult() hands CameraActivity's result back to its
 * caller. pending, serverTag and serverGet then read the outcome on the device and on the server.
 */
package com.pelvovel.simabnfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovel.simabnfc.activity.CameraActivity;
import com.pelvovel.simabnfc.activity.ImageViewActivity;
import com.pelvovel.simabnfc.activity.LoginActivity;
import com.pelvovel.simabnfc.activity.MainActivity;
import com.pelvovel.simabnfc.activity.NewPoleActivity;
import com.pelvovel.simabnfc.activity.ProductsActivity;
import com.pelvovel.simabnfc.activity.ProductsCategoryActivity;
import com.pelvovel.simabnfc.activity.SyncActivity;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.TicketSubject;
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.ProductsCategoryUtil;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.TagUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Workshop jobs J6 (sync), J8 (browse made products), J9 (register a product by its NFC tag and first
 * photo), J10 (second photo after 8 hours), J11 (retake a photo) and J12 (view a photo full screen),
 * run as the seed workshop user against the server stand-in.
 */
public class WorkshopJobsTest extends JobTest {
    /**
     * The NFC serial of the tag that the synced data maps to code P-1001; tagIntent turns it into
     * the tag id bytes.
     */
    static final String SERIAL_1001 = "04A1B2C3D4E501";
    /**
     * The type text of the category row that count() and productsWithFirstPhotos treat as category
     * 1.
     */
    static final String CATEGORY_1 = "پایه ۹ متری/400";

    // ---------------------------------------------------------------- J6

    @Test
    public void j6_syncOnOpenReceivesServerDataAndSendsLocalWork() throws Exception {
        // Logs in without running the sync, so the local ticket below can be written first.
        MainActivity main = login();
        // A ticket written on the device before the sync runs.
        NewDbWorkshop db = new NewDbWorkshop(app);
        String ticket = UUID.randomUUID().toString(), answer = UUID.randomUUID().toString();
        // Local ticket times are Unix seconds.
        long now = System.currentTimeMillis() / 1000;
        db.insertTicket(ticket, now, 1, false, 0, 0, 101, "");
        // The answer belongs to the ticket above and is sent by 101, the workshop user these tests
        // log in as.
        db.insertTicketAnswer(ticket, answer, "پایه ها آماده بارگیری است", 101, "", now, true, false);

        // Running the automatic sync now both downloads server data and uploads the ticket written
        // above.
        SyncActivity sync = sync(autoSync);

        assertEquals("همگام سازی انجام شد", text(sync, R.id.tv_sync_status));
        assertEquals(R.drawable.ic_done,
                shadowOf(((ImageView) sync.findViewById(R.id.iv_sync_status)).getDrawable()).getCreatedFromResId());
        assertEquals("همگام سازی با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the home screen makes it show the new last-sync time in its title.
        home.pause().resume();
        // The expected title comes from the same Functions.convertUnixToDate call on the current
        // time, so the check relies on the sync having just finished.
        assertEquals("آخرین همگام سازی: " + Functions.convertUnixToDate(String.valueOf(System.currentTimeMillis())),
                text(main, R.id.action_title));

        ArrayList<String> categories = new ArrayList<>();
        for (ProductsCategoryUtil c : db.getCategories()) categories.add(c.getType());
        assertTrue(categories.contains(CATEGORY_1) && categories.contains("پایه ۱۲ متری/600"));
        // The sync is expected to bring six tags in all, across both categories.
        assertEquals(6, db.getAllTags().size());
        assertEquals("P-1001", db.getTagBySerial(SERIAL_1001).getCode());
        assertEquals("علی", db.getBuyer("b0000000-0000-4000-8000-000000000001").getName());
        assertEquals(2, db.getCity().size());
        ArrayList<String> subjects = new ArrayList<>();
        for (TicketSubject s : db.getTicketSubject()) subjects.add(s.getTitle());
        assertTrue(subjects.contains("فنی") && subjects.contains("مالی"));

        // The local ticket's id is looked up among the server's tickets; find gives null if it was
        // not uploaded.
        JSONObject sent = find(serverGet("Ticket").getJSONArray("Data"), "Id", ticket);
        assertNotNull("local ticket on the server", sent);
        assertEquals("پایه ها آماده بارگیری است", sent.getJSONArray("TicketAnswers").getJSONObject(0).getString("Message"));
    }

    @Test
    public void j6_syncWithoutNetworkAsksToGoOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut before login, so MainActivity starts no automatic sync and the title
        // reports that no sync has been done.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = login();
        assertEquals("آخرین همگام سازی: انجام نشده", text(main, R.id.action_title));
        assertNull("no automatic sync offline", autoSync);

        click(main, R.id.ll_main_sync_workshop);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(SyncActivity.class.getName(), i.getComponent().getClassName());
        // The sync screen is built by hand from the intent the button started, because next(...)
        // is not used on this path.
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, i).setup().get();
        String msg = "لطفا برای همگام سازی ابتدا اینترنت خود را روشن کنید و وارد حساب خود شوید";
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        // With no network the sync screen shows its toast and sends the user back to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j6_imageCleanupWithoutCameraFolderGoesOn() throws Exception {
        // The server is started with shouldRemoveImages set for user 101, so the sync takes its
        // image cleanup path, and the sync must still report it finished.
        startServerWithUser(101, "shouldRemoveImages", true);
        login();
        assertEquals("همگام سازی انجام شد", text(sync(autoSync), R.id.tv_sync_status));
    }

    @Test
    public void j6_refusedCertificateDownloadSendsBackToLogin() throws Exception {
        login();
        SyncActivity sync = sync(autoSync);
        UserInfo info = new UserInfo(app);
        User user = info.getUserInfo();
        // The token is spoiled only after a full sync, so just the certificate download below
        // meets the refusal.
        user.setToken("Bearer expired");
        info.saveUser(user);
        // Clears what the sync already started, so that the check below sees only what the refused
        // download starts.
        shadowOf(sync).clearNextStartedActivities();
        // getGovahiSalamat is called directly on the finished sync screen.
        sync.getGovahiSalamat();
        waitFor(() -> shadowOf(sync).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- J8

    @Test
    public void j8_categoryListOpensTheCategorysMadeProducts() throws Exception {
        MainActivity main = login();
        sync(autoSync);
        click(main, R.id.ll_main_make);
        ProductsCategoryActivity categories = (ProductsCategoryActivity) next(main);
        RecyclerView rv = categories.findViewById(R.id.rv_products_category);
        // One row for each of the two synced categories.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Only the made tag P-1004 (status 2) counts; P-1001 and P-1002 are not made yet.
        assertEquals("1", count(rv));
        // Rows are found by their type text, not by position, so the order of the rows does not
        // matter.
        View row = row(rv, R.id.tv_product_category_item_type, CATEGORY_1);

        // A tap on the row's linearLayout opens the category's made products.
        row.findViewById(R.id.linearLayout).performClick();
        ProductsActivity products = (ProductsActivity) next(categories);
        RecyclerView list = products.findViewById(R.id.rv_products);
        assertEquals(1, list.getAdapter().getItemCount());
        View tag = row(list, R.id.tv_product_item_serial, "P-1004");
        // Index numbering of the product rows starts at 1.
        assertEquals("1", ((TextView) tag.findViewById(R.id.tv_product_item_index)).getText().toString());
        // The shown time is expected to be the Jalali form that jalali() gives for this fixed
        // Unix-seconds value.
        assertEquals(jalali(1700000000), ((TextView) tag.findViewById(R.id.tv_product_item_time)).getText().toString());
        // A made product shows the eye icon on its second-photo slot, meaning the photo can be
        // viewed.
        assertEquals(R.drawable.ic_eye, shadowOf(((ImageView) tag.findViewById(R.id.iv_products_item_second)).getDrawable())
                .getCreatedFromResId());
    }

    // ---------------------------------------------------------------- J9

    @Test
    public void j9_scannedTagGetsItsFirstPhotoAndTheSyncUploadsIt() throws Exception {
        // Robolectric's NFC adapter is made present so that NewPoleActivity can take tag intents.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        MainActivity main = login();
        sync(autoSync);
        click(main, R.id.ll_main_make);
        // Kept as a controller so that the same category screen can be paused and resumed later to
        // reload its counts.
        ActivityController<ProductsCategoryActivity> list = Robolectric.buildActivity(ProductsCategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ProductsCategoryActivity categories = list.get();
        RecyclerView rv = categories.findViewById(R.id.rv_products_category);
        assertEquals("1", count(rv));

        // Automatic date and time off: refused.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        click(categories, R.id.fab_products_category_add);
        assertEquals("لطفا زمان و تاریخ خودکار را فعال کنید", ShadowToast.getTextOfLatestToast());
        // Refusal also opens the system date settings.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(categories).getNextStartedActivity().getAction());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        click(categories, R.id.fab_products_category_add);
        Intent newPole = shadowOf(categories).getNextStartedActivity();
        assertEquals(NewPoleActivity.class.getName(), newPole.getComponent().getClassName());
        // NewPoleActivity is built from the captured intent; each pole.newIntent call delivers a
        // tag scan to it.
        ActivityController<NewPoleActivity> pole = Robolectric.buildActivity(NewPoleActivity.class, newPole).setup();

        // A tag the workshop does not have.
        pole.newIntent(tagIntent("04FFFFFFFFFF99"));
        assertEquals("تگ مورد نظر یافت نشد", ShadowToast.getTextOfLatestToast());
        // An unknown serial shows a toast and starts no camera.
        assertNull(shadowOf(pole.get()).getNextStartedActivity());

        pole.newIntent(tagIntent(SERIAL_1001));
        // A known serial closes the scan screen and opens the camera with the tag's code, serial
        // and category id.
        assertTrue(pole.get().isFinishing());
        Intent camIntent = shadowOf(pole.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camIntent.getComponent().getClassName());
        // "first" marks a first-photo capture.
        assertEquals("first", camIntent.getStringExtra("action"));
        assertEquals("P-1001", camIntent.getStringExtra("code"));
        assertEquals(SERIAL_1001, camIntent.getStringExtra("serial"));
        assertEquals("1", camIntent.getStringExtra("categoryId"));

        CameraActivity cam = camera(camIntent);
        File photo = takePhoto(cam);
        // Taking the photo saves it and closes the camera screen.
        assertEquals("عکس اول با موفقیت وارد شد", ShadowToast.getTextOfLatestToast());
        assertTrue(cam.isFinishing());
        TagUtil local = pending("1001");
        // Locally the tag goes to status 1, holds the photo's path and is flagged for first-image
        // upload.
        assertEquals(1, local.getStatus());
        assertEquals(photo.getAbsolutePath(), local.getPathFirstImg());
        assertEquals(1, local.getNeed_img1_sync());
        // Back on the category list, which reloads on resume: P-1001 is now a made product.
        list.pause().resume();
        // After the reload P-1001 also counts, which raises the category count from 1 to 2.
        assertEquals("2", count(rv));

        click(main, R.id.ll_main_sync_workshop);
        // The manual sync uploads the pending photo; afterwards the tag is no longer among those
        // awaiting image sync.
        sync(shadowOf(main).getNextStartedActivity());
        assertNull("photo no longer pending", pending("1001"));
        JSONObject onServer = serverTag("1001");
        assertTrue(onServer.getBoolean("HasFirstImage"));
        assertEquals(1, onServer.getJSONObject("Status").getInt("Id"));
        // The server keeps the local creation time as OneImageDateTime.
        assertEquals(local.getCreateDateTime(), onServer.getJSONObject("Image").getString("OneImageDateTime"));
        // The uploaded image must be reachable under Statics.BASE_IMAGES.
        assertEquals(200, httpStatus(Statics.BASE_IMAGES + onServer.getJSONObject("Image").getString("OneImage")));
    }

    // ---------------------------------------------------------------- J10

    @Test
    public void j10_secondPhotoWithPoleNumberOnlyAfterEightHours() throws Exception {
        ProductsActivity products = productsWithFirstPhotos();
        // Automatic time is switched on, the same condition the add button checked in j9.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        RecyclerView list = products.findViewById(R.id.rv_products);

        // P-1002's first photo is one hour old.
        row(list, R.id.tv_product_item_serial, "P-1002").findViewById(R.id.iv_products_item_second).performClick();
        // One hour is less than eight, so the tap shows a toast and opens nothing.
        assertEquals("هنوز ۸ ساعت سپری نشده است", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(products).getNextStartedActivity());

        // P-1001's is nine hours old: the pole number dialog, then the camera.
        row(list, R.id.tv_product_item_serial, "P-1001").findViewById(R.id.iv_products_item_second).performClick();
        // Nine hours is past the limit, so the pole number dialog opens first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_dialog_shomare_number)).setText("17");
        dialog.findViewById(R.id.btn_dialog_shomare_ok).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(products).getNextStartedActivityForResult();
        // The camera is started for a result with request code 101, so the list can refresh when
        // it returns.
        assertEquals(101, forResult.requestCode);
        assertEquals("second", forResult.intent.getStringExtra("action"));
        assertEquals(SERIAL_1001, forResult.intent.getStringExtra("serial"));
        // The typed pole number travels to the camera as the shomarePaye extra.
        assertEquals("17", forResult.intent.getStringExtra("shomarePaye"));

        CameraActivity cam = camera(forResult.intent);
        File photo = takePhoto(cam);
        assertEquals("عکس دوم با موفقیت وارد شد", ShadowToast.getTextOfLatestToast());
        // Without handing the result back, the product list would not see the camera screen's
        // outcome.
        returnResult(products, forResult.intent, cam);

        TagUtil local = pending("1001");
        // After the second photo the tag is at status 2 with the pole number, the second path and
        // the second-image upload flag.
        assertEquals(2, local.getStatus());
        assertEquals("17", local.getShomarePaye());
        assertEquals(photo.getAbsolutePath(), local.getPathSecondImg());
        assertEquals(1, local.getNeed_img2_sync());
        // The second slot now shows the eye icon in place of the take-photo action.
        assertEquals(R.drawable.ic_eye, shadowOf(((ImageView) row(list, R.id.tv_product_item_serial, "P-1001")
                .findViewById(R.id.iv_products_item_second)).getDrawable()).getCreatedFromResId());
    }

    // ---------------------------------------------------------------- J11

    @Test
    public void j11_longPressRetakesTheFirstPhoto() throws Exception {
        ProductsActivity products = productsWithFirstPhotos();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        RecyclerView list = products.findViewById(R.id.rv_products);
        // The shadow vibrator shows whether the long press gave its feedback.
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // P-1004 has both photos (status 2): a long press does nothing.
        row(list, R.id.tv_product_item_serial, "P-1004").findViewById(R.id.iv_products_item_first).performLongClick();
        assertNull(shadowOf(products).getNextStartedActivity());
        // No vibration either, so the long press was ignored entirely.
        assertFalse(shadowOf(vibrator).isVibrating());

        row(list, R.id.tv_product_item_serial, "P-1001").findViewById(R.id.iv_products_item_first).performLongClick();
        // Retaking starts with a 500 ms vibration and then a camera for result with action
        // "first".
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        ShadowActivity.IntentForResult forResult = shadowOf(products).getNextStartedActivityForResult();
        assertEquals(101, forResult.requestCode);
        assertEquals("first", forResult.intent.getStringExtra("action"));
        assertEquals(SERIAL_1001, forResult.intent.getStringExtra("serial"));

        CameraActivity cam = camera(forResult.intent);
        File photo = takePhoto(cam);
        assertEquals("عکس اول با موفقیت وارد شد", ShadowToast.getTextOfLatestToast());
        returnResult(products, forResult.intent, cam);

        TagUtil local = pending("1001");
        // Retaking sets the tag back to status 1 with a new pending first image.
        assertEquals(1, local.getStatus());
        assertEquals(photo.getAbsolutePath(), local.getPathFirstImg());
        assertEquals(1, local.getNeed_img1_sync());
        // The creation time is reset to now, within 60 seconds, and is no longer the upload time
        // from nine hours before.
        assertTrue(System.currentTimeMillis() / 1000 - Long.parseLong(local.getCreateDateTime()) < 60);
    }

    // ---------------------------------------------------------------- J12

    @Test
    public void j12_photoOpensFullScreenAndFlingCloses() throws Exception {
        ProductsActivity products = productsWithFirstPhotos();
        // The server's image name for P-1001, which the viewer must receive as it stands.
        String image = serverTag("1001").getJSONObject("Image").getString("OneImage");
        RecyclerView list = products.findViewById(R.id.rv_products);

        row(list, R.id.tv_product_item_serial, "P-1001").findViewById(R.id.iv_products_item_first).performClick();
        Intent i = shadowOf(products).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(image, i.getStringExtra("imagePath"));
        // Type "url" tells the viewer to load the image from the server and not from a file.
        assertEquals("url", i.getStringExtra("type"));

        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, i).setup().get();
        Calendar taken = Calendar.getInstance();
        // The date extra is in Unix seconds, so it is multiplied by 1000 for Calendar.
        taken.setTimeInMillis(Long.parseLong(i.getStringExtra("date")) * 1000);
        // The title is expected to use the hour and minute without zero padding, e.g. 9:5, not
        // 09:05.
        assertEquals("تاریخ: " + jalali(taken.getTimeInMillis() / 1000) + " ساعت: " + taken.get(Calendar.HOUR_OF_DAY) + ":"
                + taken.get(Calendar.MINUTE), text(viewer, R.id.action_title));
        View fling = viewer.findViewById(R.id.flinglayout);
        long t = SystemClock.uptimeMillis();
        // A synthetic gesture: down at y 100, move to y 2000 after 50 ms, up after 100 ms; this
        // 1900-pixel drag in 0.1 s is a fling that closes the viewer.
        fling.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        fling.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 2000, 0));
        fling.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 2000, 0));
        assertTrue(viewer.isFinishing());

        // A photo not yet synced, P-1001's second one, is drawn from its file.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        row(list, R.id.tv_product_item_serial, "P-1001").findViewById(R.id.iv_products_item_second).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_shomare_number)).setText("17");
        dialog.findViewById(R.id.btn_dialog_shomare_ok).performClick();
        Intent camIntent = shadowOf(products).getNextStartedActivityForResult().intent;
        CameraActivity cam = camera(camIntent);
        File photo = takePhoto(cam);
        returnResult(products, camIntent, cam);
        // Once the second photo is taken locally, the tap opens the viewer with the file's path in
        // place of a server name.
        row(list, R.id.tv_product_item_serial, "P-1001").findViewById(R.id.iv_products_item_second).performClick();
        Intent local = shadowOf(products).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), local.getStringExtra("imagePath"));
        ImageView shown = Robolectric.buildActivity(ImageViewActivity.class, local).setup().get().findViewById(R.id.photo_view);
        // The viewer first shows the hourglass drawable and then the loaded image, so the test
        // waits for a drawable that is not the hourglass.
        waitFor(() -> shown.getDrawable() != null && shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.ic_hourglass);
    }

    // ---------------------------------------------------------------- helpers

    /** The sync that the home screen started on opening, or null. */
    private Intent autoSync;
    /**
     * Kept so that tests can pause and resume the home screen to refresh its title.
     */
    private ActivityController<MainActivity> home;

    /**
     * Logs in as the seed workshop user through LoginActivity, on a device whose scanner was set to NFC
     * before (J4), and returns the home screen it opens, after taking the screens that the home screen
     * opened by itself off the started list.
     */
    private MainActivity login() throws Exception {
        UserInfo info = new UserInfo(app);
        User user = info.getUserInfo();
        // Saved before login so that the app reads this device setting on start.
        user.setDevice("0");
        info.saveUser(user);
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_username)).setText(WORKSHOP);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(WORKSHOP_PASS);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Built with a controller, not next(...), so that `home` keeps it for later lifecycle
        // calls.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        MainActivity main = home.get();
        // Drains every intent the home screen started; only the last SyncActivity intent is kept,
        // and it is not run here.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(SyncActivity.class.getName())) autoSync = i;
        return main;
    }

    /** Runs the sync screen of this intent until it closes. */
    private SyncActivity sync(Intent i) throws Exception {
        // A test that expects an automatic sync fails here if the home screen started none, for
        // example when offline.
        if (i == null) fail("no sync started");
        // setup() takes the screen through create, start and resume, which begins the sync.
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, i).setup().get();
        waitFor(sync::isFinishing);
        return sync;
    }

    /**
     * Logs in; before the automatic sync runs, the server holds the first photos of P-1001 (taken nine
     * hours ago) and P-1002 (one hour ago), uploaded as the app's sync uploads them. After the sync,
     * opens the product list of category 1 from the home screen.
     */
    private ProductsActivity productsWithFirstPhotos() throws Exception {
        MainActivity main = login();
        long now = System.currentTimeMillis() / 1000;
        // 9 * 3600 = 32400 s puts P-1001 past the eight-hour limit of 28800 s; P-1002's 3600 s
        // stays under it.
        uploadFirstPhoto("1001", now - 9 * 3600);
        uploadFirstPhoto("1002", now - 3600);
        // The sync runs after the uploads, so it brings both first photos onto the device.
        sync(autoSync);
        click(main, R.id.ll_main_make);
        ProductsCategoryActivity categories = (ProductsCategoryActivity) next(main);
        row(categories.findViewById(R.id.rv_products_category), R.id.tv_product_category_item_type, CATEGORY_1)
                .findViewById(R.id.linearLayout).performClick();
        ProductsActivity products = (ProductsActivity) next(categories);
        // Three products are listed: P-1001 and P-1002 with first photos, and P-1004, which has
        // both.
        assertEquals(3, ((RecyclerView) products.findViewById(R.id.rv_products)).getAdapter().getItemCount());
        return products;
    }

    /** The laid-out row of the list whose text view shows the given text. */
    private static View row(RecyclerView rv, int textId, String value) {
        rv.measure(0, 0);
        // 5000 pixels of height lay out more rows than the other row helper, so rows further down
        // get holders too.
        rv.layout(0, 0, 1000, 5000);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            // Positions without a holder are skipped; if no row matches, an AssertionError is
            // thrown.
            if (h != null && value.equals(((TextView) h.itemView.findViewById(textId)).getText().toString()))
                return h.itemView;
        }
        throw new AssertionError("no row " + value);
    }

    /** The count of made products that the category list shows for category 1. */
    private static String count(RecyclerView categories) {
        return ((TextView) row(categories, R.id.tv_product_category_item_type, CATEGORY_1)
                .findViewById(R.id.tv_product_category_item_count)).getText().toString();
    }

    private Intent tagIntent(String serial) {
        // Two hex digits make one byte, e.g. "04A1" gives 0x04 then (byte) 0xA1 = -95; an odd last
        // digit would be dropped.
        byte[] id = new byte[serial.length() / 2];
        for (int k = 0; k < id.length; k++) id[k] = (byte) Integer.parseInt(serial.substring(2 * k, 2 * k + 2), 16);
        // Built as a tag-discovered intent whose EXTRA_ID holds the id bytes.
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id);
    }

    /** Starts CameraActivity with a camera app present to take its picture. */
    private CameraActivity camera(Intent intent) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.camera";
        ri.activityInfo.name = "com.example.camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE in Robolectric's package manager, so that
        // a lookup for a camera app finds one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ri);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /** Plays the camera app: writes a JPEG where CameraActivity asked for it and answers RESULT_OK. */
    private static File takePhoto(CameraActivity cam) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(cam).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // CameraActivity names the output file through EXTRA_OUTPUT, and the test writes there
        // under the same last path segment.
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Statics.CAMERA_IMG_ADDRESS, out.getLastPathSegment());
        // A 64x48 black JPEG is written to that file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // An empty result intent is enough, because the photo is already in the output file.
        shadowOf(cam).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        return photo;
    }

    /** Hands the finished camera screen's result back to the screen that started it. */
    private static void returnResult(Activity caller, Intent started, CameraActivity cam) {
        // CameraActivity has finished and set its result, and its result code and data go back to
        // the caller as they are.
        assertTrue(cam.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
    }

    /** The local tag with this id among those whose photos wait for the next sync, or null. */
    private TagUtil pending(String id) {
        // Returns null once a sync has uploaded the tag's photos and cleared its pending state.
        for (TagUtil t : new NewDbWorkshop(app).getTagsForSyncImages()) if (t.getId().equals(id)) return t;
        return null;
    }

    private static String token() {
        // The token the app saved for the logged-in user, so calls run as the workshop.
        return new UserInfo(RuntimeEnvironment.getApplication()).getUserInfo().getToken();
    }

    private static JSONObject serverGet(String path) throws Exception {
        // A plain GET with the app's own token.
        HttpURLConnection c = (HttpURLConnection) new URL(Statics.BASE_URL + path).openConnection();
        c.setRequestProperty("Authorization", token());
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static int httpStatus(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Reads only the response code, not the body.
        return c.getResponseCode();
    }

    private static JSONObject find(JSONArray a, String key, String value) throws Exception {
        // Returns the first object whose key equals the value; getString throws if an object has
        // no such key.
        for (int k = 0; k < a.length(); k++) if (value.equals(a.getJSONObject(k).getString(key))) return a.getJSONObject(k);
        return null;
    }

    /** The tag as the server's GET CreatorTags reports it. */
    private static JSONObject serverTag(String id) throws Exception {
        // CreatorTags answers with the categories, each holding its Tags array, so every category
        // is searched.
        JSONArray categories = serverGet("CreatorTags").getJSONArray("Data");
        for (int k = 0; k < categories.length(); k++) {
            JSONObject t = find(categories.getJSONObject(k).getJSONArray("Tags"), "Id", id);
            if (t != null) return t;
        }
        throw new AssertionError("no tag " + id + " on the server");
    }

    /** Sends a first photo of the tag to the server the way the sync does (POST CreatorTags/Image/{id}). */
    private static void uploadFirstPhoto(String id, long takenAt) throws Exception {
        // A random boundary that cannot clash with the JPEG bytes.
        String b = "----simab" + UUID.randomUUID();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Both time fields get the same takenAt seconds, which sets the photo's age.
        for (String f : new String[]{"OneImageDateTime", "CreateDateTime"})
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f + "\"\r\n\r\n" + takenAt + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        // The file part has an empty filename and the image/jpeg type; its bytes follow right
        // after.
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"OneImage\"; filename=\"\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(jpeg.toByteArray());
        // The closing boundary ends the body.
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(Statics.BASE_URL + "CreatorTags/Image/" + id).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token());
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream o = c.getOutputStream()) {
            body.writeTo(o);
        }
        try (InputStream in = c.getInputStream()) {
            // A Response.Code of 1 is expected for an accepted upload.
            assertEquals(1, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("Response").getInt("Code"));
        }
    }
}
