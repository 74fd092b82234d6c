/*
 * Runs a Weibo OAuth authorize page in a WebView, with a redirect path built from the game
 * parameters in the launching intent, then checks each page as it loads for the login result. When
 * a finished page's cookies contain user_id, they are parsed into the shared userInfo, the login
 * callback gets a success status, the user is stored locally if not yet present, and the activity
 * closes. Reaching the portal index page while userInfo still has no user_id reports failure
 * instead. Both page callbacks share userInfo and loadingLinearLayout, which onCreate sets up
 * first.
 */
package com.zenretor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenretor.sdk.R;
import com.zenretor.sdk.common.CallBackList;
import com.zenretor.sdk.common.Zhibo8Res;
import com.zenretor.sdk.common.cookie.CookieParser;
import com.zenretor.sdk.db.dao.UserInfoDao;
import com.zenretor.sdk.entries.Zhibo8InitParam;
import com.zenretor.sdk.entries.Zhibo8UserInfo;

import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.Iterator;

public class WeiboWebActivity extends Activity {
    public WebView webView;
    private SharedPreferences sp;
    public LinearLayout loadingLinearLayout;
    /**
     * Filled from cookies in onPageFinished and checked again on the index page to decide whether
     * login failed.
     */
    private Zhibo8UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webview);
        loadingLinearLayout = (LinearLayout)findViewById(R.id.webview_loading_linearLayout);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        userInfo = new Zhibo8UserInfo();

        Intent intent = getIntent();
        // The launcher must put a Zhibo8InitParam under the key initparam, because the redirect
        // URL below reads five of its fields.
        Zhibo8InitParam zhibo8InitParam = (Zhibo8InitParam) intent.getSerializableExtra("initparam");

        WebSettings ws = webView.getSettings();
        ws.setBuiltInZoomControls(true);    // 设置内置的缩放控件。
        ws.setSupportZoom(true);             // 设置是否支持缩放

        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadsImagesAutomatically(true);  // 加载图片
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDomStorageEnabled(true);//启用或禁用DOM缓存
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        //LOAD_NO_CACHE，不使用缓存，只从网络获取数据。
        //LOAD_CACHE_ONLY，不使用网络，只读取本地缓存数据。
        //LOAD_DEFAULT(默认)，根据cache-control决定是否从网络上取数据。
        //注释 cache-control 为 no-cache 不会从缓存中取数据,而是向服务器发送 get 请求获取最新的数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https页面不加载http资源（不允许混合内容）
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The redirect path carries gameid, server_area, server_id, sign and time as separate
        // segments in that fixed order.
        final String loadUrl = "https://api.weibo.com/oauth2/authorize?client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri=http://www.gameportal.example/user/weibo/" + zhibo8InitParam.gameid + "/" + zhibo8InitParam.server_area + "/" + zhibo8InitParam.server_id + "/" + zhibo8InitParam.sign + "/" + zhibo8InitParam.time;
        webView.loadUrl(loadUrl);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String  okurl= "http://www.gameportal.example/user/";
                // The redirect target starts with this portal user prefix, so it and any later
                // portal user page show the loading view on a white background, while Weibo's own
                // pages do not.
                if(url.startsWith(okurl)){
                    loadingLinearLayout.setVisibility(View.VISIBLE);
                    loadingLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                CookieManager cookieManager = CookieManager.getInstance();
                // Returns the cookie header for this URL, for example "user_id=42; token=abc", or
                // null when there is none, which isEmpty also treats as empty.
                String cookieStr = cookieManager.getCookie(url);

                if (!TextUtils.isEmpty(cookieStr)) {
                    if (cookieStr.contains("user_id")) {//获取到的Cookie值需要做一个整理，去掉多余的部分
                        // Clears the WebView's whole cookie store. cookieStr already holds its own
                        // copy, so the parsing below still sees every value.
                        cookieManager.removeAllCookie();
                        CookieParser httpCookies = new CookieParser(cookieStr);
                        Iterator<HttpCookie> it = httpCookies.iterator();
                        while (it.hasNext()) {
                            HttpCookie cookie = it.next();
                            if ("user_id".equals(cookie.getName())) {
                                userInfo.setUser_id(cookie.getValue());
                            }
                            if ("username".equals(cookie.getName())) {
                                // The username cookie is URL-encoded, so "a%20b" is stored as "a
                                // b". The one-argument decode uses the platform default charset.
                                userInfo.setUsername(URLDecoder.decode(cookie.getValue()));
                            }
                            if ("token".equals(cookie.getName())) {
                                userInfo.setToken(cookie.getValue());
                            }
                            if ("expires_in".equals(cookie.getName())) {
                                userInfo.setExpires_in(cookie.getValue());
                            }
                        }
                        // The callback receives the same userInfo object that is saved next, and
                        // it fires before that save.
                        CallBackList.getInstance().getLoginCallBack().callBack(Zhibo8Res.STATUS_LOGIN_SUCCEED, userInfo);


                        UserInfoDao dao = new UserInfoDao(WeiboWebActivity.this);
                        // findByUserId is true when a row with this id exists, so logging in again
                        // with the same account adds no second row.
                        if (!dao.findByUserId(userInfo.getUser_id())) {
                            dao.add(userInfo);
                        }
                        finish();
                    }


                }

                // Only the failure case is handled here. If the cookie branch above already set
                // user_id on this page, no failure is reported.
                if (url.contains("http://www.gameportal.example/index.php")) {
                    if (TextUtils.isEmpty(userInfo.getUser_id())) {
                        CallBackList.getInstance().getLoginCallBack().callBack(Zhibo8Res.STATUS_LOGIN_FAIL, userInfo);
                        finish();
                    }

                }
            }
        });
    }
}
