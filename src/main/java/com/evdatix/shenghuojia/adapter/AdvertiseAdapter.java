/*
 * Feeds a view pager with one image view per Advertise. Each photo is loaded through Picasso from
 * the address that ServerHostUtil.getRealImageUrl builds, with the same default drawable as
 * placeholder and as error image. instantiateItem adds each page and destroyItem removes it. The
 * page view itself is the key object that isViewFromObject compares.
 */
package com.evdatix.shenghuojia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.Advertise;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pager over the product's images, one ImageView per page. The caller's list is kept, not copied:
 * pages added to it show after notifyDataSetChanged.
 */
public class AdvertiseAdapter extends PagerAdapter {

	private Context mContext;
	private List<Advertise> mAdvertises;

	public AdvertiseAdapter(Context context, List<Advertise> advertises) {
		mContext = context;
		mAdvertises = advertises;
	}

	@Override
	public int getCount() {
		return mAdvertises.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Rebuilds every page on notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(mContext);
		// FIT_CENTER scales the whole image to fit inside the page and keeps its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Picasso.with(mContext).load(ServerHostUtil.getRealImageUrl(mAdvertises.get(position).getStrPhotoUrl()))
				.placeholder(R.drawable.icon_product_default).error(R.drawable.icon_product_default).into(iv);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
