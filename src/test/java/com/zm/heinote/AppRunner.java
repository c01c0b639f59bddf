package com.zm.heinote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.zm.heinote.util.AppUtil;
import com.zm.library.utils.ClickFilerUtil;
import com.zm.library.utils.MD5Util;
import com.zm.library.utils.SharedPrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Drives the app as a user would: from the launcher, through the screens that each tap opens. */
public final class AppRunner {
    /**
     * Taken from the heinote.server system property; ensureServer reads the port after the last
     * colon.
     */
    public static final String SERVER = System.getProperty("heinote.server", "http://127.0.0.1:18765");
    /** Three digits of this run for test phone numbers, so a server left running keeps no clashing account. */
    public static final String RUN = String.format("%03d", System.currentTimeMillis() % 1000);

    private AppRunner() {
    }

    /**
     * The application Robolectric created for the current test.
     */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Resolves the launcher intent from the manifest and runs the splash screen until the main screen shows. */
    public static Activity launch() throws Exception {
        ensureServer();
        AppUtil.currentUser = null; // a new process has no cached user, a locked app and a clear double-tap filter
        AppUtil.currentSignInfo = null;
        AppUtil.needPasswordCheck = true;
        // Half of Long.MIN_VALUE makes a difference such as now − lastClick large, about 4.6e18,
        // but still positive, where MIN_VALUE itself would overflow.
        java.lang.reflect.Field lastClick = ClickFilerUtil.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        // Resolved from the manifest's launcher entry, so the test starts wherever the app itself
        // starts.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = start(intent);
        Activity main = null;
        // Tries for 20 s of wall time; each round advances the looper clock 500 ms so the splash
        // delay can pass, and returns null if no screen was started by then.
        long end = System.currentTimeMillis() + 20000;
        while (main == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            if (next != null) main = start(next);
            else Thread.sleep(20);
        }
        return main;
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) throws Exception {
        // setup() runs create, start, postCreate, resume and makes the view visible, so the
        // activity is ready to tap.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs the tasks the activity posted while starting.
        idle();
        return controller.get();
    }

    /** Opens the activity that the last tap on {@code from} started. */
    public static Activity next(Activity from) throws Exception {
        // Idles first so a start posted by the tap is recorded before it is read.
        idle();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from);
        return start(intent);
    }

    public static void idle() {
        // Runs tasks due now without moving the looper clock, so delayed tasks stay queued.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request of the app is in flight and its reply has been handled. */
    public static void settle() throws Exception {
        // Reads OkGo's OkHttp dispatcher; both counts at zero means no call is running or waiting.
        okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        // The last reply's callback is posted to the main looper after the call ends, so one more
        // idle runs it.
        idle();
    }

    /** Idles the main looper until the condition holds, letting replies from the server arrive. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 15 s of wall time, idling before each check so posted replies are handled before
        // the condition reads them.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the server stand-in on the configured port unless one already answers there. */
    public static synchronized void ensureServer() throws Exception {
        // Reuses any server already listening, such as one left from an earlier run.
        if (answers()) return;
        String port = SERVER.substring(SERVER.lastIndexOf(':') + 1);
        // The script path is relative to the working directory and the log goes to
        // target/server.log; the process is not waited for.
        new ProcessBuilder("node", "stubs/server/server.js", port).redirectErrorStream(true)
                .redirectOutput(new File("target/server.log")).start();
        // Polls up to 100 × 100 ms, about 10 s, and returns whether or not it answers.
        for (int i = 0; i < 100 && !answers(); i++) Thread.sleep(100);
    }

    /**
     * Any HTTP status, even an error page, counts as answering; only a failed connection, with a
     * 300 ms connect limit, counts as down.
     */
    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/").openConnection();
            c.setConnectTimeout(300);
            c.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 × 1, because a zero-sized bitmap can't be created before the first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // Writes target/screenshots/<name>.png, replacing any earlier file of that name.
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Posts to the server stand-in as the app does (a JSON "param" field) and returns its reply. */
    public static Map<String, Object> api(String path, Map<String, Object> param) throws Exception {
        // Writing a body makes HttpURLConnection send a POST; the parameters travel as one
        // url-encoded JSON form field named param.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("param=" + URLEncoder.encode(new Gson().toJson(param), "UTF-8")).getBytes("UTF-8"));
        // The \A delimiter reads the whole reply as one token; Gson parses it into a Map whose
        // numbers come back as Double.
        return new Gson().fromJson(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next(), Map.class);
    }

    /** The last SMS code the server stand-in issued for a phone. */
    public static String smsCode(String phone) throws Exception {
        // The phone goes into the query unencoded; the code sits in the reply's data object.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/debug/code?phone=" + phone).openConnection();
        Map reply = new Gson().fromJson(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next(), Map.class);
        return (String) ((Map) reply.get("data")).get("code");
    }

    /** Registers a user on the server and saves its token, so the next launch restores the session. */
    public static String saveLogin(String phone, String password) throws Exception {
        // Requests a code, registers with it, then logs in with the same map minus the code; the
        // login sign is the MD5 of the salt, the phone and the password.
        ensureServer();
        Map<String, Object> p = new HashMap<>();
        p.put("phone", phone);
        api("/user/code", p);
        p.clear();
        p.put("action", "register");
        p.put("account", phone);
        p.put("password", password);
        p.put("code", smsCode(phone));
        // The register reply isn't checked, so a phone already registered with this password still
        // reaches the login step.
        api("/user/index", p);
        p.remove("code");
        p.put("action", "login");
        p.put("sign", MD5Util.stringToMD5("SIGN_SALT_PLACEHOLDER" + phone + password));
        Map<String, Object> reply = api("/user/index", p);
        // Fails with a ClassCastException or NullPointerException if the login reply has no user
        // list.
        String token = (String) ((List<Map<String, Object>>) reply.get("data")).get(0).get("token");
        SharedPrefUtil.putString(app(), "save_token", token);
        return token;
    }

    /** A user's tap: apart in time from the last one, as the app's double-tap filter expects. */
    public static void tap(View v) {
        // Advances the looper clock 600 ms first, beyond the app's 500 ms double-tap window.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // A disabled view would ignore the click silently, so it fails loudly instead.
        if (!v.isEnabled()) throw new AssertionError("tap on a disabled " + v);
        v.performClick();
        idle();
    }

    /** The list row (RecyclerView child) showing the text. */
    public static View rowWith(android.support.v7.widget.RecyclerView list, String text) {
        // Searches only rows currently laid out as children, in order, and returns the first that
        // holds the text anywhere inside.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean hasText(View v, String text) {
        // A TextView, including an EditText or a Button, matches only on its exact full text; any
        // other view matches through its children, depth first.
        if (v instanceof android.widget.TextView) return text.equals(((android.widget.TextView) v).getText().toString());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
