package com.evdatix.shenghuojia;

import android.app.Activity;

import com.evdatix.shenghuojia.app.ui.activity.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (README: mvn test -Dtest=StartApp): the stand-in server, then the
 * launcher. The host only idles the looper, moves the clock on, starts what the app asks for, and
 * prints and saves (target/screens/) each screen that comes to the front. -Dlogin=true stores the demo
 * user first, as a previous login would; -Dscreens=N follows up to N screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        if (Boolean.getBoolean("login")) {
            com.evdatix.shenghuojia.app.domain.User u = new com.evdatix.shenghuojia.app.domain.User();
            u.setStrTel("13800000000");
            u.setPassword("123456");
            com.evdatix.shenghuojia.global.Global.setUser(u);
        }
        Activity a = host.launch(ActivitySplash.class, null);
        int n = 0, max = Integer.getInteger("screens", 4);
        while (a != null && n < max) {
            host.settle(1500);
            host.advance(500);
            host.settle(500);
            host.advance(500);
            show(a, n++);
            host.advance(3000);
            Activity next = host.followAny(5000);
            if (next == null) {
                // a screen that waits for the person: press its first button, as a first run would
                android.view.View b = firstButton(a.getWindow().getDecorView());
                if (b == null) break;
                b.performClick();
                next = host.followAny(5000);
            }
            a = next;
        }
        host.stop();
    }

    static android.view.View firstButton(android.view.View v) {
        if (v instanceof android.widget.Button && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                android.view.View b = firstButton(g.getChildAt(k));
                if (b != null) return b;
            }
        }
        return null;
    }

    static void show(Activity a, int n) throws Exception {
        String name = n + "-" + a.getClass().getSimpleName();
        System.out.println("== screen " + name + ": " + AppHost.texts(a.getWindow().getDecorView()));
        System.out.println("   saved " + AppHost.snap(a, name));
    }
}
