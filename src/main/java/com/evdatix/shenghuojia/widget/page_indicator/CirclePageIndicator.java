/*
 * Draws one dot per page, reading the count from the pager's adapter on every onDraw, and keeps
 * mCurrentPage in step with the pager. setViewPager makes this view the pager's page-change
 * listener and an observer of its adapter. Each callback either redraws or forwards to the
 * optional outer listener set through setOnPageChangeListener. setViewPager must run before
 * setCurrentItem, because setCurrentItem writes straight through to the pager.
 */
package com.evdatix.shenghuojia.widget.page_indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of dots, one per page, with the current page's dot filled. It watches the pager's
 * adapter, so pages added after setViewPager show up without a call to notifyDataSetChanged.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The dot radius is 3 dp in pixels, so 6 px at density 2. Both the gap between dots and the
	 * measured height are derived from it.
	 */
	private final float mRadius;
	private ViewPager mViewPager;
	/**
	 * Holds the adapter the observer was registered on, so that same one is unregistered when the
	 * pager changes, even if the pager's adapter was replaced in between.
	 */
	private PagerAdapter mObservedAdapter;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	/**
	 * Any adapter change just redraws; no count is cached, since onDraw reads it afresh.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintPage.setColor(0x88FFFFFF);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mViewPager == null || mViewPager.getAdapter() == null ? 0
				: mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float gap = mRadius * 3;
		// The dots are gap apart and centred. With radius 6, gap 18, three pages and width 100, x
		// is (100 - 36) / 2 = 32, so the centres fall at 32, 50 and 68.
		float x = (getWidth() - gap * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * gap, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unless the height is exact, it is one dot diameter plus the vertical padding plus 1 px;
		// a 6 px radius with no padding gives 13.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec)
				: (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Passing the same pager again does nothing, so the listener and the observer are never
		// added twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
			if (mObservedAdapter != null) {
				mObservedAdapter.unregisterDataSetObserver(mObserver);
				mObservedAdapter = null;
			}
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		// Only an adapter already set on the pager is observed. One set after this call is not
		// registered, so its changes redraw only through notifyDataSetChanged.
		if (mViewPager.getAdapter() != null) {
			mObservedAdapter = mViewPager.getAdapter();
			mObservedAdapter.registerDataSetObserver(mObserver);
		}
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// mCurrentPage is set directly as well, so the filled dot moves even before any
		// onPageSelected arrives.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The selected page is stored before the outer listener runs, so a redraw it triggers
		// already shows the new dot.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
