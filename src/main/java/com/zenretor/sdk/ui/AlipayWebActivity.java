/*
 * Shows the payment web page in a WebView and reports the outcome to the pay callback from
 * CallBackList. onCreate copies the order's user id, amount and extendInfo from the Intent into
 * payInfo, builds the pay URL from the init parameters and the order extras, and loads it. The
 * WebViewClient shows the loading layout only while a page under PAY_PAGES loads. When such a page
 * finishes with a result query parameter, the client reports success or failure with payInfo and
 * finishes the activity.
 */
package com.zenretor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenretor.sdk.R;
import com.zenretor.sdk.common.CallBackList;
import com.zenretor.sdk.common.Constants;
import com.zenretor.sdk.common.Zhibo8Res;
import com.zenretor.sdk.entries.Zhibo8InitParam;
import com.zenretor.sdk.entries.Zhibo8PayInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayWebActivity extends Activity {
	/*** 支付页与支付结果页所在的地址 ***/
	private static final String PAY_PAGES = "http://www.game-portal.example/pay/";
	public WebView webView;
	public LinearLayout loadingLinearLayout;
	private Zhibo8PayInfo payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.webview);
		loadingLinearLayout = (LinearLayout) findViewById(R.id.webview_loading_linearLayout);
		Intent intent = getIntent();
		// The starter must put the init parameters under "initparam", because the URL below reads
		// their fields directly.
		Zhibo8InitParam param = (Zhibo8InitParam) intent.getSerializableExtra("initparam");
		payInfo = new Zhibo8PayInfo();
		payInfo.setUser_id(intent.getStringExtra("user_id"));
		payInfo.setRmb(intent.getDoubleExtra("rmb", 0.0));
		payInfo.setExtendInfo(intent.getStringExtra("extendInfo"));
		// Text values go through encode, so a missing extra becomes empty and reserved characters
		// are percent-escaped. gameid, server_id and rmb are numbers and are appended as they are,
		// so an rmb of 6.0 shows up as rmb=6.0.
		String loadUrl = Constants.ALIPAY_URL + "?gameid=" + param.gameid
				+ "&server_area=" + encode(param.server_area)
				+ "&server_id=" + intent.getIntExtra("server_id", 0)
				+ "&sign=" + encode(param.sign) + "&time=" + encode(param.time)
				+ "&user_id=" + encode(payInfo.getUser_id())
				+ "&user_name=" + encode(intent.getStringExtra("user_name"))
				+ "&rmb=" + payInfo.getRmb()
				+ "&extendInfo=" + encode(payInfo.getExtendInfo());
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs on every navigation, so moving from a pay page to any other page hides the
				// loading layout again.
				loadingLinearLayout.setVisibility(url.startsWith(PAY_PAGES) ? View.VISIBLE : View.GONE);
				loadingLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!url.startsWith(PAY_PAGES)) {
					return;
				}
				// A pay page with no result parameter leaves the activity open. Any value other
				// than exactly "success" is reported as a failure.
				String result = Uri.parse(url).getQueryParameter("result");
				if (result != null) {
					CallBackList.getInstance().getPayCallBack().callBack(
							"success".equals(result) ? Zhibo8Res.STATUS_PAY_SUCCEED
									: Zhibo8Res.STATUS_PAY_FAIL, payInfo);
					finish();
				}
			}
		});
		webView.loadUrl(loadUrl);
	}

	/**
	 * Every Java platform must support UTF-8, so the catch only turns the checked exception into
	 * an unchecked one.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
