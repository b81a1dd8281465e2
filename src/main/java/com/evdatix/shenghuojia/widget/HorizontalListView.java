/*
 * mOffsetX, the pixels scrolled from the content's left edge, drives the layout: drags, flings and
 * data changes update it within 0..mMaxX, and fill rebuilds the children for it. Each fill
 * measures every adapter item from the first, attaching those overlapping the visible width and
 * pooling the rest in mRecycled as convertView. onInterceptTouchEvent decides when a gesture
 * becomes a drag; onTouchEvent then scrolls and flings through the Scroller, which computeScroll
 * advances.
 */
package com.evdatix.shenghuojia.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laid out left to right that scrolls and flings sideways. Only the items in view are
 * attached; the others are handed back to the adapter as convertView. Taps reach the items;
 * a sideways drag is taken over by the list. It follows the adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Detached item views, handed to getView as convertView in pool order.
	 */
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private int mOffsetX;
	/**
	 * Content width minus visible width, never below 0; set by fill.
	 */
	private int mMaxX;
	private float mDownX, mLastX;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// A full invalidation also returns to the start before laying out again.
			mOffsetX = 0;
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Views from the old adapter are dropped from the pool, so they are never passed to the
		// new one as convertView.
		mOffsetX = 0;
		removeAllViewsInLayout();
		mRecycled.clear();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Unless the height is exact, it follows item 0: a measured 120 px plus padding of 8 + 8
		// gives 136, cut to 100 under an AT_MOST 100 spec; the measured child is then pooled.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			View child = obtainView(0, 0);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			mRecycled.add(child);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	/** Gets and measures an item; its layout params size it, within availableHeight if > 0. */
	private View obtainView(int position, int availableHeight) {
		View child = mAdapter.getView(position, mRecycled.poll(), this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			child.setLayoutParams(lp);
		}
		int heightSpec;
		// A fixed height stays exact; MATCH_PARENT within 200 px gives exactly 200, WRAP_CONTENT
		// at most 200, and with no available height it is unspecified; a width that is not fixed
		// is always unspecified.
		if (lp.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (availableHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(availableHeight,
					lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
		return child;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fill();
	}

	/** Lays out the items that fall inside the view at the current offset. */
	private void fill() {
		// Every attached child goes back to the pool first, so each pass rebuilds the whole row.
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int x = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = obtainView(i, height);
			int w = child.getMeasuredWidth();
			// Item [x, x + w) is kept if it overlaps [offset, offset + width): with width 300,
			// offset 250 and 100 px items, x = 200 sits at -50 from the left padding, x = 500 at
			// 250, and x = 600 is pooled.
			if (x + w > mOffsetX && x < mOffsetX + width) {
				int l = getPaddingLeft() + x - mOffsetX;
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				child.layout(l, getPaddingTop(), l + w, getPaddingTop() + child.getMeasuredHeight());
			} else {
				mRecycled.add(child);
			}
			x += w;
		}
		mMaxX = Math.max(0, x - width);
		// After the data shrinks, an offset past the end is pulled back and the row is rebuilt
		// once more; the second pass finds the offset in range.
		if (mOffsetX > mMaxX) {
			mOffsetX = mMaxX;
			fill();
		}
		invalidate();
	}

	private void scrollTo(int offsetX) {
		mOffsetX = Math.max(0, Math.min(mMaxX, offsetX));
		fill();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// A touch that stops a running fling is treated as a drag at once, so the children
			// never see it as a tap.
			mDragging = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				// Resetting mLastX here keeps the slop distance from turning into a jump.
				mLastX = ev.getX();
				// Stops an enclosing scrolling parent from taking over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				// A finger moving left raises the offset: last x 200 and now 180 scrolls 20 px
				// further.
				scrollTo(mOffsetX + (int) (mLastX - ev.getX()));
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				// The velocity, in px per second, is negated because a leftward finger must
				// increase the offset; the fling stays within 0..mMaxX.
				mScroller.fling(mOffsetX, 0, -(int) mVelocityTracker.getXVelocity(), 0, 0, mMaxX, 0, 0);
				invalidate();
			}
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame applies the Scroller's position and schedules the next frame until the
			// fling finishes.
			scrollTo(mScroller.getCurrX());
			postInvalidate();
		}
	}
}
