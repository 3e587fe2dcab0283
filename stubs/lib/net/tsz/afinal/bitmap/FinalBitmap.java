// Stand-in for the afinal library's FinalBitmap: loads an image from a URL off the main thread
// and sets it on an ImageView on the main thread. No disk or memory cache.
package net.tsz.afinal.bitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class FinalBitmap {
	private static final String TAG = "FinalBitmap";
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static FinalBitmap instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private FinalBitmap() {
	}

	/**
	 * The context is ignored in this stub. The afinal library uses it to place its disk cache.
	 */
	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	/**
	 * Loads url into imageView. A null or empty url, or a failed load, leaves the image as is. The
	 * view is tagged with the url, and the bitmap is only set if the tag still matches, so a
	 * recycled list row does not get an older row's image.
	 */
	public void display(final ImageView imageView, final String url) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			// Cancels a pending load of ours, without touching another kind of tag.
			if (imageView.getTag() instanceof String) {
				imageView.setTag(null);
			}
			return;
		}
		imageView.setTag(url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** Some callers pass the row's view as found (XqRightAdapter, TjddAdapter). */
	public void display(View view, String url) {
		// A view that is not an ImageView throws ClassCastException in this stub. The afinal
		// library instead sets the loaded bitmap as that view's background.
		display((ImageView) view, url);
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.w(TAG, "load failed: " + url, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
