package com.pelvovel.simabnfc.activity;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.widget.Toast;

import com.pelvovel.simabnfc.db.NewDbWorkshop;
import com.pelvovel.simabnfc.utils.Statics;
import com.pelvovel.simabnfc.utils.TagUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * A screen that reads tags: by NFC foreground dispatch when Statics.SCAN_TYPE is 0, from the
 * Bluetooth scanner stored as "bt_address" by BluetoothActivity when it is 1. Each tag read is
 * looked up in the workshop database and handed to onTag, null when it is not found.
 */
public abstract class ScanTagActivity extends BaseActivity {
    NewDbWorkshop db;
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] writeTagFilters;
    ThreadReadBTdevice threadReadBTdevice;
    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";

    abstract void onTag(TagUtil tag);

    /**
     * Starts reading tags; false when NFC is chosen and the device has none.
     */
    boolean startScan() {
        if (Statics.SCAN_TYPE == 1) {
            threadReadBTdevice = new ThreadReadBTdevice();
            threadReadBTdevice.start();
            return true;
        }
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            Toast.makeText(this, "This device doesn't support NFC.", Toast.LENGTH_LONG).show();
            return false;
        }
        // As in CheckProductsActivity: scanned tags come back to this instance through
        // onNewIntent.
        pendingIntent = PendingIntent.getActivity(this,
                0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter tagDetected = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        tagDetected.addCategory(Intent.CATEGORY_DEFAULT);
        writeTagFilters = new IntentFilter[]{tagDetected};
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            // The tag's hardware ID, as uppercase hex, is its serial, as in CheckProductsActivity.
            byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            onTag(db.getTagBySerial(CheckProductsActivity.byteToHexString(tagId)));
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
                    runOnUiThread(() -> onTag(db.getTagByCode(code)));
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                if (!isFinishing())
                    runOnUiThread(() -> Toast.makeText(ScanTagActivity.this, "خطا در اتصال به دستگاه", Toast.LENGTH_SHORT).show());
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
