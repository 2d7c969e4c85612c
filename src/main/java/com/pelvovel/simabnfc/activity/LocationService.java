/*
 * Runs an Android service that is both started and bound, and registers one listener for network
 * and GPS location updates. While a GpsListener is attached, each fix is forwarded to it and kept
 * together with its time in seconds. A client binds, then calls getService on the LocalBinder to
 * attach its listener, and a kept fix under a minute old is replayed at once. A disabled provider
 * clears the kept fix and detaches the listener, and onDestroy stops the updates.
 */
package com.pelvovel.simabnfc.activity;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.interfaces.GpsListener;

public class LocationService extends Service {
    GpsListener gpsListener;
    LocationManager locationManager;
    LocationListener locationListener = null;
    Location tempLocation = null;
    /**
     * Epoch seconds of the last forwarded fix, or 0 before any fix has been forwarded.
     */
    long lastUpdate = 0;
    private final IBinder mBinder = new LocalBinder();

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        LazyLog.d("jorn gps", "start");
        // This must be set before InitialiseLocationListener runs, because that method requests
        // updates through it.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A repeated start keeps the listener that the first start registered.
        if (locationListener == null)
            InitialiseLocationListener(this);

        return START_STICKY;
    }

    public void InitialiseLocationListener(Context context) {
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                if (gpsListener != null) {
                    gpsListener.onGpsLive(location);
                    // A fix is kept only while a listener is attached, so fixes that arrive with
                    // nobody bound are never replayed.
                    tempLocation = location;

                    lastUpdate = System.currentTimeMillis() / 1000;

                }
                if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                }

            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
                tempLocation = null;

                // Only a disabled GPS provider calls onGpsDisabled, but a disabled network
                // provider also clears the fix and detaches the listener, so no fix is forwarded
                // again until getService attaches a listener.
                if (gpsListener != null && provider.equals(LocationManager.GPS_PROVIDER))
                    gpsListener.onGpsDisabled();
                if (gpsListener != null)
                    gpsListener = null;

            }
        };

        ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);

        // Both providers share this listener, with at least 1000 ms between updates and no minimum
        // distance.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                1000, 0,
                locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                1000, 0,
                locationListener);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tempLocation = null;

        if (gpsListener != null)
            gpsListener = null;
        if (locationManager != null) {
            // If onStartCommand never ran, locationManager is null and there are no updates to
            // remove.
            locationManager.removeUpdates(locationListener);
        }
    }

    public class LocalBinder extends Binder {
        public LocationService getService(GpsListener listener) {
            gpsListener = listener;
            LazyLog.d("jorn gps", "bind");
            // Replay the last known fix if it is less than a minute old
            if (tempLocation != null && gpsListener != null && System.currentTimeMillis() / 1000 - 60 < lastUpdate) {
                gpsListener.onGpsLive(tempLocation);
                LazyLog.d("jorn gps temp", tempLocation.getLatitude() + "," + tempLocation.getLongitude());
            }
            // Return this instance of LocationService so clients can call public methods
            return LocationService.this;
        }
    }


}
