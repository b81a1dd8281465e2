/*
 * Pages through a list of image URIs in a ViewPager, building one zoomable PhotoView per page on
 * demand. A listener given to setOnPhotoTapListener reaches only pages built after it is set, so
 * set it before the pager is populated.
 */
package com.evdatix.shenghuojia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdatix.shenghuojia.utils.DisplayUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter{
	
	/**
	 * Replaced by the constructor's list itself, which may be null; getCount then reports zero
	 * pages.
	 */
	private ArrayList<String> mImgUris = new ArrayList<String>();
	private Context mContext;
	private PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener;
	PhotoViewAttacher mAttacher;
	public ImagePagerAdapter(Context context, ArrayList<String> uris) {
		mContext = context;
		mImgUris = uris;
	}

	@Override
	public int getCount() {
		return mImgUris == null ? 0 : mImgUris.size() ;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Marking every page stale makes notifyDataSetChanged rebuild all pages rather than reuse
		// them.
		return POSITION_NONE;
	}
	
	class ImageLoaderCallback implements Callback {
		ImageView iv;
		ImageLoaderCallback(ImageView iv) {
			this.iv = iv;
		}
		@Override
		public void onSuccess() {

		}
		@Override
		public void onError() {
			
		}
	}
	@Override
	public Object instantiateItem(View container, int position) {
		PhotoView iv = new PhotoView(mContext);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// onlyScaleDown with centerInside shrinks large images to fit the screen, keeps their
		// aspect ratio, and never enlarges small ones.
		Picasso.with(mContext).load(mImgUris.get(position)).resize(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()).onlyScaleDown().centerInside().into(iv, new ImageLoaderCallback(iv));
		((ViewPager) container).addView(iv, 0);
		iv.setOnPhotoTapListener(mOnPhotoTapListener);
		return iv;
	}
	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener){
		this.mOnPhotoTapListener = listener;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
