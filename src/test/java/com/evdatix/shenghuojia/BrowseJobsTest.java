/*
 * Runs the browsing and search screens end to end under Robolectric with native graphics, against
 * the HTTP server AppHost starts for each test. Each test logs in through AppHost.startLoggedIn,
 * then calls the storefront page's JavaScript bridge by reflection, clicks views and follows each
 * screen the app asks for, comparing what the screens show with the server's data. The private
 * helpers at the end step the main looper's clock in small increments (pump, waitFor, shown) so
 * network threads can deliver and delayed UI work can run, and they pick goods, texts and
 * fragments out of the view tree.
 */
package com.evdatix.shenghuojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdatix.shenghuojia.app.ui.activity.ActivityCommonWebView;
import com.evdatix.shenghuojia.app.ui.activity.ActivityEventManfan;
import com.evdatix.shenghuojia.app.ui.activity.ActivityEventManzeng;
import com.evdatix.shenghuojia.app.ui.activity.ActivityGoodsInfoDetail;
import com.evdatix.shenghuojia.app.ui.activity.ActivityGoodsInfoDetail_1;
import com.evdatix.shenghuojia.app.ui.activity.ActivityInviteRegist;
import com.evdatix.shenghuojia.app.ui.activity.ActivityMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivityNewEvent;
import com.evdatix.shenghuojia.app.ui.activity.ActivityPinpaiSearchResultNew;
import com.evdatix.shenghuojia.app.ui.activity.ActivityProviderIntroduce;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySearchBySubmenu;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySearchGoods;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySearchResultList;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySpecialWebview;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySplash;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserFee;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserMoneyPackage;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserOrder;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentClass;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentHome;

import greendao.Product;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Browse and find goods: the main tabs, storefront bridge, categories, brands, search, lists, promotions, suppliers, product detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseJobsTest {
    /**
     * Every test logs in with this account, and several asserts read the server's stored data for
     * it back.
     */
    private static final String TEL = "13800000000";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Stops this test's server; the next test's setUp starts another one.
        host.stop();
    }

    @Test
    public void homeShowsTheStorefrontFromItsAdSlotAndTheBridgeOpensEachScreen() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        FragmentHome home = fragment(main, R.id.viewpager, 0);
        // Gives the home fragment time to fetch what it loads before its web view's URL is read.
        pump(500);
        WebView page = home.getView().findViewById(R.id.webView);
        // The storefront URL carries the logged-in account, the area code and a promotion flag set
        // to false.
        assertEquals(host.server.baseUrl() + "/Pages/Index.html?bIsPromotion=false&strAccount=" + TEL + "&strArea=A01",
                Shadows.shadowOf(page).getLastLoadedUrl());
        // The home search box shows the same word that the search tests later expect as the search
        // screen's hint.
        assertEquals("可乐", ((TextView) home.getView().findViewById(R.id.text_search)).getText().toString());

        // The object the app registered under AndroidWebView; its methods are called directly, as
        // the page's script would call them.
        Object js = bridge(page);
        call(js, "search");
        // started() pops the next start request the main activity recorded without launching it,
        // so each bridge call is checked on its own, in order.
        assertEquals(ActivitySearchGoods.class.getName(), started(main).getComponent().getClassName());
        Class<?>[] nav = {ActivityNewEvent.class, ActivityUserFee.class, ActivityUserMoneyPackage.class, ActivityUserOrder.class};
        // navLink takes a one-based index, so 1 to 4 map in order onto the four classes in nav.
        for (int i = 0; i < 4; i++) {
            call(js, "navLink", String.valueOf(i + 1));
            assertEquals(nav[i].getName(), started(main).getComponent().getClassName());
        }
        // goldSupplier hands the supplier id on as the sGuid extra.
        call(js, "goldSupplier", "sup-0002");
        assertEquals("sup-0002", started(main).getStringExtra("sGuid"));
        call(js, "brand", "PP04");
        Intent brand = started(main);
        assertEquals(ActivityPinpaiSearchResultNew.class.getName(), brand.getComponent().getClassName());
        assertEquals("PP04", brand.getStringExtra("TypeCode"));
        call(js, "classify", "020201");
        // Unlike the other bridge calls, classify is checked only after the looper has been
        // pumped.
        pump(100);
        Intent category = started(main);
        assertEquals(ActivitySearchBySubmenu.class.getName(), category.getComponent().getClassName());
        assertEquals("020201", category.getStringExtra("TypeCode"));
        // The argument picks between the two promotion screens: mf opens one, mz the other.
        call(js, "mf", "mf");
        assertEquals(ActivityEventManfan.class.getName(), started(main).getComponent().getClassName());
        call(js, "mf", "mz");
        assertEquals(ActivityEventManzeng.class.getName(), started(main).getComponent().getClassName());
        call(js, "news", host.server.baseUrl() + "/Pages/News2.html");
        Intent news = started(main);
        assertEquals(ActivityCommonWebView.class.getName(), news.getComponent().getClassName());
        // news opens the common web view with flag 10 and the page address as the url extra.
        assertEquals(10, news.getIntExtra("flag", 0));
        assertEquals(host.server.baseUrl() + "/Pages/News2.html", news.getStringExtra("url"));

        // classify with the value more starts no screen; it switches the main pager to page 1 and
        // checks the matching radio button.
        call(js, "classify", "more");
        pump(300);
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());

        // the storefront fails to load: the app's own page from its assets replaces it
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", url(page));
        assertEquals("file:///android_asset/index.html", url(page));
        // Reads the bundled page straight from the assets to confirm it is the local page, by a
        // text it contains.
        String local = new String(main.getAssets().open("index.html").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(local, local.contains("首页加载失败"));
    }

    @Test
    public void meTabShowsOrderCountsAndBalanceFromTheServerAndBackReturnsHome() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        // Creates and confirms an order through the API as the app does (three units of goods
        // 100005 in area A01); Data of the create answer is the new order's number.
        String no = host.api("UserOrder/CreateOrder", "strNidList", "100005", "strNumList", "3", "strArea", "A01").getString("Data");
        // After this confirmation, the asserts below expect one order in the first count, none in
        // the second, and a balance of 500.00.
        host.api("UserOrder/ConfirmOrder", "strTicketNum", no, "fPayYE", "0", "fPayOnline", "86.4", "fPayCoupon", "0");
        AppHost.click(main, R.id.radio3);
        // The me tab loads its counts and balance from the server, and the counts animate; 2500 ms
        // of pumped clock lets both finish.
        pump(2500);
        // The me tab's fragment is page 3 of the main pager.
        View me = fragment(main, R.id.viewpager, 3).getView();
        assertEquals("账户余额500.00元", text(me, R.id.text_balance));
        assertEquals("1", text(me, R.id.count1));
        assertEquals("0", text(me, R.id.count2));
        assertEquals(TEL, text(me, R.id.text_phone));

        // Back goes straight to onKeyUp; on a tab other than home it must return to page 0 and
        // leave the activity running.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pump(300);
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.radio0)).isChecked());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void categoriesTabOpensAThirdLevelCategoryList() {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        // radio1 shows the categories tab, whose own pager holds the category tree as page 0.
        AppHost.click(main, R.id.radio1);
        pump(500);
        View types = fragment(main, R.id.discover_pager, 0).getView();
        ListView left = types.findViewById(R.id.listView_left);
        assertEquals(List.of("饮料", "休闲食品", "日用百货"), texts(left));
        // Selects the third top-level category through its checkbox; the right list then shows
        // that category's lower levels.
        left.getChildAt(2).findViewById(R.id.cb_type).performClick();
        pump(300);
        ListView right = types.findViewById(R.id.listView_right);
        assertEquals(List.of("纸品", "卫生纸", "清洁用品", "洗衣液"), texts(right));
        // Clicking a third-level entry opens the goods list for that entry, with its code as the
        // TypeCode extra.
        clickText(right, "洗衣液");
        ActivitySearchBySubmenu list = host.followTo(ActivitySearchBySubmenu.class);
        assertEquals("030201", list.getIntent().getStringExtra("TypeCode"));
        // goods() counts only Product rows, so header and footer rows do not affect the expected
        // 2.
        waitFor(() -> goods(list).size() == 2);
        assertEquals(List.of("蓝月亮深层洁净洗衣液", "蓝月亮洗衣液整箱礼盒"), names(goods(list)));
    }

    @Test
    public void allBrandsFromTheHomePageReachesTheBrandPageAndABrandsGoods() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        FragmentHome home = fragment(main, R.id.viewpager, 0);
        // brand with 0 opens no brand screen: it switches to the categories tab and then to that
        // tab's brand page, inner pager item 1.
        call(bridge(home.getView().findViewById(R.id.webView)), "brand", "0");
        pump(500);
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        FragmentClass tab = fragment(main, R.id.viewpager, 1);
        assertEquals(1, tab.mViewPager.getCurrentItem());
        ListView brands = fragment(main, R.id.discover_pager, 1).getView().findViewById(R.id.country_lvcountry);
        // Only visible text views are collected, so these are the heading and the hot brands'
        // texts shown above the full list.
        assertEquals(List.of("热门品牌", "可口可乐", "畅销百年的汽水品牌", "百事", "年轻人的选择", "康师傅", "方便面领导品牌", "蓝月亮", "深层洁净"),
                AppHost.texts(brands));
        List<String> az = new ArrayList<>();
        // Position 0 is left out; each later item is a SortModel holding one brand name, in the
        // order the list sorted them.
        for (int i = 1; i < brands.getAdapter().getCount(); i++)
            az.add(((com.evdatix.shenghuojia.utils.pinpin.SortModel) brands.getAdapter().getItem(i)).getStrPPName());
        assertEquals(List.of("奥利奥", "百事", "可口可乐", "康师傅", "蓝月亮", "农夫山泉", "清风"), az);
        // performItemClick takes an adapter position, so the index into az is shifted by one for
        // the row left out above.
        brands.performItemClick(null, 1 + az.indexOf("奥利奥"), 0);
        ActivityPinpaiSearchResultNew list = host.followTo(ActivityPinpaiSearchResultNew.class);
        assertEquals("PP05", list.getIntent().getStringExtra("TypeCode"));
        waitFor(() -> goods(list).size() == 2);
        assertEquals(List.of("奥利奥原味夹心饼干", "奥利奥巧克力味饼干"), names(goods(list)));

        // The ads grid sits in a header view of the brand list, so it is looked up under the list
        // itself.
        ViewGroup ads = brands.findViewById(R.id.header_grid);   // the brand ads (slot AB010Q) above the hot brands
        waitFor(() -> ads.getChildCount() == 2);
        // The second ad's container opens the brand that ad points to, asserted next by its
        // TypeCode.
        ads.getChildAt(1).findViewById(R.id.container).performClick();
        ActivityPinpaiSearchResultNew byAd = host.followTo(ActivityPinpaiSearchResultNew.class);
        assertEquals("PP07", byAd.getIntent().getStringExtra("TypeCode"));
        waitFor(() -> goods(byAd).size() == 2);
    }

    @Test
    public void searchShowsServerHotWordsKeepsTheTypedWordAndClearsHistory() {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        fragment(main, R.id.viewpager, 0).getView().findViewById(R.id.text_search).performClick();
        ActivitySearchGoods search = host.followTo(ActivitySearchGoods.class);
        ViewGroup hot = search.findViewById(R.id.search_hot);
        // The hot-word container fills from the server with one child per word; waitFor pumps
        // until all eight are there.
        waitFor(() -> hot.getChildCount() == 8);
        assertEquals(List.of("可乐", "方便面", "矿泉水", "饼干", "洗衣液", "卫生纸", "雪碧", "康师傅"), texts(hot));
        assertEquals("可乐", ((TextView) search.findViewById(R.id.keyword)).getHint().toString());
        AppHost.type(search, R.id.keyword, "饼干");
        // Searching saves the typed word to the local history and finishes the search screen
        // before the result list opens.
        AppHost.click(search, R.id.search_btn);
        assertTrue(search.isFinishing());
        assertEquals(List.of("饼干"), history());

        ActivitySearchResultList result = host.followTo(ActivitySearchResultList.class);
        assertEquals("饼干", text(result.getWindow().getDecorView(), R.id.keyword));
        waitFor(() -> goods(result).size() == 2);
        assertEquals(List.of("奥利奥原味夹心饼干", "奥利奥巧克力味饼干"), names(goods(result)));

        // Tapping the keyword box on the result screen opens a new search screen rather than
        // editing in place.
        AppHost.click(result, R.id.keyword);
        ActivitySearchGoods again = host.followTo(ActivitySearchGoods.class);
        // Only the first history row is compared; the list view holds more rows after it.
        assertEquals(List.of("饼干"), texts(again.findViewById(R.id.search_history)).subList(0, 1));
        AppHost.click(again, R.id.btn_clear);
        assertEquals(List.of(), history());
        // After clearing, the adapter still reports one row, so no words left means a count of 1.
        assertEquals(0, ((ListView) again.findViewById(R.id.search_history)).getAdapter().getCount() - 1);
    }

    @Test
    public void searchRulesEmptyInputSearchesTheHintWordsAreKeptOnceHotWordsAreNotKeptNoMatchShowsEmpty() {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        fragment(main, R.id.viewpager, 0).getView().findViewById(R.id.text_search).performClick();
        ActivitySearchGoods search = host.followTo(ActivitySearchGoods.class);
        // Waits until the hint holds the server's first hot word, because an empty search uses the
        // hint.
        waitFor(() -> ((TextView) search.findViewById(R.id.keyword)).getHint().toString().equals("可乐"));
        // Searching with an empty box searches the hint's word, yet the history stays empty, as
        // asserted next.
        AppHost.click(search, R.id.search_btn);
        ActivitySearchResultList result = host.followTo(ActivitySearchResultList.class);
        assertEquals("可乐", text(result.getWindow().getDecorView(), R.id.keyword));
        assertEquals(List.of(), history());
        // shown() pumps 1500 ms more after the match so the list's refresh header settles before
        // the next search.
        shown(() -> goods(result).size() == 6);

        ActivitySearchResultList r = result;
        // The repeated word tests that history keeps a word once; the last word matches no goods.
        // Each round taps the keyword box, types into a new search screen and follows to a new
        // result screen.
        for (String word : new String[]{"雪碧", "雪碧", "咖啡"}) {
            AppHost.click(r, R.id.keyword);
            ActivitySearchGoods s = host.followTo(ActivitySearchGoods.class);
            AppHost.type(s, R.id.keyword, word);
            AppHost.click(s, R.id.search_btn);
            r = host.followTo(ActivitySearchResultList.class);
        }
        // Three searches leave two words, the repeated one kept once.
        assertEquals(List.of("雪碧", "咖啡"), history());
        ActivitySearchResultList none = r;
        // A search with no match shows the empty layout, and the list holds no goods.
        waitFor(() -> none.findViewById(R.id.empty_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, goods(none).size());

        AppHost.click(none, R.id.keyword);
        ActivitySearchGoods s = host.followTo(ActivitySearchGoods.class);
        ViewGroup hot = s.findViewById(R.id.search_hot);
        waitFor(() -> hot.getChildCount() == 8);
        // A tapped hot word searches at once but, as the last assert shows, is not added to
        // history.
        clickText(hot, "方便面");
        ActivitySearchResultList noodles = host.followTo(ActivitySearchResultList.class);
        assertEquals("方便面", text(noodles.getWindow().getDecorView(), R.id.keyword));
        assertEquals(List.of("雪碧", "咖啡"), history());
    }

    @Test
    public void aProductListSortsFiltersInTheDrawerAndLoadsPagesOfTenUpToTheCount() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        // classify with a top-level code opens the submenu list for that whole category.
        call(bridge(fragment(main, R.id.viewpager, 0).getView().findViewById(R.id.webView)), "classify", "01");
        ActivitySearchBySubmenu list = host.followTo(ActivitySearchBySubmenu.class);
        // The first page holds ten goods; scrolling to the end asks for the next page, which
        // brings the total to twelve.
        shown(() -> goods(list).size() == 10);
        ListView rows = list.findViewById(R.id.list);
        // Scrolling to the last adapter row triggers the request for the next page.
        rows.smoothScrollToPosition(rows.getAdapter().getCount() - 1);
        shown(() -> goods(list).size() == 12);
        // A scroll past the count brings no more goods: the list stays at twelve and its footer
        // shows the text checked below.
        rows.smoothScrollToPosition(rows.getAdapter().getCount() - 1);
        pump(1500);
        assertEquals(12, goods(list).size());
        assertTrue(AppHost.texts(rows).contains("没有更多了"));

        // Clicking price reloads from the first page sorted by price. The top price of 55 on the
        // first click and 24 on the second can only both hold if the first click sorts dearest
        // first and the second cheapest first.
        AppHost.click(list, R.id.price);
        shown(() -> goods(list).size() == 10 && goods(list).get(0).getMoney_1() == 55f);
        assertEquals(List.of("怡泉苏打水", "怡泉柠檬汽水", "可口可乐"), names(goods(list)).subList(0, 3));
        AppHost.click(list, R.id.price);
        shown(() -> goods(list).get(0).getMoney_1() == 24f);

        // filter opens the side drawer, which lists this category's brands and the price bands.
        AppHost.click(list, R.id.filter);
        pump(500);
        ViewGroup brandsInDrawer = list.findViewById(R.id.list_pinpai);
        assertEquals(List.of("可口可乐", "百事", "农夫山泉"), texts(brandsInDrawer));
        clickText(brandsInDrawer, "农夫山泉");
        clickText(list.findViewById(R.id.list_price), "￥0-50");
        // Ensure applies both chosen filters at once; one brand with the 0-50 band leaves three
        // goods.
        AppHost.click(list, R.id.btn_ensure);
        shown(() -> goods(list).size() == 3);
        assertEquals(List.of("农夫山泉饮用天然水小瓶", "农夫山泉饮用天然水", "农夫山泉天然矿泉水大瓶"), names(goods(list)));
    }

    @Test
    public void promotionsListTheirGoodsAndTheirBannersOpenTheRulesFromTheServer() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        Object js = bridge(fragment(main, R.id.viewpager, 0).getView().findViewById(R.id.webView));
        call(js, "mf", "mf");
        ActivityEventManfan mf = host.followTo(ActivityEventManfan.class);
        // Each promotion screen lists only its own promotion's goods.
        shown(() -> goods(mf).size() == 3);
        assertEquals(List.of("可口可乐", "百事可乐", "蓝月亮深层洁净洗衣液"), names(goods(mf)));
        // The banner opens the common web view on the rules page served by the server.
        AppHost.click(mf, R.id.image_ad);
        ActivityCommonWebView mfRules = host.followTo(ActivityCommonWebView.class);
        assertEquals(host.server.baseUrl() + "/Pages/MF_rule.html", Shadows.shadowOf((WebView) mfRules.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(AppHost.texts(mfRules.getWindow().getDecorView()).contains("满返专区"));

        call(js, "mz", "mz");
        ActivityEventManzeng mz = host.followTo(ActivityEventManzeng.class);
        shown(() -> goods(mz).size() == 2);
        assertEquals(List.of("康师傅红烧牛肉面", "康师傅香辣牛肉面"), names(goods(mz)));
        AppHost.click(mz, R.id.image_ad);
        ActivityCommonWebView mzRules = host.followTo(ActivityCommonWebView.class);
        assertEquals(host.server.baseUrl() + "/Pages/MZ_rule.html", Shadows.shadowOf((WebView) mzRules.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(AppHost.texts(mzRules.getWindow().getDecorView()).contains("买赠专区"));
    }

    @Test
    public void aPromotionAddsToACartOfMoreThan99Units() throws Exception {
        // A cart line of 100 units is stored before login, so the cart badge on the promotion
        // screen must show the capped 99+ text.
        Product many = new Product();
        many.setStrTel(TEL);
        many.setStrGuid("G-100004");
        many.setNid(100004);
        many.setMoney_1(3f);
        many.setIntCount(100);
        // Goes through the app's product manager, the same store the add button writes to and
        // queryAll reads.
        com.evdatix.shenghuojia.global.MyApplication.getInstance().getProductManager().addProduct(many);
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        call(bridge(fragment(main, R.id.viewpager, 0).getView().findViewById(R.id.webView)), "mf", "mf");
        ActivityEventManfan mf = host.followTo(ActivityEventManfan.class);
        shown(() -> goods(mf).size() == 3);
        assertEquals("99+", text(mf.getWindow().getDecorView(), R.id.text_count));
        ListView lv = mf.findViewById(R.id.list);
        int row = 0;
        while (!(lv.getAdapter().getItem(row) instanceof Product)) row++;
        // The row view is built straight from the adapter, not found on screen; after its add
        // button the store holds two lines and the badge still reads 99+.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.btn_add_car).performClick();
        pump(100);
        assertEquals(2, com.evdatix.shenghuojia.global.MyApplication.getInstance().getProductManager().queryAll().size());
        assertEquals("99+", text(mf.getWindow().getDecorView(), R.id.text_count));
    }

    @Test
    public void newsPagesOpenFromTheEventListAndTheirBridgeOpensGoodsAndInvitation() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        call(bridge(fragment(main, R.id.viewpager, 0).getView().findViewById(R.id.webView)), "navLink", "1");
        ActivityNewEvent events = host.followTo(ActivityNewEvent.class);
        ListView rows = events.findViewById(R.id.listView);
        // The event list shows two rows; the second one's container opens the news page.
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.container).performClick();
        ActivityCommonWebView news = host.followTo(ActivityCommonWebView.class);
        assertEquals(host.server.baseUrl() + "/Pages/News2.html", Shadows.shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(AppHost.texts(news.getWindow().getDecorView()).contains("方便面买赠活动"));

        Object js = bridge(news.findViewById(R.id.webView));
        // A goods id the server does not serve ends in the toast checked below.
        call(js, "goods", "G-999999");
        waitFor(() -> "该商品不在服务区域".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        call(js, "goods", "G-100004");
        ActivityGoodsInfoDetail_1 detail = host.followTo(ActivityGoodsInfoDetail_1.class);
        waitFor(() -> "美年达橙味".equals(text(detail.getWindow().getDecorView(), R.id.text_product_name)));
        android.support.v4.view.ViewPager photos = detail.findViewById(R.id.ads_pager);
        // Photo 1 is the second page of the pager.
        assertEquals(2, photos.getAdapter().getCount());   // no photo list: its photo and the default picture, both from the server
        // Waits until the second photo has loaded at the server's width of 300 rather than showing
        // a small placeholder.
        waitFor(() -> width((android.widget.ImageView) photos.getChildAt(1)) == 300);
        // goodsList receives a percent-encoded keyword; the result screen's keyword extra must be
        // the decoded word.
        call(js, "goodsList", "%E6%96%B9%E4%BE%BF%E9%9D%A2");
        assertEquals("方便面", host.followTo(ActivitySearchResultList.class).getIntent().getStringExtra("keyword"));
        call(js, "invitation");
        host.followTo(ActivityInviteRegist.class);
    }

    @Test
    public void theSplashShowsTheServersAdAndTappingItOpensItsPage() {
        // A user is stored before launch, so the splash goes on to the main screen once the ad
        // page is closed.
        com.evdatix.shenghuojia.app.domain.User u = new com.evdatix.shenghuojia.app.domain.User();
        u.setStrTel(TEL);
        u.setPassword("123456");
        com.evdatix.shenghuojia.global.Global.setUser(u);
        ActivitySplash splash = host.launch(ActivitySplash.class, null);
        android.widget.ImageView ad = splash.findViewById(R.id.splash_bg);
        // Pumps in 20 ms steps, at most 100 times, until the splash image holds the server's
        // 720-wide ad; its 1280 height is checked next.
        for (int i = 0; i < 100 && width(ad) != 720; i++) pump(20);
        assertEquals(1280, ((android.graphics.drawable.BitmapDrawable) ad.getDrawable()).getBitmap().getHeight());
        ad.performClick();
        ActivitySpecialWebview page = host.followTo(ActivitySpecialWebview.class);
        assertEquals(host.server.baseUrl() + "/Pages/Splash.html", Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // While the ad page is open, the splash itself starts nothing, even after 3500 ms of
        // clock.
        pump(3500);
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
        // Back on the ad page goes on to the main screen.
        AppHost.click(page, R.id.back_btn);
        host.followTo(ActivityMain.class);
    }

    @Test
    public void aGoldSuppliersShopShowsItsDetailsAndPagesItsGoods() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        call(bridge(fragment(main, R.id.viewpager, 0).getView().findViewById(R.id.webView)), "goldSupplier", "sup-0001");
        ActivityProviderIntroduce shop = host.followTo(ActivityProviderIntroduce.class);
        android.widget.GridView grid = shop.findViewById(R.id.mGridView);
        // The shop's first page shows ten goods.
        waitFor(() -> grid.getAdapter().getCount() == 10);
        assertEquals("华东饮品供应", text(shop.getWindow().getDecorView(), R.id.m_title));
        assertEquals("饮料、休闲食品一站式批发，次日送达。", text(shop.getWindow().getDecorView(), R.id.text_about));
        // Selecting position 9 brings the last cell into view, so the scroll listener sees the
        // bottom of the grid.
        grid.setSelection(9);
        waitFor(() -> grid.getLastVisiblePosition() == 9);
        // Stopping at the bottom twice before the next page answers asks for it once.
        Shadows.shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Shadows.shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page brings six more, sixteen in all; the extra pump shows that no duplicate
        // page arrives.
        waitFor(() -> grid.getAdapter().getCount() >= 16);
        pump(500);
        assertEquals(16, grid.getAdapter().getCount());
        grid.smoothScrollToPosition(15);
        // Scrolling to the end once all sixteen are there asks again and gets the toast checked
        // here.
        waitFor(() -> "没有更多数据".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Cells reused for goods further down show only their own promotion's badge.
        int[] badge = {R.id.image_mfan, R.id.image_mjian, R.id.image_mzeng, R.id.image_tejia};
        String[] label = {"满返", "满减", "满赠", "特价"};
        // For each visible cell, only the badge matching its product's promotion code is visible
        // and the other three are gone; a code that matches no label shows none.
        for (int i = 0; i < grid.getChildCount(); i++) {
            String code = ((Product) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i)).getPromotionCode();
            for (int k = 0; k < 4; k++)
                assertEquals(code + " " + label[k], label[k].equals(code) ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(badge[k]).getVisibility());
        }

        // radio2 swaps the grid for the shop's introduction; radio1 brings the grid back.
        AppHost.click(shop, R.id.radio2);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.lin_intro).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        AppHost.click(shop, R.id.radio1);
        grid.setSelection(0);
        pump(300);
        grid.getChildAt(0).performClick();
        ActivityGoodsInfoDetail_1 detail = host.followTo(ActivityGoodsInfoDetail_1.class);
        waitFor(() -> "可口可乐".equals(text(detail.getWindow().getDecorView(), R.id.text_product_name)));
        assertEquals("48.00", text(detail.getWindow().getDecorView(), R.id.text_product_price));
        // This product has three photos in the pager.
        assertEquals(3, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.ads_pager)).getAdapter().getCount());
        AppHost.click(detail, R.id.btn_collect);
        // The favourite reaches the server as the account's Favorites value.
        waitFor(() -> "G-100001".equals(host.server.account(TEL).get("Favorites")));
        AppHost.click(detail, R.id.lin_pinpai);
        ActivityPinpaiSearchResultNew brand = host.followTo(ActivityPinpaiSearchResultNew.class);
        shown(() -> goods(brand).size() == 5);
    }

    @Test
    public void productDetailShowsPhotosPriceParametersAndBrandAndAddsToFavourites() throws Exception {
        ActivityMain main = host.startLoggedIn(TEL, "123456");
        // A third-level code opens a list of two goods.
        call(bridge(fragment(main, R.id.viewpager, 0).getView().findViewById(R.id.webView)), "classify", "010101");
        ActivitySearchBySubmenu list = host.followTo(ActivitySearchBySubmenu.class);
        shown(() -> goods(list).size() == 2);
        clickText(list.findViewById(R.id.list), "可口可乐");
        ActivityGoodsInfoDetail detail = host.followTo(ActivityGoodsInfoDetail.class);
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> "可口可乐".equals(text(screen, R.id.text_product_name)));
        assertEquals("48.00", text(screen, R.id.text_product_price));
        assertEquals("330ml×24听", text(screen, R.id.text_product_standard));
        assertEquals("华东饮品供应", text(screen, R.id.text_product_provider));
        assertEquals("经典口味，整箱装", text(screen, R.id.text_product_tedian));
        assertEquals("可口可乐", text(screen, R.id.text_pinpai));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_mfan).getVisibility());
        android.support.v4.view.ViewPager photos = detail.findViewById(R.id.ads_pager);
        assertEquals(3, photos.getAdapter().getCount());
        // Moves to the second photo without animation; the pager's first child must then hold a
        // 300-wide picture and the indicator's middle dot must be filled.
        photos.setCurrentItem(1, false);
        pump(1000);
        assertEquals(300, width((android.widget.ImageView) photos.getChildAt(0)));
        assertEquals(List.of(false, true, false), dots(detail.findViewById(R.id.ads_indicator), 3));

        AppHost.click(detail, R.id.btn_collect);
        waitFor(() -> "已收藏".equals(text(screen, R.id.btn_collect)));
        assertEquals("G-100001", host.server.account(TEL).get("Favorites"));
        AppHost.click(detail, R.id.btn_collect);
        // A second tap on a product already saved as a favourite only shows a toast.
        assertEquals("亲，你已经收藏了该商品！", ShadowToast.getTextOfLatestToast());

        // The brand link finishes the detail screen with a result instead of starting a new
        // screen.
        AppHost.click(detail, R.id.lin_pinpai);
        assertTrue(detail.isFinishing());
        // The list's recorded request is answered by hand with the detail's result code and
        // intent, as Robolectric does not deliver results between built activities on its own.
        Shadows.shadowOf(list).receiveResult(Shadows.shadowOf(list).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
        // The list then reloads with the brand's five goods.
        shown(() -> goods(list).size() == 5);
        assertEquals(List.of("可口可乐", "雪碧", "芬达葡萄味", "怡泉柠檬汽水", "怡泉苏打水"), names(goods(list)));
    }

    // ------------------------------------------------------------------ helpers

    /** Moves the app's clock on in 10 ms steps, running what falls due while HTTP and image threads deliver (Picasso hands over its images, and pictures and counts animate, on that clock). */
    private static void pump(long ms) {
        // Unlike AppHost.settle, which idles the looper on real time, this moves the system clock,
        // so messages posted with a delay fall due.
        ShadowLooper l = Shadows.shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 10) {
            // At most 200 due tasks per step, so a task that keeps posting itself cannot hold the
            // loop.
            for (int n = 0; n < 200 && !l.isIdle(); n++) l.runOneTask();
            // A short real sleep gives background threads time to post their results to the
            // looper.
            AppHost.sleep(2);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
        // Runs whatever the last clock step made due.
        for (int n = 0; n < 200 && !l.isIdle(); n++) l.runOneTask();
    }

    private static void waitFor(BooleanSupplier cond) {
        // At most 200 pumps of 50 ms, about 10 s of app clock, before the final check fails the
        // test.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) pump(50);
        assertTrue("condition not met", cond.getAsBoolean());
    }

    /** Waits for a list to show what it should, then lets its pull-to-refresh header slide back (it takes no new refresh before). */
    private static void shown(BooleanSupplier cond) {
        waitFor(cond);
        pump(1500);
    }

    private static Intent started(Activity a) {
        // Pops the next recorded start request of this activity; each call takes one, so checks
        // must follow each action in order.
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    @SuppressWarnings("unchecked")
    private static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity a, int pager, int page) {
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>; the result is null for a page that was never created.
        return (T) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page);
    }

    private static String url(WebView page) {
        return Shadows.shadowOf(page).getLastLoadedUrl();
    }

    private static Object bridge(WebView page) {
        // The name the app registered its JavaScript interface under; null if it registered none.
        return Shadows.shadowOf(page).getJavascriptInterface("AndroidWebView");
    }

    /** Calls a bridge method as the page's script would. */
    private static void call(Object js, String name, String... args) throws Exception {
        // Matches by name and argument count only, since every bridge argument here is a String;
        // the first match is called.
        for (Method m : js.getClass().getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(js, (Object[]) args);
                return;
            }
        throw new AssertionError("no bridge method " + name);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(ViewGroup list) {
        return AppHost.texts(list);
    }

    private static void clickText(View v, String text) {
        View t = find(v, text);
        assertNotNull("no " + text, t);
        while (!t.hasOnClickListeners()) t = (View) t.getParent();
        t.performClick();
    }

    private static View find(View v, String text) {
        // Depth first, in child order, and the first match wins; contentEquals compares with the
        // view's CharSequence text directly.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The goods a list screen holds (its list adapter, header and footer rows left out). */
    private static List<Product> goods(Activity a) {
        // Every list screen here keeps its goods in an AdapterView with the id list.
        Adapter ad = ((AdapterView<?>) a.findViewById(R.id.list)).getAdapter();
        List<Product> l = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) if (ad.getItem(i) instanceof Product) l.add((Product) ad.getItem(i));
        return l;
    }

    /** Width of the picture an image view shows (the server's images are 300 wide unless asked otherwise; the placeholders are small). */
    private static int width(android.widget.ImageView v) {
        // Returns -1 when no bitmap is shown, which never equals an expected width.
        return v.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : -1;
    }

    /** Which of a page indicator's dots are drawn filled (the current page). */
    private static List<Boolean> dots(View indicator, int n) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        indicator.draw(new android.graphics.Canvas(b));
        // Dots are taken to be 9 dp apart and centred, and each is sampled on the middle row,
        // where a fully opaque pixel counts as filled. Example: width 100, density 1, n 3 gives
        // gap 9 and x (100 - 18) / 2 = 41, so samples at 41, 50 and 59.
        float gap = 9 * indicator.getResources().getDisplayMetrics().density, x = (indicator.getWidth() - gap * (n - 1)) / 2f;
        List<Boolean> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add(android.graphics.Color.alpha(b.getPixel(Math.round(x + i * gap), indicator.getHeight() / 2)) == 255);
        return l;
    }

    private static List<String> history() {
        List<String> l = new ArrayList<>();
        // Reads the search history from the app's local store, in the order queryAll returns it.
        for (greendao.Search x : com.evdatix.shenghuojia.global.MyApplication.getInstance().getSearchManager().queryAll()) l.add(x.getKeyword());
        return l;
    }

    private static List<String> names(List<Product> l) {
        List<String> n = new ArrayList<>();
        for (Product p : l) n.add(p.getStrName());
        return n;
    }
}
