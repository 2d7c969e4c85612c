package com.pelvovel.simabnfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.pelvivik.PDFViewActivity;
import com.pelvovel.simabnfc.activity.AllFormGovahiSalamatActivity;
import com.pelvovel.simabnfc.activity.BuyersActivity;
import com.pelvovel.simabnfc.activity.FormGovahiSalamatActivity;
import com.pelvovel.simabnfc.activity.LoginActivity;
import com.pelvovel.simabnfc.activity.MainActivity;
import com.pelvovel.simabnfc.activity.NewBuyerActivity;
import com.pelvovel.simabnfc.activity.PublishActivity;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.GovahiSalamat;
import com.pelvovel.simabnfc.utils.BuyerUtil;
import com.pelvovel.simabnfc.utils.Statics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J13-J20: buyers, their health certificates, publishing tags to them and the certificate PDF. */
public class BuyerJobsTest extends JobTest {
    static final String BUYER = "b0000000-0000-4000-8000-000000000001";
    static final String CERT = "c0000000-0000-4000-8000-000000000001";

    MainActivity main;

    /** Logs the seed workshop user in through LoginActivity and lets the sync that the home screen starts finish. */
    void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(WORKSHOP);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(WORKSHOP_PASS);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = (MainActivity) next(login);
        Activity sync = next(main);
        waitFor(sync::isFinishing);
        shadowOf(main).clearNextStartedActivities();
    }

    /** The activity that the given one started last, created and resumed, with its controller. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
    }

    /** The laid-out row of the list whose texts contain the given text. */
    static View row(Activity a, int listId, String text) {
        RecyclerView rv = a.findViewById(listId);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            if (texts(v).contains(text)) return v;
        }
        fail("no row with " + text);
        return null;
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Home → buyers list. */
    BuyersActivity buyers() throws Exception {
        click(main, R.id.ll_main_publish);
        return (BuyersActivity) next(main);
    }

    /** Home → buyers → the seed buyer's certificate list. */
    ActivityController<AllFormGovahiSalamatActivity> forms() throws Exception {
        BuyersActivity buyers = buyers();
        tap(row(buyers, R.id.rv_buyers, "احمدی"), R.id.linearLayout);
        return open(buyers);
    }

    /** GET from the server stand-in with the user's token. */
    JSONArray serverData(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Statics.BASE_URL + path).openConnection();
        c.setRequestProperty("Authorization", new UserInfo(app).getUserInfo().getToken());
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("Data");
        }
    }

    @Test
    public void j13_addBuyer_emptyNameRefused() throws Exception {
        login();
        BuyersActivity buyers = buyers();
        click(buyers, R.id.fab_buyers_add);
        Intent add = shadowOf(buyers).peekNextStartedActivity();
        NewBuyerActivity nb = (NewBuyerActivity) next(buyers);
        type(nb, R.id.et_new_buyer_family, "کریمی");
        type(nb, R.id.et_new_buyer_company, "شرکت آزمون");
        type(nb, R.id.et_new_buyer_phone, "09123334444");
        type(nb, R.id.et_new_buyer_address, "خیابان سوم");
        type(nb, R.id.et_new_buyer_distributor, "توزیع آزمون");
        type(nb, R.id.et_new_buyer_city, "کرج");
        click(nb, R.id.btn_new_buyer_save);
        assertEquals("نام را وارد کنید", error(nb, R.id.ti_new_buyer_name));
        assertFalse(nb.isFinishing());

        type(nb, R.id.et_new_buyer_name, "رضا");
        click(nb, R.id.btn_new_buyer_save);
        assertEquals("خریدار جدید اضافه شد", ShadowToast.getTextOfLatestToast());
        assertTrue(nb.isFinishing());
        shadowOf(buyers).receiveResult(add, shadowOf(nb).getResultCode(), shadowOf(nb).getResultIntent());
        View r = row(buyers, R.id.rv_buyers, "نام: رضا کریمی");
        assertTrue(texts(r).contains("شماره تماس: 09123334444"));
        BuyerUtil stored = null;
        for (BuyerUtil b : new NewDbWorkshop(app).getBuyers()) if (b.getName().equals("رضا")) stored = b;
        assertEquals("کرج", stored.getCity());
    }

    @Test
    public void j14_editBuyer_shortPhoneRefused() throws Exception {
        login();
        BuyersActivity buyers = buyers();
        tap(row(buyers, R.id.rv_buyers, "احمدی"), R.id.iv_buyers_item_edit);
        NewBuyerActivity nb = (NewBuyerActivity) next(buyers);
        assertEquals("ویرایش خریدار", text(nb, R.id.action_title));
        assertEquals("علی", text(nb, R.id.et_new_buyer_name));
        assertEquals("", text(nb, R.id.et_new_buyer_description));
        type(nb, R.id.et_new_buyer_phone, "0210000000");
        click(nb, R.id.btn_new_buyer_save);
        assertEquals("شماره تلفن را به درستی وارد کنید", error(nb, R.id.ti_new_buyer_phone));
        assertFalse(nb.isFinishing());

        type(nb, R.id.et_new_buyer_phone, "02100000009");
        click(nb, R.id.btn_new_buyer_save);
        assertEquals("ویراش انجام شد", ShadowToast.getTextOfLatestToast());
        assertTrue(nb.isFinishing());
        assertEquals("", new NewDbWorkshop(app).getBuyer(BUYER).getDescription());

        // The next sync sends the edit before it downloads the buyers.
        click(main, R.id.ll_main_sync_workshop);
        Activity sync = next(main);
        waitFor(sync::isFinishing);
        assertEquals("02100000009", new NewDbWorkshop(app).getBuyer(BUYER).getPhone());
        JSONArray onServer = serverData("creatorbuyers");
        String phone = null;
        for (int i = 0; i < onServer.length(); i++)
            if (onServer.getJSONObject(i).getString("Id").equals(BUYER)) phone = onServer.getJSONObject(i).getString("Telephone");
        assertEquals("02100000009", phone);
    }

    @Test
    public void j15_viewBuyer_readOnly() throws Exception {
        login();
        BuyersActivity buyers = buyers();
        tap(row(buyers, R.id.rv_buyers, "احمدی"), R.id.iv_buyers_item_info);
        NewBuyerActivity nb = (NewBuyerActivity) next(buyers);
        assertEquals("اطلاعات خریدار", text(nb, R.id.action_title));
        assertEquals("شرکت نمونه", text(nb, R.id.et_new_buyer_company));
        assertFalse(nb.findViewById(R.id.et_new_buyer_name).isEnabled());
        assertEquals(View.GONE, nb.findViewById(R.id.btn_new_buyer_save).getVisibility());
    }

    @Test
    public void j16_createAndEditCertificate_lockedFormRefused() throws Exception {
        login();
        ActivityController<AllFormGovahiSalamatActivity> formsCtl = forms();
        AllFormGovahiSalamatActivity forms = formsCtl.get();
        // The seed certificate came from the server and may not be edited here.
        tap(row(forms, R.id.recV_govahi_salamat, "انبار مرکزی"), R.id.img_edit);
        assertEquals("شما اجازه ویرایش فرم را ندارید", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(forms).getNextStartedActivity() == null);

        click(forms, R.id.fab_add_govahisalamat);
        Activity add = next(forms);
        type(add, R.id.edt_address, "انبار شرق");
        click(add, R.id.radio_poroje);
        ((Spinner) add.findViewById(R.id.spinner_city)).setSelection(1);
        click(add, R.id.btn_save);
        assertEquals("ذخیره فرم انجام شد", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        formsCtl.pause().resume();

        tap(row(forms, R.id.recV_govahi_salamat, "انبار شرق"), R.id.img_edit);
        Activity edit = next(forms);
        assertEquals("انبار شرق", text(edit, R.id.edt_address));
        assertTrue(((CompoundButton) edit.findViewById(R.id.radio_poroje)).isChecked());
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spinner_city)).getSelectedItemPosition());
        type(edit, R.id.edt_address, "انبار غرب");
        click(edit, R.id.btn_save);
        formsCtl.pause().resume();
        row(forms, R.id.recV_govahi_salamat, "آدرس مقصد : انبار غرب");

        List<GovahiSalamat> mine = new NewDbWorkshop(app).getGovahiSalamat(BUYER);
        assertEquals(2, mine.size());
        GovahiSalamat g = mine.get(0).getId().equals(CERT) ? mine.get(1) : mine.get(0);
        assertEquals("انبار غرب", g.getAddress());
        assertEquals(2, g.getMaghsad());
        assertEquals(2, g.getCityId());
        assertEquals(1, g.getCanEdit());
    }

    @Test
    public void j17_publishTagToBuyer_unknownTagRefused() throws Exception {
        login();
        ActivityController<AllFormGovahiSalamatActivity> formsCtl = forms();
        AllFormGovahiSalamatActivity forms = formsCtl.get();
        click(forms, R.id.fab_add_govahisalamat);
        Activity add = next(forms);
        type(add, R.id.edt_address, "انبار جنوب");
        click(add, R.id.radio_modiriyat);
        click(add, R.id.btn_save);
        formsCtl.pause().resume();

        ShadowNfcAdapter.setNfcHardwareExists(true);
        tap(row(forms, R.id.recV_govahi_salamat, "انبار جنوب"), R.id.parent);
        ActivityController<PublishActivity> pubCtl = open(forms);
        PublishActivity pub = pubCtl.get();

        // A code that no tag of this workshop has, typed in the code dialog.
        click(pub, R.id.btn_publish_code);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_code_number)).setText("P-9999");
        d.findViewById(R.id.btn_dialog_shomare_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("تگ مورد نظر یافت نشد", ShadowToast.getTextOfLatestToast());

        pubCtl.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, 0x05}));
        View published = row(pub, R.id.rv_publish, "P-1005");
        assertEquals(jalali(1700000100), ((TextView) published.findViewById(R.id.tv_publish_item_create_date)).getText().toString());
        click(pub, R.id.btn_publish_save);
        assertEquals("ذخیره انجام شد", ShadowToast.getTextOfLatestToast());
        assertTrue(pub.isFinishing());

        click(main, R.id.ll_main_sync_workshop);
        Activity sync = next(main);
        waitFor(sync::isFinishing);

        String certId = null;
        for (GovahiSalamat g : new NewDbWorkshop(app).getGovahiSalamat(BUYER)) if (!g.getId().equals(CERT)) certId = g.getId();
        JSONObject cert = null;
        JSONArray certs = serverData("GovahiSalamatPaye/GetGovahiSalamatPayes");
        for (int i = 0; i < certs.length(); i++) if (certs.getJSONObject(i).getString("Id").equals(certId)) cert = certs.getJSONObject(i);
        assertNotNull("certificate not on the server", cert);
        assertEquals("انبار جنوب", cert.getString("MaghsadAddress"));
        assertEquals(1, cert.getInt("Maghsad"));
        assertEquals(BUYER, cert.getString("BuyerId"));
        assertEquals(1005, cert.getJSONArray("GovahiSalamatPayeRows").getJSONObject(0).getJSONObject("NFCTag").getInt("Id"));
        JSONObject tag = null;
        JSONArray cats = serverData("CreatorTags");
        for (int i = 0; i < cats.length(); i++) {
            JSONArray tags = cats.getJSONObject(i).getJSONArray("Tags");
            for (int j = 0; j < tags.length(); j++) if (tags.getJSONObject(j).getString("Id").equals("1005")) tag = tags.getJSONObject(j);
        }
        assertEquals(6, tag.getJSONObject("Status").getInt("Id"));
        assertFalse(tag.getString("BuyDateTime").isEmpty());

        // a published tag whose category is not stored is still listed
        ContentValues unknown = new ContentValues();
        unknown.put("categoryId", "99");
        new NewDbWorkshop(app).getWritableDatabase().update("tags", unknown, "id = ?", new String[]{"1005"});
        row(Robolectric.buildActivity(PublishActivity.class, pub.getIntent()).setup().get(), R.id.rv_publish, "P-1005");
    }

    @Test
    public void j18_viewCertificateTagsAndDefects() throws Exception {
        login();
        AllFormGovahiSalamatActivity forms = forms().get();
        tap(row(forms, R.id.recV_govahi_salamat, "انبار مرکزی"), R.id.img_info);
        FormGovahiSalamatActivity f = (FormGovahiSalamatActivity) next(forms);
        assertEquals("آدرس مقصد : انبار مرکزی", text(f, R.id.txt_address));
        assertFalse(text(f, R.id.txt_date).contains(". . ."));
        View tag = row(f, R.id.recV_tags, "کد تگ : P-1006");
        assertTrue(((CheckBox) tag.findViewById(R.id.chkB_deny)).isChecked());
        assertFalse(((CheckBox) tag.findViewById(R.id.chkB_accept)).isChecked());
        RecyclerView inner = tag.findViewById(R.id.recv_imperfections);
        inner.measure(0, 0);
        inner.layout(0, 0, 1000, 1000);
        View d = inner.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ترک سطحی", ((TextView) d.findViewById(R.id.chkB_imperfections)).getText().toString());
        assertEquals("ترک کوچک در سر پایه", ((TextView) d.findViewById(R.id.edt_description)).getText().toString());
    }

    @Test
    public void j19_downloadAndViewCertificatePdf_offlineRefused() throws Exception {
        login();
        AllFormGovahiSalamatActivity forms = forms().get();
        View r = row(forms, R.id.recV_govahi_salamat, "انبار مرکزی");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(r, R.id.img_download);
        assertEquals("ارتباط با اینترنت قطع می باشد", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        tap(r, R.id.img_download);
        waitFor(() -> shadowOf(forms).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(forms).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
        File pdf = new File(Statics.FILE_ADDRESS + "/files/" + CERT + ".pdf");
        assertEquals(pdf.getAbsolutePath(), viewer.getStringExtra(PDFViewActivity.EXTRA_FILE_PATH));
        String body = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(body.startsWith("%PDF") && body.contains("Certificate " + CERT));
    }

    @Test
    public void j20_sharePdf_notDownloadedRefused() throws Exception {
        login();
        AllFormGovahiSalamatActivity forms = forms().get();
        View r = row(forms, R.id.recV_govahi_salamat, "انبار مرکزی");
        tap(r, R.id.img_share);
        assertEquals("فایل موجود نمی باشد لطفا ابتدا فایل را دانلود کنید", ShadowToast.getTextOfLatestToast());

        tap(r, R.id.img_download);
        waitFor(() -> shadowOf(forms).peekNextStartedActivity() != null);
        shadowOf(forms).clearNextStartedActivities();
        tap(r, R.id.img_share);
        Intent chooser = shadowOf(forms).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.pelvovel.simabnfc.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(CERT + ".pdf"));
    }
}
