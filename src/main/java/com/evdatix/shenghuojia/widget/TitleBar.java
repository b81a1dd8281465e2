/*
 * A reusable title bar that inflates a layout holding a left button, a right button and a title
 * text, then applies the titleText and useDefaultLeftButton XML attributes. Both buttons send
 * their clicks to the bar's own onClick, which dispatches by view id to whichever listener field
 * is currently set. The setters change text, visibility, background and listener at runtime. The
 * default left action casts the construction context to Activity and finishes it.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

public class TitleBar extends FrameLayout implements View.OnClickListener{

	private Button mLeftBtn, mRightBtn;
	private String mTitleStr;
	private TextView mTitle;
	private boolean mAllowDefaultLeftBtnListener;
	private OnLeftButtonClickListener mOnLeftButtonClickListener;
	private OnRightButtonClickListener mOnRightButtonClickListener;
	private Context mContext;

	public Button getLeftBtn() {
		return mLeftBtn;
	}

	public Button getRightBtn() {
		return mRightBtn;
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
		// so the findViewById calls below can find them.
		inflater.inflate(R.layout.title_bar, this, true);
		mLeftBtn = (Button) findViewById(R.id.left_btn);
		// Both buttons start INVISIBLE, which keeps their space, until a setter or the default
		// left-button attribute shows them.
		mLeftBtn.setVisibility(View.INVISIBLE);
		mLeftBtn.setOnClickListener(this);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		mRightBtn.setVisibility(View.INVISIBLE);
		mRightBtn.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_text);
		
		setViewAttributes(context, attrs);
	}

	// 设置属性值
	private void setViewAttributes(Context context, AttributeSet attrs) {

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.TitleViewWidget);
		// 索引0为标题，索引1为是否使用默认左按钮事件
		mTitleStr = array.getString(R.styleable.TitleViewWidget_titleText);
		// When the attribute is absent this is true, so a bar declared without it gets a visible
		// left button that finishes the Activity.
		mAllowDefaultLeftBtnListener = array.getBoolean(R.styleable.TitleViewWidget_useDefaultLeftButton, true);

		if (mTitleStr != null) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(mTitleStr);
		} else {
			mTitle.setVisibility(View.GONE);
		}

		if (mAllowDefaultLeftBtnListener) {
			setLeftButtonDefaultClickListener();
		} else {
			mLeftBtn.setVisibility(View.INVISIBLE);
			mOnLeftButtonClickListener = null;
		}
	}

	/**
	 * 自带结束当前界面的左按钮
	 */
	public void setLeftButtonDefaultClickListener() {
		// Empty text, -1 for no background change and a null listener together select the
		// finish-Activity behaviour in setLeftButton.
		setLeftButton("", -1, null);
	}

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 设置标题
	 * 
	 * @param str
	 */
	public void setTitle(String str) {
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(str);
	}

	/**
	 * 设置标题，参数为字符串id
	 * 
	 * @param stringID
	 */
	public void setTitle(int stringID) {
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(stringID);
	}

	public String getTitleString() {
		return mTitle.getText().toString();
	}

	/**
	 * 设置左按钮
	 * 
	 * @param ttile
	 *            按钮显示的文字
	 * @param bgID
	 *            按钮背景图id，若不需背景图，值为－1
	 * @param clickListener
	 *            按钮点击事件，为null时点击结束当前界面
	 */
	public void setLeftButton(String ttile, int bgID,
			OnLeftButtonClickListener clickListener) {

		mLeftBtn.setText(ttile);
		mLeftBtn.setVisibility(View.VISIBLE);

		// A null listener is replaced with one that casts mContext to Activity and finishes it, so
		// a non-Activity context would throw ClassCastException on click.
		if (clickListener == null) {
			mOnLeftButtonClickListener = new 
					OnLeftButtonClickListener() {
						@Override
						public void onClick(View btn) {
							((Activity) mContext).finish();
						}
					};
		} else {
			mOnLeftButtonClickListener = clickListener;
		}

		if (bgID != -1) {
			mLeftBtn.setBackgroundResource(bgID);
		}
	}

	/**
	 * 改变左按钮
	 * 
	 * @param strID
	 *            按钮显示的文字id
	 * @param clickListener
	 *            按钮点击事件，若不需事件，值为null
	 */
	public void setLeftButton(int strID,
			OnLeftButtonClickListener clickListener) {
		mLeftBtn.setText(strID);
		mLeftBtn.setVisibility(View.VISIBLE);
		// Unlike the String overload, a null listener is stored as is, so the button shows but
		// onClick ignores its clicks.
		mOnLeftButtonClickListener = clickListener;
	}

	/**
	 * 删除左按钮
	 */
	public void removeLeftButton() {
		mLeftBtn.setText("");
		mLeftBtn.setVisibility(View.INVISIBLE);
		// Clearing the listener means a later showLeftButton shows a button whose clicks do
		// nothing, unlike hiddenLeftButton, which keeps the listener.
		mOnLeftButtonClickListener = null;
	}

	/**
	 * 隐藏左边按钮，不移除
	 */
	public void hiddenLeftButton() {
		mLeftBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示左边按钮
	 */
	public void showLeftButton() {
		mLeftBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右按钮
	 * 
	 * @param strId
	 *            按钮显示的文字
	 * @param bgID
	 *            按钮背景图id，值为－1时隐藏按钮
	 * @param clickListener
	 *            按钮点击事件，若不需事件，值为null
	 */
	public void setRightButton(String strId, int bgID,
			OnRightButtonClickListener clickListener) {

		mRightBtn.setText(strId);
		mRightBtn.setVisibility(View.VISIBLE);

		// A null listener becomes an empty one, so clicks are swallowed.
		if (clickListener == null) {
			mOnRightButtonClickListener = new OnRightButtonClickListener() {
				@Override
				public void onClick(View btn) {

				}
			};
		} else {
			mOnRightButtonClickListener = clickListener;
		}

		if (bgID != -1) {
			mRightBtn.setBackgroundResource(bgID);
		} else {
			// -1 turns the button GONE, overriding the VISIBLE set above, so a shown right button
			// needs a real background id or a later showRightButton.
			mRightBtn.setVisibility(View.GONE);
		}

	}

	/**
	 * 隐藏右边按钮
	 */
	public void hiddenRightButton() {
		mRightBtn.setVisibility(View.INVISIBLE);
	}
	/**
	 * 显示右边按钮
	 */
	public void showRightButton() {
		mRightBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * 左按钮点击接口
	 * 
	 */
	public interface OnLeftButtonClickListener {
		void onClick(View leftBtn);
	}

	/**
	 * 右按钮点击接口
	 * 
	 */
	public interface OnRightButtonClickListener {
		void onClick(View rightBtn);
	}
	@Override
	public void onClick(  View v) {
		// Dispatches on view id, so only the two inflated buttons reach a listener; each listener
		// is read at click time, so setter changes take effect at once.
		switch (v.getId()) {
		case R.id.left_btn:
			if (mOnLeftButtonClickListener != null) {
				mOnLeftButtonClickListener.onClick(v);
			}
			break;
		case R.id.right_btn:
			if (mOnRightButtonClickListener != null) {
				mOnRightButtonClickListener.onClick(v);
			}
			break;
		default:
			break;
		}
	}

}
