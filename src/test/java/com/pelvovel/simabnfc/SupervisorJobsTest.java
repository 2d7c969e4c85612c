/*
 * Runs Robolectric scenarios for supervisor jobs: sync, filling an inspection form, checking
 * products by NFC tag, final save, and reviewing and editing saved forms. Home is built through an
 * ActivityController kept in the home field, so runSync can pause and resume it after each sync;
 * supervisorHome or an equal assignment must come before runSync. Screens are reached with open,
 * which consumes started intents until it finds the wanted class and then builds that activity.
 * Assertions read the local DbSupervisor database, its needSync column and, for sync, the server's
 * CreatorTags answer over HTTP.
 */
package com.pelvovel.simabnfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelvovel.simabnfc.activity.AllFormsBazdidActivity;
import com.pelvovel.simabnfc.activity.CheckProductsActivity;
import com.pelvovel.simabnfc.activity.FormNazerAddDateActivity;
import com.pelvovel.simabnfc.activity.LoginActivity;
import com.pelvovel.simabnfc.activity.MadeProductsActivity;
import com.pelvovel.simabnfc.activity.MainActivity;
import com.pelvovel.simabnfc.activity.NazerFormActivity;
import com.pelvovel.simabnfc.activity.SyncActivity;
import com.pelvovel.simabnfc.activity.WorkshopListAllFormsActivity;
import com.pelvovel.simabnfc.activity.WorkshopsActivity;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.FormNazer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Supervisor jobs J7 (sync), J27 (fill an inspection form), J28 (check products by NFC tag),
 * J30 (final save) and J31 (review and edit saved forms), run as the seed supervisor.
 */
public class SupervisorJobsTest extends JobTest {
    /**
     * The label of the first category's row, matched on the made-products list and in the check
     * screen's title and dialog.
     */
    private static final String CATEGORY_1 = "پایه ۹ متری/400";
    /**
     * The controller of the current home screen; runSync pauses and resumes it after every sync.
     */
    private ActivityController<MainActivity> home;

    @Test
    public void j7SyncUploadsLocalChangesAndDownloadsTheDatabase() throws Exception {
        // After the automatic sync, the title no longer carries the not-done marker, and the
        // database holds workshop 101 with 6 tags, tag 1004 at status 2.
        MainActivity main = supervisorHome();
        assertFalse(text(main, R.id.action_title).contains("انجام نشده"));
        DbSupervisor db = new DbSupervisor(app);
        assertEquals("کارگاه نمونه", db.getWorkshops(WORKSHOP_ID).getName());
        assertEquals(6, db.getAllTags(WORKSHOP_ID).size());
        assertEquals(2, db.getCurrentStatus("1004"));

        // A local status change, stamped with the current epoch second, which the manual sync
        // below must upload.
        db.updateStatus("1004", 3, String.valueOf(System.currentTimeMillis() / 1000));
        click(main, R.id.ll_main_sync_supervisor);
        runSync(main);

        // The server now holds 3, and the database downloaded afterwards still holds 3 locally.
        assertEquals(3, serverTagStatus("1004"));
        assertEquals(3, new DbSupervisor(app).getCurrentStatus("1004"));
    }

    @Test
    public void j7SyncThatTheServerAsksTheDatabaseOfGoesOnWithoutAnUpdate() throws Exception {
        // The server is started with the user flag shouldSendDatabase set; the sync must still
        // complete, and the downloaded workshop must be present.
        startServerWithUser(201, "shouldSendDatabase", true);
        supervisorHome();
        assertEquals("کارگاه نمونه", new DbSupervisor(app).getWorkshops(WORKSHOP_ID).getName());
    }

    @Test
    public void j7SyncWithoutNetworkSendsBackToLogin() throws Exception {
        Intent toHome = logIn();
        // The network is removed before home is built, so the automatic sync never starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = Robolectric.buildActivity(MainActivity.class, toHome).setup();
        Intent latest = shadowOf(home.get()).peekNextStartedActivity();
        assertFalse(SyncActivity.class.getName().equals(latest.getComponent().getClassName()));
        click(home.get(), R.id.ll_main_sync_supervisor);
        // The sync started by hand meets no network, shows the toast and goes to LoginActivity.
        Activity sync = open(home.get(), SyncActivity.class);

        waitFor(() -> shadowOf(sync).peekNextStartedActivity() != null);
        assertEquals("لطفا برای همگام سازی ابتدا اینترنت خود را روشن کنید و وارد حساب خود شوید",
                ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
        // No database file is written under the external files folder when the sync fails.
        assertFalse(new java.io.File(app.getExternalFilesDir(null), "simab/androidDb.db").exists());
    }

    @Test
    public void j27FillAndSaveInspectionForm() throws Exception {
        Activity dates = openDateScreen(supervisorHome());
        assertTrue(text(dates, R.id.txt_start_date).startsWith("تاریخ شروع : "));
        // Searching the default range finds no tags and shows the toast.
        click(dates, R.id.img_search);
        assertEquals("در این بازه تگی یافت نشد", ShadowToast.getTextOfLatestToast());
        // With no tags found, adding a form opens no NazerFormActivity.
        click(dates, R.id.btn_add_form);
        Intent latest = shadowOf(dates).peekNextStartedActivity();
        assertFalse(latest != null && NazerFormActivity.class.getName().equals(latest.getComponent().getClassName()));

        saveForm(dates);
        assertEquals("فرم با موفقیت ذخیره شد .", ShadowToast.getTextOfLatestToast());
        ArrayList<FormNazer> forms = new DbSupervisor(app).getNazerFormSavedByWorkshopId(WORKSHOP_ID);
        assertEquals(1, forms.size());
        FormNazer f = forms.get(0);
        // The row-4 answer is stored as the pole size, and the radio chosen on row 21 and the last
        // dialog's defaults show up as the stored fields; fromDate is the epoch second 1700000000.
        assertEquals("9/200", f.getPoleTypeSize());
        assertEquals(0, f.getZekhamatePishaniPeleha());
        assertEquals(1, f.getZekhamatPayeDarForooraftegiha());
        assertEquals(1, f.getNatijeNahaei());
        assertEquals("بازدید دوره ای", f.getDescription());
        assertEquals("1700000000", f.getFromDate());
    }

    @Test
    public void j28CheckProductsByNfcTag() throws Exception {
        // saveForm ends on MadeProductsActivity, whose list holds the category rows for the chosen
        // range.
        Activity made = saveForm(openDateScreen(supervisorHome()));
        RecyclerView rv = made.findViewById(R.id.rv_made_products);
        rowView(rv, CATEGORY_1, R.id.tv_made_product_item_type).findViewById(R.id.linearLayout).performClick();
        // The category click queues CheckProductsActivity, which is built below only after NFC has
        // been turned on.
        Intent toCheck = shadowOf(made).getNextStartedActivity();
        assertEquals(CheckProductsActivity.class.getName(), toCheck.getComponent().getClassName());

        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<CheckProductsActivity> c = Robolectric.buildActivity(CheckProductsActivity.class, toCheck).setup();
        CheckProductsActivity check = c.get();
        assertEquals("بررسی پایه " + CATEGORY_1, text(check, R.id.action_title));

        // A serial that is not in this category's list only shows a toast.
        c.newIntent(nfc("04A1B2C3D4E503"));
        assertEquals("تگ مورد نظر در این لیست موجود نمی باشد", ShadowToast.getTextOfLatestToast());

        // A listed serial opens the dialog with the tag code and category; check marks the row's
        // checkbox.
        c.newIntent(nfc("04A1B2C3D4E504"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("کد تگ : P-1004 دسته : " + CATEGORY_1, ((TextView) d.findViewById(R.id.txt_info)).getText().toString());
        d.findViewById(R.id.btn_dialog_check_check).performClick();
        assertTrue(checkBoxOf(check, "P-1004").isChecked());
        // Each scan passes through onPause/onResume, whose reload shows the stored choices.
        c.pause().resume();
        // The reload between scans shows stored choices, so after unchecking 1005 the earlier
        // check on 1004 is still shown.
        c.newIntent(nfc("04A1B2C3D4E505"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_check_uncheck).performClick();
        c.pause().resume();
        assertTrue(checkBoxOf(check, "P-1004").isChecked());
        // Check sets status 3 and uncheck sets status 4, and both tags are flagged needSync = 1
        // for the next sync.
        assertEquals(3, new DbSupervisor(app).getCurrentStatus("1004"));
        assertEquals(1, needSync("1004"));
        assertEquals(4, new DbSupervisor(app).getCurrentStatus("1005"));
        assertEquals(1, needSync("1005"));

        // Select all moves the unchecked tag 1005 to status 3.
        click(check, R.id.fab_check_activity_select_all);
        assertEquals(3, new DbSupervisor(app).getCurrentStatus("1005"));
    }

    @Test
    public void j30FinalSaveInspectionForm() throws Exception {
        Activity made = saveForm(openDateScreen(supervisorHome()));
        click(made, R.id.img_save);
        Dialog alert = ShadowDialog.getLatestDialog();
        // The alert message starts with the number of unapproved tags, 1 here.
        assertTrue(((TextView) alert.findViewById(R.id.tv_dialog_alert_msg)).getText().toString().startsWith("تگ های تایید نشده:1\n"));
        alert.findViewById(R.id.btn_dialog_alert_ok).performClick();

        assertEquals("ذخیره نهایی انجام گردید", ShadowToast.getTextOfLatestToast());
        // After the final save the app returns to WorkshopsActivity; the draft moves from saved to
        // final, and tag 1004, never checked here, ends at status 4.
        assertEquals(WorkshopsActivity.class.getName(), shadowOf(made).getNextStartedActivity().getComponent().getClassName());
        DbSupervisor db = new DbSupervisor(app);
        assertEquals(0, db.getNazerFormSavedByWorkshopId(WORKSHOP_ID).size());
        assertEquals(1, db.getNazerFormByWorkshopId(WORKSHOP_ID).size());
        assertEquals(4, db.getCurrentStatus("1004"));
    }

    @Test
    public void j30EarlierDraftBlocksFinalSave() throws Exception {
        Activity made = saveForm(openDateScreen(supervisorHome()));
        // A second draft for the same workshop, dated 1600000000 and so older than the one just
        // saved.
        FormNazer earlier = new FormNazer();
        earlier.setId("e0000000-0000-4000-8000-000000000001");
        earlier.setWorkshopId(WORKSHOP_ID);
        earlier.setDate("1600000000");
        new DbSupervisor(app).insertNazerForm(earlier);

        click(made, R.id.img_save);
        // The final save is refused while an older draft exists, and both drafts stay saved.
        assertEquals("خطا در ذخیره نهایی به دلیل عدم ذخیره نهایی فرم های قبلی", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new DbSupervisor(app).getNazerFormSavedByWorkshopId(WORKSHOP_ID).size());
    }

    @Test
    public void j31ReviewAndEditSavedForm() throws Exception {
        MainActivity main = supervisorHome();
        saveForm(openDateScreen(main));
        String id = new DbSupervisor(app).getNazerFormSavedByWorkshopId(WORKSHOP_ID).get(0).getId();

        // The check-list entry is found by its text anywhere in the home window.
        byText(main.getWindow().getDecorView(), "چک لیست").performClick();
        Activity workshops = open(main, WorkshopListAllFormsActivity.class);
        RecyclerView rv = workshops.findViewById(R.id.recV_workshops);
        rowView(rv, "کارگاه نمونه", R.id.name).findViewById(R.id.img_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called with the inspection item looked up by id, the same path a tap on
        // that item takes.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_bazdid_kargah));

        Activity forms = open(workshops, AllFormsBazdidActivity.class);
        // The row is matched by its full label, prefix included.
        View row = rowView(forms.findViewById(R.id.recyclerView), "نام کارگاه : کارگاه نمونه", R.id.name);
        assertEquals("قبول شده", ((TextView) row.findViewById(R.id.acceptStatus)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().startsWith(" تاریخ تکمیل فرم : "));
        row.performClick();

        Activity edit = open(forms, NazerFormActivity.class);
        assertEquals("ویرایش فرم", text(edit, R.id.okBtn));
        // Question row 4 shows the pole size saved by saveForm.
        EditText pole = answerRow(edit, 4).findViewById(R.id.editText);
        assertEquals("9/200", pole.getText().toString());
        pole.setText("12/300");
        click(edit, R.id.okBtn);
        // The last dialog opens with radio1 checked, matching the stored result 1; radio2 changes
        // it, and the result is saved as 0.
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(((CompoundButton) last.findViewById(R.id.radio1)).isChecked());
        last.findViewById(R.id.radio2).performClick();
        last.findViewById(R.id.btnOk).performClick();

        assertEquals("فرم با موفقیت ذخیره شد .", ShadowToast.getTextOfLatestToast());
        ArrayList<FormNazer> saved = new DbSupervisor(app).getNazerFormSavedByWorkshopId(WORKSHOP_ID);
        assertEquals(1, saved.size());
        // The same id and a count of still 1 show the form was edited in place, not added.
        assertEquals(id, saved.get(0).getId());
        assertEquals("12/300", saved.get(0).getPoleTypeSize());
        assertEquals(0, saved.get(0).getNatijeNahaei());
        // The editor passes edit "true" to the screen it opens next.
        assertEquals("true", shadowOf(edit).getNextStartedActivity().getStringExtra("edit"));
    }

    // ------------------------------------------------------------------ helpers

    private static final String WORKSHOP_ID = "101";

    /** Logs in through LoginActivity as the seed supervisor; returns the intent for the home screen. */
    private Intent logIn() throws Exception {
        // Built directly without an intent; only the intent that login queues is needed, not the
        // home screen itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(SUPERVISOR);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(SUPERVISOR_PASS);
        click(login, R.id.btn_login);
        // Login completes asynchronously; the queued intent is consumed and returned unbuilt, so
        // callers can change the environment before home is created.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in as the supervisor and lets the automatic sync (J7) download the supervisor database. */
    private MainActivity supervisorHome() throws Exception {
        // setup creates and resumes home, which queues its automatic sync; runSync then runs that
        // sync.
        home = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        runSync(home.get());
        return home.get();
    }

    /** Runs the SyncActivity that the home screen started until it closes, then returns to home. */
    private void runSync(Activity from) throws Exception {
        // Precondition: from has queued SyncActivity. The method waits until it is finishing, then
        // pauses and resumes home so home passes its resume after the sync.
        Activity sync = open(from, SyncActivity.class);
        waitFor(sync::isFinishing);
        home.pause().resume();
    }

    /** Home → ll_main_made → workshop 101 → "yes" on the confirm dialog → FormNazerAddDateActivity. */
    private Activity openDateScreen(MainActivity main) throws Exception {
        // The made-products entry lists workshops; the row for workshop 101 is found by its name.
        click(main, R.id.ll_main_made);
        Activity workshops = open(main, WorkshopsActivity.class);
        rowView(workshops.findViewById(R.id.rv_workshops), "کارگاه نمونه", R.id.tv_workshop_item_name)
                .findViewById(R.id.linearLayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Tapping the workshop asks for confirmation before the date screen opens.
        assertEquals("آیا مایل به تکمیل فرم ناظر هستید ؟",
                ((TextView) confirm.findViewById(R.id.tv_dialog_alert_msg)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_alert_ok).performClick();
        return open(workshops, FormNazerAddDateActivity.class);
    }

    /** Picks today as end date, searches, opens the form, answers two questions and saves (J27). */
    private Activity saveForm(Activity dates) throws Exception {
        click(dates, R.id.ll_time);
        // OK accepts the picker's default date as the end date; idling lets the screen show it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(dates, R.id.txt_end_date).startsWith("تاریخ پایان : "));
        click(dates, R.id.img_search);
        // Used only as an assertion: rowView fails unless the category row appears after the
        // search.
        rowView(dates.findViewById(R.id.rv_made_products), CATEGORY_1, R.id.tv_made_product_item_type);
        click(dates, R.id.btn_add_form);

        Activity form = open(dates, NazerFormActivity.class);
        ((EditText) answerRow(form, 4).findViewById(R.id.editText)).setText("9/200");
        answerRow(form, 21).findViewById(R.id.radio2).performClick();
        click(form, R.id.okBtn);
        // okBtn opens the last dialog, where the description and maker name are entered before
        // btnOk saves.
        Dialog last = ShadowDialog.getLatestDialog();
        ((EditText) last.findViewById(R.id.descBox)).setText("بازدید دوره ای");
        ((EditText) last.findViewById(R.id.sazandeBox)).setText("رضا کریمی");
        last.findViewById(R.id.btnOk).performClick();
        return open(form, MadeProductsActivity.class);
    }

    /** The question row at the given position of NazerFormActivity's list. */
    private static View answerRow(Activity form, int position) {
        // A height of 40000 lays out enough rows that position 21 has a holder; a row that is not
        // laid out has none.
        RecyclerView rv = form.findViewById(R.id.recyclerView);
        layout(rv, 40000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a RecyclerView whose TextView textId shows the given text. */
    private static View rowView(RecyclerView rv, String shown, int textId) {
        // Every adapter position must be laid out within the height of 3000; the first row whose
        // textId view shows the text is returned.
        layout(rv, 3000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            if (shown.equals(((TextView) v.findViewById(textId)).getText().toString())) return v;
        }
        fail("no row shows " + shown);
        return null;
    }

    private static CompoundButton checkBoxOf(Activity check, String code) {
        // Only laid-out children of the expandable list are searched; rows without the code view
        // are skipped.
        ExpandableListView list = check.findViewById(R.id.rv_check_products);
        layout(list, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_check_product_item_code);
            if (t != null && code.equals(t.getText().toString()))
                return list.getChildAt(i).findViewById(R.id.cb_check_products_item);
        }
        fail("no row shows " + code);
        return null;
    }

    private static void layout(View v, int height) {
        // EXACTLY specs make the view take 1000 wide and the given height, whatever its own layout
        // params ask.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, height);
    }

    private static View byText(View v, String shown) {
        // Depth-first, it returns the first view in child order whose text equals the given text
        // exactly, or null.
        if (v instanceof TextView && shown.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), shown);
                if (found != null) return found;
            }
        return null;
    }

    /** Builds the activity of the given class among those that from started, skipping the others. */
    private static Activity open(Activity from, Class<? extends Activity> cls) {
        Intent i;
        do {
            // Each intent is consumed as it is checked, so intents to other classes before the
            // match are dropped; the test fails when the queue empties first.
            i = shadowOf(from).getNextStartedActivity();
            if (i == null) fail(cls.getSimpleName() + " not started from " + from.getClass().getSimpleName());
        } while (!cls.getName().equals(i.getComponent().getClassName()));
        // The matched intent is built with setup, so the returned activity is created, started and
        // resumed.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static Intent nfc(String serial) {
        // Same hex decoding as in ReportJobsTest; EXTRA_TAG adds a Robolectric mock tag alongside
        // the id bytes.
        byte[] id = new byte[serial.length() / 2];
        for (int i = 0; i < id.length; i++) id[i] = (byte) Integer.parseInt(serial.substring(2 * i, 2 * i + 2), 16);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
    }

    private int needSync(String tagId) {
        // Reads the needSync column of the tag's row; the assert fails when no row exists for that
        // id.
        try (Cursor c = new DbSupervisor(app).getReadableDatabase().rawQuery("select needSync from tags where id=?", new String[]{tagId})) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    /** The tag's status as the server reports it to the logged-in supervisor. */
    private int serverTagStatus(String tagId) throws Exception {
        // The URL is built from the simab.server system property plus "api/CreatorTags", with the
        // token as the raw Authorization value.
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("simab.server") + "api/CreatorTags").openConnection();
        con.setRequestProperty("Authorization", new UserInfo(app).getUserInfo().getToken());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            byte[] b = new byte[8192];
            // The body is copied in 8192-byte chunks until read returns no more bytes, then
            // decoded as UTF-8.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        JSONArray categories = new JSONObject(out.toString("UTF-8")).getJSONArray("Data");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray tags = categories.getJSONObject(i).getJSONArray("Tags");
            // Ids are compared as strings, so "1004" matches an Id that getString renders as 1004.
            for (int j = 0; j < tags.length(); j++)
                if (tagId.equals(tags.getJSONObject(j).getString("Id")))
                    return tags.getJSONObject(j).getJSONObject("Status").getInt("Id");
        }
        // fail throws, so the -1 after it is never returned.
        fail("server has no tag " + tagId);
        return -1;
    }
}
