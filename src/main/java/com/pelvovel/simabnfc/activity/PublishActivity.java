package com.pelvovel.simabnfc.activity;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.PublishAdapter;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.utils.PublishUtil;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.TagUtil;
import com.pelvovel.simabnfc.view.DialogCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Attaches tags to the health certificate "formSalamatId" of the buyer "buyerId". A tag is read by
 * NFC or the Bluetooth scanner (Statics.SCAN_TYPE 0 or 1), or its code is typed in DialogCode;
 * it is then published to the buyer and listed. Saving queues the tags, the certificate and the
 * buyer for the workshop sync.
 */
public class PublishActivity extends BaseActivity {
    String buyerId, formSalamatId;
    NewDbWorkshop db;
    RecyclerView recycler;
    ArrayList<PublishUtil> items;
    PublishAdapter adapter;
    DialogCode dialogCode;
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] writeTagFilters;
    ThreadReadBTdevice threadReadBTdevice;
    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(v -> onBackPressed());

        buyerId = getIntent().getStringExtra("buyerId");
        formSalamatId = getIntent().getStringExtra("formSalamatId");
        db = new NewDbWorkshop(this);

        recycler = findViewById(R.id.rv_publish);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        showPublish();

        dialogCode = new DialogCode(this, code -> publishTag(db.getTagByCode(code)));
        Button btn_code = findViewById(R.id.btn_publish_code);
        btn_code.setOnClickListener(v -> dialogCode.show());

        Button btn_save = findViewById(R.id.btn_publish_save);
        btn_save.setOnClickListener(v -> {
            // publish recorded the buyer, date and form on each tag; needPublish queues them.
            ArrayList<PublishUtil> published = db.getPublish(buyerId, formSalamatId);
            for (int i = 0; i < published.size(); i++)
                db.needPublish(published.get(i).getSerial());
            db.saveGovahiSalamat(formSalamatId);
            db.needsendBuyer(buyerId);
            Toast.makeText(this, "ذخیره انجام شد", Toast.LENGTH_SHORT).show();
            finish();
        });

        if (Statics.SCAN_TYPE == 1) {
            threadReadBTdevice = new ThreadReadBTdevice();
            threadReadBTdevice.start();
        } else {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // Without NFC the code can still be typed in DialogCode.
            if (nfcAdapter == null) {
                Toast.makeText(this, "This device doesn't support NFC.", Toast.LENGTH_LONG).show();
                return;
            }
            // As in CheckProductsActivity: scanned tags come back to this instance through
            // onNewIntent.
            pendingIntent = PendingIntent.getActivity(this,
                    0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            IntentFilter tagDetected = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
            tagDetected.addCategory(Intent.CATEGORY_DEFAULT);
            writeTagFilters = new IntentFilter[]{tagDetected};
        }
    }

    void showPublish() {
        items = db.getPublish(buyerId, formSalamatId);
        adapter = new PublishAdapter(this, items);
        recycler.setAdapter(adapter);
    }

    /**
     * The tag is accepted and published to the buyer and form with the current time, in the
     * "yyyy-MM-dd'T'HH:mm:ss" form PublishAdapter shows. A published tag (status 6) is no longer
     * found by serial or code.
     */
    void publishTag(TagUtil tag) {
        if (tag == null) {
            Toast.makeText(this, "تگ مورد نظر یافت نشد", Toast.LENGTH_SHORT).show();
            return;
        }
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date());
        db.accept(tag.getSerial(), date);
        db.publish(tag.getId(), buyerId, date, formSalamatId);
        showPublish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            // The tag's hardware ID, as uppercase hex, is its serial.
            byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            publishTag(db.getTagBySerial(byteToHexString(tagId)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, writeTagFilters, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (threadReadBTdevice != null)
            threadReadBTdevice.cancel();
    }

    private final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    private String byteToHexString(byte[] bytes) {
        char[] result = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            result[j * 2] = HEX_CHARS[v >>> 4];
            result[j * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(result);
    }

    /**
     * Connects to the scanner chosen in BluetoothActivity and takes each line it sends as a tag
     * code.
     */
    private class ThreadReadBTdevice extends Thread {
        BluetoothSocket bluetoothSocket;

        @Override
        public void run() {
            String address = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("bt_address", "");
            try {
                bluetoothSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                        .createRfcommSocketToServiceRecord(UUID.fromString(UUID_STRING_WELL_KNOWN_SPP));
                bluetoothSocket.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(bluetoothSocket.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    String code = line.trim();
                    runOnUiThread(() -> publishTag(db.getTagByCode(code)));
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                if (!isFinishing())
                    runOnUiThread(() -> Toast.makeText(PublishActivity.this, "خطا در اتصال به دستگاه", Toast.LENGTH_SHORT).show());
            }
        }

        void cancel() {
            try {
                if (bluetoothSocket != null)
                    bluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
