/*
 * Shows a popup that covers the activity below the status bar, with a ViewPager of images loaded
 * by Picasso from a list of URI strings and opened at a chosen page. The list passed to the
 * constructor is the same list object the caller holds, so deleting a page removes the entry there
 * too, and the OnImageDelListener is then told the position. setParams supplies the origin
 * rectangle that each page's SmoothImageView uses for its transform-in, so it has to be called
 * before pages are created. show fades in the background view and places the window. Tapping a
 * loaded photo runs the transform-out and then dismisses. dismissAnim fades the background,
 * shrinks the pager and dismisses when an animator ends.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.global.DeviceUtil;
import com.evdatix.shenghuojia.utils.DisplayUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImgSelPhotoPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private Activity mContext;
	Button mBackBtn;
	OnImageDelListener mListener;
	
	View mBgView;
	ViewPager mPhotoPager;
	PhotoPagerAdapter mAdapter;
	PhotoViewAttacher mAttacher;
	/**
	 * Replaced by the constructor's list, and getCount also handles a null list by reporting 0
	 * pages.
	 */
	ArrayList<String> mImgUris = new ArrayList<String>();
	/**
	 * Origin rectangle from setParams. Each value stays 0 if setParams is never called or its key
	 * is missing.
	 */
	int mLocationX = 0, mLocationY = 0, mWidth = 0, mHeight = 0;
	
	Button mDelBtn;
	
	Animation mBgAnim;
	
	int[] mOrigLocation;
	
	public ImgSelPhotoPopupWindow(Activity context, ArrayList<String> uris, int[] originLocation){
		// Opens at page 0.
		this(context,uris,originLocation,0);
	}
	
		
	public ImgSelPhotoPopupWindow(Activity context, ArrayList<String> uris, int[] originLocation, int index) {
		super(context);
		// Registers itself as its own dismiss listener, but onDismiss does nothing.
		setOnDismissListener(this);
		this.mContext = context;
		mOrigLocation = originLocation;
		mImgUris = uris;
		this.index = index;
		initView();
	}
	
	public void setOnImageDelListener(OnImageDelListener listener){
		mListener = listener;
	}
	
	private void initView(){
		//设置view
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mRootView = inflater.inflate(R.layout.popup_img_sel_photo, null);
		mBackBtn = (Button) mRootView.findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mDelBtn = (Button) mRootView.findViewById(R.id.del_btn);
		mDelBtn.setOnClickListener(this);
		mBgView = mRootView.findViewById(R.id.bgview);
		mPhotoPager = (ViewPager) mRootView.findViewById(R.id.photo_pager);
		mAdapter = new PhotoPagerAdapter();
		mPhotoPager.setAdapter(mAdapter);
		// ViewPager keeps up to 3 pages on each side of the current one, so swiping nearby does
		// not reload those images through Picasso.
		mPhotoPager.setOffscreenPageLimit(3);
		
		//设置宽高
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// With a screen height of 1920 and a status bar of 75, the height is 1845. Placed at y =
		// 75 by show, the window ends at 1920.
		setHeight(DisplayUtil.getScreenHeight() - DeviceUtil.getStatusHeight(mContext));
		
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set, even though it is empty, because PopupWindow only reacts
		// to outside touches and the back key when it has one.
		setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
		
		mBgAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in);
		mBgAnim.setDuration(500);
		setContentView(mRootView);
	}
	
	/**
	 * Pages copy these values when instantiateItem creates them. Pages that already exist keep the
	 * values they had before this call.
	 */
	public void setParams(Bundle b){
		mLocationX = b.getInt("locationX", 0);
		mLocationY = b.getInt("locationY", 0);
		mWidth = b.getInt("width", 0);
		mHeight = b.getInt("height", 0);
	}
	
	public void show(){
		// The background fades from transparent to opaque over ANIM_DURATION (250 ms) while the
		// window appears.
		ObjectAnimator mAlphaAnim = ObjectAnimator.ofFloat(mBgView, "alpha", 0,  1).setDuration(ANIM_DURATION);
		mAlphaAnim.setInterpolator(new LinearInterpolator());
		mAlphaAnim.start();
		// Set before showing so the first page drawn is the requested one. ViewPager clamps an
		// index past the end to the last page.
		mPhotoPager.setCurrentItem(index);
		int statusHeight = DeviceUtil.getStatusHeight(mContext);
		// With NO_GRAVITY on the decor view, (0, statusHeight) are absolute screen coordinates, so
		// the top edge sits just under the status bar.
		showAtLocation(mContext.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, statusHeight);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}
	
	/**
	 * Shared by the show fade and the dismiss scale. The dismiss fade uses 10 ms less, so it
	 * finishes first.
	 */
	private final long ANIM_DURATION = 250;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			dismiss();
			break;
		case R.id.del_btn:
			// Removes the URI under the current page from the shared list. getCurrentItem is read
			// again for the listener before the adapter is notified. For example, deleting page 2
			// of 5 removes entry 2 and reports 2.
			mImgUris.remove(mPhotoPager.getCurrentItem());
			if(mListener != null) mListener.onImageDel(mPhotoPager.getCurrentItem());
			// notifyDataSetChanged rebuilds every page because getItemPosition returns
			// POSITION_NONE. Deleting the last image closes the window instead.
			if(mImgUris.size() > 0) mAdapter.notifyDataSetChanged();
			else dismiss();
			break;
		}
	}


	@Override
	public void onDismiss() {
		
	}
	
	public void dismissAnim(){
		ObjectAnimator animator = ObjectAnimator.ofFloat(mBgView, "alpha", 1, 0).setDuration(ANIM_DURATION - 10);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(dismissAnimListener);
		animator.start();
		
		// The pager shrinks from full size to 20% on both axes, around its pivot.
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 0.2f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 0.2f);
		ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(mPhotoPager, scaleX,scaleY).setDuration(ANIM_DURATION);
		scaleAnimator.setInterpolator(new LinearInterpolator());
		scaleAnimator.start();
		// Both animators share the same listener, so whichever finishes first triggers the
		// dismissal.
		scaleAnimator.addListener(dismissAnimListener);
	}
	
	Animator.AnimatorListener dismissAnimListener = new Animator.AnimatorListener() {
		
		@Override
		public void onAnimationStart(Animator animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			// The second animator to end finds the window already gone, and this check keeps it
			// from calling dismiss again.
			if(isShowing()){
				dismiss();
			}
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {
			
		}
	};
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface OnImageDelListener{
		public void onImageDel(int position);
	}
	
	/**
	 * Starting page from the constructor, applied in show.
	 */
	int index;
	
	/**
	 * Builds one SmoothImageView per URI. Views are destroyed and recreated freely, and each page
	 * object is the view itself.
	 */
	class PhotoPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mImgUris == null ? 0 : mImgUris.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager discard and recreate every page on
			// notifyDataSetChanged, so deleted entries do not leave stale views.
			return POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(View view, int position) {
			final SmoothImageView smoothImageView=new SmoothImageView(mContext);
			smoothImageView.setOriginalInfo(mWidth,mHeight,mLocationX,mLocationY);
			// The transform-in starts right away, before Picasso has delivered the image.
			smoothImageView.transformIn();
			smoothImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			smoothImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Images are decoded to fit inside the screen, keeping their aspect ratio, and shown by FIT_CENTER.
			Picasso.with(mContext)
			.load(mImgUris.get(position).toString())
			.resize(mContext.getResources().getDisplayMetrics().widthPixels,
					mContext.getResources().getDisplayMetrics().heightPixels)
			.centerInside()
			.into(smoothImageView,new Callback() {
				
				@Override
				public void onSuccess() {
					// The attacher is created only after a successful load. mAttacher is
					// overwritten by each page that loads, so it refers to the most recently
					// loaded one.
					mAttacher = new PhotoViewAttacher(smoothImageView);
					mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
					mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						
						@Override
						public void onPhotoTap(View view, float x, float y) {
							// The transform listener is installed only on tap, so the window is
							// dismissed only once the transform-out reports STATE_TRANSFORM_OUT.
							smoothImageView.setOnTransformListener(new SmoothImageView.TransformListener() {

								@Override
								public void onTransformComplete(int mode) {
									if(mode==SmoothImageView.STATE_TRANSFORM_OUT){
										dismiss();
									}
								}
							});
							smoothImageView.transformOut();
						}
					});
				}
				
				@Override
				public void onError() {
					
				}
			});
			((ViewPager)view).addView(smoothImageView, 0);
			// The returned view is also the page key, matched by identity in isViewFromObject and
			// removed by destroyItem.
			return smoothImageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
