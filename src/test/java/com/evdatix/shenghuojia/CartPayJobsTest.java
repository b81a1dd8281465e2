/*
 * End-to-end Robolectric tests that drive the app's cart, checkout and payment screens by clicking
 * their views, against the server and activity tracking that AppHost holds. Each test gets a fresh
 * AppHost from setUp, logs in through start(), and then moves on through the helpers. The helpers
 * click a view and pump the main looper, wait with until() while HTTP answers arrive on other
 * threads, and use follow() to start each screen the app asked for. Assertions read view texts,
 * the cart store behind MyApplication's ProductManager, and the server's order states, balances
 * and accounts. start() must run first, because it sets main and pauses the Choreographer, and
 * pump() then becomes the only source of frames.
 */
package com.evdatix.shenghuojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evdatix.shenghuojia.app.ui.activity.ActivityForgetPayPassword;
import com.evdatix.shenghuojia.app.ui.activity.ActivityGoodsInfoDetail;
import com.evdatix.shenghuojia.app.ui.activity.ActivityMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayCenter;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayFailer;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayLater;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayListDetail;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPaySuccess;
import com.evdatix.shenghuojia.app.ui.activity.ActivityProductCar;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySearchBySubmenu;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySelectFees;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySettingPayPassword;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserOrder;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentCarNew1;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentCarNew2;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder1;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentProductTypeNew;
import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.widget.DialogCommonTips;
import com.evdatix.shenghuojia.widget.DialogLoginError;
import com.evdatix.shenghuojia.widget.DialogRefreshCar;
import com.evdatix.shenghuojia.widget.DialogSettingPassword;
import com.evdatix.shenghuojia.widget.PopSelectTime;
import com.evdatix.shenghuojia.widget.PopupOrderPay;
import com.evdatix.shenghuojia.widget.PopupSelProductParams;
import com.evdatix.shenghuojia.wxapi.WXPayEntryActivity;

import greendao.Product;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Cart, check-out and payment jobs, each from the app's start (demo account: balance 500, one
 * usable 10.00 coupon; freight 5 below 99, 10 back per full 100 of 满返 goods) through its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPayJobsTest {
    /**
     * TEL and PWD are the demo account's login, and PWD is also typed as its pay password in
     * pay().
     */
    static final String TEL = "13800000000", PWD = "123456";
    // catalogue positions: {level-1 row, level-2 row, level-3 cell, list row}
    static final int[] COLA = {0, 0, 0, 0}, PEPSI = {0, 0, 0, 1}, SPRITE = {0, 0, 1, 0}, WATER = {0, 1, 0, 0}, OREO = {1, 0, 0, 0};
    /**
     * Replaced in setUp before every test, so server balances, orders and started screens never
     * carry over between tests.
     */
    AppHost host;
    /**
     * Null until start() runs; openList, cartTab and several assertions read it, so every test
     * calls start() before them.
     */
    ActivityMain main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Stops the host that setUp made, so each test begins from a fresh app and server.
        host.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void addToCartFromListRowAndFromDetail() throws Exception {
        // Stored before start(), so the login finds it already there; the GONE badge below checks
        // that this other tel's line is not counted for TEL.
        Product other = new Product();   // another account's cart line on the same phone
        other.setStrTel("13900000000");
        other.setStrGuid("G-100001");
        other.setIntCount(7);
        MyApplication.getInstance().getProductManager().addProduct(other);
        start(TEL, PWD);
        assertEquals(View.GONE, main.findViewById(R.id.text_number).getVisibility());

        ActivitySearchBySubmenu list = openList(COLA);
        View row = row(list.findViewById(R.id.list), 0);
        // One + press on top of the row's starting count sends 2 to the cart, which the badge then
        // shows.
        click(row.findViewById(R.id.goods_add_btn));
        click(row.findViewById(R.id.btn_add_car));
        assertTrue(until(() -> text(main, R.id.text_number).equals("2")));

        click(row.findViewById(R.id.container));
        ActivityGoodsInfoDetail detail = follow(ActivityGoodsInfoDetail.class);
        assertTrue(until(() -> field(detail, "mPopupAddCar") != null));   // the product's answer made it
        click(detail.findViewById(R.id.add_car));
        PopupSelProductParams pop = field(detail, "mPopupAddCar");
        click(pop.addBtn);
        click(pop.addBtn);   // 3 picked: the line already in the cart takes all 3
        click(pop.nextStepBtn);
        assertEquals("商品加入购物车成功", ShadowToast.getTextOfLatestToast());
        List<Product> cart = cart();
        assertEquals(1, cart.size());
        // The 2 from the list and the 3 from the popup land on one line: 2 + 3 = 5.
        assertEquals(5, (int) cart.get(0).getIntCount());
        assertEquals("5", text(detail, R.id.text_count));
        assertEquals("5", text(main, R.id.text_number));
    }

    @Test
    public void manageCartOnTheCartTab() throws Exception {
        start(TEL, PWD);
        addFromList(COLA, 0);
        addFromList(PEPSI, 0);
        FragmentCarNew1 car = cartTab();
        ListView lv = field(car, "listView1");
        // Cola and Pepsi at their starting counts; the next step shows Cola at 48.00, which leaves
        // Pepsi at 94.00 - 48.00 = 46.00.
        assertEquals("94.00", text(main, R.id.goods_total_money));

        click(row(lv, 0).findViewById(R.id.goods_add_btn));
        // One more Cola: 94.00 + 48.00 = 142.00 for 3 items.
        assertEquals("142.00", text(main, R.id.goods_total_money));
        assertEquals("3", text(main, R.id.goods_count));
        assertEquals(2, (int) cart().get(0).getIntCount());
        assertEquals("3", text(main, R.id.text_number));
        click(row(lv, 1).findViewById(R.id.check_item));
        // Unchecking Pepsi (row 1) leaves 2 x 48.00 = 96.00 and clears select-all.
        assertEquals("96.00", text(main, R.id.goods_total_money));
        assertFalse(((CheckBox) main.findViewById(R.id.select_all)).isChecked());
        click(main.findViewById(R.id.select_all));
        assertEquals("142.00", text(main, R.id.goods_total_money));

        // In edit mode the row check picks a line to delete, and the delete is confirmed in a
        // dialog.
        click(main.findViewById(R.id.right_btn_edit));
        click(row(lv, 1).findViewById(R.id.check_item));
        click(main.findViewById(R.id.del_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        // One more pump so the confirmed delete is in the store before it is read.
        pump();
        assertEquals(1, cart().size());
        // Only Cola, whose guid is G-100001, is left.
        assertEquals("G-100001", cart().get(0).getStrGuid());
        assertEquals("2", text(main, R.id.text_number));
        assertEquals("96.00", text(main, R.id.goods_total_money));
    }

    @Test
    public void goToCartButtonOpensTheCartAndChecksOut() throws Exception {
        start(TEL, PWD);
        // Cola at 1 + 2 = 3: 3 x 48.00 = 144.00, which the cart screen shows below.
        ActivitySearchBySubmenu list = addFromList(COLA, 2);
        click(list.findViewById(R.id.goto_car));
        ActivityProductCar car = follow(ActivityProductCar.class);
        // The cart screen's first fragment is taken as its cart page.
        FragmentCarNew2 f = (FragmentCarNew2) car.getSupportFragmentManager().getFragments().get(0);
        ListView lv = field(f, "listView1");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("144.00", text(car, R.id.goods_total_money));
        // One less: 2 x 48.00 = 96.00, and the stored count follows.
        click(row(lv, 0).findViewById(R.id.goods_cut_btn));
        assertEquals("96.00", text(car, R.id.goods_total_money));
        assertEquals(2, (int) cart().get(0).getIntCount());

        ActivityOrderPayCenter pc = openPayCenter(car.findViewById(R.id.pay_btn));
        assertEquals("2", text(pc, R.id.total_count));
        assertEquals("￥96.00", text(pc, R.id.total_money_1));
    }

    @Test
    public void checkOutTheCartAndPayFromTheBalance() throws Exception {
        start(TEL, PWD);
        addFromList(COLA, 2);
        cartTab();
        ActivityOrderPayCenter pc = openPayCenter(main.findViewById(R.id.pay_btn));
        // 3 x 48.00 = 144.00, no freight from 99 on, 10.00 back on 100 of 满返 goods, 10.00 coupon
        assertEquals("￥144.00", text(pc, R.id.total_money_1));
        assertEquals("+0.00", text(pc, R.id.text_send_money));
        // 144.00 + 0.00 - 10.00 - 10.00 = 124.00; the 500.00 balance covers it all, so the online
        // part is 0.00.
        assertEquals("124.00", text(pc, R.id.total_money));
        assertEquals("124.00", text(pc, R.id.text_balance_pay));
        assertEquals("0.00", text(pc, R.id.text_online_pay));

        ListView lines = pc.findViewById(R.id.noscroll_listView);
        // The first pay line opens its detail, which sums the whole order.
        click(row(lines, 0).findViewById(R.id.container));
        ActivityOrderPayListDetail detail = follow(ActivityOrderPayListDetail.class);
        assertEquals("共计3件商品，总计￥144.00", text(detail, R.id.text_money));

        // Unchecking the coupon adds its 10.00 back: 134.00.
        click(pc.findViewById(R.id.checkbox_fee));
        assertEquals("134.00", text(pc, R.id.total_money));
        click(pc.findViewById(R.id.lin_fee));
        ActivitySelectFees fees = follow(ActivitySelectFees.class);
        ListView fl = fees.findViewById(R.id.listView);
        // Waits for the coupon list to load and expects the one usable coupon.
        assertTrue(until(() -> fl.getAdapter().getCount() == 1));
        click(row(fl, 0).findViewById(R.id.container));
        // Hands the coupon choice back to the pay center, which takes the 10.00 off again.
        giveResult(fees, pc);
        assertEquals("124.00", text(pc, R.id.total_money));

        click(pc.findViewById(R.id.lin_sel_time));
        PopSelectTime time = field(pc, "mPopSelectTime");
        ListView days = field(time, "mListView");
        // Day row 1 maps to the date getDateAfter(3) gives, which the next lines check.
        click(row(days, 1).findViewById(R.id.container));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(PopSelectTime.getDateAfter(3));
        assertEquals(day, text(pc, R.id.text_send_time));
        // Marks the order urgent; the order line read from the server later reports bUrgent "1".
        click(pc.findViewById(R.id.checkbox_jiaji));

        pay(pc, PWD);
        follow(ActivityOrderPaySuccess.class);
        String no = host.server.orders(TEL).get(0);
        // State 20 is what a fully paid order reaches here.
        assertEquals(20, (int) host.server.orderState(no));
        // 500.00 - 124.00 = 376.00 left.
        assertEquals(376.0, host.server.balance(TEL), 0.001);
        // Reads the stored order line straight from the server through host.api, apart from any
        // screen.
        JSONObject line = host.api("UserOrder/GetOrderInfo", "strTicketNum", no, "strAccount", TEL).getJSONArray("Data").getJSONObject(0);
        assertEquals("1", line.getString("bUrgent"));
        assertEquals(day, line.getString("dtNeedSendTime"));
        assertEquals(10.0, line.getDouble("fPayCoupon"), 0.001);
        // Paying empties the cart of the lines the order held, and the badge hides.
        assertTrue(cart().isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.text_number).getVisibility());
    }

    @Test
    public void buyNowFromTheDetailOpensThePayCenter() throws Exception {
        start(TEL, PWD);
        // Sprite starts at 2 (its minimum, see the minimum-order test); one more makes 3, and
        // 135.00 / 3 = 45.00 each.
        ActivityOrderPayCenter pc = buyNow(SPRITE, 1);
        assertEquals("3", text(pc, R.id.total_count));
        assertEquals("￥135.00", text(pc, R.id.total_money_1));
        // The order already exists on the server in state 0 once the pay center loads, before any
        // payment.
        assertEquals(0, (int) host.server.orderState((String) field(pc, "orderNumber")));
        assertTrue(cart().isEmpty());
    }

    @Test
    public void alipayNotPaidThenPayLaterFromTheOrderListAfterAPriceCut() throws Exception {
        start(TEL, PWD);
        ActivityOrderPayCenter pc = buyNow(OREO, 3);
        // 4 x 156.00 - 10.00 coupon = 614.00: 500.00 from the balance, 114.00 online
        assertEquals("500.00", text(pc, R.id.text_balance_pay));
        assertEquals("114.00", text(pc, R.id.text_online_pay));
        pay(pc, PWD);
        assertTrue(until(() -> field(pc, "mPopupOrderPay") != null));
        PopupOrderPay pop = field(pc, "mPopupOrderPay");
        // Alipay is the popup's choice unless the WeChat box is checked; the pay task does not
        // complete, so the failure screen follows.
        click(pop.mPayBtn);
        follow(ActivityOrderPayFailer.class);
        // The order string passed to PayTask asks only for the online part.
        assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"114.00\""));
        String no = host.server.orders(TEL).get(0);
        // State 10 with the balance untouched: the 500.00 part is not taken while the online part
        // is unpaid.
        assertEquals(10, (int) host.server.orderState(no));
        assertEquals(500.0, host.server.balance(TEL), 0.001);

        // Account tab, then the waiting-for-payment list.
        click(main.findViewById(R.id.radio3));
        click(main.findViewById(R.id.lin_wait_pay));
        ActivityUserOrder orders = follow(ActivityUserOrder.class);
        FragmentOrder1 waiting = fragment(orders, FragmentOrder1.class);
        ListView ol = field(waiting, "mListView");
        // A count above the footers means at least one order row has loaded.
        until(() -> ol.getAdapter() != null && ol.getAdapter().getCount() > ol.getFooterViewsCount());
        // Lets the pull-to-refresh header finish, as in openList.
        run(2500);
        click(row(ol, 0).findViewById(R.id.btn_go_pay));
        ActivityOrderPayLater later = follow(ActivityOrderPayLater.class);
        loaded(later);
        assertEquals("614.00", text(later, R.id.total_money));

        // Good 100008's price drops to 100.00 (the third argument is the stock, which stays as it
        // is here).
        host.server.setGoods(100008, 100.0, null);   // the supplier cuts the price
        pay(later, PWD);
        // The server refuses a payment priced on the old amounts, and the app shows a tips dialog;
        // confirming it reloads the order.
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogCommonTips);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure));
        // 4 x 100.00 - 10.00 = 390.00, now all within the balance.
        assertTrue(until(() -> text(later, R.id.total_money).equals("390.00")));
        assertEquals("￥400.00", text(later, R.id.total_money_1));
        assertEquals("0.00", text(later, R.id.text_online_pay));
        pay(later, PWD);
        follow(ActivityOrderPaySuccess.class);
        assertEquals(20, (int) host.server.orderState(no));
        // 500.00 - 390.00 = 110.00.
        assertEquals(110.0, host.server.balance(TEL), 0.001);
    }

    @Test
    public void weChatPayNotPaidLeavesTheOrderUnpaid() throws Exception {
        start(TEL, PWD);
        ActivityOrderPayCenter pc = buyNow(OREO, 3);
        pay(pc, PWD);
        assertTrue(until(() -> field(pc, "mPopupOrderPay") != null));
        PopupOrderPay pop = field(pc, "mPopupOrderPay");
        // Switches the popup from Alipay to WeChat.
        click(pop.mCheckWeixin);
        click(pop.mPayBtn);
        // The WeChat result screen comes first and then hands over to the failure screen.
        follow(WXPayEntryActivity.class);
        follow(ActivityOrderPayFailer.class);
        // As with Alipay, the order stays in state 10 and the balance stays at 500.00.
        assertEquals(10, (int) host.server.orderState(host.server.orders(TEL).get(0)));
        assertEquals(500.0, host.server.balance(TEL), 0.001);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void minimumOrderQuantityHoldsInListDetailAndCart() throws Exception {
        start(TEL, PWD);
        ActivitySearchBySubmenu list = openList(SPRITE);
        View row = row(list.findViewById(R.id.list), 0);
        // Sprite starts at its minimum of 2, so the - press is refused and the count stays.
        click(row.findViewById(R.id.goods_cut_btn));
        assertEquals("该商品最少2件起订", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(row, R.id.goods_item_count));
        click(row.findViewById(R.id.container));
        ActivityGoodsInfoDetail detail = follow(ActivityGoodsInfoDetail.class);
        assertTrue(until(() -> field(detail, "mPopupAddCar") != null));   // the product's answer made it
        click(detail.findViewById(R.id.add_car));
        PopupSelProductParams pop = field(detail, "mPopupAddCar");
        // The detail popup refuses a count below 2 as well, with its own wording.
        click(pop.cutBtn);
        assertEquals("该商品起定量2件", ShadowToast.getTextOfLatestToast());
        click(pop.nextStepBtn);
        assertEquals(2, (int) cart().get(0).getIntCount());

        FragmentCarNew1 car = cartTab();
        // The cart's stepper goes below the minimum, but paying is refused with a toast naming the
        // good.
        click(row(field(car, "listView1"), 0).findViewById(R.id.goods_cut_btn));
        click(main.findViewById(R.id.pay_btn));
        assertEquals("雪碧的最小订购量为2", ShadowToast.getTextOfLatestToast());
        run(500);
        // After half a second of app time, no screen has been asked for.
        assertEquals(null, host.follow());
    }

    @Test
    public void checkOutFollowsStockAndPurchaseLimitsFoundOnTheServer() throws Exception {
        start(TEL, PWD);
        // Cola at 5, Pepsi at 1, water at 12; the server then cuts Cola's stock to 3 and Pepsi's
        // to 0, and water is limited to 10.
        addFromList(COLA, 4);
        addFromList(PEPSI, 0);
        addFromList(WATER, 11);
        host.server.setGoods(100001, null, 3);
        host.server.setGoods(100002, null, 0);
        cartTab();
        click(main.findViewById(R.id.pay_btn));
        // Before checking out, the app asks the server and lists every line that no longer fits in
        // a refresh dialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogRefreshCar);
        Dialog d = ShadowDialog.getLatestDialog();
        Adapter a = ((ListView) d.findViewById(R.id.listView)).getAdapter();
        List<Object> tips = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) tips.add(a.getItem(i));
        assertTrue(tips.toString(), tips.containsAll(List.of("可口可乐库存3", "百事可乐库存为0", "农夫山泉饮用天然水限购10件")));
        // Confirming orders what fits: 3 + 0 + 10 = 13 items, 3 x 48.00 + 10 x 28.80 = 432.00.
        ActivityOrderPayCenter pc = openPayCenter(d.findViewById(R.id.btn_ensure));
        assertEquals("13", text(pc, R.id.total_count));
        assertEquals("￥432.00", text(pc, R.id.total_money_1));
    }

    @Test
    public void checkOutKeepsEachCountWithItsGoodWhenTheServerNoLongerSellsALine() throws Exception {
        Product gone = new Product();   // first in the cart, and unknown to the server
        gone.setStrTel(TEL);
        gone.setStrGuid("G-199999");
        gone.setNid(199999);
        gone.setStrName("停售商品");
        gone.setMoney_1(1f);
        gone.setIntCount(1);
        gone.setNMinOrder(1);
        MyApplication.getInstance().getProductManager().addProduct(gone);
        start(TEL, PWD);
        addFromList(COLA, 2);
        cartTab();
        ActivityOrderPayCenter pc = openPayCenter(main.findViewById(R.id.pay_btn));
        // Only Cola's 3 x 48.00 = 144.00 counts; the unknown line adds nothing and does not move
        // its count onto Cola.
        assertEquals("3", text(pc, R.id.total_count));
        assertEquals("￥144.00", text(pc, R.id.total_money_1));
    }

    @Test
    public void confirmingAnOrderRemovesFromTheCartOnlyTheLinesItHolds() throws Exception {
        start(TEL, PWD);
        addFromList(COLA, 2);
        addFromList(PEPSI, 0);
        FragmentCarNew1 car = cartTab();
        click(row(field(car, "listView1"), 1).findViewById(R.id.check_item));   // Pepsi stays out
        ActivityOrderPayCenter pc = openPayCenter(main.findViewById(R.id.pay_btn));
        pay(pc, PWD);
        follow(ActivityOrderPaySuccess.class);
        // The Pepsi line that was left out is the only one left.
        assertEquals("百事可乐", cart().get(0).getStrName());
        assertEquals(1, cart().size());

        pay(buyNow(SPRITE, 0), PWD);   // an order from a product detail holds no cart line
        follow(ActivityOrderPaySuccess.class);
        // A buy-now order leaves the cart at its single Pepsi line.
        assertEquals(1, cart().size());
    }

    @Test
    public void payPasswordIsCheckedByTheServer() throws Exception {
        start(TEL, PWD);
        ActivityOrderPayCenter pc = buyNow(COLA, 0);
        // Three wrong passwords in a row; each round waits for a new toast by counting them, since
        // the text is the same each time.
        for (int i = 0; i < 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            pay(pc, "111111");
            until(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("您的支付密码输入不正确", ShadowToast.getTextOfLatestToast());
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // After the third refusal a dialog offers the way to reset the pay password.
        assertTrue(d instanceof DialogLoginError && d.isShowing());
        click(d.findViewById(R.id.positive_btn));
        follow(ActivityForgetPayPassword.class);
        // No payment went through: the order stays at state 0 and the balance at 500.00.
        assertEquals(0, (int) host.server.orderState((String) field(pc, "orderNumber")));
        assertEquals(500.0, host.server.balance(TEL), 0.001);
    }

    @Test
    public void theServerRefusesAPaymentTheBalanceNoLongerCovers() throws Exception {
        start(TEL, PWD);
        ActivityOrderPayCenter first = buyNow(COLA, 0);
        click(first.findViewById(R.id.checkbox_fee));    // no coupon: 48.00 + 5.00 freight
        assertEquals("53.00", text(first, R.id.text_balance_pay));
        // The product detail is the screen started just before this pay center.
        ActivityGoodsInfoDetail detail = (ActivityGoodsInfoDetail) host.started.get(host.started.size() - 2);
        click(detail.findViewById(R.id.btn_buy_now));
        PopupSelProductParams pop = field(detail, "mPopupBuy");
        for (int i = 0; i < 10; i++) click(pop.addBtn); // 11 x 48.00 - 50.00 - 10.00 = 468.00
        ActivityOrderPayCenter second = openPayCenter(pop.nextStepBtn);
        pay(second, PWD);
        follow(ActivityOrderPaySuccess.class);
        // 500.00 - 468.00 = 32.00 left.
        assertEquals(32.0, host.server.balance(TEL), 0.001);

        // The first order still shows 53.00 from the balance, which 32.00 no longer covers, so the
        // server refuses it.
        pay(first, PWD);
        assertTrue(until(() -> "订单提交失败，请稍后尝试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(first.findViewById(R.id.btn_pay).isEnabled());   // the person can pay again
        assertFalse(((Dialog) field(first, "postDialog")).isShowing());
        assertEquals(32.0, host.server.balance(TEL), 0.001);
        // The refused order is left in state 10, and the balance stays at 32.00.
        assertEquals(10, (int) host.server.orderState((String) field(first, "orderNumber")));
    }

    @Test
    public void withNoPayPasswordTheAppAsksToSetOne() throws Exception {
        // A new account is registered through the API with the code the server recorded, so it has
        // no pay password yet.
        String tel = "13700000001";
        host.api("Account/SendVerificationCode", "straccount", tel, "strModuleName", "reg");
        host.api("Account/VerificationCode", "straccount", tel, "Code", host.server.lastCode(tel));
        host.api("Account/Register", "Account", tel, "Pwd", "654321", "ShopName", "test", "AreaCode", "A01");
        start(tel, "654321");
        ActivityOrderPayCenter pc = buyNow(COLA, 0);
        // Opening the pay center without a pay password brings up the dialog that asks to set one.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof DialogSettingPassword));
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.positive_btn));
        ActivitySettingPayPassword set = follow(ActivitySettingPayPassword.class);
        AppHost.type(set, R.id.text_password, "246810");
        AppHost.type(set, R.id.text_password_confirm, "246810");
        click(set.findViewById(R.id.btn_ensure));
        until(set::isFinishing);
        // The server now holds the new pay password for the account.
        assertEquals("246810", host.server.account(tel).get("PayPwd"));
        // Sending the setting screen's result back to the pay center closes its dialog.
        giveResult(set, pc);
        assertFalse(d.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The app's start, logged in. From then on frames come as the clock moves (pump), not on their
     * own: a frame that moves the clock inside an idle could start a pull-to-refresh scroll there.
     */
    private void start(String tel, String pwd) {
        main = host.startLoggedIn(tel, pwd);
        ShadowChoreographer.setPaused(true);
    }

    /** Categories tab, a category, its goods list (first page loaded). */
    private ActivitySearchBySubmenu openList(int[] at) throws Exception {
        // Categories tab; the level-1 list, level-2 rows and level-3 grid cells follow the
        // positions in the array.
        click(main.findViewById(R.id.radio1));
        FragmentProductTypeNew f = fragment(main, FragmentProductTypeNew.class);
        ListView left = field(f, "listView_left"), right = field(f, "listView_right");
        // The right-hand list fills once the catalogue answer arrives.
        until(() -> right.getAdapter().getCount() > 0);
        click(row(left, at[0]).findViewById(R.id.cb_type));
        GridView grid = row(right, at[1]).findViewById(R.id.gridView);
        // The grid cell is built through the grid's adapter so that the click reaches its
        // listener.
        click(grid.getAdapter().getView(at[2], null, grid).findViewById(R.id.container));
        ActivitySearchBySubmenu list = follow(ActivitySearchBySubmenu.class);
        ListView lv = list.findViewById(R.id.list);
        // A count above the footers means at least one goods row has loaded.
        until(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        run(2500);   // the pull-to-refresh header waits its minimum time, then scrolls back
        return list;
    }

    /** Adds a list row to the cart after pressing its + stepper `more` times. */
    private ActivitySearchBySubmenu addFromList(int[] at, int more) throws Exception {
        ActivitySearchBySubmenu list = openList(at);
        // at[3] picks the row within the loaded goods list.
        View row = row(list.findViewById(R.id.list), at[3]);
        for (int i = 0; i < more; i++) click(row.findViewById(R.id.goods_add_btn));
        click(row.findViewById(R.id.btn_add_car));
        return list;
    }

    /** The product detail of a list row, buy now with `more` on top of the minimum: the pay center, loaded. */
    private ActivityOrderPayCenter buyNow(int[] at, int more) throws Exception {
        ActivitySearchBySubmenu list = openList(at);
        click(row(list.findViewById(R.id.list), at[3]).findViewById(R.id.container));
        ActivityGoodsInfoDetail detail = follow(ActivityGoodsInfoDetail.class);
        assertTrue(until(() -> field(detail, "mPopupBuy") != null));   // the product's answer made it
        click(detail.findViewById(R.id.btn_buy_now));
        PopupSelProductParams pop = field(detail, "mPopupBuy");
        // Each + press adds one to the count the popup starts from.
        for (int i = 0; i < more; i++) click(pop.addBtn);
        return openPayCenter(pop.nextStepBtn);
    }

    /** Clicks the button that opens the pay center: the pay center, loaded. */
    private ActivityOrderPayCenter openPayCenter(View button) throws Exception {
        click(button);
        ActivityOrderPayCenter pc = follow(ActivityOrderPayCenter.class);
        // Waits until the pay info has arrived before any caller reads totals.
        loaded(pc);
        return pc;
    }

    private FragmentCarNew1 cartTab() throws Exception {
        click(main.findViewById(R.id.radio2));
        // One pump so the cart page can be laid out before it is looked up.
        pump();
        return fragment(main, FragmentCarNew1.class);
    }

    /** Waits until a pay screen shows the lines and the pay info. */
    private static void loaded(Activity pay) {
        // A filled balance text marks that the server's answer has been shown.
        assertTrue(until(() -> !text(pay, R.id.text_balance).isEmpty()));
    }

    /**
     * Clicks a view, then lets what the click posted run, past the next frame: ButterKnife takes no
     * other click until then.
     */
    private static void click(View v) {
        v.performClick();
        // 50 ms comes to 4 pumps (at 0, 16, 32 and 48), so the clock moves 64 ms and at least one
        // frame passes.
        run(50);
    }

    /** Types the pay password and presses pay. */
    private static void pay(Activity pay, String pwd) {
        ((TextView) ((ViewGroup) pay.findViewById(R.id.pswView)).getChildAt(0)).setText(pwd);
        click(pay.findViewById(R.id.btn_pay));
    }

    /** A finished screen's result goes back to the screen that started it for a result. */
    private static void giveResult(Activity from, Activity to) {
        // Pairs the result with the next intent that `to` started for a result, so with several
        // pending, results must be given in the order they were asked for.
        Intent asked = Shadows.shadowOf(to).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(to).receiveResult(asked, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        pump();
    }

    private List<Product> cart() {
        // The first test relies on this leaving out the line stored under another tel.
        return MyApplication.getInstance().getProductManager().queryAll();
    }

    /** A fragment of a screen (a pager makes its pages as it is laid out). */
    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> cls) {
        // Filled across polls; the first match found is returned.
        List<Fragment> found = new ArrayList<>();
        assertTrue(cls.getSimpleName(), until(() -> {
            List<Fragment> l = a.getSupportFragmentManager().getFragments();
            // The list can be null before any fragment is added.
            if (l != null) for (Fragment x : l) if (cls.isInstance(x)) found.add(x);
            return !found.isEmpty();
        }));
        return cls.cast(found.get(0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A list row as the list builds it (its listeners set). */
    private static View row(AbsListView lv, int pos) {
        Adapter a = lv.getAdapter();
        // With no convert view the adapter builds a fresh row that is not attached to the list, so
        // its clicks go to the adapter's listeners, and its texts show the data at the moment it
        // was built.
        return a.getView(pos, null, lv);
    }

    /**
     * Runs what is due on the main looper, then moves the clock on 16 ms. Pull-to-refresh scrolls
     * re-post themselves until the clock moves, so the host's idle (which never moves it) would not
     * return while one runs.
     */
    private static void pump() {
        ShadowLooper l = Shadows.shadowOf(Looper.getMainLooper());
        // Runs at most 200 tasks, so a task that keeps posting itself cannot hold a pump forever;
        // the 16 ms step is about one frame.
        for (int n = 0; n < 200 && !l.isIdle(); n++) l.runOneTask();
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
    }

    /** Pumps until cond holds (HTTP answers come back on other threads), at most 15 s. */
    private static boolean until(BooleanSupplier cond) {
        // The limit is 15 s of wall-clock time, not of the app's clock, which each pump moves 16
        // ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            pump();
            if (cond.getAsBoolean()) return true;
            // A short sleep lets the HTTP threads post their answers to the looper.
            AppHost.sleep(10);
        }
        // One last check at the deadline, so a condition that holds just then still counts.
        return cond.getAsBoolean();
    }

    /** Pumps for ms of the app's clock. */
    private static void run(long ms) {
        // Rounds up to whole 16 ms steps: run(2500) makes 157 pumps, t = 0 to 2496.
        for (long t = 0; t < ms; t += 16) pump();
    }

    /** Starts the screen of this class once the app has asked for it, as the system would. */
    private <T extends Activity> T follow(Class<T> cls) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The host hands back the next screen the app asked for, or null; a screen of another
            // class is passed over and the loop goes on waiting.
            Activity a = host.follow();
            if (cls.isInstance(a)) return cls.cast(a);
            pump();
            AppHost.sleep(10);
        }
        // The message names the host's top screen to show where the flow stopped.
        throw new AssertionError("no " + cls.getSimpleName() + " started; top is " + host.top);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        // Walks up the superclasses, since the field may be declared in a base class; the first
        // class that declares the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name, or when every match refuses
        // access.
        throw new AssertionError("no field " + name);
    }
}
