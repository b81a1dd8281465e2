package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.appkefu.lib.interfaces.KFAPIs;
import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.api.ApiImpl;
import com.evdatix.shenghuojia.http.OnResponseListener;
import com.evdatix.shenghuojia.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the app's activities, built like BaseFragment. onCreate makes the ApiImpl, whose
 * results come back through the OnResponseListener methods below, then runs initView,
 * initTitleBar, initData and initEvent in that order. setContentView binds the ButterKnife fields,
 * so they can be used in initView right after it.
 */
abstract public class BaseActivity extends FragmentActivity implements
		OnResponseListener {

	protected TitleBar mTitleBar;
	private ApiImpl apiImpl;

	public ApiImpl getApiEngine() {

		return apiImpl;
	}

	// ==========================EventBus设置=========================
	private boolean isNeedRegistEvent = false;

	protected int registPriority() {
		return 0;
	}

	/**
	 * Read in onCreate to register and again in onDestroy to unregister, so it must not change in
	 * between.
	 */
	protected boolean isNeedRegistEvent() {
		return isNeedRegistEvent;
	}

	public void setRegistEvent(boolean regist) {
		isNeedRegistEvent = regist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedRegistEvent()) {
			EventBus.getDefault().register(this, registPriority());
		}
		KFAPIs.visitorLogin(this);

		// Ready before initView, which may already send requests.
		apiImpl = new ApiImpl(this);
		apiImpl.setOnResponseListener(this);

		initView();
		initTitleBar();
		initData();
		initEvent();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {

		if (isNeedRegistEvent()) {
			EventBus.getDefault().unregister(this);
		}

		super.onDestroy();
	}

	protected abstract void initView();

	protected void initData() {

	}

	protected void initEvent() {

	}

	/**
	 * mTitleBar stays null if the layout has no R.id.title (or there is no layout at all).
	 */
	protected void initTitleBar() {

		mTitleBar = (TitleBar) findViewById(R.id.title);
	}

	@Override
	protected void onResume() {

		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(this.getClass().getName());
		KFAPIs.visitorLogin(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void OnResponse(JSONObject response, int action, Object extraData)
			throws JSONException {

	}

	@Override
	public void onFailure(JSONObject errorResponse, int action) {

	}

	@Override
	public void onFinish(int tag) {

	}

	@Override
	public void onStart(int tag) {
	}

	public final void forward(Class<?> cls) {

		forward(cls, null, -1);
	}

	public final void forward(Class<?> cls, Bundle bundle) {

		forward(cls, bundle, -1);
	}

	/**
	 * A null class does nothing. Flags <= 0 are ignored; the shorter overloads pass -1 for "no
	 * flags".
	 */
	public final void forward(Class<?> cls, Bundle bundle, int flags) {

		if (cls != null) {
			Intent intent = new Intent(this, cls);

			if (bundle != null) {
				intent.putExtras(bundle);
			}

			if (flags > 0) {
				intent.addFlags(flags);
			}

			startActivityWithDefaultTransition(intent);
		}
	}

	public void startActivityWithDefaultTransition(Intent intent) {

		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void startChat() {
		KFAPIs.startChat(this, "support_agent01", "在线客服", "", true,
				5, null, "", false, true, null);
	}
}
