/*
 * Registers for location updates from both the network and GPS providers, with no minimum time or
 * distance, and forwards every fix to the Context that created it. The Context must implement the
 * nested LocationListener interface. This interface has the same simple name as the platform
 * interface, so the platform one is referred to by its full name. If neither fine nor coarse
 * location permission is granted, the constructor returns without registering, and no callbacks
 * ever arrive.
 */
package com.pelvovel.simabnfc.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class MyLocationClass implements android.location.LocationListener {

    private static final String TAG = "MyLocationclass";
    LocationListener listener;
    LocationManager locationManager;

    public MyLocationClass(Context context) {

        // The cast throws ClassCastException unless the context implements the nested interface.
        // It runs before the permission check, so it fails even when no updates would be
        // requested.
        listener = (LocationListener) context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A minimum time and distance of 0 deliver every fix each provider produces. Without a
        // Looper argument, callbacks arrive on the calling thread's looper, so this must be
        // constructed on a thread that has one.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.getLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.e(TAG, "onStatusChanged: " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    public interface LocationListener {
        public void getLocation(Location location);
    }
}
