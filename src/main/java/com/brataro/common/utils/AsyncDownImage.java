/*
 * Loads images on a bounded worker pool, either from a cached file or by download, writes
 * downloads into the cache directory, and posts the decoded bitmap to the main thread for the
 * target view. The cache file name is the URL's last path segment, so two URLs ending in the same
 * segment share one file.
 */
package com.brataro.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.brataro.common.view.AsyncImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步下载图片，保存到缓存目录（文件名取地址最后一段）后显示；空闲的下载线程30秒后结束
 */
public class AsyncDownImage {

	private final ExecutorService pool;
	/** true时每次都重新下载（验证码），false时已缓存的文件直接显示 */
	private final boolean refresh;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncDownImage(int poolSize, boolean refresh) {
		// Core and maximum sizes are equal and at least 1, with an unbounded queue, so extra
		// requests wait instead of starting threads; allowCoreThreadTimeOut lets even core threads
		// exit after 30 idle seconds.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(Math.max(1, poolSize), Math.max(1, poolSize), 30,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
		this.pool = executor;
		this.refresh = refresh;
	}

	public void loadDrawable(final String url, final String cacheDir, final AsyncImageView imageView) {
		if (CodeString.isEmpty(url) || url.lastIndexOf("/") < 0) {
			return;
		}
		final File file = new File(cacheDir + url.substring(url.lastIndexOf("/")));
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data;
					if (!refresh && file.isFile()) {
						data = HttpConBase.readAll(new FileInputStream(file));
					} else {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(20000);
						conn.setReadTimeout(20000);
						try {
							// A non-200 answer leaves the view untouched and writes no cache file.
							if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
								return;
							}
							data = HttpConBase.readAll(conn.getInputStream());
						} finally {
							conn.disconnect();
						}
						save(file, data);
					}
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null) {
						// Views may only be changed on the main thread, so the bitmap is posted
						// through the main-looper handler.
						handler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 无法写入缓存目录（如无SD卡）时只显示不保存 */
	private static void save(File file, byte[] data) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
