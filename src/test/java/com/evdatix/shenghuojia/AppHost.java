package com.evdatix.shenghuojia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.evdatix.shenghuojia.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: starts the stand-in server, points the app at it,
 * starts each activity the app asks for, idles the main looper while HTTP answers come back.
 */
public class AppHost {
    public final StubServer server;
    public final List<Activity> started = new ArrayList<>();
    public Activity top;

    public AppHost() throws Exception {
        resetApp();
        server = StubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl()).commit();
    }

    /**
     * Robolectric makes a new application for each test but keeps the app's statics: point Global
     * at this test's preferences and let the database open afresh.
     */
    public static void resetApp() throws Exception {
        com.evdatix.shenghuojia.app.db.DBService.instance = null;
        java.lang.reflect.Field f = com.evdatix.shenghuojia.global.Global.class.getDeclaredField("mPreferences");
        f.setAccessible(true);
        f.set(null, RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE));
        f = com.evdatix.shenghuojia.global.Global.class.getDeclaredField("user");
        f.setAccessible(true);
        f.set(null, null);
        com.evdatix.shenghuojia.global.Global.setIsLogin(false);
        // ButterKnife ignores a click until the looper has run after the previous one; a test that
        // ended in between would leave every later click ignored.
        f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
    }

    public void stop() {
        server.stop();
    }

    /** Starts an activity as the system would, from its intent. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        top = c.get();
        started.add(top);
        return c.get();
    }

    /** Idles the main looper and lets background threads (HTTP, images) deliver, for about ms. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** Idles until cond holds or 10 s pass; returns whether it holds. */
    public boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return true;
            sleep(20);
        }
        return cond.getAsBoolean();
    }

    /** Moves the app's clock on (delayed messages, timers posted to the main looper). */
    public void advance(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the screen the app asked for last, if any (older requests are dropped); returns it. */
    public Activity follow() {
        // Robolectric keeps one list of started activities and hands back the newest first.
        org.robolectric.shadows.ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent next = app.getNextStartedActivity();
        while (app.getNextStartedActivity() != null) { }
        if (next == null || next.getComponent() == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to ms for the app to ask for a screen and starts it; null if none came. */
    public Activity followAny(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            Activity a = follow();
            if (a != null) return a;
            ShadowLooper.idleMainLooper();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Waits for the app to ask for a screen of this class and starts it. */
    public <T extends Activity> T followTo(Class<T> cls) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Activity a = follow();
            if (cls.isInstance(a)) return cls.cast(a);
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " started; top is " + top);
    }

    /** The app's start with the demo account stored, as after an earlier login: ends on ActivityMain. */
    public com.evdatix.shenghuojia.app.ui.activity.ActivityMain startLoggedIn(String tel, String pwd) {
        com.evdatix.shenghuojia.app.domain.User u = new com.evdatix.shenghuojia.app.domain.User();
        u.setStrTel(tel);
        u.setPassword(pwd);
        com.evdatix.shenghuojia.global.Global.setUser(u);
        launch(com.evdatix.shenghuojia.app.ui.activity.ActivitySplash.class, null);
        advance(3000);
        return followTo(com.evdatix.shenghuojia.app.ui.activity.ActivityMain.class);
    }

    /** Calls the stand-in's API as the app does, with the stored user's account and token; returns its answer. */
    public org.json.JSONObject api(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/api/" + path + q).openConnection();
        com.evdatix.shenghuojia.app.domain.User u = com.evdatix.shenghuojia.global.Global.getUser();
        if (u != null && u.getToken() != null) {
            c.setRequestProperty("UserAccount", u.getStrTel());
            c.setRequestProperty("Token", u.getToken());
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Types into a text field of a screen. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks a view of a screen and idles the looper. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The visible texts of a screen, in view order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) collect(g.getChildAt(k), out);
        }
    }

    /** Saves the screen as a PNG (needs NATIVE graphics) and returns its file. */
    public static File snap(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
