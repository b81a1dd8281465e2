/*
 * Loads the image at url into imageView through Picasso, using the default product drawable both
 * while the request runs and when it fails.
 */
package com.evdatix.shenghuojia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.evdatix.shenghuojia.R;
import com.squareup.picasso.Picasso;

/**
 * 加载商品图片（url 为 null 时显示默认图）
 */
public class ImageDisplay {

    public static void show(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(url)
                .placeholder(R.drawable.icon_product_default)
                .error(R.drawable.icon_product_default).into(imageView);
    }
}
