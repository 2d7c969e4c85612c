/*
 * Lists the tags of one workshop and category within a start–end range and records their check
 * status, through the list, the select-all button or by scanning an NFC tag. onResume loads the
 * items from DbSupervisor, binds them to an expandable list and then enables NFC foreground
 * dispatch, so tags scanned while the screen is open arrive at onNewIntent. There the tag's hex
 * serial is looked up, and if its code is in the list a DialogCheck lets the user store status 3
 * or 4 or open the test form. Status rows are written with the current Unix time in seconds. The
 * range, workshop, category and form id are kept in static fields shared across instances.
 */
package com.pelvovel.simabnfc.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.CheckProductsAdapter;
import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.helper.JalaliCalc;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.CheckProductsUtil;
import com.pelvovel.simabnfc.utils.TagUtil;
import com.pelvovel.simabnfc.view.DialogAlert;
import com.pelvovel.simabnfc.view.DialogCheck;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CheckProductsActivity extends BaseActivity {
    /**
     * Foreground-dispatch filters, built in onCreate: only ACTION_TAG_DISCOVERED with the default
     * category.
     */
    IntentFilter[] writeTagFilters;
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    boolean writeMode;
    Tag myTag;
    JalaliCalc jalaliCalc = new JalaliCalc();
    ExpandableListView recycler;
    DialogCheck dialogCheck;
    ArrayList<CheckProductsUtil> items;
    CheckProductsAdapter adapter;
    DbSupervisor db;
    /**
     * Static, so these values outlive the activity instance; onResume overwrites them only when
     * the intent carries a "start" extra, and otherwise reuses the previous values.
     */
    static String workshopId, categoryId;
    static long start, end;
    static int type;
    public static String formID;
    static String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_products_activity);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recycler = findViewById(R.id.rv_check_products);
        recycler.setNestedScrollingEnabled(false);
        db = new DbSupervisor(this);
        //nfc
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            Toast.makeText(this, "This device doesn't support NFC.", Toast.LENGTH_LONG).show();
            finish();
        }
        // Covers the case where the activity itself was launched by a tag intent; later scans
        // arrive through onNewIntent instead.
        readFromIntent(getIntent());
        // SINGLE_TOP makes dispatched tag intents reach this running instance through onNewIntent
        // rather than start a new one.
        pendingIntent = PendingIntent.getActivity(this,
                0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter tagDetected = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        tagDetected.addCategory(Intent.CATEGORY_DEFAULT);
        writeTagFilters = new IntentFilter[]{tagDetected};

        FloatingActionButton fab_check_activity_select_all = findViewById(R.id.fab_check_activity_select_all);
        fab_check_activity_select_all.setOnClickListener(v -> {
            adapter.selectAll();
            adapter.notifyDataSetChanged();
            // After the adapter marks all rows, each item's status is stored: checked gives 3,
            // unchecked but tested gives 5, and anything else gives 4, each with the current time
            // in seconds.
            for (int i = 0; i < items.size(); i++) {
                LazyLog.d("checked", "i : " + i + " , " + items.get(i).isChecked());
                boolean checked = items.get(i).isChecked(), tested = items.get(i).isTested();
                int status = 4;
                if (checked) status = 3;
                else if (!checked && tested) status = 5;
                db.updateStatus(items.get(i).getId(), status, getTime());
            }
        });
        // On OK the same status mapping is written for every item and then the activity closes;
        // cancel does nothing.
        new DialogAlert(this, new DialogAlert.ClickListener() {
            @Override
            public void onOk() {
                for (int i = 0; i < items.size(); i++) {
                    boolean checked = items.get(i).isChecked(), tested = items.get(i).isTested();
                    int status = 4;
                    if (checked) status = 3;
                    else if (!checked && tested) status = 5;
                    db.updateStatus(items.get(i).getId(), status, getTime());
                }
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void readFromIntent(Intent intent) {
        String action = intent.getAction();
        // Only the three NFC discovery actions are handled; any other intent, such as a normal
        // launch, is ignored.
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] rawMsgs = intent
                    .getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = null;
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
            }
            buildTagViews(msgs);
        }
    }

    private void buildTagViews(NdefMessage[] msgs) {
        // Only the first record of the first message is read, and only when at least one message
        // exists.
        if (msgs == null || msgs.length == 0) return;

        String text = "";
        byte[] payload = msgs[0].getRecords()[0].getPayload();
        // Decodes an NDEF text record: bit 7 of the status byte selects UTF-16, and the low six
        // bits give the language-code length. For status byte 0x02 the encoding is UTF-8, and the
        // text starts at index 3 and runs to the end.
        String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16"; // Get the Text Encoding
        int languageCodeLength = payload[0] & 0x3F; // Get the Language Code, e.g. "en"
        // Get the Text
        try {
            text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
        } catch (UnsupportedEncodingException e) {
            Log.e("UnsupportedEncoding", e.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent keeps getIntent() on the latest intent, which onResume reads; a tag intent
        // carries no "start" extra, so the next onResume keeps the static range values.
        setIntent(intent);
        readFromIntent(intent);
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            // The tag's hardware ID becomes an uppercase hex serial for the database lookup.
            byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            String serial = byteToHexString(tagId);
            TagUtil tag = db.getTagBySerial(serial);
            boolean isValidate = false;
            // The tag counts as valid when any listed item has the same code; the loop checks
            // every item without stopping early.
            for (int i = 0; i < items.size(); i++) {
                if (tag != null && items.get(i).getCode().equals(tag.getCode())) isValidate = true;
            }
            if (isValidate) {
                if (tag != null) {
                    String id = tag.getId();
                    // Check and uncheck store the tag's status, as the row check box does. Test
                    // opens the test form for this tag.
                    dialogCheck = new DialogCheck(this, tag.getCode(), db.getCategory(tag.getCategoryId()).getType());
                    dialogCheck.show(new DialogCheck.ClickListener() {
                        @Override
                        public void onCheck() {
                            setItemStatus(id, 3);
                        }

                        @Override
                        public void onUnCheck() {
                            setItemStatus(id, 4);
                        }

                        @Override
                        public void onTest() {
                            // The test form gets the form id, the tag id and code, the workshop,
                            // an edit flag, the category type under the "categoryName" key and the
                            // tag's creation time.
                            Intent intent = new Intent(CheckProductsActivity.this, FormTestPayeActivity.class);
                            intent.putExtra("nezaratFormId", formID);
                            intent.putExtra("tagId", id);
                            intent.putExtra("code", tag.getCode());
                            intent.putExtra("workshopId", workshopId);
                            intent.putExtra("edit", "true");
                            intent.putExtra("categoryName",
                                    new DbSupervisor(CheckProductsActivity.this).getCategory(tag.getCategoryId()).getType());
                            intent.putExtra("date", tag.getCreateDateTime());
                            startActivity(intent);

                        }
                    });

                }
            } else
                Toast.makeText(this, "تگ مورد نظر در این لیست موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the status with the current time and needSync, then changes the in-memory items and
     * the view. 3 means checked and untested, 4 means neither, and 5 means checked and tested. Any
     * other value leaves the items unchanged.
     */
    void setItemStatus(String id, int status) {
        db.updateStatus(id, status, getTime());
        for (int i = 0; i < items.size(); i++) {
            // Items are matched by id, so every item sharing this id is updated.
            if (items.get(i).getId().equals(id)) {
                if (status == 3) {
                    items.get(i).setChecked(true);
                    items.get(i).setTested(false);
                } else if (status == 4) {
                    items.get(i).setChecked(false);
                    items.get(i).setTested(false);
                } else if (status == 5) {
                    items.get(i).setChecked(true);
                    items.get(i).setTested(true);
                }

            }
        }
        adapter.notifyDataSetChanged();
    }

    private void WriteModeOn() {
        writeMode = true;
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, writeTagFilters, null);
    }

    private void WriteModeOff() {
        writeMode = false;
        nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        WriteModeOff();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getIntent().getStringExtra("start") != null) {
            start = Long.parseLong(getIntent().getStringExtra("start"));
            end = Long.parseLong(getIntent().getStringExtra("end"));
            workshopId = getIntent().getExtras().getString("workshopId");
            categoryId = getIntent().getExtras().getString("categoryId");
            formID = getIntent().getExtras().getString("formId");
            type = getIntent().getExtras().getInt("type");
            categoryName = getIntent().getExtras().getString("categoryName");
        }
        TextView title = findViewById(R.id.action_title);
        title.setText("بررسی پایه " + categoryName);
        LazyLog.d("InfoCrash","checkproduct : " + start);
        LazyLog.d("InfoCrash","checkproduct: " + end);
        // Items are reloaded and a new adapter is set on each resume, so statuses stored by the
        // test form or the dialog show on return.
        items = db.getCheckTags(workshopId, categoryId, start, end);
        // The key is the items list itself, so the map ends with one entry, or none when items is
        // empty.
        HashMap<List<CheckProductsUtil>, String> header = new HashMap<>();
        for (int i = 0; i < items.size(); i++)
            header.put(items, "تکمیل تست پایه");

        adapter = new CheckProductsAdapter(this, items, header, categoryName, workshopId);
        recycler.setAdapter(adapter);

        // Foreground dispatch is only allowed while the activity is resumed, so it is turned on
        // here and off again in onPause.
        WriteModeOn();
    }

    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; {0x04, 0xA1} gives "04A1".
     */
    static String byteToHexString(byte[] bytes) {
        char[] result = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            result[j * 2] = HEX_CHARS[v >>> 4];
            result[j * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(result);
    }

    /**
     * Unix time in whole seconds as text, the form stored with each status update; 12345678 ms
     * gives "12345".
     */
    private String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Parses a "yyyy-MM-dd'T'HH:mm:ss" string in the device time zone and returns milliseconds;
     * input that cannot be parsed gives the current time instead.
     */
    public long getTime(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date date;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            date = new Date();
        }
        return date.getTime();
    }
}
