/*
 * Full-screen image viewer that pages through image URIs passed in the launching intent and shows
 * a "current / total" counter. Each photo tap slides the title bar in or out. When started with
 * ARG_SHOW_DEL true, a delete button removes the current image from both the URI list and the
 * parallel local list. finish then hands both edited lists back as the result.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.adapter.ImagePagerAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 预览图片
 *
 */
public class ActivityShowImage extends Activity {
	private ArrayList<String> mImgUris = new ArrayList<String>();
	private ArrayList<String> mLocalImgUris = new ArrayList<String>();

	public static final String ARG_DATA = "data";
	public static final String ARG_LOCAL_DATA = "localdata";
	public static final String ARG_INIT_INDEX = "initIndex";
	public static final String ARG_SHOW_DEL = "showDel";

	private ImagePagerAdapter mAdapter;

	private ViewPager mViewPager;
	private TextView mIndexText;
	private ViewGroup mTitleView;

	private boolean mShowDel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);

		mTitleView = (ViewGroup) findViewById(R.id.title_view);
		mIndexText = (TextView) findViewById(R.id.image_num);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// getStringArrayListExtra returns null when the extra is absent, which replaces the empty
		// list above, so later code checks for null.
		mImgUris = getIntent().getStringArrayListExtra(ARG_DATA);
		
		mLocalImgUris = getIntent().getStringArrayListExtra(ARG_LOCAL_DATA);
		
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View del = findViewById(R.id.del_btn);
		mShowDel = getIntent().getBooleanExtra(ARG_SHOW_DEL, false);
		if (mShowDel) {
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the same index from both lists, which are kept parallel by position;
					// the size checks skip a list shorter than the index. Once the URI list is
					// empty the viewer closes, otherwise the adapter is refreshed.
					int index = mViewPager.getCurrentItem();
					if (mImgUris != null && mImgUris.size() > index)
						mImgUris.remove(index);
					if (mLocalImgUris != null && mLocalImgUris.size() > index)
						mLocalImgUris.remove(index);

					if (mImgUris != null && mImgUris.size() == 0) {
						finish();
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			del.setVisibility(View.VISIBLE);
		} else {
			del.setVisibility(View.GONE);
		}

		int index = getIntent().getIntExtra(ARG_INIT_INDEX, 0);

		// The override rewrites the counter before the pager refreshes. Example: with four images,
		// viewing the second (index 1) and deleting it, the text becomes "2 / 3".
		mAdapter = new ImagePagerAdapter(this, mImgUris) {
			public void notifyDataSetChanged() {
				mIndexText.setText(String.format("%d / %d", mViewPager.getCurrentItem() + 1, mAdapter.getCount()));
				super.notifyDataSetChanged();
			}
		};

		mAdapter.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A negative Y means the title bar has slid above the screen, so a tap brings it
				// back; otherwise the tap hides it, over 300 ms.
				if (ViewHelper.getY(mTitleView) < 0) {
					YoYo.with(Techniques.SlideInDown).duration(300).playOn(mTitleView);
				} else {
					YoYo.with(Techniques.SlideOutUp).duration(300).playOn(mTitleView);
				}
			}
		});

		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(index);
		// Set by hand because the page-change listener is attached only afterwards, so it does not
		// report the initial page.
		mIndexText.setText(String.format("%d / %d", index + 1, mAdapter.getCount()));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				mIndexText.setText(String.format("%d / %d", arg0 + 1, mAdapter.getCount()));
			}

		});
	}

	@Override
	public void finish() {
		// A result is set only in delete mode, carrying both lists as edited; otherwise the caller
		// gets no data.
		if (mShowDel) {
			Intent data = new Intent();
			data.putStringArrayListExtra(ARG_LOCAL_DATA, mLocalImgUris);
			data.putStringArrayListExtra(ARG_DATA, mImgUris);	//把图片uri返回
			
			setResult(RESULT_OK, data);
		}

		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
