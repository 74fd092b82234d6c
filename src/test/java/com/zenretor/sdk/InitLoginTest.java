/*
 * Drives the init and login flows of Zhibo8SDK through SdkTestBase's game activity, init helper
 * and listener recorders. Game 42 is accepted and its config is saved in the "config" preferences,
 * while game 7 is refused. With no stored account, login opens LoginDialog. Its QQ and Weibo
 * entries start web activities that read the user from cookies when the landing page finishes.
 * With accounts in UserInfoDao, login opens SpeedLoginDialog instead, which signs in with the
 * offered account or a picked one. A successful login reports code 3 and leaves the user stored.
 */
package com.zenretor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.zenretor.sdk.common.Zhibo8CallBackException;
import com.zenretor.sdk.db.dao.UserInfoDao;
import com.zenretor.sdk.entries.Zhibo8InitParam;
import com.zenretor.sdk.entries.Zhibo8UserInfo;
import com.zenretor.sdk.ui.LoginDialog;
import com.zenretor.sdk.ui.QQWebActivity;
import com.zenretor.sdk.ui.SpeedLoginDialog;
import com.zenretor.sdk.ui.WeiboWebActivity;
import com.zenretor.sdk.utils.Md5Util;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InitLoginTest extends SdkTestBase {
    /**
     * Collects the codes and user data passed to the login callback, in the order they arrive.
     */
    private final Recorder<Zhibo8UserInfo> loginListener = new Recorder<Zhibo8UserInfo>();

    @Test
    public void initSignsTheParametersAndStoresTheGamesConfig() throws Exception {
        Zhibo8InitParam param = init(42);
        // Code 1 is what initListener receives for a successful init.
        assertEquals(Integer.valueOf(1), initListener.codes.get(0));
        assertEquals("1", param.server_area);
        assertEquals(1, param.server_id);
        // Checks the helper against the well-known MD5 of "abc" before it is used to check the
        // signature.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // The signature is the MD5 of gameid, server_area, server_id, time and the signing key
        // joined with no separator. For gameid 42, area "1" and id 1 it starts with "4211".
        assertEquals(Md5Util.md5("4211" + param.time + "YOUR_SIGN_KEY"), param.sign);
        SharedPreferences sp = game.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals("800012345", sp.getString(Zhibo8SDK.INTENT_STRING_PAY_QQ, null));
        assertEquals("123456789", sp.getString(Zhibo8SDK.INTENT_STRING_PLAYER_GROUP, null));
        assertTrue(sp.getBoolean(Zhibo8SDK.INTENT_BOOLEAN_IS_SHOW_ENDLOADING, false));
        assertEquals("http://www.game-portal.example/end", sp.getString(Zhibo8SDK.INTENT_STRING_ENDLOADING_URL, null));
        assertEquals("http://www.game-portal.example/login/weibo", sp.getString(Zhibo8SDK.INTENT_STRING_WEIBO_URL, null));
        // The config is also held in memory on the SDK instance, where later dialogs read it.
        assertEquals("800012345", Zhibo8SDK.getInstance().info.getPay_qq());
    }

    @Test
    public void initOfAnUnknownGameFails() throws Exception {
        init(42);
        // A failing init after a good one reports code 2, shows the network toast and clears the
        // in-memory config, as the null pay QQ shows.
        init(7);
        assertEquals(Integer.valueOf(2), initListener.codes.get(1));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertNull(Zhibo8SDK.getInstance().info.getPay_qq());
    }

    @Test
    public void initRefusesMissingParameters() throws Exception {
        Zhibo8InitParam noGame = new Zhibo8InitParam();
        // A null param and a param without gameid both throw and still report code 2 to the
        // listener first.
        for (Zhibo8InitParam param : new Zhibo8InitParam[] {null, noGame}) {
            try {
                Zhibo8SDK.getInstance().init(game, param, initListener);
                fail();
            } catch (Zhibo8CallBackException expected) {
            }
        }
        assertEquals("[2, 2]", initListener.codes.toString());
        noGame.gameid = 42;
        try {
            // With a gameid but a null listener, init still throws.
            Zhibo8SDK.getInstance().init(game, noGame, null);
            fail();
        } catch (Zhibo8CallBackException expected) {
        }
    }

    @Test
    public void loginBeforeInitReportsIt() throws Exception {
        // Login before any init reports code 2 and opens no dialog.
        Zhibo8SDK.getInstance().zhibo8Login(game, loginListener);
        assertEquals("[2]", loginListener.codes.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private LoginDialog firstLogin() throws Exception {
        init(42);
        Zhibo8SDK.getInstance().zhibo8Login(game, loginListener);
        // No account is stored yet, so login opens LoginDialog. The dialog shows the pay QQ and
        // player group from the config.
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        TextView qq = dialog.findViewById(R.id.dialog_pay_qq_textView);
        assertEquals("充值登录客服QQ:800012345", qq.getText().toString());
        TextView group = dialog.findViewById(R.id.dialog_player_group_textView);
        assertEquals("玩家QQ交流群:123456789", group.getText().toString());
        return dialog;
    }

    private void signIn(WebView webView, String url) throws Exception {
        CookieManager cookies = CookieManager.getInstance();
        // The four user cookies are set on the landing URL, with the username URL-encoded. Firing
        // onPageFinished as the WebView would makes the client read them back through
        // CookieManager.
        cookies.setCookie(url, "user_id=1001");
        cookies.setCookie(url, "username=" + URLEncoder.encode("张三", "UTF-8"));
        cookies.setCookie(url, "token=token-1001");
        cookies.setCookie(url, "expires_in=7200");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    private void assertSignedIn() {
        // Only the last callback is checked, since a flow may report more than once. Exactly one
        // stored row shows that signing in again does not duplicate the user.
        assertEquals(Integer.valueOf(3), loginListener.codes.get(loginListener.codes.size() - 1));
        Zhibo8UserInfo user = loginListener.data.get(loginListener.data.size() - 1);
        assertEquals("1001", user.getUser_id());
        assertEquals("张三", user.getUsername());
        assertEquals("token-1001", user.getToken());
        assertEquals("7200", user.getExpires_in());
        List<Zhibo8UserInfo> stored = new UserInfoDao(game).find();
        assertEquals(1, stored.size());
        assertEquals("token-1001", stored.get(0).getToken());
    }

    @Test
    public void firstLoginThroughQQ() throws Exception {
        firstLogin().findViewById(R.id.dialog_qq_login_linearLayout).performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        QQWebActivity web = Robolectric.buildActivity(QQWebActivity.class, started).setup().get();
        Zhibo8InitParam param = (Zhibo8InitParam) started.getSerializableExtra("initparam");
        // The QQ page gets a redirect_uri that is the whole player-hub return URL, query included,
        // URL-encoded once.
        assertEquals("http://www.game-portal.example/login/qq?redirect_uri="
                + URLEncoder.encode("http://www.playerhub.example/user/qq?gameid=42&server_area=1&server_id=1&sign="
                + param.sign + "&time=" + param.time, "UTF-8"), shadowOf(web.webView).getLastLoadedUrl());

        String back = "http://www.playerhub.example/user/qq/done";
        signIn(web.webView, back);
        // A second finish of the same page is still expected to leave one stored account and code
        // 3 as the last report.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, back);
        assertSignedIn();
        assertTrue(web.isFinishing());
    }

    @Test
    public void qqLoginLandingOnThePortalWithoutAUserFails() throws Exception {
        firstLogin().findViewById(R.id.dialog_qq_login_linearLayout).performClick();
        QQWebActivity web = Robolectric.buildActivity(QQWebActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // A portal page finishing with no user cookies reports code 4 as the only callback and
        // closes the activity.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, "http://www.playerhub.example/index.php");
        assertEquals("[4]", loginListener.codes.toString());
        assertTrue(web.isFinishing());
    }

    @Test
    public void firstLoginThroughWeibo() throws Exception {
        firstLogin().findViewById(R.id.dialog_sina_login_linearLayout).performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        WeiboWebActivity web = Robolectric.buildActivity(WeiboWebActivity.class, started).setup().get();
        Zhibo8InitParam param = (Zhibo8InitParam) started.getSerializableExtra("initparam");
        // The Weibo address carries the parameters as path segments in the order
        // gameid/area/id/sign/time, for example /user/weibo/42/1/1/<sign>/<time>.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith(
                "/user/weibo/42/1/1/" + param.sign + "/" + param.time));
        // Mixed content is blocked, so an https page cannot pull in http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());

        signIn(web.webView, "http://www.gameportal.example/user/weibo/done");
        assertSignedIn();
        assertTrue(web.isFinishing());
    }

    /**
     * Stores the given users in order, with no token lifetime, then inits and logs in. The speed
     * dialog offers the user added last.
     */
    private SpeedLoginDialog speedLogin(String... users) throws Exception {
        UserInfoDao dao = new UserInfoDao(game);
        for (String id : users) {
            Zhibo8UserInfo user = new Zhibo8UserInfo();
            user.setUser_id(id);
            user.setUsername("player" + id);
            user.setToken("token-" + id);
            dao.add(user);
        }
        init(42);
        Zhibo8SDK.getInstance().zhibo8Login(game, loginListener);
        SpeedLoginDialog dialog = (SpeedLoginDialog) ShadowDialog.getLatestDialog();
        TextView account = dialog.findViewById(R.id.speed_textView);
        assertEquals("快速登录：player" + users[users.length - 1], account.getText().toString());
        return dialog;
    }

    /**
     * Joins the stored ids with spaces in the order UserInfoDao.find returns them.
     */
    private static String storedIds(Context context) {
        StringBuilder ids = new StringBuilder();
        for (Zhibo8UserInfo user : new UserInfoDao(context).find()) {
            ids.append(user.getUser_id()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void storedAccountLoginWithAnotherAccountPicked() throws Exception {
        SpeedLoginDialog dialog = speedLogin("1001", "1002");
        dialog.findViewById(R.id.speed_textView).performClick();
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.speed_login_account_listview);
        assertEquals(2, accounts.getAdapter().getCount());
        // Row 0 is 1001, the first user stored; the delete test below shows the same row order.
        accounts.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.login_textView).performClick();
        // The login callback arrives off the click, so the test waits for it before reading codes.
        waitUntil(() -> !loginListener.codes.isEmpty());
        assertEquals("[3]", loginListener.codes.toString());
        assertEquals("1001", loginListener.data.get(0).getUser_id());
        // Before the login the order was "1001 1002". Signing in with 1001 moves it after 1002,
        // which is why the speed dialog offers the user added last.
        assertEquals("1002 1001", storedIds(game));
    }

    @Test
    public void storedAccountWithAnInvalidTokenIsDeleted() throws Exception {
        // The offered account is 1002, and its token is refused. The SDK toasts, deletes 1002 and
        // leaves 1001. It then goes back to LoginDialog without calling the listener.
        speedLogin("1001", "1002").findViewById(R.id.login_textView).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals("验证过期,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", storedIds(game));
        assertTrue(loginListener.codes.isEmpty());
    }

    @Test
    public void storedAccountsCanBeDeletedOrPassedOver() throws Exception {
        SpeedLoginDialog dialog = speedLogin("1001", "1002");
        dialog.findViewById(R.id.speed_textView).performClick();
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.speed_login_account_listview);
        View item = accounts.getAdapter().getView(0, null, accounts);
        // The delete icon on row 0 removes 1001 from both the list and the database.
        item.findViewById(R.id.item_speed_delete_imageView).performClick();
        assertEquals(1, accounts.getAdapter().getCount());
        assertEquals("1002", storedIds(game));

        // "Other login" in the account list leads to LoginDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.speed_login_other_textView).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // 1002 is still stored, so login offers the speed dialog again; its other_login_textview
        // also leads to LoginDialog.
        Zhibo8SDK.getInstance().zhibo8Login(game, loginListener);
        ShadowDialog.getLatestDialog().findViewById(R.id.other_login_textview).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }
}
