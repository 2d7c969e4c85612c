/*
 * Runs end-to-end Robolectric scenarios for pole test forms, a workshop's form lists, the tag
 * report and the report PDFs. They drive the app's activities, its local DbSupervisor database and
 * a running server reached over HTTP. Each test logs in through LoginActivity and waits for the
 * SyncActivity that the home screen starts, then walks from screen to screen by clicking views and
 * taking the next started activity. Several helpers idle the main looper before reading views, and
 * holder lays a RecyclerView out so its rows exist. offline and online work as a pair: online puts
 * back the network info that offline kept in a field.
 */
package com.pelvovel.simabnfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.pelvivik.PDFViewActivity;
import com.pelvovel.simabnfc.activity.AllFormGovahiSalamatNazerActivity;
import com.pelvovel.simabnfc.activity.AllFormsTestPayeActivity;
import com.pelvovel.simabnfc.activity.AllReportActivity;
import com.pelvovel.simabnfc.activity.BazdidKargahActivity;
import com.pelvovel.simabnfc.activity.CheckProductsActivity;
import com.pelvovel.simabnfc.activity.FormTestPayeActivity;
import com.pelvovel.simabnfc.activity.LoginActivity;
import com.pelvovel.simabnfc.activity.MainActivity;
import com.pelvovel.simabnfc.activity.ReportActivity;
import com.pelvovel.simabnfc.activity.SooratJalaseActivity;
import com.pelvovel.simabnfc.activity.SyncActivity;
import com.pelvovel.simabnfc.activity.TestPayehActivity;
import com.pelvovel.simabnfc.activity.WorkshopListAllFormsActivity;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.FormNazer;
import com.pelvovel.simabnfc.models.FormTest;
import com.pelvovel.simabnfc.models.MarhaleMoghavematModel;
import com.pelvovel.simabnfc.utils.CheckProductsUtil;
import com.pelvovel.simabnfc.utils.Statics;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29, J32-J35: pole test forms, a workshop's form lists, the tag report and the report PDFs. */
public class ReportJobsTest extends JobTest {

    /** J29: scan a listed pole, choose "test", fill and save the form; then delete it from the row. */
    @Test
    public void poleTestFormFromScanIsSavedAndDeleted() throws Exception {
        // login returns only after the startup sync has finished, so the tag list and categories
        // below come from the downloaded database.
        login(SUPERVISOR, SUPERVISOR_PASS);
        // NFC is made present both in the shadow adapter and as a package-manager system feature
        // before setup creates the activity, so its creation already sees an NFC device.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // start is a fixed epoch second and end is the current time in seconds (milliseconds /
        // 1000), so the window runs from that fixed moment to the moment of the test; formId is a
        // fresh random UUID on every run.
        Intent list = new Intent(app, CheckProductsActivity.class).putExtra("workshopId", "101").putExtra("categoryId", "1")
                .putExtra("start", "1699999999").putExtra("end", String.valueOf(System.currentTimeMillis() / 1000))
                .putExtra("formId", UUID.randomUUID().toString()).putExtra("type", 1).putExtra("categoryName", "پایه ۹ متری/400");
        ActivityController<CheckProductsActivity> c = Robolectric.buildActivity(CheckProductsActivity.class, list).setup();
        CheckProductsActivity check = c.get();

        // A scan arrives as a new intent carrying the 7 bytes that hex decodes from the serial;
        // the dialog asserted below names tag P-1004, so this serial is that tag's in the synced
        // data.
        c.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, hex("04A1B2C3D4E504")));
        // Lets queued main-thread work run so the dialog exists before ShadowDialog is asked for
        // the latest one.
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("کد تگ : P-1004 دسته : پایه ۹ متری/400", ((TextView) dialog.findViewById(R.id.txt_info)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_check_test).performClick();
        // The test button started FormTestPayeActivity from the list screen; next builds that
        // queued activity.
        FormTestPayeActivity form = (FormTestPayeActivity) next(check);
        assertEquals("کد تگ : P-1004", text(form, R.id.txt_code));
        // fillAndSave already asserts that the form finished, so the toast read next is the one
        // left by the save.
        fillAndSave(form);
        assertEquals("ذخیره فرم انجام گردید", ShadowToast.getTextOfLatestToast());

        DbSupervisor db = new DbSupervisor(app);
        // The saved form is read back by tag id 1004: the average is the entered 420, both chosen
        // radios are stored as 1, and the nominal strength "400" is taken from the text after "/"
        // in the category name.
        FormTest saved = db.getFormTest(1004);
        assertEquals("420", saved.getMotevasetMoghavematNemoone());
        assertEquals(1, saved.getNatijeNahaei());
        assertEquals(1, saved.getNoeAmalAvari());
        assertEquals("400", saved.getMoghavematEsmi());
        // Saving a test form moves the local tag status to 5.
        assertEquals(5, db.getTagStatus("1004"));
        // default load rows come from the nominal strength after "/" in the category name
        ArrayList<String> loads = new ArrayList<>();
        // Collects the incoming load of each normal stage row, in the order the database returns
        // them.
        for (MarhaleMoghavematModel m : db.getFormTestMoghavematNormal(saved.getId())) loads.add(m.getMizaneBareVarede());
        // Worked case: nominal 400 gives steps of a quarter, 0, 100, 200, 300, 400, followed by a
        // final 0 row.
        assertEquals("[0, 100, 200, 300, 400, 0]", loads.toString());

        // Pause and resume make the list screen pass through its reload, as happens when the form
        // closes on a device.
        c.pause().resume();
        ExpandableListView rows = check.findViewById(R.id.rv_check_products);
        ExpandableListAdapter adapter = rows.getExpandableListAdapter();
        // back on the list after the scan, another row's test form opens with the full category name
        assertEquals("بررسی پایه پایه ۹ متری/400", text(check, R.id.action_title));
        // Searches the groups by code rather than assuming a position, and relies on P-1005 being
        // among them.
        int p1005 = 0;
        while (!((CheckProductsUtil) adapter.getGroup(p1005)).getCode().equals("P-1005")) p1005++;
        // A child row's linearLayout is the tap target that opens the test form for that tag.
        adapter.getChildView(p1005, 0, true, null, rows).findViewById(R.id.linearLayout).performClick();
        assertEquals("کد تگ : P-1005", text(next(check), R.id.txt_code));

        // Child 0 of group 0 is the row whose delete clears P-1004's form, as the asserts below
        // confirm.
        View child = adapter.getChildView(0, 0, true, null, rows);
        child.findViewById(R.id.img_delete).performClick();
        assertEquals("فرم تست پاک شد", ShadowToast.getTextOfLatestToast());
        assertNull(db.getFormTest(1004));
        // Deleting the form puts the tag status back from 5 to 4.
        assertEquals(4, db.getTagStatus("1004"));
        // mistake: the row has no test form any more
        adapter.getChildView(0, 0, true, null, rows).findViewById(R.id.img_delete).performClick();
        assertEquals("فرم تستی برای این پایه موجود نیست", ShadowToast.getTextOfLatestToast());
    }

    /** J32: a workshop's pole test forms through the check list menu, and a row opens the form for editing. */
    @Test
    public void workshopPoleTestFormsAreListedAndOpened() throws Exception {
        // The returned home screen is kept because workshopMenu starts from it.
        MainActivity main = login(SUPERVISOR, SUPERVISOR_PASS);
        // Opens the form straight for tag 1005 in edit mode; edit is passed as the string "true"
        // and date as an epoch-second string.
        Intent row = new Intent(app, FormTestPayeActivity.class).putExtra("tagId", "1005").putExtra("code", "P-1005")
                .putExtra("workshopId", "101").putExtra("edit", "true").putExtra("date", "1700000100")
                .putExtra("categoryName", "پایه ۹ متری/400");
        // Saving here gives the workshop one pole test form, so position 0 of the list below is
        // this form.
        fillAndSave(start(FormTestPayeActivity.class, row));

        Activity tests = workshopMenu(main, R.id.menu_test_paye);
        assertTrue(tests instanceof AllFormsTestPayeActivity);
        RecyclerView rv = tests.findViewById(R.id.recyclerView);
        View item = holder(rv, 0).itemView;
        assertEquals("نام کارگاه : کارگاه نمونه", ((TextView) item.findViewById(R.id.name)).getText().toString());
        // The leading space in the expected text is part of the bound label.
        assertEquals(" کد تگ : P-1005", ((TextView) item.findViewById(R.id.txt_code)).getText().toString());
        // the row, bound again to a form without a date, shows none
        TextView date = item.findViewById(R.id.date);
        assertTrue(date.getText().toString().startsWith(" تاریخ تکمیل فرم : "));
        // Reflection returns the adapter's own infoList object, so changing an entry and rebinding
        // shows how the adapter renders that value.
        ArrayList<FormTest> forms = ReflectionHelpers.getField(rv.getAdapter(), "infoList");
        String completed = forms.get(0).getDate();
        // A date of "0" stands for no completion date and binds as empty text.
        forms.get(0).setDate("0");
        rv.getAdapter().bindViewHolder(holder(rv, 0), 0);
        assertEquals("", date.getText().toString());
        // The real date is put back before the row is clicked, so the editor opens with it.
        forms.get(0).setDate(completed);
        // a stage row stored without values opens empty
        new DbSupervisor(app).insertFormTestMoghavemat(1, forms.get(0).getId(), 1, null, null, null, null);
        item.performClick();
        // peek leaves the intent queued, so next(tests) can still build the editor from it.
        Intent open = shadowOf(tests).peekNextStartedActivity();
        assertEquals("true", open.getStringExtra("edit"));
        Activity form = next(tests);
        assertEquals("کد تگ : P-1005", text(form, R.id.txt_code));
        assertEquals("420", text(form, R.id.edt_motevaset_moghavemat_nemone));
        assertEquals("علی رضایی", text(form, R.id.edt_nameNamayandeSazande));
        assertEquals("مینا کریمی", text(form, R.id.edt_nameNamayandeKharidar));
        // In edit mode the save button stays visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_save).getVisibility());
        // Position 0 of the normal stage list shows empty load and crack fields.
        View stage = holder(form.findViewById(R.id.recV_normal), 0).itemView;
        assertEquals("", ((TextView) stage.findViewById(R.id.edt_mizaneBareVarede)).getText().toString());
        assertEquals("", ((TextView) stage.findViewById(R.id.edt_tedadVaNoeTarakHa)).getText().toString());
    }

    /**
     * J33: on a supervisor-only device, a workshop's health certificates through the check list menu, with the
     * certificate's PDF and its share; mistake: download offline.
     */
    @Test
    public void workshopHealthCertificatesAreListed() throws Exception {
        // This test runs as the supervisor and reaches the certificates through the same
        // check-list menu as the test forms.
        MainActivity main = login(SUPERVISOR, SUPERVISOR_PASS);
        Activity list = workshopMenu(main, R.id.menu_govahisalamat);
        assertTrue(list instanceof AllFormGovahiSalamatNazerActivity);
        View item = holder(list.findViewById(R.id.recV_govahi_salamat), 0).itemView;
        assertEquals("آدرس مقصد : انبار مرکزی", ((TextView) item.findViewById(R.id.txt_address)).getText().toString());

        // The first download attempt runs with no active network and must only show the
        // no-internet toast.
        offline();
        item.findViewById(R.id.img_download).performClick();
        assertEquals("ارتباط با اینترنت قطع می باشد", ShadowToast.getTextOfLatestToast());
        online();
        // Clears whatever was queued earlier so the next started activity can only come from this
        // download.
        shadowOf(list).clearNextStartedActivities();
        item.findViewById(R.id.img_download).performClick();
        // The download finishes off the main thread; waitFor polls until the viewer intent has
        // been queued.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(list).getNextStartedActivity();
        // The file is stored under Statics.FILE_ADDRESS/files and named by the certificate's id.
        String path = Statics.FILE_ADDRESS + "/files/c0000000-0000-4000-8000-000000000001.pdf";
        assertEquals(path, viewer.getStringExtra(PDFViewActivity.EXTRA_FILE_PATH));
        // ISO-8859-1 maps each byte to one char, so the first four chars are the file's first four
        // bytes, the "%PDF" header.
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        item.findViewById(R.id.img_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT carries the actual ACTION_SEND intent.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream URI points at the same downloaded file name.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("c0000000-0000-4000-8000-000000000001.pdf"));
    }

    /** J34: the supervisor's tag report from the home icon; approving a tag changes it on the server. */
    @Test
    public void supervisorApprovesTagFromReport() throws Exception {
        // The photo path is written straight into the synced tags table so the report can show it.
        MainActivity main = login(SUPERVISOR, SUPERVISOR_PASS);
        // a synced first photo, stored as the server's relative path
        new DbSupervisor(app).getWritableDatabase().execSQL("update tags set firstImageUrl=? where id=?",
                new Object[]{"tags/p1004.jpg", "1004"});
        // With no network the tag icon only shows the no-internet toast; the second click, once
        // online, opens the report.
        offline();
        click(main, R.id.img_tag);
        assertEquals("عدم دسترسی به اینترنت", ShadowToast.getTextOfLatestToast());
        online();
        click(main, R.id.img_tag);
        ReportActivity report = (ReportActivity) next(main);
        RecyclerView rv = report.findViewById(R.id.rv_report);
        // The report's adapter is set only after the server's answer arrives, so the rows are read
        // after that.
        waitFor(() -> rv.getAdapter() != null);
        RecyclerView tags = openCategory(rv);
        // Position 2 in the first category's tag list is tag 1004, with serial 04A1B2C3D4E504.
        RecyclerView.ViewHolder h = holder(tags, 2);
        assertEquals("سریال : 04A1B2C3D4E504", ((TextView) h.itemView.findViewById(R.id.serial)).getText().toString());
        assertEquals("کارگاه نمونه", ((TextView) h.itemView.findViewById(R.id.name_kargah)).getText().toString());
        // The build date is expected as the jalali helper formats epoch second 1700000000.
        assertEquals("تاریخ ساخت : " + jalali(1700000000), ((TextView) h.itemView.findViewById(R.id.dateProduce)).getText().toString());
        h.itemView.findViewById(R.id.first_pic_show).performClick();
        // The image dialog's URL is Statics.BASE_IMAGES joined directly with the stored relative
        // path "tags/p1004.jpg".
        assertEquals(Statics.BASE_IMAGES + "tags/p1004.jpg", ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "imageURL"));

        // the real selection path (a layout reports it once), not the shadow that reports it at once as well
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            Spinner status = h.itemView.findViewById(R.id.spn_status);
            // setSelection alone does not report the choice; the measure and layout that follow
            // make the real spinner deliver its selection callback.
            status.setSelection(1);
            status.measure(0, 0);
            status.layout(0, 0, 500, 100);
            waitFor(() -> "وضعیت تگ مورد نظر تغییر یافت".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Cleared in finally so later tests use the default spinner behaviour even if the wait
            // fails.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        // The approved tag stays in the list, which still holds 3 tags.
        assertEquals(3, tags.getAdapter().getItemCount());
        // Reads the status back from the server to prove the change was sent, not only shown: tag
        // 1004 now holds 3.
        assertEquals(3, serverStatus(1004));
    }

    /** J34: the workshop sees its own tags by category from the report card, without status controls. */
    @Test
    public void workshopSeesItsTagReport() throws Exception {
        // The workshop account opens its reports from the workshop home layout instead of the tag
        // icon.
        MainActivity main = login(WORKSHOP, WORKSHOP_PASS);
        clickText(main.findViewById(R.id.ll_main_workshop), "گزارش‌ها");
        AllReportActivity reports = (AllReportActivity) next(main);
        click(reports, R.id.card_report);
        Intent i = shadowOf(reports).peekNextStartedActivity();
        // AllReportActivity flags the report as the workshop's own through the isWorkShop extra.
        assertTrue(i.getBooleanExtra("isWorkShop", false));
        Activity report = next(reports);
        RecyclerView rv = report.findViewById(R.id.rv_report);
        // The first category row shows its name and a count of 4 tags.
        assertEquals("پایه ۹ متری/400", ((TextView) holder(rv, 0).itemView.findViewById(R.id.categoryname)).getText().toString());
        assertEquals("4", ((TextView) holder(rv, 0).itemView.findViewById(R.id.tagsSize)).getText().toString());
        View tag = holder(openCategory(rv), 0).itemView;
        assertEquals("سریال : 04A1B2C3D4E501", ((TextView) tag.findViewById(R.id.serial)).getText().toString());
        // For a workshop the status controls are hidden with GONE, so they take no space.
        assertEquals(View.GONE, tag.findViewById(R.id.ll_status).getVisibility());
    }

    /** J35: a synced inspection form is listed for its workshop and dates, and its PDF opens in the viewer. */
    @Test
    public void inspectionFormPdfIsDownloadedAndShown() throws Exception {
        // A finished inspection form for workshop 101, dated one minute ago with result 1, is
        // stored locally so the sync below uploads it to the server.
        MainActivity main = login(SUPERVISOR, SUPERVISOR_PASS);
        FormNazer f = new FormNazer();
        f.setId(UUID.randomUUID().toString());
        f.setWorkshopId("101");
        f.setDate(String.valueOf(System.currentTimeMillis() / 1000 - 60));
        f.setNatijeNahaei(1);
        new DbSupervisor(app).insertNazerForm(f);
        click(main, R.id.ll_main_sync_supervisor);
        // sync asserts that the click queued SyncActivity and waits for it to finish.
        sync(main);

        // Reports need the network; offline, the reports entry only shows the toast.
        offline();
        clickText(main.findViewById(R.id.ll_main_supervisor), "گزارش‌ها");
        assertEquals("عدم دسترسی به اینترنت", ShadowToast.getTextOfLatestToast());
        online();
        clickText(main.findViewById(R.id.ll_main_supervisor), "گزارش‌ها");
        AllReportActivity reports = (AllReportActivity) next(main);
        click(reports, R.id.card_bazdid);
        BazdidKargahActivity bazdid = (BazdidKargahActivity) next(reports);
        Spinner workshops = bazdid.findViewById(R.id.sp_workshops);
        // The workshop spinner gets its adapter once the list arrives from the server; exactly one
        // workshop is expected.
        waitFor(() -> workshops.getAdapter() != null && workshops.getAdapter().getCount() == 1);

        // The range runs from the picker's date moved back one year up to the picker's current
        // date, so it includes a form dated one minute ago.
        click(bazdid, R.id.fromText);
        pickDate(-1);
        click(bazdid, R.id.toText);
        pickDate(0);
        // The report button is found by its text anywhere in the window's decor view.
        clickText((ViewGroup) bazdid.getWindow().getDecorView(), "گزارش");
        RecyclerView rv = bazdid.findViewById(R.id.recyclerView);
        // Only the form inserted above falls in the range for this workshop.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        shadowOf(bazdid).clearNextStartedActivities();
        holder(rv, 0).itemView.findViewById(R.id.img_download).performClick();
        // The PDF is saved under the files folder and named by the form's id.
        String path = Statics.FILE_ADDRESS + "/files/" + f.getId() + ".pdf";
        waitFor(() -> shadowOf(bazdid).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(bazdid).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(path, viewer.getStringExtra(PDFViewActivity.EXTRA_FILE_PATH));
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    /** J35: a report tapped before the workshop list has loaded (here, with the server down) only says so. */
    @Test
    public void reportBeforeTheWorkshopListHasLoadedSaysSo() throws Exception {
        // With the server stopped, the workshop list never arrives; each of the three report
        // screens then only shows a toast when report is tapped.
        stopServer();
        for (Class<? extends Activity> screen : Arrays.asList(BazdidKargahActivity.class, SooratJalaseActivity.class, TestPayehActivity.class)) {
            // Each screen is opened as a supervisor screen (isWorkShop false).
            Activity a = start(screen, new Intent(app, screen).putExtra("isWorkShop", false));
            clickText((ViewGroup) a.getWindow().getDecorView(), "گزارش");
            assertEquals("لیست کارگاه‌ها دریافت نشده است", ShadowToast.getTextOfLatestToast());
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in through LoginActivity and waits for the sync that the home screen starts. */
    private MainActivity login(String user, String pass) throws Exception {
        // The login screen is started with an explicit intent and no extras.
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(pass);
        click(login, R.id.btn_login);
        // Polls without consuming: the MainActivity intent stays queued on the application for
        // next to build.
        waitFor(() -> started(MainActivity.class));
        MainActivity main = (MainActivity) next(login);
        // Home starts SyncActivity on its own after login, so login returns only after that sync
        // has closed.
        sync(main);
        return main;
    }

    /**
     * Precondition: the intent queued next on the application is SyncActivity; it is built from
     * home, and the method returns once it is finishing.
     */
    private void sync(Activity main) throws Exception {
        assertTrue(started(SyncActivity.class));
        Activity sync = next(main);
        waitFor(sync::isFinishing);
    }

    /**
     * Peeks and does not consume the next application-level intent; it is false when nothing is
     * queued or when the next one targets another class.
     */
    private boolean started(Class<?> cls) {
        Intent i = shadowOf(app).peekNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(cls.getName());
    }

    /** Check list → first workshop's menu → the given item. */
    private Activity workshopMenu(MainActivity main, int item) throws Exception {
        // The check-list entry is found by its visible text inside the supervisor home layout.
        clickText(main.findViewById(R.id.ll_main_supervisor), "چک لیست");
        WorkshopListAllFormsActivity workshops = (WorkshopListAllFormsActivity) next(main);
        // Only the first workshop row is used; its menu icon shows a PopupMenu.
        holder(workshops.findViewById(R.id.recV_workshops), 0).itemView.findViewById(R.id.img_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow popup is not tapped; its listener is called directly with the item looked up
        // by id, which is the same path a tap takes.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return next(workshops);
    }

    /**
     * Chooses one radio in each of two groups, fills average 420, minimum 405, two names and a
     * description, saves, and asserts that the form closed.
     */
    private void fillAndSave(Activity form) {
        form.findViewById(R.id.radio_ba_digbokhar).performClick();
        form.findViewById(R.id.radio_accept).performClick();
        ((EditText) form.findViewById(R.id.edt_motevaset_moghavemat_nemone)).setText("420");
        ((EditText) form.findViewById(R.id.edt_kamtarin_moghavemat_nemone)).setText("405");
        ((EditText) form.findViewById(R.id.edt_nameNamayandeSazande)).setText("علی رضایی");
        ((EditText) form.findViewById(R.id.edt_nameNamayandeKharidar)).setText("مینا کریمی");
        ((EditText) form.findViewById(R.id.edt_description)).setText("بدون ترک");
        click(form, R.id.btn_save);
        assertTrue(form.isFinishing());
    }

    /** Opens the first category row and returns its tag list, laid out. */
    private static RecyclerView openCategory(RecyclerView categories) {
        // Clicking the category row expands it and shows its nested tags RecyclerView, which is
        // checked to be VISIBLE.
        View row = holder(categories, 0).itemView;
        row.performClick();
        RecyclerView tags = row.findViewById(R.id.tagsRecycler);
        assertEquals(View.VISIBLE, tags.getVisibility());
        return tags;
    }

    /**
     * Idles the looper, then measures with an unspecified spec and lays out at 1000×3000 so the
     * adapter's rows exist; findViewHolderForAdapterPosition gives null for a row that was not
     * laid out, so the assert names the missing position.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        idle();
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h;
    }

    /** OK on the latest date picker, with its year moved by the given number of years. */
    private static void pickDate(int years) {
        // The year picker is found by position: the first child of the first child of the dialog's
        // custom view.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker year = (NumberPicker) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        // The years value is added to the current year: -1 moves back one year and 0 leaves the
        // picker as it is.
        year.setValue(year.getValue() + years);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the OK button posts, so the chosen date is shown before the next
        // click.
        idle();
    }

    private static void clickText(ViewGroup root, String label) {
        // Matches the exact full text only; the assert fails with the label when no view shows it.
        View v = find(root, label);
        assertNotNull("no view " + label, v);
        v.performClick();
        idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView, buttons included, whose
     * text equals the label, or null when none does.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Holds the network info that offline replaced, so that online can put it back.
     */
    private NetworkInfo network;

    private void offline() {
        // The active network info is saved before it is cleared, so online restores the same
        // connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = cm.getActiveNetworkInfo();
        // A null active network is what the app reads as having no internet.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private void online() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** Status of a tag as the server holds it, read with the logged-in user's token. */
    private int serverStatus(int tagId) throws Exception {
        // A GET to CreatorTags authorised with the stored user's token, without a Bearer prefix.
        HttpURLConnection c = (HttpURLConnection) new URL(Statics.BASE_URL + "CreatorTags").openConnection();
        c.setRequestProperty("Authorization", new UserInfo(app).getUserInfo().getToken());
        String body;
        try (InputStream in = c.getInputStream()) {
            // readAllBytes reads the whole body at once, and it is decoded as UTF-8.
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The body is Data, an array of categories, each holding a Tags array; the first tag whose
        // numeric Id matches gives its Status.Id.
        JSONArray categories = new JSONObject(body).getJSONArray("Data");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray tags = categories.getJSONObject(i).getJSONArray("Tags");
            for (int j = 0; j < tags.length(); j++)
                if (tags.getJSONObject(j).getInt("Id") == tagId) return tags.getJSONObject(j).getJSONObject("Status").getInt("Id");
        }
        // An absent tag fails the test instead of returning a status.
        throw new AssertionError("tag " + tagId + " not on the server");
    }

    /**
     * Two hex digits per byte, for example "04A1" gives 0x04 then 0xA1, and 0xA1 (161) is cast to
     * the signed byte -95; an odd trailing digit is dropped.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work is done before views are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
