/*
 * Tests the SDK's pay flow under Robolectric. pay() initialises with game id 42 and opens the pay
 * dialog. payPage() confirms that dialog and builds the web pay activity from the intent it
 * started. finishPage() drives that page's WebViewClient as if a URL had loaded, so no network is
 * needed. payListener keeps every status of a test in order, so later assertions compare the whole
 * list. Other tests cover a refused pay, a cancelled dialog, and destroy() dropping pending
 * requests.
 */
package com.zenretor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenretor.sdk.common.Constants;
import com.zenretor.sdk.common.Zhibo8CallBackException;
import com.zenretor.sdk.db.dao.UserInfoDao;
import com.zenretor.sdk.entries.Zhibo8InitParam;
import com.zenretor.sdk.entries.Zhibo8PayInfo;
import com.zenretor.sdk.entries.Zhibo8UserInfo;
import com.zenretor.sdk.ui.AlipayWebActivity;
import com.zenretor.sdk.ui.PayDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PayDestroyTest extends SdkTestBase {
    /**
     * Collects every pay status within one test, so a second pay() in the same test appends to the
     * earlier codes rather than replacing them.
     */
    private final Recorder<Zhibo8PayInfo> payListener = new Recorder<Zhibo8PayInfo>();

    /**
     * Each call runs init again, and init waits for one more init report, so this can be called
     * several times in one test.
     */
    private PayDialog pay() throws Exception {
        init(42);
        Zhibo8SDK.getInstance().zhibo8Pay(game, 3, "1001", "张三", 6.0, "order 77", payListener);
        // The cast holds only if zhibo8Pay has shown a PayDialog by the time it returns, since the
        // latest dialog is read right away.
        return (PayDialog) ShadowDialog.getLatestDialog();
    }

    private AlipayWebActivity payPage(PayDialog dialog) {
        dialog.findViewById(R.id.dialog_pay_sure_button).performClick();
        // Robolectric records the started intent but does not launch the activity, so the page is
        // built by hand from that same intent.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals("张三", started.getStringExtra("user_name"));
        return Robolectric.buildActivity(AlipayWebActivity.class, started).setup().get();
    }

    private static void finishPage(AlipayWebActivity page, String url) {
        WebView webView = page.webView;
        // The shadow returns the client the page installed, and calling it directly stands in for
        // the page finishing a load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void paymentReportsTheOrdersResult() throws Exception {
        PayDialog dialog = pay();
        TextView name = dialog.findViewById(R.id.dialog_pay_username_textView);
        assertEquals("张三", name.getText().toString());
        TextView money = dialog.findViewById(R.id.dialog_pay_money_textView);
        assertEquals("充值6.0元", money.getText().toString());
        TextView qq = dialog.findViewById(R.id.dialog_pay_qq_textView);
        assertEquals("充值登录客服QQ:800012345", qq.getText().toString());

        AlipayWebActivity page = payPage(dialog);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The sign value sits between the fixed prefix and suffix, so only the parts around it are
        // checked; server_area=1 is not passed to zhibo8Pay here.
        assertTrue(url, url.startsWith(Constants.ALIPAY_URL + "?gameid=42&server_area=1&server_id=3&sign="));
        // The name goes out percent-encoded as UTF-8, and the space in "order 77" is form-encoded
        // as '+'.
        assertTrue(url, url.endsWith("&user_id=1001&user_name=%E5%BC%A0%E4%B8%89&rmb=6.0&extendInfo=order+77"));
        assertEquals(View.GONE, page.loadingLinearLayout.getVisibility());
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, url, null);
        assertEquals(View.VISIBLE, page.loadingLinearLayout.getVisibility());
        // A finished URL other than the return page must report nothing.
        finishPage(page, "http://www.game-portal.example/pay/alipaywap?gameid=42");
        assertTrue(payListener.codes.isEmpty());
        // A return URL with result=success gives status 10, carries the pay info back and finishes
        // the page.
        finishPage(page, "http://www.game-portal.example/pay/return?result=success");
        assertEquals("[10]", payListener.codes.toString());
        Zhibo8PayInfo info = payListener.data.get(0);
        assertEquals("1001", info.getUser_id());
        assertEquals(6.0, info.getRmb(), 0);
        assertEquals("order 77", info.getExtendInfo());
        assertTrue(page.isFinishing());

        // Here the return URL holds result=cancel, and status 8 is appended after the earlier 10.
        AlipayWebActivity failed = payPage(pay());
        finishPage(failed, "http://www.game-portal.example/pay/return?result=cancel");
        assertEquals("[10, 8]", payListener.codes.toString());
    }

    @Test
    public void cancellingThePayDialogReportsIt() throws Exception {
        pay().cancel();
        // The cancel is only reported once the main looper runs the message that the dialog
        // posted, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[7]", payListener.codes.toString());
    }

    @Test
    public void payIsRefusedBeforeInitOrWithoutAUser() throws Exception {
        // paramData is reset before each test, so this call comes before any init, and it reports
        // status 2 through the listener instead of throwing.
        Zhibo8SDK.getInstance().zhibo8Pay(game, 3, "1001", "张三", 6.0, "", payListener);
        assertEquals("[2]", payListener.codes.toString());
        init(42);
        try {
            // After init, an empty user id throws Zhibo8CallBackException rather than calling the
            // listener.
            Zhibo8SDK.getInstance().zhibo8Pay(game, 3, "", "张三", 6.0, "", payListener);
            fail();
        } catch (Zhibo8CallBackException expected) {
        }
    }

    /** Gives a cancelled request time to come back, had it not been cancelled. */
    private static void letRequestsFinish() throws InterruptedException {
        // 20 rounds of 50 ms give about one second of real time and of looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            // idleFor moves the looper clock forward as well, so delayed posts also run and not
            // only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void destroyCancelsPendingRequests() throws Exception {
        Zhibo8InitParam param = init(42);
        Zhibo8UserInfo user = new Zhibo8UserInfo();
        user.setUser_id("1001");
        user.setToken("token-1001");
        // Stores a user with a token, so the login dialog has a saved account whose click starts a
        // request.
        new UserInfoDao(game).add(user);
        Recorder<Zhibo8UserInfo> loginListener = new Recorder<Zhibo8UserInfo>();
        Zhibo8SDK.getInstance().zhibo8Login(game, loginListener);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_textView).performClick();
        // A second init starts one more request that is still running when destroy() is called.
        Zhibo8SDK.getInstance().init(game, param, initListener);
        Zhibo8SDK.getInstance().destroy();
        letRequestsFinish();
        // Only the report from the first init(42) remains; the second init's report never arrives.
        assertEquals("[1]", initListener.codes.toString());
        assertTrue(loginListener.codes.isEmpty());
    }
}
