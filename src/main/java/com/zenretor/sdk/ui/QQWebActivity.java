/*
 * Hosts a web login page in a WebView and turns the cookies it ends with into a login result.
 * onCreate builds the start URL from a prefix stored in preferences (default Constants.QQ_URL)
 * plus a URL-encoded callback address carrying the fields of the "initparam" extra. The
 * WebViewClient keeps all navigation inside the WebView and shows the loading overlay for pages
 * under the site's user path. After each page it checks the cookies: a user_id cookie leads to a
 * success callback, a database insert for new users and finish. Reaching the index page with no
 * user id leads to a failure callback and finish.
 */
package com.zenretor.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenretor.sdk.R;
import com.zenretor.sdk.Zhibo8SDK;
import com.zenretor.sdk.common.CallBackList;
import com.zenretor.sdk.common.Constants;
import com.zenretor.sdk.common.Zhibo8Res;
import com.zenretor.sdk.common.cookie.CookieParser;
import com.zenretor.sdk.db.dao.UserInfoDao;
import com.zenretor.sdk.entries.Zhibo8InitParam;
import com.zenretor.sdk.entries.Zhibo8UserInfo;

import java.net.HttpCookie;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class QQWebActivity extends Activity {
	private SharedPreferences sp;
	public LinearLayout loadingLinearLayout;
	/**
	 * Filled field by field from cookies in onPageFinished. Its user id also decides whether the
	 * failure branch runs.
	 */
	private Zhibo8UserInfo userInfo;
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.webview);
		loadingLinearLayout = (LinearLayout) findViewById(R.id.webview_loading_linearLayout);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		userInfo = new Zhibo8UserInfo();
		// param is dereferenced with no null check, so the launching intent must carry an
		// "initparam" extra.
		Zhibo8InitParam param = (Zhibo8InitParam) getIntent().getSerializableExtra(
				"initparam");
		String loadUrl = sp
				.getString(Zhibo8SDK.INTENT_STRING_QQ_URL, Constants.QQ_URL)
				+ URLEncoder
						.encode("http://www.playerhub.example/user/qq?gameid="
								+ param.gameid + "&server_area="
								+ param.server_area + "&server_id="
								+ param.server_id + "&sign=" + param.sign
								+ "&time=" + param.time);
		webView.loadUrl(loadUrl);
		WebSettings ws = this.webView.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// A page with a certificate error is not loaded, because the handler cancels the
				// request.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				String okurl = "http://www.playerhub.example/user/";
				// Acts as startsWith on a strictly longer string, so the bare prefix itself does
				// not show the overlay. A URL ending in "user/qq?..." does show it.
				if (url.length() > okurl.length()
						&& url.substring(0, okurl.length()).equals(okurl)) {
					loadingLinearLayout.setVisibility(View.VISIBLE);
					loadingLinearLayout.setBackgroundColor(Color
							.parseColor("#ffffff"));
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this same WebView instead of an external browser; returning
				// true marks the navigation as handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				CookieManager cookieManager = CookieManager.getInstance();
				// getCookie returns all cookies for the URL as one "name=value; name=value"
				// string, or null; TextUtils.isEmpty covers both null and empty.
				String cookieStr = cookieManager.getCookie(url);
				// This is only a substring test on the raw string; the loop below matches exact
				// cookie names.
				if (!TextUtils.isEmpty(cookieStr)
						&& cookieStr.contains("user_id")) {
					CookieParser cookieParser = new CookieParser(cookieStr);
					for (HttpCookie httpCookie : cookieParser) {
						if ("user_id".equals(httpCookie.getName())) {
							userInfo.setUser_id(httpCookie.getValue());
						}
						if ("username".equals(httpCookie.getName())) {
							// Only the username is URL-decoded, using the default-charset
							// one-argument decode; the other values are stored as received.
							userInfo.setUsername(URLDecoder.decode(httpCookie.getValue()));
						}
						if ("token".equals(httpCookie.getName())) {
							userInfo.setToken(httpCookie.getValue());
						}
						if ("expires_in".equals(httpCookie.getName())) {
							userInfo.setExpires_in(httpCookie.getValue());
						}
					}
					CallBackList.getInstance().getLoginCallBack()
							.callBack(Zhibo8Res.STATUS_LOGIN_SUCCEED, userInfo);
					UserInfoDao dao = new UserInfoDao(QQWebActivity.this);
					// The user is added only when findByUserId reports no row, so repeat logins of
					// the same account do not insert it again.
					if (!dao.findByUserId(userInfo.getUser_id())) {
						dao.add(userInfo);
					}
					QQWebActivity.this.finish();
				}
				// The failure branch needs both the index page and an empty user id, so visiting
				// the index after a successful cookie parse is not a failure.
				if (url.contains("http://www.playerhub.example/index.php")
						&& TextUtils.isEmpty(userInfo.getUser_id())) {
					CallBackList.getInstance().getLoginCallBack().callBack(Zhibo8Res.STATUS_LOGIN_FAIL, userInfo);
					QQWebActivity.this.finish();
				}
			}
		});
	}
}
