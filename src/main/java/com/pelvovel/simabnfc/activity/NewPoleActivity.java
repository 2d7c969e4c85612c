package com.pelvovel.simabnfc.activity;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.TagUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Registers a made product: the pole's tag is read (NFC when Statics.SCAN_TYPE is 0, the Bluetooth
 * scanner stored as "bt_address" when it is 1), looked up in the workshop database and handed to
 * CameraActivity for its first photo.
 */
public class NewPoleActivity extends BaseActivity {
    NewDbWorkshop db;
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] writeTagFilters;
    ThreadReadBTdevice threadReadBTdevice;
    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pole);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(v -> onBackPressed());
        db = new NewDbWorkshop(this);

        if (Statics.SCAN_TYPE == 1) {
            threadReadBTdevice = new ThreadReadBTdevice();
            threadReadBTdevice.start();
        } else {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (nfcAdapter == null) {
                Toast.makeText(this, "This device doesn't support NFC.", Toast.LENGTH_LONG).show();
                finish();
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            // The tag's hardware ID, as uppercase hex, is its serial.
            byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            openCamera(db.getTagBySerial(byteToHexString(tagId)));
        }
    }

    /**
     * CameraActivity records the first photo for this serial (status 1) and closes; this screen
     * closes too, so the user returns to the category list.
     */
    void openCamera(TagUtil tag) {
        if (tag == null) {
            Toast.makeText(this, "تگ مورد نظر یافت نشد", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("action", "first");
        intent.putExtra("code", tag.getCode());
        intent.putExtra("serial", tag.getSerial());
        intent.putExtra("categoryId", tag.getCategoryId());
        startActivity(intent);
        finish();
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
                    runOnUiThread(() -> openCamera(db.getTagByCode(code)));
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                if (!isFinishing())
                    runOnUiThread(() -> Toast.makeText(NewPoleActivity.this, "خطا در اتصال به دستگاه", Toast.LENGTH_SHORT).show());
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
