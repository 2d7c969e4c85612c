/*
 * Lets the user choose between NFC and Bluetooth scanning and pick a Bluetooth device. The choice
 * is kept in three places: the user record, the global Statics.SCAN_TYPE, and the "setting"
 * preferences under bt_name and bt_address. onCreate checks for Bluetooth hardware, wires the
 * search button to a ten-second BLE scan whose callback fills btItems, and restores the saved
 * mode, forcing Bluetooth when the phone has no NFC adapter. Picking a listed device from the
 * onCreate adapter only stores its name and address. The adapter built in setup instead starts a
 * ThreadConnectBTdevice, which opens an RFCOMM socket to the SPP UUID and saves the device once
 * connected.
 */
package com.pelvovel.simabnfc.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvovel.simabnfc.R;
import com.pelvovel.simabnfc.adapters.BTlistAdapter;
import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.models.User;
import com.pelvovel.simabnfc.utils.Statics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

public class BluetoothActivity extends AppCompatActivity {
    BluetoothAdapter bluetoothAdapter;
    private static final int REQUEST_ENABLE_BT = 1;
    User user;
    ArrayList<BluetoothDevice> btItems = new ArrayList<>();
    ThreadConnectBTdevice myThreadConnectBTdevice;

    RecyclerView rv_devices;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    TextView tv_device;
    private Handler mHandler;
    /**
     * Serial Port Profile UUID; the connection thread asks the remote device for the RFCOMM
     * service with this id.
     */
    private final String UUID_STRING_WELL_KNOWN_SPP = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * Shared by every ThreadConnectBTdevice: each new thread overwrites it in its constructor, and
     * cancel closes whatever socket it holds at that moment.
     */
    BluetoothSocket bluetoothSocket = null;
    /**
     * Set by onResume and scanLeDevice(true), cleared by onStop, the ten-second scan timeout and
     * scanLeDevice(false).
     */
    boolean flag = true;
    private UUID myUUID;
    /**
     * Points at whichever adapter was built last; setup replaces it, and the scan callback always
     * notifies this field, so it must stay paired with the current btItems list.
     */
    BTlistAdapter BtAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        // Created on the main thread, so the delayed scan stop posted by scanLeDevice runs there.
        mHandler = new Handler();
        user = new UserInfo(this).getUserInfo();
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            onBackPressed();
        });
        rv_devices = findViewById(R.id.pairedlist);
        sharedpreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Both checks finish and return early, so the rest of onCreate and every later use of
        // bluetoothAdapter can assume a non-null adapter.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(this, "FEATURE_BLUETOOTH NOT support",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        myUUID = UUID.fromString(UUID_STRING_WELL_KNOWN_SPP);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        String stInfo = bluetoothAdapter.getName() + "\n"
                + bluetoothAdapter.getAddress();

        tv_device = findViewById(R.id.tv_bluetooth_device);
        // Shows the last stored device name, or the placeholder default when none has been saved
        // yet.
        tv_device.setText("دستگاه متصل کنونی: " + sharedpreferences.getString("bt_name", " دستگاهی متصل نیست"));
        findViewById(R.id.btn_bluetooth_search).setOnClickListener((v) -> {
            rv_devices.setVisibility(View.VISIBLE);
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent =
                        new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
            // The scan starts right away even while the enable prompt is open; onActivityResult
            // starts it again if the user agrees and closes the activity if they refuse.
            scanLeDevice(true);
        });

        // Selecting a row here only records the device's name and address with a synchronous
        // commit and hides the list; it does not open a connection.
        BtAdapter = new BTlistAdapter(this, btItems, (parent, view, position, id) -> {
            BluetoothDevice device = btItems.get(position);
            editor.putString("bt_name", device.getName());
            editor.putString("bt_address", device.getAddress());
            editor.commit();
            rv_devices.setVisibility(View.GONE);
            tv_device.setText("دستگاه متصل کنونی: " + device.getName());
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_devices.setNestedScrollingEnabled(false);
        rv_devices.setLayoutManager(manager);
        rv_devices.setAdapter(BtAdapter);

        LinearLayout ll_bluetooth = findViewById(R.id.ll_bluetooth);
        RadioButton rb_bluetooth = findViewById(R.id.rb_bluetooth);
        ((RadioGroup) findViewById(R.id.rg_device))
                .setOnCheckedChangeListener((group, checkedId) -> {
                    // Statics.SCAN_TYPE is global: 1 selects Bluetooth, 0 selects NFC. The
                    // device value stored is the same number.
                    switch (checkedId) {
                        case R.id.rb_bluetooth:
                            user.setDevice(String.valueOf(1));
                            new UserInfo(BluetoothActivity.this).saveUser(user);
                            ll_bluetooth.setVisibility(View.VISIBLE);
                            Statics.SCAN_TYPE = 1;
                            break;
                        case R.id.rb_nfc:
                            user.setDevice(String.valueOf(0));
                            new UserInfo(BluetoothActivity.this).saveUser(user);
                            ll_bluetooth.setVisibility(View.GONE);
                            Statics.SCAN_TYPE = 0;
                            break;

                    }
                });

        // Restores the mode from the stored device value. "0" keeps NFC, any other number or an
        // empty value selects Bluetooth. A non-numeric value makes parseInt throw
        // NumberFormatException. Each branch saves the chosen mode back.
        if (!user.getDevice().isEmpty()) {
            if (Integer.parseInt(user.getDevice()) == 0) {
                ll_bluetooth.setVisibility(View.GONE);
                user.setDevice(String.valueOf(0));
                new UserInfo(BluetoothActivity.this).saveUser(user);
                Statics.SCAN_TYPE = 0;
            } else {
                rb_bluetooth.setChecked(true);
                ll_bluetooth.setVisibility(View.VISIBLE);
                user.setDevice(String.valueOf(1));
                new UserInfo(BluetoothActivity.this).saveUser(user);
                Statics.SCAN_TYPE = 1;
            }
        } else {
            rb_bluetooth.setChecked(true);
            ll_bluetooth.setVisibility(View.VISIBLE);
            user.setDevice(String.valueOf(1));
            new UserInfo(this).saveUser(user);
            Statics.SCAN_TYPE = 1;
        }
        LinearLayout ll_device = findViewById(R.id.ll_device);
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an NFC adapter the mode chooser is hidden and Bluetooth is forced and saved,
        // overriding whatever the restore block above chose.
        if (nfcAdapter == null) {
            ll_device.setVisibility(View.GONE);
            rb_bluetooth.setChecked(true);
            ll_bluetooth.setVisibility(View.VISIBLE);
            Statics.SCAN_TYPE = 1;
            user.setDevice(String.valueOf(1));
            new UserInfo(BluetoothActivity.this).saveUser(user);
            Statics.SCAN_TYPE = 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the socket of the last connection thread; closing it also makes a connect() still
        // blocking in that thread fail with IOException.
        if (myThreadConnectBTdevice!=null)
            myThreadConnectBTdevice.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the enable-Bluetooth request is handled; other request codes pass through with no
        // effect.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                scanLeDevice(true);
            } else {
                Toast.makeText(this,
                        "بلوتوث فعال نیست",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
            return;
        }
    }

    /**
     * Packs two hex digits into each byte, high nibble first: "1F" gives 0x1F (31). An odd length
     * throws StringIndexOutOfBoundsException on the missing second digit.
     */
    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Appends each character's code in lowercase hex without padding, so "A" gives "41" but a code
     * below 16 gives one digit (char 10 gives "a"), and the output cannot always be split back
     * into pairs.
     */
    public String StringToHex(String str) {
        char[] chars = str.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            hex.append(Integer.toHexString((int) chars[i]));
        }

        return hex.toString();
    }

    private final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Encodes only the first length bytes as uppercase pairs; the & 0xFF turns a negative byte
     * such as -1 into 255 so it prints as "FF". length must not exceed bytes.length.
     */
    private String toHexString(byte[] bytes, int length) {
        char[] hexChars = new char[length * 2];

        for (int j = 0; j < length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_CHARS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * Removes the first "0x" and expands each hex digit to exactly four bits, padding with leading
     * zeros: "0x1A" gives "00011010". A non-hex character makes parseInt throw
     * NumberFormatException.
     */
    private String hexToBin(String hex) {
        hex = hex.trim().replaceFirst("0x", "");

        String binString = "";
        for (int i = 0; i < hex.length(); i++) {
            String bin = Integer.toBinaryString(Integer.parseInt("" + hex.charAt(i), 16));

            while (bin.length() < 4) {
                bin = "0" + bin;
            }
            binString += bin;
        }
        return binString;
    }

    /**
     * Reads the string two hex digits at a time and turns each pair into one char: "4142" gives
     * "AB". An odd length throws on the last substring.
     */
    String hextoAscii(String hexStr) {
        StringBuilder output = new StringBuilder("");

        for (int i = 0; i < hexStr.length(); i += 2) {
            String hexPair = hexStr.substring(i, i + 2);
            output.append((char) Integer.parseInt(hexPair, 16));
        }

        return output.toString();
    }

    /**
     * Prefixes each decimal digit with "3", which yields the hex codes of the ASCII digit
     * characters: 42 gives "3432". A minus sign is copied as is, so -5 gives "3-35".
     */
    private String intToAScii(int input) {
        String ascii = "";
        String inputWithZero = input + "";
        for (int i = 0; i < inputWithZero.length(); i++)
            ascii += "3" + inputWithZero.charAt(i);
        return ascii;
    }

    @Override
    protected void onStop() {
        super.onStop();
        flag = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        flag = true;
    }

    /**
     * Lists bonded devices instead of scanned ones. When at least one exists it replaces both
     * btItems and BtAdapter with new instances, so later scan results go into the new list, and a
     * row click starts a ThreadConnectBTdevice. With no bonded devices the current list and
     * adapter stay as they are.
     */
    private void setup() {
        Set<BluetoothDevice> pairedDevices;
        pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            btItems = new ArrayList<BluetoothDevice>();
            ArrayList list = new ArrayList();
            for (BluetoothDevice bt : pairedDevices) {
                btItems.add(bt);
                list.add(bt.getName());
            }
            BtAdapter = new BTlistAdapter(this, btItems, (parent, view, position, id) -> {
                BluetoothDevice device = btItems.get(position);
                Toast.makeText(BluetoothActivity.this, "در حال اتصال..", Toast.LENGTH_LONG).show();
                myThreadConnectBTdevice = new ThreadConnectBTdevice(device);
                myThreadConnectBTdevice.start();
            });
            LinearLayoutManager manager = new LinearLayoutManager(this);
            rv_devices.setNestedScrollingEnabled(false);
            rv_devices.setLayoutManager(manager);
            rv_devices.setAdapter(BtAdapter);
        }
    }

    /**
     * true starts a BLE scan and schedules its stop ten seconds later on mHandler; false stops it
     * at once. Each true call posts its own stop, so a stop pending from an earlier call can end a
     * later scan early.
     */
    private void scanLeDevice(final boolean enable) {

        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flag = false;
                    bluetoothAdapter.stopLeScan(mLeScanCallback);
                    invalidateOptionsMenu();
                }
            }, 10000);
            flag = true;
            bluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            flag = false;
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        invalidateOptionsMenu();
    }

    /**
     * Scan results arrive off the main thread, so the update is posted to the UI thread where
     * btItems and the adapter are touched. Devices without a name are skipped, and contains keeps
     * each device once, since BluetoothDevice equality is by address.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (device.getName() != null) {
                                if (!btItems.contains(device))
                                    btItems.add(device);
                            }
                            BtAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };

    /*
      Connecting Bluetooth Device in background
     */
    private class ThreadConnectBTdevice extends Thread {
        private final BluetoothDevice bluetoothDevice;

        /**
         * Creates the socket up front and stores it in the shared activity field; if creation
         * throws, the field keeps its previous value and run uses that.
         */
        private ThreadConnectBTdevice(BluetoothDevice device) {
            bluetoothDevice = device;
            try {
                bluetoothSocket = device.createRfcommSocketToServiceRecord(myUUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            boolean success = false;
            try {
                // connect() blocks until the link is up or fails, which is why this runs on its
                // own thread rather than the UI thread.
                bluetoothSocket.connect();
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() ->
                        Toast.makeText(BluetoothActivity.this,
                                "خطا در اتصال به دستگاه",
                                Toast.LENGTH_LONG
                        ).show());

                try {
                    // Releases the failed socket; success stays false, so nothing is saved.
                    bluetoothSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (success) {
                //connect successful
                final String msgconnected = "اتصال موفق";

                // Views and preferences are updated on the UI thread; the stored name and address
                // use the same keys the list selection in onCreate writes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BluetoothActivity.this, msgconnected, Toast.LENGTH_LONG).show();
                        rv_devices.setVisibility(View.GONE);
                        tv_device.setText("دستگاه متصل کنونی: " + bluetoothDevice.getName());
                        editor.putString("bt_name", bluetoothDevice.getName());
                        editor.putString("bt_address", bluetoothDevice.getAddress());
                        editor.commit();
                    }
                });

            }
        }

        public void cancel() {
            // Called from onDestroy on the main thread, where a Toast can be shown.
            Toast.makeText(getApplicationContext(), "close bluetoothSocket",
                    Toast.LENGTH_LONG).show();
            try {
                bluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
