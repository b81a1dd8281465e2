/*
 * mImgUris is the only state, and every change to it, from addImgs, onActivityResult or a deletion
 * reported by the preview popup, is followed by refresh, which rebuilds all cells. getImgUris
 * hands out that same list object. Results arrive only when the host calls onActivityResult, and
 * the view must sit in an Activity, since it casts its context to start them.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.ui.activity.ActivityShowImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of picked photos (at most MAX_COUNT) followed by a "+" cell. "+" offers the camera
 * (request code 0) or the album (request code 2); the host activity forwards those results to
 * onActivityResult, and the multi-picker's "select_result" list (code 1) to addImgs. Tapping a
 * photo previews it in an ImgSelPhotoPopupWindow, long-pressing opens ActivityShowImage (code 2);
 * both can delete. Entries are URI strings (file:// or content://).
 */
public class ImageSelView extends LinearLayout {

	private static final int MAX_COUNT = 4;
	/**
	 * Codes 0 and 2 come back through onActivityResult; code 2 serves both the album picker and
	 * the preview screen, told apart by whether the result carries ARG_DATA.
	 */
	private static final int REQ_CAMERA = 0;
	private static final int REQ_PHOTO_OR_PREVIEW = 2;

	private final ArrayList<String> mImgUris = new ArrayList<String>();
	/**
	 * The MediaStore entry the camera is writing to; set in takePhoto and cleared when its result
	 * arrives.
	 */
	private Uri mCameraUri;
	private final int mCellSize;

	public ImageSelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// 72 dp: at density 3 a cell is 216 px, with 24 px margins.
		mCellSize = (int) (72 * getResources().getDisplayMetrics().density);
		refresh();
	}

	public ArrayList<String> getImgUris() {
		return mImgUris;
	}

	public void addImgs(List<String> paths) {
		if (paths == null) {
			return;
		}
		for (String path : paths) {
			if (mImgUris.size() < MAX_COUNT) {
				mImgUris.add(path.contains("://") ? path : "file://" + path);
			}
		}
		refresh();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_CAMERA) {
			// Prefers the entry created in takePhoto, and falls back to the returned data Uri when
			// that insert failed.
			Uri uri = mCameraUri != null ? mCameraUri : data == null ? null : data.getData();
			if (resultCode != Activity.RESULT_OK) {
				if (mCameraUri != null) {
					// A cancelled capture leaves an empty MediaStore entry, so it is deleted.
					getContext().getContentResolver().delete(mCameraUri, null, null);
				}
				uri = null;
			}
			if (uri != null) {
				mImgUris.add(uri.toString());
			}
			mCameraUri = null;
		} else if (requestCode == REQ_PHOTO_OR_PREVIEW && data != null) {
			// A preview result's list replaces everything; without one, an OK album pick appends
			// its Uri.
			ArrayList<String> kept = data.getStringArrayListExtra(ActivityShowImage.ARG_DATA);
			if (kept != null) {
				mImgUris.clear();
				mImgUris.addAll(kept);
			} else if (resultCode == Activity.RESULT_OK && data.getData() != null) {
				mImgUris.add(data.getData().toString());
			}
		}
		refresh();
	}

	private void refresh() {
		removeAllViews();
		for (int i = 0; i < mImgUris.size(); i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image, cellParams());
			Picasso.with(getContext()).load(mImgUris.get(i)).resize(mCellSize, mCellSize).centerCrop()
					.placeholder(R.drawable.icon_product_default).into(image);
			// Each cell captures its own index for its click handlers, valid until the next
			// refresh rebuilds them.
			final int index = i;
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					preview(v, index);
				}
			});
			image.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Intent intent = new Intent(getContext(), ActivityShowImage.class);
					// A copy goes into the intent; the screen's ARG_DATA result later replaces the
					// list.
					intent.putStringArrayListExtra(ActivityShowImage.ARG_DATA, new ArrayList<String>(mImgUris));
					intent.putExtra(ActivityShowImage.ARG_INIT_INDEX, index);
					intent.putExtra(ActivityShowImage.ARG_SHOW_DEL, true);
					((Activity) getContext()).startActivityForResult(intent, REQ_PHOTO_OR_PREVIEW);
					return true;
				}
			});
		}
		// The "+" cell appears only while fewer than 4 photos are held.
		if (mImgUris.size() < MAX_COUNT) {
			TextView add = new TextView(getContext());
			add.setText("+");
			add.setTextSize(32);
			add.setTextColor(Color.parseColor("#999999"));
			add.setBackgroundColor(Color.parseColor("#EEEEEE"));
			add.setGravity(Gravity.CENTER);
			addView(add, cellParams());
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new PopupUserUploadAvatar(getContext(), new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The camera button takes a photo; any other button in the popup opens
							// the album picker.
							if (v.getId() == R.id.btn_camera) {
								takePhoto();
							} else {
								((Activity) getContext()).startActivityForResult(new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PHOTO_OR_PREVIEW);
							}
						}
					}).show(v);
				}
			});
		}
	}

	private LayoutParams cellParams() {
		LayoutParams params = new LayoutParams(mCellSize, mCellSize);
		params.setMargins(mCellSize / 9, mCellSize / 9, 0, mCellSize / 9);
		return params;
	}

	/** The camera writes into a new MediaStore entry, whose content:// Uri is kept for the result. */
	private void takePhoto() {
		mCameraUri = getContext().getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// If the insert failed, the camera runs without an output Uri and its result data is used
		// instead.
		if (mCameraUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
		}
		((Activity) getContext()).startActivityForResult(intent, REQ_CAMERA);
	}

	/** Full-screen preview growing from the tapped cell; deleting there removes from this list. */
	private void preview(View cell, int index) {
		int[] location = new int[2];
		cell.getLocationOnScreen(location);
		// The popup is passed mImgUris itself, along with the cell's screen position.
		ImgSelPhotoPopupWindow popup = new ImgSelPhotoPopupWindow((Activity) getContext(), mImgUris, location, index);
		Bundle b = new Bundle();
		b.putInt("locationX", location[0]);
		b.putInt("locationY", location[1]);
		b.putInt("width", cell.getWidth());
		b.putInt("height", cell.getHeight());
		popup.setParams(b);
		popup.setOnImageDelListener(new ImgSelPhotoPopupWindow.OnImageDelListener() {
			@Override
			public void onImageDel(int position) {
				refresh();
			}
		});
		popup.show();
	}
}
