/*
 * Sends an HTTP GET with ten-second connect and read timeouts and returns the whole body decoded
 * as UTF-8, read in 4096-byte chunks. A status outside 200–299 throws an IOException naming the
 * code and the URL. The finally block disconnects on both paths.
 */
package com.zenretor.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {
	/**
	 * GET 请求
	 * 
	 * @return 响应内容；请求失败或状态码不是 2xx 时抛出 IOException
	 */
	public static String executeGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
