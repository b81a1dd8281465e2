package com.evdatix.shenghuojia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures for upload, down-sampled so neither side exceeds MAX_SIDE by more than a
 * factor of two. Safe to call off the UI thread.
 */
public class ImageTools {

	private static final int MAX_SIDE = 1024;

	public static class CompressOptions {
		/** file:, content: or a plain file path. */
		public Uri uri;
	}

	/**
	 * Returns null when the picture cannot be read.
	 */
	public static Bitmap compressFromUri(Context context, CompressOptions options) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(context, options.uri, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return decode(context, options.uri, opts);
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) {
		InputStream in = null;
		try {
			String scheme = uri.getScheme();
			if (scheme == null || "file".equals(scheme)) {
				in = new FileInputStream(uri.getPath());
			} else {
				in = context.getContentResolver().openInputStream(uri);
			}
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void release(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
