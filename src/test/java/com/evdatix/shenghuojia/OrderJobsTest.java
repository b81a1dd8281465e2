/*
 * Drives the app's order and refund screens under Robolectric against the host's server, and
 * checks both what the screens show and the order state the server records. Each test gets a fresh
 * host with a logged-in account, builds its orders with order(), opens a list from the Me tab
 * (openFromMe, page, loaded), acts on rows through row, tap and shown, and polls with
 * host.waitFor. order() reaches each state through the same endpoints the app calls, sent by
 * call(). The assertions fix the state codes: 10 unpaid, 20 paid, 30 shipped, 40 received, 99
 * rated, -30 refund pending, -20 refunded, -10 cancelled.
 */
package com.evdatix.shenghuojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evdatix.shenghuojia.app.ui.activity.ActivityBackMoneyMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivityMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderBackMoney;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderBackMoney1;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_1;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_2;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_3;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_4;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayLater;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayFailer;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPaySuccess;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserOrder;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentBackMoney1;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentBackMoney2;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentBackMoney3;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentBackMoney4;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder1;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder2;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder3;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder4;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrderAll;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentUser;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Orders and refunds: order lists by state, details, cancel, receipt, rating, refunds. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Account used for login, for every order() and call(), and for balance lookups on the server.
     */
    static final String TEL = "13800000000";
    /**
     * Recreated per test in setUp and stopped in tearDown, so orders, balance and popups never
     * carry over between tests.
     */
    AppHost host;
    /**
     * The main screen after login; meTab() switches it to the Me tab and the test reads resource
     * entry names through it.
     */
    ActivityMain main;

    @Before
    public void setUp() throws Exception {
        // A new host per test gives each test a fresh server, so row counts such as 4 or 7 in the
        // tests count only that test's orders.
        host = new AppHost();
        main = host.startLoggedIn(TEL, "123456");
    }

    @After
    public void tearDown() {
        // Stops the host even when the test has failed.
        host.stop();
    }

    @Test
    public void meTabEntriesOpenOrdersByState() throws Exception {
        // Index 0 is null because the all-orders entry is checked only by its row count, not by an
        // order number.
        String[] no = {null, order(10, 100005, 1), order(20, 100005, 1), order(30, 100005, 1), order(40, 100005, 1)};
        // The three arrays line up by index: entry k must open the pager on page k, whose fragment
        // is tab[k].
        int[] entry = {R.id.rel_user_center_home, R.id.lin_wait_pay, R.id.lin_wait_receive, R.id.lin_have_receive, R.id.lin_have_finish};
        Class<?>[] tab = {FragmentOrderAll.class, FragmentOrder1.class, FragmentOrder2.class, FragmentOrder3.class, FragmentOrder4.class};
        for (int k = 0; k < 5; k++) {
            ActivityUserOrder screen = openFromMe(entry[k]);
            assertEquals(k, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
            // The all-orders page lists all four orders, while each state page lists only the one
            // order in its state.
            ListView lv = loaded(page(screen, tab[k].asSubclass(Fragment.class)), k == 0 ? 4 : 1);
            if (k > 0) assertEquals(no[k], text(row(lv, 0), R.id.text_order_number));
        }
    }

    @Test
    public void paySuccessPageOpensOrders() throws Exception {
        // Single unpaid order of one item; 28.80 plus 5.00 freight makes 33.80, the amount the row
        // tests show.
        String no = order(10, 100005, 1);
        // 28.80 + 5.00 freight - the demo account's 10.00 coupon, which the pay screen picks itself
        payLater("23.80");
        Activity done = host.followTo(ActivityOrderPaySuccess.class);
        AppHost.click(done, R.id.text_forwards_order);
        ActivityUserOrder screen = host.followTo(ActivityUserOrder.class);
        View row = row(loaded(page(screen, FragmentOrderAll.class), 1), 0);
        assertEquals(no + " 待发货", text(row, R.id.text_order_number) + " " + text(row, R.id.text_order_status));
        // The balance starts at 500.0, as the failed-pay test shows, so 500.0 - 23.80 = 476.2
        // proves the balance part was charged exactly once.
        assertEquals(Double.valueOf(476.2), host.server.balance(TEL));
    }

    /** More than the balance: the rest goes to Alipay, whose stand-in answers "not paid". */
    @Test
    public void payFailedPageOpensOrders() throws Exception {
        // Order of twelve items, whose total is above the 500.00 balance, so only 500.00 shows as
        // the balance part.
        String no = order(10, 100012, 1);
        ActivityOrderPayLater pay = payLater("500.00");
        // The pay screen's own button only opens this popup; its inner pay button sends the
        // payment that then fails.
        shown(pay, "mPopupOrderPay").getContentView().findViewById(R.id.btn_pay).performClick();
        Activity failed = host.followTo(ActivityOrderPayFailer.class);
        AppHost.click(failed, R.id.text_forwards_order);
        ActivityUserOrder screen = host.followTo(ActivityUserOrder.class);
        View row = row(loaded(page(screen, FragmentOrderAll.class), 1), 0);
        assertEquals(no + " 待付款", text(row, R.id.text_order_number) + " " + text(row, R.id.text_order_status));
        // Nothing is taken from the balance when the payment fails, and the order stays 待付款.
        assertEquals(Double.valueOf(500.0), host.server.balance(TEL));
    }

    /** The all-orders list: each state's label, amount and buttons; a cancelled order is hidden. */
    @Test
    public void rowButtonsFollowOrderState() throws Exception {
        Map<String, String> want = new HashMap<>();
        // Each value is status, pay label, amount and then the visible buttons in the order of the
        // buttons array; unpaid rows say 应付款, all others 实付款.
        want.put(order(10, 100005, 1), "待付款 应付款 33.80 btn_remove_order btn_go_pay");
        want.put(order(20, 100005, 1), "待发货 实付款 33.80");
        want.put(order(30, 100005, 1), "待收货 实付款 33.80 btn_ensure_get btn_back_money");
        want.put(order(40, 100005, 1), "待评价 实付款 33.80 btn_comment");
        want.put(order(99, 100005, 1), "已完成 实付款 33.80");
        want.put(order(-30, 100005, 1), "退款中 实付款 33.80");
        want.put(order(-20, 100005, 1), "已退款 实付款 33.80");
        // An eighth, unpaid order of two items is deleted at once, so the list must show exactly
        // the seven orders above.
        call("OrderDelete", null, "strAccount=" + TEL + "&strTicketNum=" + order(10, 100005, 2));
        ListView lv = loaded(page(openFromMe(R.id.rel_user_center_home), FragmentOrderAll.class), 7);
        int[] buttons = {R.id.btn_remove_order, R.id.btn_go_pay, R.id.btn_ensure_get, R.id.btn_back_money, R.id.btn_comment};
        for (int i = 0; i < 7; i++) {
            View row = row(lv, i);
            StringBuilder got = new StringBuilder(text(row, R.id.text_order_status) + " " + text(row, R.id.text_pay_info) + " " + text(row, R.id.text_real_pay));
            // Button names come from resource entry names, so the expected strings match the ids
            // in the buttons array.
            for (int b : buttons) if (row.findViewById(b).getVisibility() == View.VISIBLE) got.append(' ').append(main.getResources().getResourceEntryName(b));
            // Rows are matched by order number, so the test does not depend on the list's sort
            // order.
            assertEquals(want.get(text(row, R.id.text_order_number)), got.toString());
        }
    }

    @Test
    public void pagingTenOrdersAPage() throws Exception {
        // Twelve unpaid orders, two more than one page holds.
        for (int i = 0; i < 12; i++) order(10, 100005, 1);
        FragmentOrder1 unpaid = page(openFromMe(R.id.lin_wait_pay), FragmentOrder1.class);
        // The first load stops at ten rows.
        ListView lv = loaded(unpaid, 10);
        View footer = field(unpaid, "mFooterView");
        // The footer click fetches the next page; 12 rows means the two extra were appended, not
        // loaded in place of the first ten.
        footer.performClick();
        assertTrue(host.waitFor(() -> dataRows(lv) == 12));
        // A second click with no further orders must leave the count at 12, with no rows repeated.
        footer.performClick();
        host.settle(300);
        // settle gives any second fetch time to finish before the count is checked.
        assertEquals(12, dataRows(lv));
    }

    @Test
    public void orderDetailForEachState() throws Exception {
        // Two items, so its detail shows a list of two with the more row visible.
        String unpaid = order(10, 100005, 1, 100003, 2);
        order(20, 100005, 2);
        order(30, 100001, 1);
        order(40, 100004, 3);
        ListView lv = loaded(page(openFromMe(R.id.rel_user_center_home), FragmentOrderAll.class), 4);
        // newest first: 40, 30, 20, 10
        Activity d4 = detail(lv, 0, ActivityOrderDetail_4.class, R.id.text_total_info, "132.0");
        // Three at 44.0 gives 132.0 and no freight, so the full 132.0 is paid from the balance.
        assertEquals("待评价 美年达橙味 3 44.0 0.0 132.0 余额支付", texts(d4, R.id.text_state, R.id.name_single, R.id.count_single, R.id.price_single,
                R.id.item_order_freight, R.id.item_order_balance, R.id.item_pay_method));
        Activity d3 = detail(lv, 1, ActivityOrderDetail_3.class, R.id.item_order_balance, "53.0");
        // One at 48.0 plus 5.0 freight gives the 53.0 that detail() waited for.
        assertEquals("可口可乐 1 48.0 5.0 余额支付 0.00", texts(d3, R.id.name_single, R.id.count_single, R.id.price_single,
                R.id.item_order_freight, R.id.item_pay_method, R.id.item_order_discount));
        Activity d2 = detail(lv, 2, ActivityOrderDetail_2.class, R.id.item_order_balance, "62.6");
        // Two at 28.8 is 57.6, plus 5.0 freight gives 62.6.
        assertEquals("农夫山泉饮用天然水 2 28.8 5.0 余额支付", texts(d2, R.id.name_single, R.id.count_single, R.id.price_single,
                R.id.item_order_freight, R.id.item_order_method));
        // Unpaid detail shows no pay info yet, so the wait is on the order number instead.
        Activity d1 = detail(lv, 3, ActivityOrderDetail_1.class, R.id.item_order_number, unpaid);
        AdapterView<?> list = (AdapterView<?>) d1.findViewById(R.id.list);
        // The second item's count is 2, matching the 100003 × 2 pair given to order().
        assertEquals(View.VISIBLE, d1.findViewById(R.id.lin_more).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", text(list.getAdapter().getView(1, null, list), R.id.item_count));
    }

    @Test
    public void cancelUnpaidOrder() throws Exception {
        // Unpaid order of 33.80, the only row in the unpaid tab.
        String no = order(10, 100005, 1);
        FragmentOrder1 unpaid = page(openFromMe(R.id.lin_wait_pay), FragmentOrder1.class);
        ListView lv = loaded(unpaid, 1);
        row(lv, 0).findViewById(R.id.btn_remove_order).performClick();
        // The row's button only opens a confirm popup; the cancel request goes out from its ensure
        // button.
        PopupWindow popup = shown(unpaid, "mPopupCloseOrder");
        popup.getContentView().findViewById(R.id.btn_ensure).performClick();
        assertTrue(host.waitFor(() -> dataRows(lv) == 0));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // Cancelling moves the order to -10 on the server, not just off the list.
        assertEquals(Integer.valueOf(-10), host.server.orderState(no));
    }

    @Test
    public void confirmReceiptOfShippedOrder() throws Exception {
        // State 30 is reached by paying and then having the server ship the order.
        String no = order(30, 100005, 1);   // paid, then shipped by the warehouse
        FragmentOrder3 toReceive = page(openFromMe(R.id.lin_have_receive), FragmentOrder3.class);
        ListView lv = loaded(toReceive, 1);
        row(lv, 0).findViewById(R.id.btn_ensure_get).performClick();
        // Waits for both the server's state 40 and the row leaving the to-receive tab, since
        // either may come first.
        assertTrue(host.waitFor(() -> Integer.valueOf(40).equals(host.server.orderState(no)) && dataRows(lv) == 0));
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateReceivedOrder() throws Exception {
        // A received order, which appears in the to-rate tab.
        String no = order(40, 100005, 1);
        FragmentOrder4 toRate = page(openFromMe(R.id.lin_have_finish), FragmentOrder4.class);
        ListView lv = loaded(toRate, 1);
        row(lv, 0).findViewById(R.id.btn_comment).performClick();
        PopupWindow popup = shown(toRate, "mPopupAppraise");
        ((RatingBar) popup.getContentView().findViewById(R.id.ratingbar_1)).setRating(4);
        popup.getContentView().findViewById(R.id.btn_commit).performClick();
        assertTrue(host.waitFor(() -> dataRows(lv) == 0));
        assertEquals("订单评价成功", ShadowToast.getTextOfLatestToast());
        // Rating moves the order to 99, the state the all-orders list shows as 已完成.
        assertEquals(Integer.valueOf(99), host.server.orderState(no));
    }

    @Test
    public void askForRefundOfShippedOrder() throws Exception {
        String no = order(30, 100005, 1);
        ActivityUserOrder screen = openFromMe(R.id.lin_have_receive);
        FragmentOrder3 toReceive = page(screen, FragmentOrder3.class);
        ListView lv = loaded(toReceive, 1);
        // The refund screen shows the paid amount of 33.80 for the one-item order.
        ActivityOrderBackMoney refund = openRefund(toReceive, lv);
        assertEquals("33.80", text(refund.getWindow().getDecorView(), R.id.text_moeny));
        ListView reasons = (ListView) refund.findViewById(R.id.listView);
        row(reasons, 2).findViewById(R.id.container).performClick();   // 买错了
        ((RadioButton) refund.findViewById(R.id.radio2)).setChecked(true);
        AppHost.click(refund, R.id.btn_back_money);
        // The screen finishes only after the server accepts the refund.
        assertTrue(host.waitFor(refund::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(refund).getResultCode());
        // Robolectric does not pass a finished activity's result to its caller by itself, so it is
        // handed to the order screen here; the list drops the row only after that.
        Shadows.shadowOf(screen).receiveResult(refund.getIntent(), Activity.RESULT_OK, null);
        assertEquals(0, dataRows(lv));
        // State -30 is refund pending, the same state order(-30) reaches through
        // OrderShippedRefund.
        assertEquals(Integer.valueOf(-30), host.server.orderState(no));
        JSONObject r = call("GetRefundList", null, "strAccount=" + TEL + "&strType=0").getJSONArray("Data").getJSONObject(0);
        // 33.8 is the full paid amount, so the refund covers the whole order.
        assertEquals(no + " 买错了 原路退回 33.8", r.getString("strTicketNum") + " " + r.getString("strReson") + " " + r.getString("strBackFun") + " " + r.getDouble("fBackMoney"));
    }

    /** The older refund form, opened with an order number, sends the reason picked in its list. */
    @Test
    public void olderRefundFormSendsThePickedReason() throws Exception {
        String no = order(30, 100005, 1);
        // Launched directly with the order number under the data extra, without going through any
        // list.
        ActivityOrderBackMoney1 refund = host.launch(ActivityOrderBackMoney1.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOrderBackMoney1.class).putExtra("data", no));
        row((ListView) refund.findViewById(R.id.listView), 1).findViewById(R.id.container).performClick();   // 商家缺货
        AppHost.click(refund, R.id.btn_back_money);
        // Waits on the toast because this form's success shows only as a toast.
        assertTrue(host.waitFor(() -> "退款申请提交成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject r = call("GetRefundList", null, "strAccount=" + TEL + "&strType=0").getJSONArray("Data").getJSONObject(0);
        // The newest refund comes first, so index 0 is the one just sent.
        assertEquals(no + " 商家缺货", r.getString("strTicketNum") + " " + r.getString("strReson"));
    }

    /** The all-orders list's own row handlers: cancel, receive, rate reload the list; a refund drops its row. */
    @Test
    public void actionsFromAllOrdersList() throws Exception {
        // Quantities 1 to 4 give each order a different amount, so the refund screen's amount
        // identifies which order it opened for.
        String unpaid = order(10, 100005, 1), shipped = order(30, 100005, 2), shipped2 = order(30, 100005, 3), received = order(40, 100005, 4);
        FragmentOrderAll all = page(openFromMe(R.id.rel_user_center_home), FragmentOrderAll.class);
        ListView lv = loaded(all, 4);
        tap(lv, unpaid, R.id.btn_remove_order);
        shown(all, "mPopupCloseOrder").getContentView().findViewById(R.id.btn_ensure).performClick();
        assertTrue(host.waitFor(() -> dataRows(lv) == 3));
        // Each action waits 600 ms more, because the list keeps its header for at least 500 ms
        // before it may refresh again.
        host.advance(600);
        tap(lv, shipped, R.id.btn_ensure_get);
        // Unlike the state tabs, the all-orders list keeps the row and reloads it with its new
        // status.
        assertTrue(host.waitFor(() -> "待评价".equals(text(row(lv, find(lv, shipped)), R.id.text_order_status))));
        host.advance(600);
        tap(lv, received, R.id.btn_comment);
        shown(all, "mPopupAppraise").getContentView().findViewById(R.id.btn_commit).performClick();
        assertTrue(host.waitFor(() -> "已完成".equals(text(row(lv, find(lv, received)), R.id.text_order_status))));
        host.advance(600);
        tap(lv, shipped2, R.id.btn_back_money);
        shown(all, "mPopupBackMoney").getContentView().findViewById(R.id.btn_ensure).performClick();
        ActivityOrderBackMoney refund = host.followTo(ActivityOrderBackMoney.class);
        // Three at 28.8 is 86.4, plus 5.0 freight gives 91.4, which proves the refund opened for
        // shipped2.
        assertEquals("91.4", text(refund.getWindow().getDecorView(), R.id.text_moeny));
        AppHost.click(refund, R.id.btn_back_money);
        assertTrue(host.waitFor(refund::isFinishing));
        // The result is handed over by hand, as in the single-tab refund test, with whatever
        // result code the refund screen set.
        Shadows.shadowOf(all.getActivity()).receiveResult(refund.getIntent(), Shadows.shadowOf(refund).getResultCode(), null);
        // After the result arrives, the refunded order's row is gone while the others stay.
        assertEquals(-1, find(lv, shipped2));
        // Each action reached the server: cancel -10, receive 40, rate 99, refund request -30.
        assertEquals("-10 40 99 -30", host.server.orderState(unpaid) + " " + host.server.orderState(shipped) + " "
                + host.server.orderState(received) + " " + host.server.orderState(shipped2));
    }

    /** The refund is refused by the server (the order was received meanwhile): the screen stays and can be sent again. */
    @Test
    public void refundRefusedKeepsScreen() throws Exception {
        String no = order(30, 100005, 1);
        FragmentOrder3 toReceive = page(openFromMe(R.id.lin_have_receive), FragmentOrder3.class);
        ActivityOrderBackMoney refund = openRefund(toReceive, loaded(toReceive, 1));
        // Receipt is confirmed behind the open refund screen, so the server refuses the refund
        // that follows.
        call("OrderConfirmReceipt", null, "strAccount=" + TEL + "&strTicketNum=" + no);
        AppHost.click(refund, R.id.btn_back_money);
        assertTrue(host.waitFor(() -> "退款申请提交失败".equals(ShadowToast.getTextOfLatestToast())));
        // On refusal the screen stays open with its button enabled, so the request can be sent
        // again.
        assertTrue(!refund.isFinishing() && refund.findViewById(R.id.btn_back_money).isEnabled());
        // The order keeps state 40; the refused request did not move it.
        assertEquals(Integer.valueOf(40), host.server.orderState(no));
    }

    @Test
    public void followRefundsByState() throws Exception {
        String done = order(-20, 100005, 1), pending = order(-30, 100005, 2), refused = order(-30, 100005, 3);
        // Two orders stay pending, then the server refuses this one; done was already refunded by
        // order(-20).
        assertTrue(host.server.refund(refused, false));
        meTab().getView().findViewById(R.id.lin_have_back_money).performClick();
        ActivityBackMoneyMain screen = host.followTo(ActivityBackMoneyMain.class);
        Class<?>[] tab = {FragmentBackMoney1.class, FragmentBackMoney2.class, FragmentBackMoney3.class, FragmentBackMoney4.class};
        // Each string is the order numbers one tab should list, newest first; tab one lists every
        // refund.
        String[] want = {refused + pending + done, pending, done, refused};
        for (int k = 0; k < 4; k++) {
            ListView lv = (ListView) page(screen, tab[k].asSubclass(Fragment.class)).getView().findViewById(R.id.listView);
            // Order numbers have one length, so dividing by one number's length counts them: tab
            // one has three.
            int n = want[k].length() / done.length();
            assertTrue(tab[k].getSimpleName(), host.waitFor(() -> lv.getAdapter().getCount() == n));
            StringBuilder got = new StringBuilder();
            // Strips the label that comes before the number in a refund row, so the numbers
            // concatenate to match want.
            for (int i = 0; i < n; i++) got.append(text(row(lv, i), R.id.text_order_number).replace("交易号：", ""));
            assertEquals(want[k], got.toString());
        }
        View row = row((ListView) page(screen, FragmentBackMoney3.class).getView().findViewById(R.id.listView), 0);
        // The done refund was paid back to the account balance, 33.80 for one item.
        assertEquals("退款完成 退回账户余额 退款金额￥33.80", text(row, R.id.text_state) + " " + text(row, R.id.text_back) + " " + text(row, R.id.text_money));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_back).getVisibility());
        row = row((ListView) page(screen, FragmentBackMoney2.class).getView().findViewById(R.id.listView), 0);
        // A pending refund hides the lin_back section that a finished refund shows.
        assertEquals("待客服确认 " + View.GONE, text(row, R.id.text_state) + " " + row.findViewById(R.id.lin_back).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** A 待收货 row's refund button → PopupBackMoney's confirm → ActivityOrderBackMoney. */
    ActivityOrderBackMoney openRefund(Fragment list, ListView lv) throws Exception {
        // Takes row 0, so the list must already hold the wanted order first.
        row(lv, 0).findViewById(R.id.btn_back_money).performClick();
        PopupWindow popup = shown(list, "mPopupBackMoney");
        popup.getContentView().findViewById(R.id.btn_ensure).performClick();
        return host.followTo(ActivityOrderBackMoney.class);
    }

    /** 待付款 → the only row's 去付款 → ActivityOrderPayLater, paid with the pay password once its balance part shows. */
    ActivityOrderPayLater payLater(String balancePart) throws Exception {
        // Opens the unpaid tab and expects exactly one order in it.
        FragmentOrder1 unpaid = page(openFromMe(R.id.lin_wait_pay), FragmentOrder1.class);
        row(loaded(unpaid, 1), 0).findViewById(R.id.btn_go_pay).performClick();
        ActivityOrderPayLater pay = host.followTo(ActivityOrderPayLater.class);
        // The pay screen works out its balance part after it opens, so the password is typed only
        // once that part is shown.
        assertTrue(host.waitFor(() -> balancePart.equals(text(pay.getWindow().getDecorView(), R.id.text_balance_pay))));
        ((EditText) ((ViewGroup) pay.findViewById(R.id.pswView)).getChildAt(0)).setText("123456");
        // Returns the screen without waiting, leaving the caller to follow to the success or
        // failure screen.
        AppHost.click(pay, R.id.btn_pay);
        return pay;
    }

    /** Waits for the popup a screen keeps in this field to show, and returns it. */
    PopupWindow shown(Object screen, String name) {
        // The field is read fresh on each poll, because the screen may create the popup only on
        // first use.
        assertTrue(name, host.waitFor(() -> {
            try { return OrderJobsTest.<PopupWindow>field(screen, name) != null && OrderJobsTest.<PopupWindow>field(screen, name).isShowing(); }
            catch (Exception e) { throw new AssertionError(e); }
        }));
        // Reflection's checked exceptions become AssertionError so callers need no throws clause.
        try { return field(screen, name); } catch (Exception e) { throw new AssertionError(e); }
    }

    /** The position of an order's row, or -1. */
    static int find(ListView lv, String no) {
        // Looks only at data rows, ignoring header and footer; -1 when no row has that number.
        for (int i = 0; i < dataRows(lv); i++) if (no.equals(text(row(lv, i), R.id.text_order_number))) return i;
        return -1;
    }

    /** Clicks a button of an order's row. */
    static void tap(ListView lv, String no, int button) {
        // The order must be on the list, since find's -1 is passed straight to row.
        row(lv, find(lv, no)).findViewById(button).performClick();
    }

    /** Taps row i of the all-orders list, follows to its detail screen and waits for the order's pay info. */
    <T extends Activity> T detail(ListView lv, int i, Class<T> cls, int id, String value) {
        // The row's container is the tap target that opens the order's detail.
        row(lv, i).findViewById(R.id.container).performClick();
        T d = host.followTo(cls);
        // Waits until the field shows the expected value, because the detail screen loads its
        // order after it opens.
        assertTrue(cls.getSimpleName(), host.waitFor(() -> value.equals(text(d.getWindow().getDecorView(), id))));
        return d;
    }

    static String texts(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        // Joins the texts with single spaces and no leading space, to match the expected strings
        // in the tests.
        for (int id : ids) b.append(b.length() == 0 ? "" : " ").append(text(a.getWindow().getDecorView(), id));
        return b.toString();
    }

    /** Me tab entry (one of its five order rows) → ActivityUserOrder. */
    ActivityUserOrder openFromMe(int entry) {
        FragmentUser me = meTab();
        // Each of the five entries opens the same order screen; they differ only in which page it
        // starts on.
        me.getView().findViewById(entry).performClick();
        return host.followTo(ActivityUserOrder.class);
    }

    /** The Me tab of the main screen. */
    FragmentUser meTab() {
        // Selects the Me tab first so its fragment is attached before page() looks for it.
        AppHost.click(main, R.id.radio3);
        return page(main, FragmentUser.class);
    }

    static <T extends Fragment> T page(FragmentActivity a, Class<T> cls) {
        // Returns the first attached fragment of that class and fails the test if none is
        // attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Lets the list's first load run (posted 500 ms after its view is made) and waits for n rows. */
    ListView loaded(Fragment f, int rows) {
        // Moves the clock past the 500 ms delay so the first load is actually sent.
        host.advance(600);
        // Every order list and the all-orders list share the list id.
        ListView lv = (ListView) f.getView().findViewById(R.id.list);
        assertTrue("rows: " + dataRows(lv), host.waitFor(() -> dataRows(lv) == rows));
        host.advance(600);   // the header stays at least 500 ms before the list may refresh again
        return lv;
    }

    /**
     * A ListView with a header or footer wraps its adapter so those views are counted too;
     * subtracting them leaves the order rows.
     */
    static int dataRows(ListView lv) { return lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount(); }

    /** The row view the list's adapter makes for position i. */
    static View row(ListView lv, int i) { return lv.getAdapter().getView(i, null, lv); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // Walks up to the superclasses so a field declared in a base class is found as well.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException ignored) { }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /**
     * An order made as the app makes it, through the server's own endpoints with the logged-in
     * token (CreateOrder → GetTempOrderInfo → ConfirmOrder → OrderConfirmPayment), then moved on to
     * the wanted state the way the warehouse and the app's own calls do. Returns its number.
     */
    String order(int state, int... nidQty) throws Exception {
        // nidQty holds pairs of item id and quantity.
        StringBuilder nids = new StringBuilder(), nums = new StringBuilder();
        // Builds lists that end in a pipe: (100005, 1, 100003, 2) gives 100005|100003| and 1|2|.
        for (int i = 0; i < nidQty.length; i += 2) {
            nids.append(nidQty[i]).append('|');
            nums.append(nidQty[i + 1]).append('|');
        }
        Map<String, Object> c = new HashMap<>();
        c.put("strNidList", nids.toString());
        c.put("strNumList", nums.toString());
        c.put("strAddAccount", TEL);
        c.put("strArea", "A01");
        c.put("ModuleCode", "Android");
        // CreateOrder returns a temporary number; ConfirmOrder later gives the real order number.
        String temp = call("CreateOrder", c, null).getString("Data");
        // fCountPrice is the total due, freight included: 33.80 for one 100005.
        double due = call("GetTempOrderInfo", null, "strTicketNum=" + temp + "&strAccount=" + TEL)
                .getJSONArray("Data").getJSONObject(0).getDouble("fCountPrice");
        Map<String, Object> k = new HashMap<>();
        k.put("strAccount", TEL);
        k.put("strTicketNum", temp);
        // Pays from the balance as far as it reaches and leaves the rest for online payment: with
        // 500.0 and 33.80 due, all 33.80 comes from the balance.
        double ye = Math.min(due, host.server.balance(TEL));
        k.put("fPayYE", ye);
        k.put("fPayCoupon", 0);
        k.put("fPayOnline", due - ye);
        k.put("CouponGuid", "");
        k.put("bUrgent", "0");
        k.put("dtNeedSendTime", "2030-01-01");
        // Every later step uses this confirmed number, not the temporary one.
        String no = call("ConfirmOrder", k, null).getJSONObject("Data").getString("strTicketNum");
        String q = "strTicketNum=" + no + "&strAccount=" + TEL;
        // State 10 stops before any payment is confirmed.
        if (state == 10) return no;
        call("OrderConfirmPayment", null, q);
        if (state == 20) return no;
        // Shipping goes through the host's server, not through an app endpoint.
        assertTrue(host.server.ship(no));
        if (state == 30) return no;
        // Refund states branch off the shipped order and skip receipt.
        if (state == -30 || state == -20) {
            call("OrderShippedRefund", null, "strTicketNum=" + no + "&nBackFun=0&strReson=" + URLEncoder.encode("买错了", "UTF-8"));
            // Only -20 has the server complete the refund; -30 stays pending.
            if (state == -20) assertTrue(host.server.refund(no, true));
            return no;
        }
        // 40 and 99 both need receipt first; 99 is then rated as well.
        call("OrderConfirmReceipt", null, q);
        if (state == 99) call("OrderEvaluate", null, q + "&sQuality=5.0&sSpeed=4.0&sAttitude=5.0");
        // Checked only for 40 and 99, since the other states return earlier.
        assertEquals(Integer.valueOf(state), host.server.orderState(no));
        return no;
    }

    /** One call to /api/UserOrder/<name> with the app's headers; enc goes as EncryptData. Fails unless IsSuccess. */
    JSONObject call(String name, Map<String, Object> enc, String query) throws Exception {
        // A null query sends none; callers build query strings with no encoding except the refund
        // reason.
        URL url = new URL(host.server.baseUrl() + "/api/UserOrder/" + name + (query == null ? "" : "?" + query));
        HttpURLConnection h = (HttpURLConnection) url.openConnection();
        h.setRequestProperty("UserAccount", TEL);
        // Token is the one the app stored at login, so these calls act as the logged-in user.
        h.setRequestProperty("Token", Global.getToken());
        // With enc the call is a form POST; without it no body is written and the connection stays
        // a GET.
        if (enc != null) {
            h.setDoOutput(true);
            h.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The map is turned to JSON, DES-encrypted with the utility the app uses, then
            // URL-encoded as the one form field.
            String body = "EncryptData=" + URLEncoder.encode(MyDesUtil.encryptDES(new Gson().toJson(enc), "12345678"), "UTF-8");
            try (OutputStream o = h.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        // getInputStream throws on an HTTP error status, so such a reply fails the test before
        // IsSuccess is read.
        try (InputStream in = h.getInputStream()) {
            JSONObject r = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The message carries the whole reply, so a failure shows what the server said.
            assertTrue(name + ": " + r, r.getBoolean("IsSuccess"));
            return r;
        }
    }
}
