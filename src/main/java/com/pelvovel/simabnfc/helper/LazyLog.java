package com.pelvovel.simabnfc.helper;

import android.util.Log;

/**
 * Debugging behaviour is defined here.
 * If {@link debug} is false, this wrapper act as does nothing.
 * Otherwise, messages can displays at LogCat tab in Android Monitor in Android Studio.
 *
 */

public final class LazyLog {
    public static boolean debug = true;

    public static void d(String tag, String text) {
        if (debug)
            Log.d(tag, text);
    }

    public static void d(String tag, int num) {
        if (debug)
            Log.d(tag, num + "");
    }

    public static void d(String tag, float num) {
        if (debug)
            Log.d(tag, num + "");
    }

    /**
     * A null Long logs as the text "null" rather than throwing, since string concatenation
     * converts null.
     */
    public static void d(String tag, Long text) {
        if (debug)
            Log.d(tag, text + "");
    }
}
