/*
 * Robolectric tests that drive the H5 shell the way its game page would, by calling methods on the
 * page's bridge object, and then check what the shell sends back. Each answer appears as a
 * `javascript:s602Callback('event', …)` string read through pageCall(). The local `server` records
 * every request so the tests can count and inspect them. The long test relies on a fixed order:
 * login comes first, then role info, a pay at least a second after any earlier one, logout and
 * exit. Other tests cover bad JSON, pausing and destroying the shell, and the back key.
 */
package com.example.a602.autowebview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.activity.PayActivity;
import com.a602.game602sdk.jsbridge.JavaScriptObject;
import com.a602.game602sdk.utils.CommonUtils;
import com.example.a602.autowebview.utils.ComUtils;
import com.ss.android.common.applog.TeaAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 page's Androi602JSSdk bridge and the shell's lifecycle forwarding. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends AppTestBase {

    /**
     * One continuous session: each step waits for its own callback event before the next starts,
     * because role info, pay and logout all act on the account the login left behind.
     */
    @Test
    public void pageCallsReachTheSdkAndResultsComeBackToThePage() throws InterruptedException {
        server.addAccount("h5bridge20", "secret20", "");
        launch();
        // The bridge login opens the native password view, whose fields are found and filled by
        // their resource id names.
        bridge().login();
        idle();
        type("et_pass_login_name", "h5bridge20");
        type("et_pass_login_password", "secret20");
        click("btn_password_login_in");
        // The event is passed with its quotes, so "'login'" matches only the login callback and
        // not one that merely starts with the same letters.
        waitForPage("'login'");
        assertTrue(pageCall(), pageCall().contains("\"code\":0"));

        // zoneId "s3" is the value that later shows up as server_id on the created order.
        bridge().submitRoleInfo("{\"roleId\":\"r20\",\"roleName\":\"剑客\",\"roleLevel\":\"12\",\"zoneId\":\"s3\",\"zoneName\":\"三区\"}");
        idle();
        assertTrue(pageCall(), pageCall().startsWith("javascript:s602Callback('role'") && pageCall().contains("\"code\":0"));

        Thread.sleep(1100); // the pay proxy refuses a second pay within a second
        bridge().pay("{\"productId\":\"gem60\",\"productName\":\"60钻石\",\"productPrice\":6,\"productCount\":1,"
                + "\"productDesc\":\"60钻石\",\"S6OrderId\":\"h5-order-20\"}");
        // A one-slot array lets the anonymous Condition hand the intent out. nextStarted consumes
        // each started intent, so polling skips any non-pay activities until PayActivity appears.
        final Intent[] payCentre = new Intent[1];
        waitFor(new Condition() {
            public boolean met() {
                payCentre[0] = nextStarted(activity);
                return payCentre[0] != null && PayActivity.class.getName().equals(payCentre[0].getComponent().getClassName());
            }
        });
        // The last createOrder request belongs to this pay, whatever earlier tests left in the
        // log.
        List<Map<String, String>> orders = server.requests("createOrder");
        Map<String, String> order = orders.get(orders.size() - 1);
        // productPrice 6 with count 1 arrives as amount "600.0". S6OrderId is sent as gameOrder,
        // and roleId as role_id.
        assertEquals("h5-order-20 r20 s3 600.0", order.get("gameOrder") + " " + order.get("role_id") + " "
                + order.get("server_id") + " " + order.get("amount"));
        // game_sn in the PAY_PARA extra is the SDK's own order id; marking it finished on the
        // server is what lets the later result report a paid order.
        String orderId = ((HashMap<String, String>) payCentre[0].getSerializableExtra("PAY_PARA")).get("game_sn");
        server.finishOrder(orderId);
        // Robolectric does not run started intents, so the pay centre is built by hand from the
        // captured intent.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payCentre[0]).setup().get();
        JavaScriptObject payPage = (JavaScriptObject) shadowOf((android.webkit.WebView) pay.findViewById(
                CommonUtils.getVId(pay, "web_view"))).getJavascriptInterface("AndroidObject");
        // Calling paySuccess on the pay page's AndroidObject plays the page's part; the shell then
        // answers 'pay' with code 5 and this order id.
        payPage.paySuccess();
        waitForPage("'pay'");
        assertTrue(pageCall(), pageCall().contains("\"code\":5") && pageCall().contains(orderId));

        // Logout answers with code 16, and the password login view is back on screen.
        bridge().logout();
        waitForPage("'logout'");
        assertTrue(pageCall(), pageCall().contains("\"code\":16"));
        assertNotNull(view("btn_password_login_in"));

        // Exit first shows a confirm dialog; only its positive button leads to "exit":true and a
        // finishing activity.
        bridge().exit();
        waitFor(new Condition() {
            public boolean met() {
                return dialog() instanceof AlertDialog && dialog().isShowing();
            }
        });
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForPage("'exit'");
        assertTrue(pageCall(), pageCall().contains("\"exit\":true"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Plain text, an empty string and a non-numeric price are each rejected at once with code -1.
     * The assertions run before any idle, and the unchanged createOrder count shows the pay never
     * reached the server.
     */
    @Test
    public void badJsonFromThePageIsAnsweredWithMinusOneAndGoesNoFurther() {
        launch();
        int orders = server.requests("createOrder").size();
        bridge().submitRoleInfo("角色");
        assertTrue(pageCall(), pageCall().startsWith("javascript:s602Callback('role'") && pageCall().contains("\"code\":-1"));
        bridge().submitRoleInfo("");
        assertTrue(pageCall(), pageCall().startsWith("javascript:s602Callback('role'") && pageCall().contains("\"code\":-1"));
        bridge().pay("{\"productPrice\":\"六元\"}");
        assertTrue(pageCall(), pageCall().startsWith("javascript:s602Callback('pay'") && pageCall().contains("\"code\":-1"));
        // Queued work is let run first, so a request it had posted would already be counted.
        idle();
        assertEquals(orders, server.requests("createOrder").size());
    }

    @Test
    public void lifecycleMovesTheFloatBallAndDestroyCleansUp() {
        server.setNotice("");
        server.addAccount("h5life21", "secret21", "");
        launch();
        // `users` records SDK callbacks as "event code" strings, e.g. "login 0".
        Users users = loginWithPassword("h5life21", "secret21");
        waitFor(new Condition() {
            public boolean met() {
                return floatBall() != null;
            }
        });

        // Pausing takes the float ball out of the window manager and resuming puts it back; each
        // step is also recorded as a TeaAgent call.
        controller.pause();
        assertNull(floatBall());
        assertEquals("onPause", last(TeaAgent.CALLS));
        controller.resume();
        assertNotNull(floatBall());
        assertEquals("onResume", last(TeaAgent.CALLS));
        // A full stop and restart cycle removes and restores the ball the same way as a bare pause
        // and resume.
        controller.pause().stop();
        assertNull(floatBall());
        controller.restart().resume();
        assertNotNull(floatBall());

        // The ball's top offset before a configuration change; afterwards the ball is placed again
        // with a larger y.
        int top = ((WindowManager.LayoutParams) floatBall().getLayoutParams()).y;
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertTrue("the ball is placed again for the new screen", ((WindowManager.LayoutParams) floatBall().getLayoutParams()).y > top);

        // An SDK logout action reaches the game as "logout 16".
        Game602Sdk.getIntence().setAction(CommonUtils.LOGIN_OUT_SUCSESS);
        idle();
        assertEquals("[login 0, logout 16]", users.calls.toString());
        // After destroy the controller is cleared so nothing drives the destroyed activity again.
        controller.pause().stop().destroy();
        controller = null;
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf((android.webkit.WebView) ComUtils.getWebView().getView()).wasDestroyCalled());
        // Closing an unknown request tag after destroy must go through without an exception.
        com.a602.game602sdk.servers.OkhttpServer.getIntence().close("a request never made");
        // A logout action after destroy adds nothing to `users.calls`, so the shell's listener is
        // gone.
        Game602Sdk.getIntence().setAction(CommonUtils.LOGIN_OUT_SUCSESS);
        idle();
        assertEquals("[login 0, logout 16]", users.calls.toString());
    }

    /**
     * Back first tries the game WebView's history; only when it cannot go back does it log
     * log/appExit and show the exit dialog.
     */
    @Test
    public void backGoesBackInTheGameHistoryElseAsksToExit() {
        launch();
        ShadowWebView game = shadowOf((android.webkit.WebView) ComUtils.getWebView().getView());
        game.setCanGoBack(true);
        activity.onBackPressed();
        idle();
        assertEquals(1, game.getGoBackInvocations());
        game.setCanGoBack(false);
        int exits = server.requests("log/appExit").size();
        activity.onBackPressed();
        waitFor(new Condition() {
            public boolean met() {
                return dialog() instanceof AlertDialog && dialog().isShowing();
            }
        });
        // The count stays at 1, so the second back press did not navigate.
        assertEquals(1, game.getGoBackInvocations());
        assertEquals(exits + 1, server.requests("log/appExit").size());
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** What a next start would find: the login dialog (LoginView keeps it) closed, auto login on again. */
    private void waitForPage(final String event) {
        // Polls until the latest page call begins with the callback prefix followed by the event,
        // e.g. "'exit'" matches "javascript:s602Callback('exit'…".
        waitFor(new Condition() {
            public boolean met() {
                return pageCall().startsWith("javascript:s602Callback(" + event);
            }
        });
    }

    /** The float ball's view while it is in the window manager, else null. */
    private View floatBall() {
        // The shadow window manager lists every view added to the window; the ball is the one that
        // holds an iv_show child.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            if (v.findViewById(CommonUtils.getVId(activity, "iv_show")) != null) return v;
        }
        return null;
    }

    /**
     * Returns the final element of a non-empty list; an empty list throws
     * IndexOutOfBoundsException.
     */
    private static String last(List<String> calls) {
        return calls.get(calls.size() - 1);
    }
}
