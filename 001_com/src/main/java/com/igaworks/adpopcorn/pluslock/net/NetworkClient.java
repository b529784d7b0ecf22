/*
 * Sends form-encoded POST requests to the lock-screen API, one background thread per call. The
 * request type selects the path appended to the base URL from the API_URL setting, and the
 * parameters become the body. When asked to, it passes the status code, the answer text and the
 * elapsed time to the callback on the main thread; otherwise the answer is dropped.
 */
package com.igaworks.adpopcorn.pluslock.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.pluslock.image.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts requests to the lock-screen API (manifest meta-data
 * com.igaworks.adpopcorn.pluslock.API_URL) on a background thread.
 */
public class NetworkClient {
	/**
	 * Each constant is mapped to its path by path(). Any other value posts to "unknown".
	 */
	public static final int ACTIVATION = 0;
	public static final int COMPLETION = 1;
	public static final int EVENT = 2;
	public static final int REWARD_HISTORY = 6;

	private final Context context;

	public NetworkClient(Context context) {
		// The application context is kept, so a request thread never holds on to the Activity it
		// was started from.
		this.context = context.getApplicationContext();
	}

	/**
	 * For example, EVENT (2) gives "event", REWARD_HISTORY (6) gives "reward_history", and 3 gives
	 * "unknown".
	 */
	static String path(int type) {
		switch (type) {
		case ACTIVATION:
			return "activation";
		case COMPLETION:
			return "completion";
		case EVENT:
			return "event";
		case REWARD_HISTORY:
			return "reward_history";
		default:
			return "unknown";
		}
	}

	/**
	 * With notifyResponse, the answer reaches the callback on the main thread; otherwise it is
	 * dropped.
	 */
	public void request(final int type, final Map<String, String> params, final boolean notifyResponse, final ResponseCallback callback) {
		new Thread() {
			public void run() {
				long start = System.currentTimeMillis();
				// Stays -1, with answer still null, if anything throws before the response has
				// been read.
				int code = -1;
				String answer = null;
				try {
					StringBuilder body = new StringBuilder();
					// Builds key=value pairs joined by '&'. For example, {a: "x y", b: null}
					// becomes "a=x+y&b=", in the map's own iteration order.
					for (Map.Entry<String, String> param : params.entrySet()) {
						if (body.length() > 0)
							body.append('&');
						body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
					}
					// The base is concatenated directly with the path, so the setting has to end
					// with a separator. When the setting is missing, the URL is just the path, new
					// URL throws, and the catch leaves code at -1.
					String api = DeviceInfo.getSetting(context, "API_URL");
					HttpURLConnection connection = (HttpURLConnection) new URL(api + path(type)).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					int status = connection.getResponseCode();
					// For statuses of 400 and above, the body is read from the error stream; this
					// may be null, in which case the loop below reads nothing and answer is "".
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// Reads 4096-byte chunks until read returns -1 at the end of the stream.
					for (int n; in != null && (n = in.read(buffer)) > 0; )
						data.write(buffer, 0, n);
					answer = data.toString("UTF-8");
					// HTTP 200 is reported as 0, and any other status as itself. For example, 201
					// is reported as 201 and 404 as 404.
					code = status == HttpURLConnection.HTTP_OK ? 0 : status;
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A request with notifyResponse false, or without a callback, ends here, and its
				// answer is discarded.
				if (notifyResponse && callback != null) {
					final int responseCode = code;
					final String responseData = answer;
					// Measured from the start of the thread, so it covers the encoding, the
					// connection and the reading, including failed attempts.
					final long elapsed = System.currentTimeMillis() - start;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							callback.onResponse(responseCode, responseData, elapsed);
						}
					});
				}
			}
		}.start();
	}
}
