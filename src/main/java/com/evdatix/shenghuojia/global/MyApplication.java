/*
 * Application subclass that stores itself in a static field for global access and creates the two
 * database managers. It also turns off automatic per-activity analytics tracking and reads device
 * identifiers from the telephony service. Global and HttpEngine reach it through getInstance(),
 * which returns null until onCreate has run.
 */
package com.evdatix.shenghuojia.global;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;

import com.evdatix.shenghuojia.app.db.ProductManager;
import com.evdatix.shenghuojia.app.db.SearchManager;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends MultiDexApplication {

    private static MyApplication mApplicationContext = null;
    private String deviceId;
    private String machineCode;
    SearchManager mSearchManager;
    ProductManager mProductManager;

    public static MyApplication getInstance() {
        return mApplicationContext;
    }

    /**
     * Returns deviceId, not machineCode; HttpEngine sends this value as its MachineCode header.
     */
    public String getDeviceId_2() {
        return this.deviceId;
    }

    public String getMachineCode() {
        return machineCode;
    }

    @Override
    public String getPackageName() {
        // Always reports this fixed package name instead of the framework's value.
        return "com.evdatix.shenghuojia";
    }


    private boolean isDownload;
    @Override
    public void onCreate() {
        super.onCreate();

        // Set before initDB and the rest of startup, so anything called during startup that uses
        // getInstance() sees this object.
        mApplicationContext = this;

        //初始化数据库
        initDB();


        // 禁止默认的页面统计方式，这样将不会再自动统计Activity
        MobclickAgent.openActivityDurationTrack(false);
        MultiDex.install(this);

        isDownload = false;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A null result falls back to a fixed literal. If getDeviceId throws, the catch leaves
            // deviceId null and HttpEngine then sends no MachineCode header. If only
            // getSimSerialNumber throws, machineCode alone stays null.
            deviceId = tm.getDeviceId() == null ? "android1234" : tm.getDeviceId();
            machineCode = tm.getSimSerialNumber() == null ? "android1234" : tm.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void initDB(){
        mSearchManager = new SearchManager();
        mProductManager = new ProductManager();
    }
    public SearchManager getSearchManager() {
        return mSearchManager;
    }

    public ProductManager getProductManager() {
        return mProductManager;
    }

}
