/*
 * Checks, under Robolectric, the app-level rules that the screen tests rest on. It checks how
 * CommonJsonHttpResponseHandle turns a JSON reply into a success or failure callback. It checks
 * that the product manager shows only the logged-in phone's cart rows, that search history counts
 * by exact keyword and clears, and how Global stores the user, token and login flags. The app is
 * reset before each test, and storedUserAndLoginFlags expects getFirstLoad to be true at its
 * start, so it depends on that reset running first.
 */
package com.evdatix.shenghuojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdatix.shenghuojia.app.domain.OrderProduct;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.http.CommonJsonHttpResponseHandle;
import com.evdatix.shenghuojia.http.OnResponseListener;
import com.evdatix.shenghuojia.utils.JsonHelper;

import greendao.Product;
import greendao.Search;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: the server answer's verdict, the local cart and search history, the stored user. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.resetApp();
    }

    /**
     * Builds a handler with tag 7 whose listener records "ok7" or "fail7", then feeds it a reply
     * directly. The joined result "ok7" means exactly one success callback fired; an empty string
     * would mean neither fired.
     */
    static String verdict(String json) throws Exception {
        final List<String> got = new ArrayList<>();
        CommonJsonHttpResponseHandle h = new CommonJsonHttpResponseHandle(7, new OnResponseListener() {
            public void OnResponse(JSONObject r, int tag, Object extra) { got.add("ok" + tag); }
            public void onFailure(JSONObject r, int tag) { got.add("fail" + tag); }
            public void onStart(int tag) { }
            public void onFinish(int tag) { }
        });
        // Calls onSuccess synchronously with status 200 and no headers, so no request or looper
        // step is involved.
        h.onSuccess(200, null, new JSONObject(json));
        return String.join(",", got);
    }

    @Test
    public void serverAnswerVerdict() throws Exception {
        // A true IsSuccess counts as success and a false one as failure; a "result" of "Y" or "N"
        // is read the same way; a reply with neither key, here only a Data array, counts as
        // failure.
        assertEquals("ok7", verdict("{\"IsSuccess\":true}"));
        assertEquals("fail7", verdict("{\"IsSuccess\":false,\"Message\":\"x\"}"));
        assertEquals("ok7", verdict("{\"result\":\"Y\"}"));
        assertEquals("fail7", verdict("{\"result\":\"N\"}"));
        assertEquals("fail7", verdict("{\"Data\":[]}"));
    }

    /**
     * Only the phone is set, and the cart queries below filter rows by this phone.
     */
    static void login(String tel) {
        User u = new User();
        u.setStrTel(tel);
        Global.setUser(u);
    }

    /**
     * The guid is "G-" plus the nid, for example 100001 gives "G-100001"; the tel marks which
     * account owns the row.
     */
    static Product product(int nid, String tel) {
        Product p = new Product();
        p.setNid(nid);
        p.setStrGuid("G-" + nid);
        p.setStrTel(tel);
        p.setIntCount(2);
        return p;
    }

    @Test
    public void cartIsKeptPerAccount() throws Exception {
        MyApplication app = MyApplication.getInstance();
        login("13900000001");
        app.getProductManager().addProduct(product(100001, "13900000001"));
        app.getProductManager().addProduct(product(100002, "13900000002"));
        // Two rows are stored but queryAll returns only the one whose tel matches the logged-in
        // user.
        assertEquals(1, app.getProductManager().queryAll().size());
        assertEquals(1, app.getProductManager().queryProdcutByGuid("G-100001").size());
        // The guid lookup is filtered by account as well, so the other account's row is not found.
        assertEquals(0, app.getProductManager().queryProdcutByGuid("G-100002").size());

        // deleteByNid takes an OrderProduct parsed from JSON that carries only nid 100001, and
        // removes the cart row with that nid.
        app.getProductManager().deleteByNid(JsonHelper.getObject(new JSONObject("{\"nid\":100001}"), OrderProduct.class));
        assertEquals(0, app.getProductManager().queryAll().size());
        // After switching to the second account, its row is still there, so the delete touched
        // only the matching nid.
        login("13900000002");
        assertEquals(1, app.getProductManager().queryAll().size());
    }

    @Test
    public void searchHistoryCountsAndClears() {
        MyApplication app = MyApplication.getInstance();
        app.getSearchManager().addSearch(new Search("可乐"));
        app.getSearchManager().addSearch(new Search("矿泉水"));
        assertEquals(Long.valueOf(1), app.getSearchManager().queryCountByKeyword("可乐"));
        // The count matches the whole keyword only: the prefix "可" finds 0 even though "可乐" is
        // stored.
        assertEquals(Long.valueOf(0), app.getSearchManager().queryCountByKeyword("可"));
        assertEquals(2, app.getSearchManager().queryAll().size());
        app.getSearchManager().delAll();
        assertEquals(0, app.getSearchManager().queryAll().size());
    }

    @Test
    public void storedUserAndLoginFlags() {
        assertTrue(Global.getFirstLoad());
        Global.setFirstLoad(false);
        assertFalse(Global.getFirstLoad());

        User old = new User();
        old.setToken("t1");
        // setUser replaces the stored user, and getToken reads the token of whichever user is
        // current.
        Global.setUser(old);
        assertEquals("t1", Global.getToken());
        User fresh = new User();
        fresh.setToken("t2");
        Global.setUser(fresh);
        assertEquals("t2", Global.getToken());

        Global.setAutoLogin(true);
        assertTrue(Global.getAutoLogin());
        // After clearing, the user is null and getToken returns an empty string rather than null.
        Global.clearLoginInfo();
        assertNull(Global.getUser());
        assertEquals("", Global.getToken());
    }
}
