/*
 * Listener with two callbacks: a live Location, or GPS disabled.
 */
package com.pelvovel.simabnfc.interfaces;

import android.location.Location;

public interface GpsListener {
    void onGpsLive(Location location);

    void onGpsDisabled();

}
