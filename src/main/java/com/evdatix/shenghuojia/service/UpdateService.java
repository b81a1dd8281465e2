/*
 * onStartCommand reads both extras on the calling thread and hands the work to a new background
 * thread. That thread copies the response body into the file, opens the system package installer
 * on it, and then stops the service for its startId.
 */
package com.evdatix.shenghuojia.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version from the "url" extra into the app's own files folder, named after the
 * "app_name" extra, then asks the system to install it. Started by ActivityMain's update dialog.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		final String appName = intent.getStringExtra("app_name");
		new Thread() {
			@Override
			public void run() {
				File dir = getExternalFilesDir(null);
				// getExternalFilesDir returns null when external storage is unavailable, so the
				// app's cache folder is used instead.
				if (dir == null) {
					dir = getCacheDir();
				}
				File file = new File(dir, appName + ".apk");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						InputStream in = conn.getInputStream();
						try {
							OutputStream out = new FileOutputStream(file);
							try {
								byte[] buffer = new byte[8192];
								int len;
								while ((len = in.read(buffer)) != -1) {
									out.write(buffer, 0, len);
								}
							} finally {
								out.close();
							}
						} finally {
							in.close();
						}
					} finally {
						conn.disconnect();
					}

					Intent install = new Intent(Intent.ACTION_VIEW);
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					startActivity(install);
				} catch (IOException e) {
					Log.e("UPDATE", "download failed: " + url, e);
				}
				// This runs after a success and after a caught IOException, so a failed download
				// still stops this start. stopSelf(startId) stops the service only if no later
				// start has arrived.
				stopSelf(startId);
			}
		}.start();
		// START_NOT_STICKY means the service is not restarted if the process is killed, so the
		// download is not retried.
		return START_NOT_STICKY;
	}
}
