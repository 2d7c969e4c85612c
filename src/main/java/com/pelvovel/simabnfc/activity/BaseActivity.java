/*
 * Base for the app's screens that tracks the device location. onCreate starts a MyLocationClass
 * with this activity as its listener and loads the stored user. Each location callback keeps the
 * latest fix in user_location. Only the first fix per activity instance is written back as the
 * user's lat and lng through UserInfo.
 */
package com.pelvovel.simabnfc.activity;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelvovel.simabnfc.db.UserInfo;
import com.pelvovel.simabnfc.helper.MyLocationClass;
import com.pelvovel.simabnfc.models.User;

public class BaseActivity extends AppCompatActivity implements MyLocationClass.LocationListener {

    MyLocationClass myLocationClass;
    User user;
    public Location user_location;

    /**
     * Per instance, so every newly created screen saves the first fix it receives again.
     */
    boolean first = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myLocationClass = new MyLocationClass(this);
        user = new UserInfo(this).getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location updates that MyLocationClass asked for end with the screen.
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(myLocationClass);
    }


    @Override
    public void getLocation(Location location) {
        // Updated on every callback, so user_location is null until the first fix arrives.
        user_location = location;

        if (!first) {
            user.setLat(String.valueOf(location.getLatitude()));
            user.setLng(String.valueOf(location.getLongitude()));
            new UserInfo(this).saveUser(user);
            first = true;
        }
    }
}
