package com.pelvovel.simabnfc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvovel.simabnfc.utils.Functions;
import com.pelvovel.simabnfc.utils.Statics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: starts stubs/server.py afresh for each test (on one port per JVM, which
 * Statics reads from the system property simab.server), grants the permissions the login screen
 * asks for, and waits for network answers by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    static final String WORKSHOP = "09121111111", WORKSHOP_PASS = "1111";
    static final String SUPERVISOR = "09122222222", SUPERVISOR_PASS = "2222";

    private static int port;
    private static Process server;
    private static Path storage;
    /** What the running server printed after its first line. */
    static List<String> serverOutput;

    static synchronized void startServer() throws Exception {
        startServer(new String[0]);
    }

    /** Same as startServer(), with more command-line arguments for stubs/server.py. */
    static synchronized void startServer(String... args) throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("simab.server", "http://127.0.0.1:" + port + "/");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        }
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/server.py", "--port", String.valueOf(port)));
        command.addAll(Arrays.asList(args));
        server = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.contains("listening")) fail("server did not start: " + line);
        List<String> printed = serverOutput = Collections.synchronizedList(new ArrayList<>());
        new Thread(() -> { try { for (String l; (l = out.readLine()) != null; ) printed.add(l); } catch (Exception ignored) { } }).start();
    }

    /** Starts the server with one seed user's field changed: key = value for the user of that id. */
    static void startServerWithUser(int id, String key, Object value) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getInt("id") == id) users.getJSONObject(i).put(key, value);
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        startServer("--seed", file.toString());
    }

    /** Stops the server; the next test starts it again. */
    static synchronized void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    protected Application app;

    @Before
    public void setUpJob() throws Exception {
        startServer();
        // Statics and FileProvider keep the storage paths they first see, while Robolectric gives
        // each test a folder of its own: all tests share one, emptied before each test.
        if (storage == null) storage = Files.createTempDirectory("simab-storage");
        else try (Stream<Path> files = Files.walk(storage)) {
            files.sorted(Comparator.reverseOrder()).filter(f -> !f.equals(storage)).forEach(f -> f.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Each test is a fresh start of the app, whose static state is then at its defaults.
        Statics.SCAN_TYPE = 0;
        Statics.needBackUpd = false;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** The activity that the given one started last, built and shown. */
    static Activity next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) fail("no activity started from " + from.getClass().getSimpleName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The Jalali date that the screens show for a time in unix seconds, in this JVM's time zone. */
    static String jalali(long seconds) {
        return Functions.convertUnixToDate(String.valueOf(seconds * 1000));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
