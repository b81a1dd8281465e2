/*
 * Drives the app's start through AppHost in two ways: a first run from splash through welcome to
 * login, and a start with a user already stored, which must end on the main screen with the
 * server's token for that account and the logged-in flag set. Each test gets a new host, and so a
 * new server and reset app statics, and stops that server afterwards.
 */
package com.evdatix.shenghuojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evdatix.shenghuojia.app.ui.activity.ActivityLogin;
import com.evdatix.shenghuojia.app.ui.activity.ActivityMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySplash;
import com.evdatix.shenghuojia.app.ui.activity.ActivityWelcome;
import com.evdatix.shenghuojia.global.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: splash, then welcome and login on a first run, or the main screen for a stored user. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstRunEndsOnLogin() {
        host.launch(ActivitySplash.class, null);
        // Runs whatever the splash posted for up to 3000 ms ahead, so a delayed request for the
        // next screen can fall due before followTo polls for it.
        host.advance(3000);
        ActivityWelcome welcome = host.followTo(ActivityWelcome.class);
        welcome.findViewById(R.id.btn_welcome_start).performClick();
        host.followTo(ActivityLogin.class);
        assertTrue(!Global.getFirstLoad());
    }

    @Test
    public void storedUserLogsInAndOpensMain() {
        ActivityMain main = host.startLoggedIn("13800000000", "123456");
        assertNotNull(main);
        assertEquals(host.server.account("13800000000").get("Token"), Global.getToken());
        assertTrue(Global.isLogin());
    }
}
