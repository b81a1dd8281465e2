/*
 * Uploads images to the /api/Account/UploadFiles path in two stages. A shared two-thread pool
 * first turns the input into streams off the main thread, and then the request is posted on the UI
 * thread through Activity.runOnUiThread. One overload sends a single Bitmap under the field
 * "file". The other compresses each URI string and sends all the streams under "attachment"
 * through HttpEngine.postImage. Replies come back through a CommonJsonHttpResponseHandle tagged
 * 202 or 201, and the callbacks here only show toasts.
 */
package com.evdatix.shenghuojia.app.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.http.CommonJsonHttpResponseHandle;
import com.evdatix.shenghuojia.http.HttpEngine;
import com.evdatix.shenghuojia.http.OnResponseListener;
import com.evdatix.shenghuojia.utils.FileUtils;
import com.evdatix.shenghuojia.widget.ImageTools;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgTask {
    /**
     * Static, so every instance shares the same two worker threads: at most two uploads prepare
     * their streams at once, and later ones wait in the pool's queue.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(2);
    private Activity mContext;
    /**
     * Tags handed to the response handler and echoed back in its callbacks, so a callback can tell
     * the batch upload (201) from the single upload (202).
     */
    private final int TAG_UPLOAD_IMG = 201;
    private final int TAG_UPLOAD_SINGLE_IMG = 202;
    public UploadImgTask(Activity context) {
        this.mContext = context;
    }

    /**
     * Converts the bitmap to a stream on a pool thread, then posts it from the UI thread. Only
     * failure is reported, with a toast saying the image upload failed; success is silent.
     */
    public void start(Bitmap bitmap) {

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final RequestParams params = new RequestParams();
                params.put("file", FileUtils.Bitmap2InputStream(bitmap));

                // The request starts on the UI thread only after the stream is ready. The held
                // Activity is used both for this thread hop and as the toast Context.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonJsonHttpResponseHandle uploadResponseHandler = new CommonJsonHttpResponseHandle(TAG_UPLOAD_SINGLE_IMG, new OnResponseListener() {
                            @Override
                            public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {

                            }

                            @Override
                            public void onStart(int tag) {

                            }

                            @Override
                            public void onFinish(int tag) {

                            }

                            @Override
                            public void onFailure(JSONObject response, int tag) {
                                Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Posts the params to the upload path; the reply arrives in
                        // uploadResponseHandler tagged 202.
                        HttpEngine.postAbsolute("/api/Account/UploadFiles", params, uploadResponseHandler, false);
                    }
                });
            }
        });
    }

    /**
     * Each entry is a URI string. All images are compressed one after another on a single pool
     * thread, and then one request carries them all. An empty list skips the loop, but the request
     * is still posted.
     */
    public void start(final List<String> imgUris) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                final RequestParams params = new RequestParams();
                List<InputStream> is = new ArrayList<InputStream>();
                for (int i = 0; i < imgUris.size(); i ++){
                    // Fresh options for each image; only uri is set, so every other compression
                    // setting keeps whatever default CompressOptions has.
                    ImageTools.CompressOptions options = new ImageTools.CompressOptions();
                    options.uri = Uri.parse(imgUris.get(i));
                    Log.d("CompressImg", "file:" + i);
                    // Compresses using the application Context from MyApplication rather than the
                    // held Activity.
                    Bitmap bmp = ImageTools.compressFromUri(MyApplication.getInstance(), options);
                    FileUtils.Bitmap2InputStream(bmp);
                    // The stream is taken from bmp before ImageTools.release is called on it, and
                    // the release happens before the next image is loaded.
                    is.add(FileUtils.Bitmap2InputStream(bmp));
                    ImageTools.release(bmp);
                }
                // All streams go under the single field "attachment", in the same order as
                // imgUris.
                params.put("attachment", is);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tag 201 lets both callbacks below take their batch-upload branch.
                        CommonJsonHttpResponseHandle uploadResponseHandler = new CommonJsonHttpResponseHandle(TAG_UPLOAD_IMG, new OnResponseListener() {
                            @Override
                            public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
                                switch (tag){
                                    case TAG_UPLOAD_IMG:
                                        // On success, the raw JSON reply is printed to standard
                                        // output and a toast says the upload succeeded.
                                        System.out.println(response.toString());
                                        Toast.makeText(mContext, "图片上传成功", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onStart(int tag) {

                            }

                            @Override
                            public void onFinish(int tag) {

                            }

                            @Override
                            public void onFailure(JSONObject response, int tag) {
                                switch (tag){
                                    case TAG_UPLOAD_IMG:
                                        // The failure toast adds a "2" to the message, which sets
                                        // it apart from the single-image failure text.
                                        Toast.makeText(mContext, "图片上传失败2", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // Uses postImage rather than postAbsolute, with an empty string as its
                        // last argument.
                        HttpEngine.postImage("/api/Account/UploadFiles", params, uploadResponseHandler, false, "");
                    }
                });
            }
        });
    }

    /**
     * Listener for upload completion; setOnUploadCompleteListener replaces any earlier one.
     */
    private OnUploadCompleteListener mOnUploadCompleteListener;

    /**
     * Callback that receives the upload result as a string.
     */
    public interface OnUploadCompleteListener {
        void onComplete(String result);
    }

    public void setOnUploadCompleteListener(OnUploadCompleteListener listener) {
        mOnUploadCompleteListener = listener;
    }

}
