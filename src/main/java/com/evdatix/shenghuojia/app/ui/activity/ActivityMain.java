/*
 * Hosts four tab pages in a pager driven by a radio group, shows a badge with the total item count
 * of the locally stored products, and asks the server for the current app version. initView builds
 * the views, registers the count-change receiver and schedules the version request; initData then
 * attaches the pager adapter to the pager and fragment list that initView created. Tab clicks move
 * the pager and page changes re-check the matching radio button, so both stay in step. OnResponse
 * compares the server version with the installed versionName and shows an update dialog whose
 * buttons start UpdateService with the download URL.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.adapter.MainContentPagerAdapter;
import com.evdatix.shenghuojia.app.domain.VersionCode;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentCarNew1;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentClass;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentHome;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentUser;
import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.service.UpdateService;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.widget.CarNumberView;
import com.evdatix.shenghuojia.widget.NoScrollViewPager;
import com.evdatix.shenghuojia.widget.UpdateDialog;
import com.loopj.android.http.RequestParams;

import greendao.Product;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class ActivityMain extends BaseFragmentActivity implements  View.OnClickListener{

    /**
     * Tag passed with the version request; OnResponse uses it to recognise the reply.
     */
    public static final int TAG_GET_VERSION_CODE = 0X63;

    /**
     * Set by ActivityMain$$ViewBinder; getLocalData shows, hides and fills it.
     */
    @Bind(R.id.text_number)
    CarNumberView mCarNumbertext;

    /**
     * Registered in initView and unregistered in onDestroy, so each registration has exactly one
     * matching unregister.
     */
    private MyChangeReceiver mChangeNumberReceiver ;

    /**
     * Pages in tab order: position i in the pager matches radio button i in onClick and
     * onPageSelected.
     */
    private ArrayList<Fragment> mFragments;

    private RadioButton mRadio0;
    private RadioButton mRadio1;
    private RadioButton mRadio2;
    private RadioButton mRadio3;

    private RadioGroup mRadioGroup;
    private NoScrollViewPager mViewPager;
    private static Boolean isExit = false;
    /**
     * Built on the first outdated-version reply and reused after that; its cancelable flag and
     * both listeners are set again on every reply.
     */
    UpdateDialog mDialog=null;
    ProgressDialog dialog;

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_main);
        mChangeNumberReceiver = new MyChangeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdatix.shenghuojia.changeNumber");
        registerReceiver(mChangeNumberReceiver, filter);

        // The order of these adds fixes the tab indexes 0 to 3 that onClick, onPageSelected and
        // onKeyUp rely on.
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new FragmentHome());
        mFragments.add(new FragmentClass());
        mFragments.add(new FragmentCarNew1());
        mFragments.add(new FragmentUser());
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        mViewPager.setNoScroll(true);
        // The transformer's body is empty, so pages are drawn with no per-position transform.
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
            }
        });
        mRadioGroup = (RadioGroup) findViewById(R.id.tabgroup);
        mRadio0 = (RadioButton) findViewById(R.id.radio0);
        mRadio1 = (RadioButton) findViewById(R.id.radio1);
        mRadio2 = (RadioButton) findViewById(R.id.radio2);
        mRadio3 = (RadioButton) findViewById(R.id.radio3);
        // Fills the badge once at startup; after that, MyChangeReceiver repeats this on every
        // count-change broadcast.
        getLocalData();

        dialog = new ProgressDialog(this);
        dialog.setTitle(null);
        dialog.setMessage("下载中");

        // 延迟2秒后检查版本更新
        final Handler mHandler = new Handler();
        // The handler belongs to the thread running initView, so the request is sent from that
        // thread 2000 ms later, and its reply comes back to OnResponse with TAG_GET_VERSION_CODE.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestParams param = new RequestParams();
                param.put("AppType", "android");
                ActivityMain.this.getApiEngine().getVersionCode(param,TAG_GET_VERSION_CODE);
            }
        },2000);
    }

    @Override
    protected void initData() {
        // A limit of 3 with four pages keeps every page alive: from page 0, pages 1 to 3 all stay
        // within the limit, so switching tabs never recreates a fragment.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MainContentPagerAdapter(getSupportFragmentManager(), mFragments));
    }

    /* 在onDestroy中取消receiver注册 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView; each registration is removed when the
        // activity is destroyed.
        unregisterReceiver(mChangeNumberReceiver);
    }

    @Override
    public void OnResponse(JSONObject jsonObject, int tag, Object result) throws JSONException {
        // Base handling runs first for every tag; only the version tag is handled below.
        super.OnResponse(jsonObject, tag, result);
        switch (tag){
            case TAG_GET_VERSION_CODE:{

                // A null reply shows no dialog.
                if (jsonObject!=null){

                    // getJSONArray throws JSONException when "Data" is missing, and the exception
                    // leaves OnResponse through its throws clause.
                    List<VersionCode> data = JsonHelper.getList(jsonObject.getJSONArray("Data"), VersionCode.class);
                    if (data!=null&&data.size()!=0){
                        // Only the first entry of the list is used.
                        final VersionCode mData = data.get(0);
                        String currentVersion = getVerName(this);
                        // The check is plain string inequality, not an ordering: an installed
                        // "1.2" against a server "1.3" shows the dialog, and equal strings skip
                        // it.
                        if (!currentVersion.equals(mData.getStrVersion())){
                            final String downloadUrl = mData.getStrDownloadUrl();

                            String strContent =  mData.getStrRemark();
                            // The dialog is built with the version and remark of the first
                            // outdated reply, and later replies reuse that text.
                            if (mDialog==null){
                                mDialog = new UpdateDialog(this, mData.getStrVersion(), strContent);
                            }
                            // 强制升级
                            if (mData.getStrForceUpdate().equals("1")){
                                // Forced update: back and outside taps cannot close the dialog,
                                // the negative button does nothing, and the positive button starts
                                // the download while the dialog stays up.
                                mDialog.setCancelable(false);
                                mDialog.setOnNegativeClickListener(new UpdateDialog.OnNegativeClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                                mDialog.setOnPositiveClickListener(new UpdateDialog.OnPositiveClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        // UpdateService receives the display name under "app_name"
                                        // and the download address under "url".
                                        Intent updateIntent = new Intent(ActivityMain.this, UpdateService.class);
                                        updateIntent.putExtra("app_name", "棒小店");
                                        updateIntent.putExtra("url", downloadUrl);
                                        startService(updateIntent);
                                    }
                                });
                            }else{
                                // Optional update: either button closes the dialog, and only the
                                // positive one also starts the download.
                                mDialog.setCancelable(true);
                                mDialog.setOnNegativeClickListener(new UpdateDialog.OnNegativeClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mDialog.isShowing()){
                                            mDialog.dismiss();
                                        }
                                    }
                                });
                                mDialog.setOnPositiveClickListener(new UpdateDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }

                                        Intent updateIntent = new Intent(ActivityMain.this, UpdateService.class);
                                        updateIntent.putExtra("app_name", "棒小店");
                                        updateIntent.putExtra("url", downloadUrl);
                                        startService(updateIntent);
                                    }
                                });
                            }
                            // Asked for before show, so the dialog window is built without a title
                            // bar.
                            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            mDialog.show();
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Opens the package installer for the given APK file, using ACTION_VIEW with the Android
     * package MIME type; NEW_TASK is added because the intent leaves the current task.
     */
    private void installApk(File file){
        Intent intent = new Intent();
//执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
//执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        startActivity(intent);
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        // Clicks, not checked-change events, drive the pager; onClick maps each button id to a
        // page.
        mRadio0.setOnClickListener(this);
        mRadio1.setOnClickListener(this);
        mRadio2.setOnClickListener(this);
        mRadio3.setOnClickListener(this);



        // Keeps the radio group in step however the page changes; for example, the back key's
        // setCurrentItem(0) re-checks radio0.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Any position outside 0 to 3 leaves the current selection unchanged.
                switch (arg0) {
                    case 0:
                        mRadioGroup.check(R.id.radio0);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.radio1);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.radio2);
                        break;
                    case 3:
                        mRadioGroup.check(R.id.radio3);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on any tab except the first returns to tab 0; on tab 0 the task goes to the
        // background and the activity is not finished. Every key-up, back or not, is reported as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0);
            } else {
                // With false, the task is moved only when this activity is the root of its task;
                // otherwise the call does nothing.
                moveTaskToBack(false);
            }
        }
        return true;
    }

    @Override
    protected boolean isNeedRegistEvent() {
        return super.isNeedRegistEvent();
    }

    @Override
    public void onClick(View view) {
        // Each button id maps to the page at the same index as its position in mFragments.
        switch (view.getId()){
            case R.id.radio0:{
                mViewPager.setCurrentItem(0);
            }
            break;
            case R.id.radio1:{
                mViewPager.setCurrentItem(1);
            }
            break;
            case R.id.radio2:{
                mViewPager.setCurrentItem(2);
            }
            break;
            case R.id.radio3:{
                mViewPager.setCurrentItem(3);
            }
            break;
        }
    }

    /**
     * Sums getIntCount over all stored products for the badge: a total of 0 hides it, 1 to 99
     * shows the number, and more shows "99+". For example, counts 40 and 70 give 110, which is
     * shown as "99+".
     */
    public void getLocalData(){
        List<Product> products = MyApplication.getInstance().getProductManager().queryAll();

        int maxSize = 0;
        for (int i = 0; i < products.size(); i++) {
            maxSize += products.get(i).getIntCount();
        }

        if (maxSize == 0) {
            if(mCarNumbertext.getVisibility() == View.VISIBLE){
                mCarNumbertext.setVisibility(View.GONE);
            }
        } else{
            if(mCarNumbertext.getVisibility() == View.GONE){
                mCarNumbertext.setVisibility(View.VISIBLE);
            }
            if(maxSize > 99) {
                mCarNumbertext.setText("99+");
            } else {
                mCarNumbertext.setText(String.valueOf(maxSize));
            }

        }

    }
    /**
     * Refreshes the badge on the "com.evdatix.shenghuojia.changeNumber" broadcast. It is registered
     * without a handler, so onReceive runs on the main thread and can touch the view.
     */
    class MyChangeReceiver extends BroadcastReceiver {
        /* implements the onReceive(...) method */
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction()!=null&&intent.getAction().equals("com.evdatix.shenghuojia.changeNumber")){
                getLocalData();
            }

        }
    }


    /**
     * Returns the installed package's versionCode, or -1 when the package manager cannot find the
     * package, in which case the error is logged under the "UPDATE" tag.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo("com.evdatix.shenghuojia", 1).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UPDATE", e.getMessage());
        }
        return verCode;
    }


    /**
     * Returns the installed versionName, or "" when the package is not found; OnResponse compares
     * this value with the server's version string.
     */
    public static String getVerName(Context context)
    {
        String verName ="" ;
        try {
            verName = context.getPackageManager().getPackageInfo(
                    "com.evdatix.shenghuojia", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UPDATE", e.getMessage());
        }
        return verName ;

    }
}
