/*
 * Sends GET or form-encoded POST requests and returns the body as UTF-8 text. It returns the
 * literal "timeout" for any non-200 status or I/O error, so callers cannot tell failures apart.
 */
package com.renrotro.mengyao.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 发送Http请求并返回响应内容，任何失败都返回 "timeout"
 */
public class HttpHelper {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	public static String getHttp(Context context, String url) {
		return request(url, null);
	}

	public static String postHttp(Context context, String url, List<NameValuePair> params) {
		// Parameters are URL-encoded as UTF-8 into a form body; getHttp passes a null body, which
		// means GET.
		return request(url, URLEncodedUtils.format(params, "UTF-8"));
	}

	private static String request(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				// Enabling output makes HttpURLConnection send a POST.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.getOutputStream().write(body.getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "timeout";
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (IOException e) {
			return "timeout";
		}
	}
}
