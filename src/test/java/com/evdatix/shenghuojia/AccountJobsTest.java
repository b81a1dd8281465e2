/*
 * Drives the app from its launcher under Robolectric, one job per test. Each test types into
 * views, clicks them and follows the next activity. It then checks toasts, dialogs, Global's user
 * and token, and the records that host.server keeps for each phone number. The helpers reach the
 * login screen, fill the login form, open the user tab, fetch the page a web view loaded, choose a
 * popup list entry and read private fields by reflection. Every test relies on the server already
 * holding the demo account with password 123456, and each test gets its own host, which tearDown
 * stops.
 */
package com.evdatix.shenghuojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatix.shenghuojia.app.ui.activity.ActivityAboutCenter;
import com.evdatix.shenghuojia.app.ui.activity.ActivityAddProvider;
import com.evdatix.shenghuojia.app.ui.activity.ActivityAddProviderBefore;
import com.evdatix.shenghuojia.app.ui.activity.ActivityAddProviderStatus;
import com.evdatix.shenghuojia.app.ui.activity.ActivityCheckStatus;
import com.evdatix.shenghuojia.app.ui.activity.ActivityEditPassword;
import com.evdatix.shenghuojia.app.ui.activity.ActivityForgetPassword;
import com.evdatix.shenghuojia.app.ui.activity.ActivityLogin;
import com.evdatix.shenghuojia.app.ui.activity.ActivityMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivityRegistFirst;
import com.evdatix.shenghuojia.app.ui.activity.ActivityRegistSecond;
import com.evdatix.shenghuojia.app.ui.activity.ActivityRegistThird;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySplash;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySystemSetting;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserAgreement;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserCenter;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserCenterHelp;
import com.evdatix.shenghuojia.app.ui.activity.ActivityWelcome;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentUser;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.widget.DialogLoginError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Account jobs from the app's start: log in, reset, register, supplier, pages, password change, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * This number is the demo account's phone number. Most tests log in with it, and the
     * registration test enters it as a number that is already taken.
     */
    static final String DEMO = "13800000000";
    /**
     * Gives access to the running app and to the test server through host.server. It is created
     * before each test and stopped after it.
     */
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The launcher with no stored user: splash, the welcome page on a first run, then login. */
    private ActivityLogin toLogin() {
        // The clock is advanced 3000 ms before following the splash's next screen. Either path,
        // with the welcome page first or without it, ends on ActivityLogin, which the cast
        // requires.
        host.launch(ActivitySplash.class, null);
        host.advance(3000);
        Activity a = host.followAny(10000);
        if (a instanceof ActivityWelcome) {
            AppHost.click(a, R.id.btn_welcome_start);
            a = host.followTo(ActivityLogin.class);
        }
        return (ActivityLogin) a;
    }

    /**
     * This does not wait for a reply, so callers then wait for a toast or follow the next
     * activity.
     */
    private static void login(Activity login, String tel, String pwd) {
        AppHost.type(login, R.id.text_account, tel);
        AppHost.type(login, R.id.text_password, pwd);
        AppHost.click(login, R.id.btn_login);
    }

    /**
     * Returns the text of the most recent toast. The tests call ShadowToast.reset before waiting,
     * so an older toast cannot satisfy the check.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Clicking radio3 brings up FragmentUser, which is then found by its type among the fragments
     * the manager holds. If it is absent, the test fails.
     */
    private FragmentUser meTab(ActivityMain main) {
        AppHost.click(main, R.id.radio3);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentUser) return (FragmentUser) f;
        throw new AssertionError("no FragmentUser");
    }

    /** Waits for the app's page to load in the screen's web view and returns the page the server serves there. */
    private String page(Activity a) throws Exception {
        // The page loads asynchronously, so waitFor polls until Robolectric has recorded a URL.
        // That URL must point at the test server, and its response is read over HTTP as UTF-8 so
        // callers can look for text in it.
        WebView w = (WebView) a.findViewById(R.id.webView);
        assertTrue(host.waitFor(() -> shadowOf(w).getLastLoadedUrl() != null));
        String url = shadowOf(w).getLastLoadedUrl();
        assertTrue(url, url.startsWith(host.server.baseUrl()));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Picks the entry with this text from a PopupCommonListView the screen just showed. */
    private static void pick(PopupWindow pop, String text) {
        // Each row is built through the adapter rather than taken from the laid-out list, so
        // entries that are off screen are found too. Clicking the row runs whatever click handler
        // the adapter gave it.
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.content)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** The user as stored in the preferences: Global's in-memory copy is dropped first. */
    private static com.evdatix.shenghuojia.app.domain.User storedUser() throws Exception {
        // Used after logging in and after logging out, so each check reads what was saved rather
        // than what the live session holds.
        AppHost.resetApp();
        return Global.getUser();
    }

    /**
     * Only fields declared on the object's own class are found, not inherited ones. A wrong name
     * fails the test instead of yielding null.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the popup shown last anywhere in the application, so it has to be read right after
     * the click that opens it.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // ------------------------------------------------------------------ log in

    @Test
    public void logInStoresUserAndOpensMain() throws Exception {
        ActivityLogin login = toLogin();
        login(login, DEMO, "123456");
        host.followTo(ActivityMain.class);
        // Success is checked four ways: the toast, a token equal to the one the server holds for
        // the account, both the login and auto-login flags, and the user read back from
        // preferences.
        assertEquals("登录成功", toast());
        assertEquals(host.server.account(DEMO).get("Token"), Global.getToken());
        assertTrue(Global.isLogin() && Global.getAutoLogin());
        assertEquals(DEMO, storedUser().getStrTel());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswords() {
        ActivityLogin login = toLogin();
        login(login, DEMO, "");
        assertEquals("账号或密码不可以为空", toast());
        host.settle(300);
        assertNull(ShadowDialog.getLatestDialog());   // no "正在登录" progress: no request went out

        // Three wrong passwords in a row each give the same toast, and only the third brings up
        // DialogLoginError. The reset stops each waitFor from matching the previous toast.
        for (int i = 1; i <= 3; i++) {
            ShadowToast.reset();
            login(login, DEMO, "654321");
            assertTrue(host.waitFor(() -> toast() != null));
            assertEquals("账号或密码错误", toast());
            assertEquals(i == 3, ShadowDialog.getLatestDialog() instanceof DialogLoginError);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's positive button leads to password recovery, and none of the failed attempts
        // has stored a user.
        d.findViewById(R.id.positive_btn).performClick();
        host.followTo(ActivityForgetPassword.class);
        assertNull(Global.getUser());
    }

    // ------------------------------------------------------------------ forgotten password

    @Test
    public void resetForgottenPasswordThenNewOneLogsIn() {
        ActivityLogin login = toLogin();
        AppHost.click(login, R.id.text_forget_password);
        ActivityForgetPassword forget = host.followTo(ActivityForgetPassword.class);
        AppHost.type(forget, R.id.text_phone, DEMO);
        AppHost.click(forget, R.id.btn_code);
        assertTrue(host.waitFor(() -> host.server.lastCode(DEMO) != null));
        // The code is read back from the server's record for this number, which is non-null only
        // once a code has been sent.
        String code = host.server.lastCode(DEMO);
        // Any six digits other than the real code count as a wrong code, and the server's password
        // must stay unchanged after it.
        AppHost.type(forget, R.id.text_verify, code.equals("000000") ? "111111" : "000000");
        AppHost.type(forget, R.id.text_password, "abc999");
        AppHost.type(forget, R.id.text_password_confirm, "abc999");
        AppHost.click(forget, R.id.btn_find_password);
        assertTrue(host.waitFor(() -> "验证码输入不对，请重新输入".equals(toast())));
        assertEquals("123456", host.server.account(DEMO).get("Pwd"));

        // With the real code the screen finishes, and the same login screen is used again. After
        // that the old password fails and only the new one logs in and is stored.
        AppHost.type(forget, R.id.text_verify, code);
        AppHost.click(forget, R.id.btn_find_password);
        assertTrue(host.waitFor(forget::isFinishing));
        assertEquals("您的密码找回成功", toast());

        login(login, DEMO, "123456");
        assertTrue(host.waitFor(() -> "账号或密码错误".equals(toast())));
        login(login, DEMO, "abc999");
        host.followTo(ActivityMain.class);
        assertEquals("abc999", Global.getUser().getPassword());
    }

    // ------------------------------------------------------------------ register a shop

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerShopInThreeStepsThenEnterTheHomePage() throws Exception {
        String tel = "13911112222";
        ActivityLogin login = toLogin();
        AppHost.click(login, R.id.btn_regist);
        ActivityRegistFirst first = host.followTo(ActivityRegistFirst.class);
        // a number already taken: CheckUserAccount succeeds, no code is sent
        AppHost.type(first, R.id.text_phone, DEMO);
        AppHost.click(first, R.id.btn_code);
        assertTrue(host.waitFor(() -> "手机号码已经注册".equals(toast())));
        assertNull(host.server.lastCode(DEMO));
        AppHost.type(first, R.id.text_phone, tel);
        AppHost.click(first, R.id.btn_code);
        assertTrue(host.waitFor(() -> host.server.lastCode(tel) != null));
        AppHost.type(first, R.id.text_code, host.server.lastCode(tel));
        AppHost.type(first, R.id.text_password, "shop88");
        AppHost.click(first, R.id.btn_next_step);

        ActivityRegistSecond second = host.followTo(ActivityRegistSecond.class);
        // Pressing next with nothing chosen gives the area prompt. The test then waits until the
        // screen holds both list popups before opening them by clicking their fields.
        AppHost.click(second, R.id.btn_next_step);
        assertEquals("请选择小店区域", toast());
        assertTrue(host.waitFor(() -> field(second, "mPopArea") != null && field(second, "mPopShop") != null));
        AppHost.click(second, R.id.text_area);
        pick(latestPopup(), "西城区");
        AppHost.click(second, R.id.text_shop);
        pick(latestPopup(), "便利店");
        AppHost.type(second, R.id.text_shop_name, "好邻居小店");
        AppHost.type(second, R.id.text_address, "西城路一号院");
        AppHost.type(second, R.id.text_name, "王小明");
        AppHost.type(second, R.id.text_phone_prepare, "13911113333");
        AppHost.click(second, R.id.btn_next_step);

        ActivityRegistThird third = host.followTo(ActivityRegistThird.class);
        // As on the second step, the identity-type popup has to exist before its field is clicked.
        assertTrue(host.waitFor(() -> field(third, "mPopup") != null));
        AppHost.click(third, R.id.text_id_type);
        pick(latestPopup(), "营业执照");
        AppHost.type(third, R.id.text_id_number, "91110000123456789X");
        // the licence photo: "+" offers camera or album; the album (the device's part) hands back a picture
        AppHost.click(third, R.id.btn_regist);
        assertEquals("请上传小店的营业执照证件照片", toast());
        ViewGroup photos = (ViewGroup) third.findViewById(R.id.image_sel_view);
        // The last child of the photo strip is the add button. Choosing the album fires
        // ACTION_PICK, and the test answers it with a 40 by 30 PNG written to the cache, as if
        // that picture were chosen.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_photo).performClick();
        Intent pickIntent = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        File png = new File(third.getCacheDir(), "licence.png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(third).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // the agreement page
        AppHost.click(third, R.id.text_agree);
        // The agreement page has to come from the test server and contain the registration
        // agreement's title.
        ActivityUserAgreement agreement = host.followTo(ActivityUserAgreement.class);
        assertTrue(page(agreement).contains("用户注册协议"));

        // Registering now succeeds. The status screen shows the under-review block and hides the
        // rejected one, and the server stores the shop name with one upload.
        AppHost.click(third, R.id.btn_regist);
        ActivityCheckStatus status = host.followTo(ActivityCheckStatus.class);
        assertEquals(android.view.View.VISIBLE, status.findViewById(R.id.lin_check_is).getVisibility());
        assertEquals(android.view.View.GONE, status.findViewById(R.id.lin_check_false).getVisibility());
        Map<String, String> acc = host.server.account(tel);
        assertEquals("好邻居小店", acc.get("ShopName"));
        assertEquals("1", acc.get("Uploads"));
        try (InputStream in = new URL(host.server.baseUrl() + "/upload/" + tel + "/1.jpg").openStream()) {
            byte[] jpeg = in.readAllBytes();
            // The upload served back must start with the JPEG start-of-image marker FFD8, so the
            // PNG reached the server as a JPEG.
            assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        }

        // 进入首页: the new account is logged in through the splash, with the server's token
        AppHost.click(status, R.id.btn_goto_index);
        host.followTo(ActivitySplash.class);
        host.advance(3000);
        host.followTo(ActivityMain.class);
        assertEquals(tel, Global.getUser().getStrTel());
        assertEquals(host.server.account(tel).get("Token"), Global.getToken());
    }

    // ------------------------------------------------------------------ supplier

    @Test
    public void applyAsSupplierReachesServer() throws Exception {
        ActivityLogin login = toLogin();
        AppHost.click(login, R.id.add_provider);
        ActivityAddProviderBefore before = host.followTo(ActivityAddProviderBefore.class);
        AppHost.click(before, R.id.btn_apply_provider);
        ActivityAddProvider form = host.followTo(ActivityAddProvider.class);
        AppHost.type(form, R.id.text_company, "鲜丰食品有限公司");
        AppHost.type(form, R.id.text_name, "李四");
        AppHost.type(form, R.id.text_phone, "13700001111");
        AppHost.type(form, R.id.text_address, "杭州市西湖区");
        AppHost.type(form, R.id.text_scope, "休闲食品");
        AppHost.click(form, R.id.regist_btn);
        // Without the box ticked the form is refused. The agreement link opens the supplier
        // agreement page, and after check is ticked, submitting goes through.
        assertEquals("请同意用户注册协议", toast());
        AppHost.click(form, R.id.agree);
        assertTrue(page(host.followTo(ActivityUserAgreement.class)).contains("供应商入驻协议"));
        AppHost.click(form, R.id.check);
        AppHost.click(form, R.id.regist_btn);
        host.followTo(ActivityAddProviderStatus.class);
        // Exactly one application reaches the server, and it carries the company name under the
        // key strComName.
        assertEquals(1, host.server.supplierApplications().size());
        assertEquals("鲜丰食品有限公司", host.server.supplierApplications().get(0).get("strComName"));
    }

    // ------------------------------------------------------------------ about, help

    @Test
    public void aboutAndHelpPagesShowTheirContent() throws Exception {
        // startLoggedIn starts on the main screen with the demo account already signed in. Both
        // pages are opened from the user tab and checked by the text the server serves for them.
        FragmentUser me = meTab(host.startLoggedIn(DEMO, "123456"));
        me.getView().findViewById(R.id.rel_user_center_about).performClick();
        assertTrue(page(host.followTo(ActivityAboutCenter.class)).contains("关于我们"));
        me.getView().findViewById(R.id.rel_user_center_help).performClick();
        assertTrue(page(host.followTo(ActivityUserCenterHelp.class)).contains("帮助中心"));
    }

    // ------------------------------------------------------------------ change the login password

    @Test
    public void changePasswordAsksForNewLogin() {
        FragmentUser me = meTab(host.startLoggedIn(DEMO, "123456"));
        me.getView().findViewById(R.id.lin_user).performClick();
        ActivityUserCenter center = host.followTo(ActivityUserCenter.class);
        AppHost.click(center, R.id.rel_password);
        ActivityEditPassword edit = host.followTo(ActivityEditPassword.class);
        // A wrong old password gives the failure toast and leaves the server's password unchanged.
        AppHost.type(edit, R.id.text_password_old, "000000");
        AppHost.type(edit, R.id.text_password, "new777");
        AppHost.type(edit, R.id.text_password_confirm, "new777");
        AppHost.click(edit, R.id.btn_edit);
        assertTrue(host.waitFor(() -> "密码修改失败".equals(toast())));
        assertEquals("123456", host.server.account(DEMO).get("Pwd"));

        // Only the old-password field is retyped, since the new password fields still hold their
        // earlier values. Success then drops the stored user and returns to login, where the new
        // password works.
        AppHost.type(edit, R.id.text_password_old, "123456");
        AppHost.click(edit, R.id.btn_edit);
        ActivityLogin login = host.followTo(ActivityLogin.class);
        assertNull(Global.getUser());
        login(login, DEMO, "new777");
        host.followTo(ActivityMain.class);
    }

    // ------------------------------------------------------------------ settings

    @Test
    public void settingsClearCacheShowVersionAndLogOut() throws Exception {
        FragmentUser me = meTab(host.startLoggedIn(DEMO, "123456"));
        me.getView().findViewById(R.id.btn_setting).performClick();
        ActivitySystemSetting set = host.followTo(ActivitySystemSetting.class);
        assertEquals("当前版本名称：1.0", ((TextView) set.findViewById(R.id.text_update_info)).getText().toString());

        // Test files are placed in two places. Clearing must delete the one under cache/img and
        // keep the one under the files directory, and three empty files are added beside the
        // cached one.
        File cached = new File(new File(set.getCacheDir(), "img"), "a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(cached)) { o.write(new byte[2048]); }
        File kept = new File(set.getFilesDir(), "keep.txt");
        try (FileOutputStream o = new FileOutputStream(kept)) { o.write(1); }
        for (int i = 0; i < 3; i++) new File(cached.getParentFile(), i + ".jpg").createNewFile();
        AppHost.click(set, R.id.lin_clear);
        // Clicking clear opens only a confirmation dialog. The toast count is taken before
        // confirming, so exactly one toast must follow the positive button.
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        host.settle(100);
        assertFalse(cached.exists());
        assertTrue(kept.exists());
        assertEquals("缓存已清空", toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Logging out returns to login, removes the user from preferences (checked after a reload)
        // and turns auto-login off.
        AppHost.click(set, R.id.lin_log_out);
        host.followTo(ActivityLogin.class);
        assertNull(storedUser());
        assertFalse(Global.getAutoLogin());
    }
}
