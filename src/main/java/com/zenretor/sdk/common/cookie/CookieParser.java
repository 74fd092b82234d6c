/*
 * Splits a "name=value; name=value" string on semicolons into HttpCookie objects. Pairs without
 * "=" or with nothing before it are skipped, and a value keeps any later "=", so "a=b=c" gives
 * name a and value "b=c".
 */
package com.zenretor.sdk.common.cookie;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 解析 CookieManager.getCookie 返回的 "a=1; b=2" 字符串，每个 name=value 一个 HttpCookie
 */
public class CookieParser implements Iterable<HttpCookie> {
	private final List<HttpCookie> cookies = new ArrayList<HttpCookie>();

	public CookieParser(String cookieStr) {
		for (String pair : cookieStr.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				cookies.add(new HttpCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()));
			}
		}
	}

	@Override
	public Iterator<HttpCookie> iterator() {
		return cookies.iterator();
	}
}
