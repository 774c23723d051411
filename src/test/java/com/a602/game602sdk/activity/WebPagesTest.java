/*
 * Checks the SDK's WebViewActivity pages opened from links in the login dialog, and the
 * AndroidObject JavaScript bridge each page registers. open() clicks a link, takes the intent the
 * app recorded and builds WebViewActivity from it. ShadowWebView then exposes the loaded URL, the
 * WebViewClient, goBack counts and the registered bridge object, which the tests call directly as
 * the page would. Bridge calls are followed by idle() so that work they post to the main looper
 * runs before the assertions.
 */
package com.a602.game602sdk.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.a602.game602sdk.jsbridge.JavaScriptObject;
import com.a602.game602sdk.utils.CommonUtils;
import com.example.a602.autowebview.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login dialog's web pages in WebViewActivity and the page's AndroidObject bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestBase {

    @Test
    public void loginDialogLinksOpenTheirPages() {
        launch();
        openLogin();
        // Each link yields its page title and the URL it loaded; the two agreement links share one
        // page, and so do the two privacy links.
        assertEquals("用户协议 https://sdk-api.example/agreement", page("tv_register_zcxy"));
        assertEquals("用户协议 https://sdk-api.example/agreement", page("tv_phone_num_zcxy"));
        assertEquals("隐私政策 https://sdk-api.example/privacypolicy", page("tv_register_yszc"));
        assertEquals("隐私政策 https://sdk-api.example/privacypolicy", page("tv_phone_num_yszc"));
        assertEquals("找回密码 https://sdk-api.example/user/resetPassword", page("tv_find_password"));
    }

    @Test
    public void pageBridgeActsOnThePage() {
        launch();
        openLogin();
        WebViewActivity page = open("tv_register_zcxy");
        JavaScriptObject js = bridgeOf(page);

        js.showToast("页面提示");
        idle();
        assertEquals("页面提示", lastToast());
        js.passToast("密码已修改");
        idle();
        assertEquals("密码已修改", lastToast());
        js.copyText("邀请码 A1B2");
        idle();
        assertEquals("邀请码 A1B2", clipboard());
        js.copyOrder("S6-20240001");
        idle();
        assertEquals("S6-20240001", clipboard());
        assertEquals("订单信息已复制", lastToast());

        js.bindMobile();
        idle();
        // bindMobile starts the phone-binding screen from the page itself, not from the game
        // activity.
        assertEquals(SetPhoneNumActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        js.callNumber("4001234602"); // the dialer needs no permission
        // No permission request is recorded, because ACTION_DIAL only opens the dialer with the
        // number filled in.
        assertNull(shadowOf(page).getLastRequestedPermission());
        Intent dial = nextStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234602", dial.getDataString());

        js.closeView();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageBridgeReachesTheSdk() {
        // A fixed ANDROID_ID lets getDeviceId be compared with a known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "web16device");
        server.addAccount("webpage16", "secret16", "");
        launch();
        Users users = openLogin();
        WebViewActivity page = open("tv_register_zcxy");
        // The page stays open while the user logs in, so the bridge then acts for a logged-in
        // account.
        assertEquals("login 0", submitPassword(users, "webpage16", "secret16").calls.get(0));
        JavaScriptObject js = bridgeOf(page);

        js.callRealName();
        // callRealName leads to a user/getUserInfoByToken request and to a SetRealNameActivity
        // start recorded on the game activity, not on the page.
        waitFor(new Condition() {
            public boolean met() {
                Intent started = nextStarted(activity);
                return started != null && SetRealNameActivity.class.getName().equals(started.getComponent().getClassName());
            }
        });
        List<Map<String, String>> asked = server.requests("user/getUserInfoByToken");
        // The latest request is used: its token must be the account's login_token, and its
        // sdk_version and device_number must match what the bridge reports.
        Map<String, String> info = asked.get(asked.size() - 1);
        assertEquals(server.account("webpage16").get("login_token"), info.get("login_token"));
        assertEquals(info.get("sdk_version"), js.getSDKVersion());
        assertEquals("web16device", js.getDeviceId());
        assertEquals(info.get("device_number"), js.getDeviceId());
    }

    @Test
    public void backViewGoesBackInThePageHistoryBeforeClosing() {
        launch();
        openLogin();
        WebViewActivity page = open("tv_find_password");
        ShadowWebView web = webOf(page);
        WebView view = (WebView) page.findViewById(CommonUtils.getVId(page, "web_view"));
        // A login URL carrying return_url is left to the web view (false is returned) and does not
        // close the page.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://sdk-api.example/user/login?return_url=%2Fgame"));
        assertFalse(page.isFinishing());
        // With history, the back button calls goBack once and keeps the page; without history it
        // makes no further goBack call and finishes.
        web.setCanGoBack(true);
        page.findViewById(CommonUtils.getVId(page, "iv_public_back")).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        page.findViewById(CommonUtils.getVId(page, "iv_public_back")).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    /** The login dialog left open by a test would be reused (LoginView keeps it) by the next one. */
    /** Clicks a link of the login dialog and opens the WebViewActivity it starts. */
    private WebViewActivity open(String link) {
        click(link);
        // Takes the next recorded start; if the link started anything else first, the assertion
        // fails.
        Intent intent = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** "title url" of the page a link opens. */
    private String page(String link) {
        WebViewActivity page = open(link);
        TextView title = (TextView) page.findViewById(CommonUtils.getVId(page, "tv_public_title"));
        // Joins the title text and the last URL the shadow recorded with one space.
        return title.getText() + " " + webOf(page).getLastLoadedUrl();
    }

    private static ShadowWebView webOf(Activity page) {
        return shadowOf((WebView) page.findViewById(CommonUtils.getVId(page, "web_view")));
    }

    private static JavaScriptObject bridgeOf(Activity page) {
        // Looks the bridge up by the name AndroidObject, under which the page registers it.
        return (JavaScriptObject) webOf(page).getJavascriptInterface("AndroidObject");
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; getPrimaryClip() returns null if nothing was
        // ever copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
