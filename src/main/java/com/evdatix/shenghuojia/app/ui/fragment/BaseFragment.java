/*
 * Base class for the app's fragments that ties view creation, data loading, analytics and
 * navigation into one lifecycle. onCreateView builds the root view once through the subclass's
 * initView, caches it and binds ButterKnife fields. onActivityCreated then creates the ApiImpl
 * with this fragment as its response listener, runs the initData and initEvent hooks, looks up the
 * title bar and logs a page event. Network replies come back through the OnResponseListener
 * callbacks, which are empty here for subclasses to override. EventBus registration, chat visitor
 * login, page timing, visibility-driven lazy loading and activity launches with a slide transition
 * are handled in the other callbacks and helpers.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.appkefu.lib.interfaces.KFAPIs;
import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.api.ApiImpl;
import com.evdatix.shenghuojia.http.OnResponseListener;
import com.evdatix.shenghuojia.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseFragment extends Fragment implements
		OnResponseListener {

	/**
	 * Root view as returned by getView, captured in initTitleBar only to look up the title bar.
	 */
	private View mParent;
	/**
	 * Host activity, assigned in onActivityCreated; forward and startActivityWithDefaultTransition
	 * call through it, so they can only run after that callback.
	 */
	private FragmentActivity mActivity;
	/**
	 * View with id title inside the root view, or null when the layout has none; assigned only in
	 * initTitleBar.
	 */
	protected TitleBar mTitleBar;
	/**
	 * 缓存Fragment view
	 */
	private View rootView;
	/**
	 * 用户是否可见
	 */
	protected boolean isVisible;
	/**
	 * Created in onActivityCreated, so getApiEngine returns null before that callback.
	 */
	private ApiImpl apiImpl;

	public ApiImpl getApiEngine() {

		return apiImpl;
	}

	// ==========================EventBus设置=========================
	private boolean isNeedRegistEvent = false;

	/**
	 * Priority passed to EventBus.register in onCreate; subclasses override it to change the
	 * value.
	 */
	protected int registPriority() {
		return 0;
	}

	protected boolean isNeedRegistEvent() {
		return isNeedRegistEvent;
	}

	/**
	 * Takes effect only if called before onCreate; onDestroy reads the same flag to decide whether
	 * to unregister, so register and unregister match only while the flag stays unchanged.
	 */
	public void setRegistEvent(boolean regist) {
		isNeedRegistEvent = regist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (isNeedRegistEvent()) {
			EventBus.getDefault().register(this, registPriority());
		}
		// Logs the KFAPIs visitor in on creation; onResume repeats this every time the fragment
		// resumes.
		KFAPIs.visitorLogin(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {

		if (isNeedRegistEvent()) {
			EventBus.getDefault().unregister(this);
		}

		super.onDestroy();
	}

	/**
	 * Inflater handed to onCreateView, kept so initView implementations can reach it through
	 * getInflater.
	 */
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Stored before initView runs, because subclasses inflate their layout through getInflater
		// inside initView.
		this.inflater = inflater;

		// initView runs only on the first onCreateView; later calls reuse the cached view together
		// with its current state.
		if (rootView == null) {
			rootView = initView(savedInstanceState);
		}

		// A cached view may still be attached to the container from the previous creation; Android
		// allows a view only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();

		if (parent != null) {
			parent.removeView(rootView);
		}

		// Binds @Bind fields on every call, including when the cached view is reused.
		ButterKnife.bind(this, rootView);

		return rootView;
	}

	protected void initData() {

	}

	protected void initEvent() {

	}

	/**
	 * Builds and returns the fragment's root view; called once, with getInflater already set.
	 */
	protected abstract View initView(Bundle savedInstanceState);

	/**
	 * Needs getView to be non-null, which holds once onCreateView has returned.
	 */
	protected void initTitleBar() {

		mActivity = getActivity();
		mParent = getView();
		mTitleBar = (TitleBar) mParent.findViewById(R.id.title);
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();

		// The engine is built before initData runs so subclasses can issue requests there; replies
		// arrive at this fragment's OnResponse, onFailure, onStart and onFinish.
		apiImpl = new ApiImpl(mActivity);
		apiImpl.setOnResponseListener(this);

		init();

		initData();
		initEvent();

		// Runs after initData and initEvent, so mTitleBar is still unset while those hooks
		// execute.
		initTitleBar();

		// Records a page event keyed by the fully qualified class name, with value 1.
		if (!TextUtils.isEmpty(getClass().getName())) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("page", getClass().getName());
			MobclickAgent.onEventValue(getActivity(), "page", m, 1);
		}

	}

	private void init() {

	}

	@Override
	public void onResume() {

		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(this.getClass().getName());
		KFAPIs.visitorLogin(getActivity());

	}

	@Override
	public void onPause() {

		super.onPause();
		// Paired with onPageStart in onResume and keyed by the same class name, so page time is
		// measured from resume to pause.
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	/**
	 * Called from onVisible each time the visibility hint becomes true.
	 */
	protected abstract void lazyLoad();

	/**
	 * Default listener callbacks do nothing; subclasses override the ones they need.
	 */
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

	@Override
	public void onStart() {

		super.onStart();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
	}

	/**
	 * Starts cls with no extras and no flags.
	 */
	public final void forward(Class<?> cls) {

		forward(cls, null, -1);
	}

	public final void forward(Class<?> cls, Bundle bundle) {

		forward(cls, bundle, -1);
	}

	/**
	 * Does nothing when cls is null; flags are added only when positive, so the -1 passed by the
	 * shorter overloads means none. Example: forward(X.class, b, Intent.FLAG_ACTIVITY_CLEAR_TOP)
	 * copies b's extras and adds that flag.
	 */
	public final void forward(Class<?> cls, Bundle bundle, int flags) {

		if (cls != null) {
			Intent intent = new Intent(mActivity, cls);

			if (bundle != null) {
				intent.putExtras(bundle);
			}

			if (flags > 0) {
				intent.addFlags(flags);
			}

			startActivityWithDefaultTransition(intent);
		}
	}

	/**
	 * Starts the intent from the host activity, then replaces the default transition with the
	 * push-left in and out animations; overridePendingTransition applies to the start that has
	 * just been issued.
	 */
	public void startActivityWithDefaultTransition(Intent intent) {

		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * Silently ignored when no title bar was found.
	 */
	public void setTitle(int titleResId) {

		if (mTitleBar != null) {
			mTitleBar.setTitle(titleResId);
		}
	}

	/**
	 * Null titles are ignored; a non-null title needs mTitleBar set, i.e. after onActivityCreated.
	 */
	protected void setTitle(String title) {

		if (title != null) {
			mTitleBar.setTitle(title);
		}
	}

	/**
	 * Passes a null listener along with the empty-title and -1 defaults.
	 */
	protected void setLeftButtonDefaultClick() {

		setLeftButtonClick(null);
	}

	protected void setLeftButtonClick(
			TitleBar.OnLeftButtonClickListener leftButtonClickListener) {

		setLeftButtonClick("", leftButtonClickListener);
	}

	protected void setLeftButtonClick(String title,
			TitleBar.OnLeftButtonClickListener leftButtonClickListener) {

		setLeftButtonClick(title, -1, leftButtonClickListener);
	}

	protected void setLeftButtonClick(int resId,
			TitleBar.OnLeftButtonClickListener leftButtonClickListener) {

		setLeftButtonClick("", resId, leftButtonClickListener);
	}

	/**
	 * All left-button overloads end here, filling omitted arguments with an empty title and -1
	 * resource id; needs a non-null mTitleBar.
	 */
	protected void setLeftButtonClick(String title, int resId,
			TitleBar.OnLeftButtonClickListener leftButtonClickListener) {

		mTitleBar.setLeftButton(title, resId, leftButtonClickListener);
	}

	public void setRightButtonClick(
			TitleBar.OnRightButtonClickListener rightButtonClickListener) {

		setRightButtonClick("", rightButtonClickListener);
	}

	public void setRightButtonClick(String title,
			TitleBar.OnRightButtonClickListener rightButtonClickListener) {

		setRightButtonClick(title, -1, rightButtonClickListener);
	}

	public void setRightButtonClick(int resId,
			TitleBar.OnRightButtonClickListener rightButtonClickListener) {

		setRightButtonClick("", resId, rightButtonClickListener);
	}

	/**
	 * All right-button overloads end here with the same empty-title and -1 defaults; needs a
	 * non-null mTitleBar.
	 */
	public void setRightButtonClick(String title, int resId,
			TitleBar.OnRightButtonClickListener rightButtonClickListener) {

		mTitleBar.setRightButton(title, resId, rightButtonClickListener);
	}

	/**
	 * Reads the hint back after the super call and keeps isVisible in step with it; every true
	 * call runs onVisible and so lazyLoad again, not only the first.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		boolean currentVisibleState = getUserVisibleHint();
		if (currentVisibleState == true) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {

	}

	/**
	 * Opens the KFAPIs chat screen for a fixed support agent, with a fixed title and avatar image.
	 */
	public void startChat() {
		KFAPIs.startChat(getActivity(), "support_agent01", "在线客服", "", true,
				5, null,
				"http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/user-avatar.png",
				false, true, null);
	}


}
