/*
 * Drives the Me tab screens end to end under Robolectric through AppHost. AppHost starts the app
 * logged in, steps the looper with waitFor, advance and settle, and starts with followTo whatever
 * activity the app last asked for. Its server's state (balances, SMS codes, account fields,
 * published versions) is read through host.server and called directly through host.api. A typical
 * test prepares server data with host.api, opens a row of the Me tab with openFromMe, types and
 * clicks, then polls with waitFor until an asynchronous answer changes a view or a toast. The
 * payment, share and chat SDK classes expose static last* fields that the tests read to see what
 * the app handed them.
 */
package com.evdatix.shenghuojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.appkefu.lib.interfaces.KFAPIs;
import com.evdatix.shenghuojia.app.ui.activity.ActivityChargeFailer;
import com.evdatix.shenghuojia.app.ui.activity.ActivityEditPayPassword;
import com.evdatix.shenghuojia.app.ui.activity.ActivityForgetPayPassword;
import com.evdatix.shenghuojia.app.ui.activity.ActivityGoodsInfoDetail;
import com.evdatix.shenghuojia.app.ui.activity.ActivityInviteRegist;
import com.evdatix.shenghuojia.app.ui.activity.ActivityMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayLater;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySettingPayPassword;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserAddress;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserCenter;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserFee;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserLove;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserMoneyPackage;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserMoneyPackageDetail;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserOrder;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentCarNew1;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentFeeHaveEnable;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentFeeHaveUse;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentFeeNeverUse;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentHome;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder1;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentUser;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.service.UpdateService;
import com.evdatix.shenghuojia.widget.ConfirmDialog;
import com.evdatix.shenghuojia.widget.DialogSettingPassword;
import com.evdatix.shenghuojia.widget.DialogUserFeeInfo;
import com.evdatix.shenghuojia.widget.PopupEditAddress;
import com.evdatix.shenghuojia.widget.PopupOrderPay;
import com.evdatix.shenghuojia.widget.PopupShare;
import com.evdatix.shenghuojia.widget.UpdateDialog;
import com.evdatix.shenghuojia.wxapi.WXPayEntryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

/** Me tab jobs: wallet, recharge, pay password, contact details, coupons, favourites, invitations, customer service, app update. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * The account most tests log in with, using "123456", which the pay-password test also shows
     * is its pay password; its balance starts at 500.00.
     */
    static final String TEL = "13800000000";
    /**
     * Created fresh for each test in setUp and stopped in tearDown, so no app or server state
     * carries over between tests.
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

    @Test
    public void walletShowsBalanceMonthlyTotalsAndStatementFromTheLedger() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        // With no coupon this spends 49.00 from the balance, so 500.00 - 49.00 leaves the 451.00元
        // expected below.
        buyWithBalance("", 0);   // 44.00 + 5.00 freight
        ActivityUserMoneyPackage wallet = openFromMe(main, R.id.rel_user_center_money, ActivityUserMoneyPackage.class);
        TextView money = wallet.findViewById(R.id.text_money), month = wallet.findViewById(R.id.money_month);
        // Both views are filled from asynchronous answers, so this polls until the balance text
        // matches and the month total is no longer empty.
        assertTrue(host.waitFor(() -> "451.00元".equals(money.getText().toString()) && month.length() > 0));
        // The only spending so far happened this month, so the month total and the all-time total
        // both equal the 49.00 purchase.
        assertEquals("49.00", month.getText().toString());
        assertEquals("49.00", ((TextView) wallet.findViewById(R.id.money_all)).getText().toString());
        AppHost.click(wallet, R.id.text_moeny_detail);
        ActivityUserMoneyPackageDetail detail = host.followTo(ActivityUserMoneyPackageDetail.class);
        ListView list = detail.findViewById(R.id.list);
        // The statement holds two entries: the 500.00 credit and the 49.00 purchase. The two
        // header texts total money in and money out, and money out is written with a minus sign.
        assertTrue(host.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("入账￥500.00", ((TextView) detail.findViewById(R.id.text_2)).getText().toString());
        assertEquals("出账￥-49.00", ((TextView) detail.findViewById(R.id.text_3)).getText().toString());

        // Choosing the first day of the previous month makes the month total drop to 0.00, while
        // the all-time total stays 49.00 because it does not depend on the chosen month.
        AppHost.click(wallet, R.id.lin_date);   // last month: nothing spent then
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        picker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> "0.00".equals(month.getText().toString())));
        assertEquals("49.00", ((TextView) wallet.findViewById(R.id.money_all)).getText().toString());
        // Calendar.MONTH counts from zero, hence the +1: a Calendar month of 0 is shown as "1月".
        assertEquals(last.get(Calendar.YEAR) + "年" + (last.get(Calendar.MONTH) + 1) + "月", ((TextView) wallet.findViewById(R.id.text_date)).getText().toString());
    }

    @Test
    public void rechargeThroughAlipayOrWeChatIsNotPaidAndLeavesTheBalance() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        ActivityUserMoneyPackage wallet = openFromMe(main, R.id.rel_user_center_money, ActivityUserMoneyPackage.class);
        // Entering 100 and pressing charge opens the PopupOrderPay held in the wallet's private
        // field, read by reflection.
        AppHost.type(wallet, R.id.text_charge_number, "100");
        AppHost.click(wallet, R.id.btn_charge);
        PopupOrderPay pay = field(wallet, "mPopupOrderPay");
        assertTrue(pay.isShowing());
        pay.mPayBtn.performClick();   // Alipay is the default
        host.followTo(ActivityChargeFailer.class);
        // The order string handed to PayTask carries the amount with two decimals, so 100 becomes
        // "100.00".
        assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"100.00\""));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // The second attempt reuses the same popup, switches it to WeChat, and passes through
        // WXPayEntryActivity before reaching the failure screen.
        AppHost.click(wallet, R.id.btn_charge);
        pay.mCheckWeixin.performClick();
        pay.mPayBtn.performClick();
        host.followTo(WXPayEntryActivity.class);
        host.followTo(ActivityChargeFailer.class);
        // Neither attempt credited the account: the server balance is still the starting 500.00.
        assertEquals(500.0, host.server.balance(TEL), 0.001);
    }

    @Test
    public void payPasswordIsSetAtCheckoutThenChangedThenResetWithTheSmsCode() throws Exception {
        // Registration runs straight against the server: request a code, verify it with the code
        // the server recorded, then register. The new account has no pay password yet.
        String tel = "13900000001";   // a shop of our own, registered without a pay password
        host.api("Account/SendVerificationCode", "straccount", tel, "strModuleName", "小店注册");
        host.api("Account/VerificationCode", "straccount", tel, "Code", host.server.lastCode(tel));
        host.api("Account/Register", "Account", tel, "Pwd", "abc123", "ShopName", "新店", "AreaCode", "A01");
        ActivityMain main = host.startLoggedIn(tel, "abc123");
        // Confirming with the whole 49.00 due online and nothing from the balance leaves the order
        // unpaid, so it appears in the waiting-for-payment list.
        String temp = host.api("UserOrder/CreateOrder", "strNidList", "100004", "strNumList", "1", "strArea", "A01").getString("Data");
        host.api("UserOrder/ConfirmOrder", "strTicketNum", temp, "fPayYE", "0", "fPayOnline", "49.00", "fPayCoupon", "0");

        ActivityUserOrder orders = openFromMe(main, R.id.lin_wait_pay, ActivityUserOrder.class);
        ListView list = fragment(orders, FragmentOrder1.class).getView().findViewById(R.id.list);
        assertTrue(host.waitFor(() -> rows(list).getCount() > 0));
        // Builds row 0 from the wrapped adapter, without the footer, and presses its pay button.
        rows(list).getView(0, null, list).findViewById(R.id.btn_go_pay).performClick();
        host.followTo(ActivityOrderPayLater.class);
        // The account has no pay password, so the pay-later screen shows DialogSettingPassword;
        // its positive button leads to ActivitySettingPayPassword.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogSettingPassword));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        ActivitySettingPayPassword set = host.followTo(ActivitySettingPayPassword.class);
        AppHost.type(set, R.id.text_password, "111111");
        AppHost.type(set, R.id.text_password_confirm, "111111");
        AppHost.click(set, R.id.btn_ensure);
        // The screen finishes only after the server accepts the new password; accepts then
        // confirms this on the server itself.
        assertTrue(host.waitFor(set::isFinishing));
        assertTrue(accepts("111111"));

        ActivityUserMoneyPackage wallet = openFromMe(main, R.id.rel_user_center_money, ActivityUserMoneyPackage.class);
        AppHost.click(wallet, R.id.text_edit_password);
        ActivityEditPayPassword edit = host.followTo(ActivityEditPayPassword.class);
        AppHost.type(edit, R.id.text_password_old, "111111");
        AppHost.type(edit, R.id.text_password_new, "222222");
        AppHost.type(edit, R.id.text_password_confirm, "222222");
        AppHost.click(edit, R.id.btn_edit);
        assertTrue(host.waitFor(edit::isFinishing));
        // After the change the server takes the new password and refuses the old one.
        assertTrue(accepts("222222") && !accepts("111111"));

        AppHost.click(wallet, R.id.text_edit_pay_password);
        ActivityForgetPayPassword forget = host.followTo(ActivityForgetPayPassword.class);
        // The forgot screen fills in the logged-in account's phone by itself.
        assertEquals(tel, ((TextView) forget.findViewById(R.id.text_phone)).getText().toString());
        AppHost.click(forget, R.id.btn_code);
        assertTrue(host.waitFor(() -> host.server.lastCode(tel) != null));
        // The code typed is the one the server last recorded for this phone.
        AppHost.type(forget, R.id.text_verify, host.server.lastCode(tel));
        AppHost.type(forget, R.id.text_password, "333333");
        AppHost.type(forget, R.id.text_password_confirm, "333333");
        AppHost.click(forget, R.id.btn_find_password);
        assertTrue(host.waitFor(forget::isFinishing));
        assertEquals("您的支付密码修改成功", ShadowToast.getTextOfLatestToast());
        // The reset through the SMS code replaces the pay password set by the edit screen.
        assertTrue(accepts("333333") && !accepts("222222"));
    }

    @Test
    public void aWrongOldPayPasswordOrSmsCodeChangesNothing() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        ActivityUserMoneyPackage wallet = openFromMe(main, R.id.rel_user_center_money, ActivityUserMoneyPackage.class);
        AppHost.click(wallet, R.id.text_edit_password);
        ActivityEditPayPassword edit = host.followTo(ActivityEditPayPassword.class);
        // The old password is wrong, since TEL's pay password is 123456, and the confirmation also
        // differs from the new one.
        AppHost.type(edit, R.id.text_password_old, "654321");
        AppHost.type(edit, R.id.text_password_new, "222222");
        AppHost.type(edit, R.id.text_password_confirm, "222223");
        AppHost.click(edit, R.id.btn_edit);
        // Checked right after the click, without waiting, so this mismatch is reported before the
        // old password is looked at.
        assertEquals("两次密码输入不同,请重新输入", ShadowToast.getTextOfLatestToast());
        AppHost.type(edit, R.id.text_password_confirm, "222222");
        AppHost.click(edit, R.id.btn_edit);
        // With matching entries the request goes out, and the wrong old password makes the server
        // refuse it.
        assertTrue(host.waitFor(() -> "支付密码修改失败".equals(ShadowToast.getTextOfLatestToast())));

        AppHost.click(wallet, R.id.text_edit_pay_password);
        ActivityForgetPayPassword forget = host.followTo(ActivityForgetPayPassword.class);
        AppHost.click(forget, R.id.btn_code);
        assertTrue(host.waitFor(() -> host.server.lastCode(TEL) != null));
        // Picks a code that is certain to differ from the server's: 111111 if the server issued
        // 000000, otherwise 000000.
        String wrong = host.server.lastCode(TEL).equals("000000") ? "111111" : "000000";
        AppHost.type(forget, R.id.text_verify, wrong);
        AppHost.type(forget, R.id.text_password, "333333");
        AppHost.type(forget, R.id.text_password_confirm, "333333");
        AppHost.click(forget, R.id.btn_find_password);
        assertTrue(host.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        // Both failed attempts left the pay password as it was.
        assertTrue(accepts("123456"));
    }

    @Test
    public void contactPhonesAreKeptByTheServerAndShownAgainAfterTheNextStart() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        ActivityUserCenter center = openFromMe(main, R.id.lin_user, ActivityUserCenter.class);
        AppHost.click(center, R.id.rel_address);
        ActivityUserAddress address = host.followTo(ActivityUserAddress.class);
        assertEquals(TEL, ((TextView) address.findViewById(R.id.text_phone)).getText().toString());
        AppHost.click(address, R.id.btn_edit);
        // The edit popup is a private field of the address screen, reached by reflection; its form
        // fields are set directly.
        PopupEditAddress popup = field(address, "mPopupEditAddress");
        View form = popup.getContentView();
        ((TextView) form.findViewById(R.id.text_phone)).setText("1391111222");   // ten digits: refused here
        // A phone number of ten digits is refused on the client with a toast.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入11位有效手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.text_phone)).setText("13911112222");
        ((TextView) form.findViewById(R.id.text_phone_more)).setText("13700001111");
        // With eleven digits the form is sent, and the second number is stored by the server under
        // UrgentPhone.
        form.findViewById(R.id.btn_commit).performClick();
        assertTrue(host.waitFor(() -> "资料修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("13911112222", ((TextView) address.findViewById(R.id.text_phone)).getText().toString());
        assertEquals("13700001111", host.server.account(TEL).get("UrgentPhone"));
        // The hotline button starts the dialler with a tel: URI.
        AppHost.click(address, R.id.btn_call);   // the hotline goes to the dialler
        assertEquals("tel:4000000000", shadowOf(address).getNextStartedActivity().getData().toString());

        // Starting again reloads the account from the server, so the new phone must come back from
        // there and not from the previous screen.
        main = host.startLoggedIn(TEL, "123456");
        openFromMe(main, R.id.lin_user, ActivityUserCenter.class).findViewById(R.id.rel_address).performClick();
        address = host.followTo(ActivityUserAddress.class);
        assertEquals("13911112222", ((TextView) address.findViewById(R.id.text_phone)).getText().toString());
    }

    @Test
    public void couponsAreListedByStateFromPageOneAndShowTheirRules() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        // Takes the first unused coupon (Status 0, page 1) straight from the server and spends it
        // on a purchase, so it moves to the used list.
        JSONObject coupon = host.api("Coupon/GetAccountCoupon", "PageIndex", "1", "Status", "0").getJSONObject("Data").getJSONArray("Data").getJSONObject(0);
        buyWithBalance(coupon.getString("strGuid"), coupon.getDouble("fCouponValue"));
        ActivityUserFee fees = openFromMe(main, R.id.rel_user_center_fee, ActivityUserFee.class);
        // Gives the three coupon tabs time to create their views and send their first page
        // requests.
        host.advance(600);
        ListView unused = fragment(fees, FragmentFeeNeverUse.class).getView().findViewById(R.id.list);
        ListView expired = fragment(fees, FragmentFeeHaveEnable.class).getView().findViewById(R.id.list);
        ListView used = fragment(fees, FragmentFeeHaveUse.class).getView().findViewById(R.id.list);
        // After the purchase, this account has one expired and one used coupon and no unused ones,
        // so the unused tab shows its empty layout.
        assertTrue(host.waitFor(() -> rows(expired).getCount() == 1 && rows(used).getCount() == 1));
        assertEquals(0, rows(unused).getCount());
        assertEquals(View.VISIBLE, fragment(fees, FragmentFeeNeverUse.class).getView().findViewById(R.id.fee_empty_layout).getVisibility());

        View row = rows(used).getView(0, null, used);
        assertEquals("新店开业券", ((TextView) row.findViewById(R.id.text_fee_type)).getText().toString());
        // Clicking a coupon row opens DialogUserFeeInfo with that coupon's rules.
        row.findViewById(R.id.container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUserFeeInfo);
        assertEquals("全场通用，每单限用一张", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void favouritesAreListedOpenedAndRemovedAfterConfirming() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        // Two favourites are added on the server before the screen opens, so its first load
        // returns both.
        host.api("Me/AddProductFavorites", "strProductGuid", "G-100001");
        host.api("Me/AddProductFavorites", "strProductGuid", "G-100004");
        ActivityUserLove love = openFromMe(main, R.id.rel_user_center_love, ActivityUserLove.class);
        ListView list = love.findViewById(R.id.listView);
        assertTrue(host.waitFor(() -> list.getAdapter().getCount() == 2));
        // Row 0 is the first favourite, G-100001, shown with its product name.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("可口可乐", ((TextView) row.findViewById(R.id.goods_name)).getText().toString());
        row.findViewById(R.id.container).performClick();
        // Opening the row passes the product guid to the detail screen as the "guid" extra.
        assertEquals("G-100001", host.followTo(ActivityGoodsInfoDetail.class).getIntent().getStringExtra("guid"));

        // Removing asks first with a ConfirmDialog; only its positive button sends the removal,
        // and the list then shrinks to one.
        row.findViewById(R.id.btn_cancel).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(host.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server keeps only the remaining favourite's guid.
        assertEquals("G-100004", host.server.account(TEL).get("Favorites"));
    }

    @Test
    public void inviteShowsTheServersQrImageAndSharesThroughTheShareSdk() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        ActivityInviteRegist invite = openFromMe(main, R.id.rel_user_center_share, ActivityInviteRegist.class);
        ImageView qr = invite.findViewById(R.id.qd_code);
        TextView info = invite.findViewById(R.id.text_info);
        // The QR image and the invitation text both come from the server, so this polls for both
        // before checking them.
        assertTrue(host.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable && info.length() > 0));
        assertEquals(232, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        // The invitation code shown is the account's phone.
        assertEquals(TEL, ((TextView) invite.findViewById(R.id.text_code)).getText().toString());
        assertEquals("邀请好友注册开店，好友下单后您可获得10元优惠券。", info.getText().toString());

        AppHost.click(invite, R.id.right_btn);
        // The share popup is reached by reflection: first the screen's shareHelper field, then
        // that helper's popupShare field.
        PopupShare share = field(field(invite, "shareHelper"), "popupShare");
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.icon_share_weixin).performClick();
        // Choosing WeChat hands the platform and the invitation text to the share SDK, which
        // records both in static fields.
        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastSharePlatform);
        assertEquals("您的好友邀请您注册进货神器——棒小店", UMSocialService.lastShareContent);
    }

    @Test
    public void chatButtonsStartTheCustomerServiceChat() {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        // The chat entry points on the home, cart and Me fragments all start the same customer
        // service workgroup.
        for (View button : new View[]{fragment(main, FragmentHome.class).getView().findViewById(R.id.btn_kefu),
                fragment(main, FragmentCarNew1.class).getView().findViewById(R.id.btn_kefu),
                fragment(main, FragmentUser.class).getView().findViewById(R.id.rel_user_center_call)}) {
            // Cleared before each click so each assertion proves that this button, not an earlier
            // one, started the chat.
            KFAPIs.lastChatWorkgroup = null;
            button.performClick();
            host.settle(50);   // ButterKnife takes one click per frame
            assertEquals("support_agent01", KFAPIs.lastChatWorkgroup);
        }
    }

    @Test
    public void aNewerVersionOffersTheUpdateWhichIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Published before the app starts so that the startup check finds version 1.1; false makes
        // it optional.
        host.server.publishVersion("1.1", false);
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        // Lets the delayed version check run and its answer arrive.
        host.advance(2000);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.1", dialog.version.getText().toString());
        // Confirming closes the dialog and asks for UpdateService to start.
        dialog.positive_btn.performClick();
        assertTrue(!dialog.isShowing());
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

        // Robolectric only records the start request, so the service is built from that intent and
        // its start command is run by hand.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // Polls until the service asks for an activity; the result goes into a one-element array
        // because the lambda cannot assign a local variable.
        assertTrue(host.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The installer is opened with ACTION_VIEW and the APK MIME type, and the file at the data
        // path holds the bytes the server published for 1.1.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("stand-in update package 1.1", new String(Files.readAllBytes(Paths.get(install[0].getData().getPath())), StandardCharsets.UTF_8));
    }

    @Test
    public void aForcedUpdateCannotBeDeclined() {
        // true makes this version forced.
        host.server.publishVersion("2.0", true);
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        host.advance(2000);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        // A forced update dialog cannot be cancelled: the negative button leaves it showing, and
        // even the positive button keeps it open while still starting the download service.
        assertTrue(!shadowOf(dialog).isCancelable());
        dialog.negative_btn.performClick();
        assertTrue(dialog.isShowing());
        dialog.positive_btn.performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(shadowOf(main).getNextStartedService());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the Me tab, clicks one of its rows and starts the screen the app asks for. */
    private <T extends Activity> T openFromMe(ActivityMain main, int row, Class<T> cls) {
        // radio3 switches the main screen to the Me tab before the row is clicked.
        main.findViewById(R.id.radio3).performClick();
        fragment(main, FragmentUser.class).getView().findViewById(row).performClick();
        return host.followTo(cls);
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first attached fragment of the requested class; get() throws
        // NoSuchElementException if none is attached.
        return cls.cast(a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    /** Whether the server now accepts this pay password (CheckPayPwd, as payment asks it). */
    private boolean accepts(String payPwd) throws Exception {
        // Asks the server with the current user's phone, the same check payment uses, so the
        // answer reflects the stored pay password.
        return host.api("Account/CheckPayPwd", "strAccount", Global.getUser().getStrTel(), "strPayPwd", payPwd).getBoolean("IsSuccess");
    }

    /** A list's own rows, without the load-more footer. */
    private static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        // A list with a load-more footer is wrapped in a HeaderViewListAdapter; unwrapping it
        // keeps the footer out of counts and row indexes.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException if the field is missing; the cast to T is unchecked.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** One 美年达 (44.00 + 5.00 freight) paid from the balance as checkout pays it: a spending entry in the ledger. */
    private void buyWithBalance(String couponGuid, double coupon) throws Exception {
        // Creates a temporary order for product 100004 and keeps the ticket number the server
        // returns in Data.
        String temp = host.api("UserOrder/CreateOrder", "strNidList", "100004", "strNumList", "1", "strArea", "A01").getString("Data");
        // The amount due is the order total minus the coupon; with no coupon, 49.00 - 0 = 49.00.
        double due = host.api("UserOrder/GetTempOrderInfo", "strTicketNum", temp).getJSONArray("Data").getJSONObject(0).getDouble("fCountPrice") - coupon;
        // Pays the whole amount due from the balance and nothing online, so the ledger gets a
        // spending entry.
        assertTrue(host.api("UserOrder/ConfirmOrder", "strTicketNum", temp, "fPayYE", String.valueOf(due), "fPayOnline", "0",
                "fPayCoupon", String.valueOf(coupon), "CouponGuid", couponGuid).getBoolean("IsSuccess"));
        // Confirming the payment completes the order; both steps must report IsSuccess.
        assertTrue(host.api("UserOrder/OrderConfirmPayment", "strTicketNum", temp).getBoolean("IsSuccess"));
    }
}
