/*
 * Performs one blocking HTTP request and returns the whole response body decoded as UTF-8; the
 * finally block disconnects even when a step throws.
 */
package com.ralreno.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>HTTP请求</p>
 */
public class HTTPHelper {

	public static class SimpleHTTPResult {
		/** 响应内容 */
		public String data;
	}

	public static SimpleHTTPResult simpleInvoke(String method, String url, String contentType,
			int timeout, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			// One timeout in milliseconds bounds both connecting and reading; 0 means no limit.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestProperty("Content-Type", contentType);
			// With a null body no output stream is opened and nothing is sent.
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// A status of 400 or above makes getInputStream throw an IOException, so error bodies
			// reach the caller only as that exception.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				data.write(buf, 0, n);
			}
			in.close();
			SimpleHTTPResult result = new SimpleHTTPResult();
			result.data = data.toString("UTF-8");
			return result;
		} finally {
			conn.disconnect();
		}
	}
}
