/*
 * Builder for a single HTTP request: set the url, timeout and parameters, then call onExecute for
 * GET or onExecuteByPost for POST. The request runs on a new thread. Parameters are form-encoded
 * in the order they were added and are either appended to the URL for GET or sent as the body for
 * POST. A non-2xx status or an I/O error goes to onFailed, and the response body decoded as UTF-8
 * goes to onSucceed. Both callbacks are posted to the main looper, so callers can update views in
 * them.
 */
package com.ma.s602.sdk.data.net;

import android.os.Handler;
import android.os.Looper;

import com.ma.s602.sdk.data.net.bean.CommCallback;
import com.ma.s602.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 简单的 HttpURLConnection 请求：子线程执行，主线程回调，参数按表单 UTF-8 编码
 */
public class MyHttpUtils {

	/**
	 * Used as both the connect and the read timeout, in milliseconds.
	 */
	private int connTimeOut = 5000;
	private String url;
	/**
	 * LinkedHashMap keeps the order in which parameters were added; a repeated key replaces its
	 * value but keeps its first position.
	 */
	private Map<String, Object> params = new LinkedHashMap<String, Object>();
	/**
	 * Bound to the main looper, so results arrive on the UI thread whatever thread started the
	 * request.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public MyHttpUtils setConnTimeOut(int connTimeOut) {
		this.connTimeOut = connTimeOut;
		return this;
	}

	public MyHttpUtils url(String url) {
		this.url = url;
		return this;
	}

	/**
	 * Merges into the existing parameters; keys that are already present take the values from the
	 * new map.
	 */
	public MyHttpUtils addParams(Map<String, Object> map) {
		params.putAll(map);
		return this;
	}

	public MyHttpUtils addParam(String key, String value) {
		params.put(key, value);
		return this;
	}

	/**
	 * GET 请求
	 */
	public void onExecute(CommCallback<String> callback) {
		execute("GET", callback);
	}

	/**
	 * POST 请求
	 */
	public void onExecuteByPost(CommCallback<String> callback) {
		execute("POST", callback);
	}

	/**
	 * Each call starts a new thread, and the builder's fields are read on that thread, so changing
	 * them after execute can change the request.
	 */
	private void execute(final String method, final CommCallback<String> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSucceed(result);
						}
					});
				} catch (final IOException e) {
					// Only IOException reaches onFailed; a MalformedURLException and the HTTP
					// status error thrown by request are both handled here.
					LogUtil.e(method + " " + url + " : " + e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailed(e);
						}
					});
				}
			}
		}).start();
	}

	private String request(String method) throws IOException {
		String body = encodeParams();
		String address = url;
		// GET puts the parameters in the query and joins with & if the url already has a ?; for
		// example, a url ending in ?a=1 plus b=2 ends in ?a=1&b=2.
		if ("GET".equals(method) && body.length() > 0) {
			address += (url.contains("?") ? "&" : "?") + body;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setConnectTimeout(connTimeOut);
			conn.setReadTimeout(connTimeOut);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				byte[] data = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Fixed-length streaming sends the exact UTF-8 byte count as Content-Length and
				// does not buffer the body.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int code = conn.getResponseCode();
			// Statuses outside 200 to 299 throw before the body is read, so the caller gets the
			// code and address but no error body.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + address);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads in 1 KB chunks until end of stream, then decodes the whole buffer at once, so
			// multi-byte UTF-8 characters split across chunks stay intact.
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			// Disconnect runs both on success and when an exception is thrown.
			conn.disconnect();
		}
	}

	private String encodeParams() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			Object value = entry.getValue();
			// Keys and values are URL-encoded as UTF-8, and a null value becomes empty; for
			// example, name with value a b gives name=a+b.
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
		}
		return sb.toString();
	}
}
