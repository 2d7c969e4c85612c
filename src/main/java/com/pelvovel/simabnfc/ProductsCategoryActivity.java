/*
 * Shows every category from DbWorkshop in a vertical RecyclerView, and a floating button opens
 * NewPoleActivity. InitialiseLocationListener registers a listener for the "gps" provider. On the
 * first GPS fix the listener formats the fix time, stores it in a one-element array, unregisters
 * itself and clears the shared locationManager field. Fixes from other providers are only logged.
 */
package com.pelvovel.simabnfc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvovel.simabnfc.activity.NewPoleActivity;
import com.pelvovel.simabnfc.adapters.ProductsCategoryAdapter;
import com.pelvovel.simabnfc.db.DbWorkshop;
import com.pelvovel.simabnfc.helper.LazyLog;
import com.pelvovel.simabnfc.utils.ProductsCategoryUtil;
import com.pelvovel.simabnfc.view.DialogGPS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ProductsCategoryActivity extends AppCompatActivity {

    DbWorkshop db;
    ProductsCategoryAdapter adapter;
    ArrayList<ProductsCategoryUtil> items;
    DialogGPS dialogGPS;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_category_activity);

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RecyclerView recycler = findViewById(R.id.rv_products_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(linearLayoutManager);

        db = new DbWorkshop(this);

        items = db.getCategories();

        adapter = new ProductsCategoryAdapter(this,items);

        recycler.setAdapter(adapter);

        // One explicit intent is built up front and reused on every button press.
        final Intent intent = new Intent(this,NewPoleActivity.class);
        dialogGPS = new DialogGPS(this);

        FloatingActionButton fab_add = findViewById(R.id.fab_products_category_add);
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }
        });

    }

    /**
     * Shared by the registration and by the listener callback, which unregisters through it and
     * then sets it to null after the first GPS fix.
     */
    LocationManager locationManager;
    // Used in location listener callback.
    LocationListener locationListener = null;

    /**
     * Sets up a listener whose empty status and provider callbacks ignore those events. It then
     * requests updates from the "gps" provider at most every 1000 ms, with a minimum distance of 0
     * m, so every fix is delivered. It returns whatever the array holds when the method reaches
     * its return statement.
     */
    public String InitialiseLocationListener(Context context) {
        // A one-element array lets the anonymous listener write a value into a local that Java
        // requires to be final.
        final String[] timeFromGps = {""};

        locationListener = new LocationListener() {
            public void onStatusChanged(String provider, int status, Bundle extras) {}
            // Provider enabled by user.
            public void onProviderEnabled(String provider) {}
            // Provider disabled by user.
            public void onProviderDisabled(String provider) {}

            // Location changed (i.e. we have a location)
            public void onLocationChanged(Location location) {

                // Location.getTime is epoch milliseconds, formatted to millisecond precision in
                // the default locale and time zone.
                String timeStamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(location.getTime());

                if (location.getProvider().equals("gps")) {
                    Log.d ("Location", "Time GPS: " + timeStamp);
                    timeFromGps[0] = timeStamp;
                    // Removing updates after the first GPS fix means only one timestamp is
                    // captured. Clearing the field means the next call fetches a fresh manager.
                    locationManager.removeUpdates(locationListener);
                    locationManager = null;
                } else {
                    Log.d ("Location", "Time Device (" + location.getProvider() + "): " + timeStamp);
                }
            }
        };

        // Error checking for use of permission 'uses-permission'.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d ("Location", "Incorrect 'uses-permission', requires 'ACCESS_FINE_LOCATION'");
        }

        // Register to start getting updates when available.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A minimum time of 1000 ms and a minimum distance of 0 m mean updates are limited only by
        // time.
        locationManager.requestLocationUpdates("gps", 1000, 0, locationListener);

        return timeFromGps[0];

    }
}
