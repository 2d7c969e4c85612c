package com.pelvovel.simabnfc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric: the manifest's launcher activity, against the server that the system
 * property simab.server names (start stubs/server.py first), logs in with -Duser/-Dpass (default: the
 * seed workshop user) and prints the texts of each screen it reaches. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        print(login);
        ((EditText) login.findViewById(R.id.et_login_username)).setText(System.getProperty("user", JobTest.WORKSHOP));
        ((EditText) login.findViewById(R.id.et_login_password)).setText(System.getProperty("pass", JobTest.WORKSHOP_PASS));
        login.findViewById(R.id.btn_login).performClick();
        JobTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        print(JobTest.next(login));
    }

    private static void print(Activity a) {
        StringBuilder b = new StringBuilder();
        texts(a.getWindow().getDecorView(), b);
        System.out.println("== " + a.getClass().getSimpleName() + ":" + b);
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }
}
