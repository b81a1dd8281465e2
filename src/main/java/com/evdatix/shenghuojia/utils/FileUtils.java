/*
 * Turns a bitmap into an in-memory JPEG stream, and reports the absolute path of the application's
 * cache directory.
 */
package com.evdatix.shenghuojia.utils;

import android.graphics.Bitmap;

import com.evdatix.shenghuojia.global.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtils {

    /** 以 JPEG 压缩图片 */
    public static InputStream Bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 means the least compression; JPEG has no alpha channel, and toByteArray
        // copies the buffer.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /** 应用的缓存目录（清除缓存时整个删除） */
    public static String getAbsoluteStoragePath() {
        return MyApplication.getInstance().getCacheDir().getAbsolutePath();
    }
}
