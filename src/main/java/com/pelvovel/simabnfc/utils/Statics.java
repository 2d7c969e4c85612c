package com.pelvovel.simabnfc.utils;

import android.os.Environment;

/**
 * Every server address derives from BASE, read from the Java system property "simab.server"
 * (default: this machine). A value given there must end with "/".
 */
public class Statics {
    public static final String BASE = System.getProperty("simab.server", "http://127.0.0.1:8080/");
    public static final String BASE_URL = BASE + "api/";
    public static final String BASE_IMAGES = BASE + "files/";
    public static final String UPLOAD = BASE_URL + "supervisor-db/upload";
    public static final String DOWNLOAD = BASE_URL + "supervisor-db/download";
    public static final String GET_FORM_PDF = BASE_URL + "forms/pdf?id=";
    public static final String GET_GOVAHISALAMT_PDF = BASE_URL + "GovahiSalamatPaye/Pdf";

    // Device folders, without a trailing "/".
    public static final String FILE_ADDRESS = Environment.getExternalStorageDirectory() + "/simab";
    public static final String CAMERA_IMG_ADDRESS = Environment.getExternalStorageDirectory() + "/simab/camera";

    // 1 selects Bluetooth, 0 selects NFC.
    public static int SCAN_TYPE;
    public static boolean needBackUpd;

    // Used by the older top-level screens; the same numbers as User.role ("0" workshop, "1" supervisor).
    public static final int ROLE_WORKSHOP = 0;
    public static final int ROLE_SUPERVISOR = 1;
    public static int role;
    public static String session;
}
