/*
 * Tests role reporting, ordering, the pay pages and the exit dialog through the SDK entry points,
 * against the local `server`. loginWithRole gives each test a new account, logs it in, submits a
 * fixed role and drains any intents started so far. pay() waits 1.1 s before each pay because the
 * SDK refuses a second pay within a second. It hands back a Results callback whose await() runs
 * the main looper until a PayResult arrives. Pay activities are built from the captured intents,
 * and their AndroidObject bridge is called directly to play the page. Result code 5 is success, 6
 * is failure and 7 is back.
 */
package com.ma.s602.sdk;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.activity.PayActivity;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.example.a602.autowebview.AppTestBase;
import com.ma.s602.sdk.activity.WebPayActivity;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;
import com.ma.s602.sdk.connector.IPayCallback;
import com.ma.s602.sdk.entiy.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Role info, pay and exit, from SDK602.getInstance() against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestBase {
    /**
     * Static so names run payer1, payer2… across the fresh instance JUnit makes for each test
     * method.
     */
    private static int accounts;
    /**
     * The account id from addAccount, kept to compare with user_id in the role log.
     */
    private String userId;

    /**
     * Collects the int "action" extra of every local broadcast sent under the SDK's cast name, and
     * waits until UP_ROLE_INFOR is among them. It then checks the last api/log_role report.
     */
    @Test
    public void upRoleInforSendsTheSignedRoleLogAndBroadcastsIt() {
        loginWithRole();
        final List<Integer> actions = new ArrayList<Integer>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getIntExtra("action", 0));
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter(ToolsBeanUtils.getIntence().getCastName()));
        RoleInfo role = new RoleInfo();
        role.setRoleId("r77");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        role.setServerId("s3");
        role.setServerName("三区");
        role.setRoleTime("1700000000");
        Game602Sdk.getIntence().upRoleInfor(role);
        waitFor(new Condition() {
            public boolean met() {
                return actions.contains(CommonUtils.UP_ROLE_INFOR);
            }
        });
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        List<Map<String, String>> reports = server.reports("api/log_role");
        Map<String, String> report = reports.get(reports.size() - 1);
        // user_id must match the logged-in account, so the report carries the session's user and
        // not only the role fields.
        assertEquals(Arrays.asList("r77", "剑客", "12", "s3", userId), Arrays.asList(report.get("role_id"),
                report.get("role_name"), report.get("role_level"), report.get("server_id"), report.get("user_id")));
    }

    /**
     * A plain order (empty extParams) opens PayActivity on the payCenter page. The order carries
     * total_fee 600.0 for price 6 and the SDK order id as game_sn.
     */
    @Test
    public void plainOrderPaidInThePayCentreEndsInCode5WithTheOrderId() {
        loginWithRole();
        Results results = pay(6, "");
        Intent started = awaitStarted();
        Map<String, String> order = last(server.requests("createOrder"));
        assertEquals(Arrays.asList("r77", "剑客", "12", "s3", "600.0"), Arrays.asList(order.get("role_id"),
                order.get("role_name"), order.get("level"), order.get("server_id"), order.get("amount")));
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        PayActivity centre = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        WebView web = (WebView) centre.findViewById(CommonUtils.getVId(centre, "web_view"));
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The query is cleared so that only the page address is compared.
        assertEquals("https://sdk-api.example/order/payCenter", page.buildUpon().clearQuery().build().toString());
        assertEquals("600.0", page.getQueryParameter("total_fee"));
        String orderId = page.getQueryParameter("game_sn");
        // what the page does when the player pays: POST order/finish, then AndroidObject.paySuccess_V2()
        assertTrue(server.finishOrder(orderId));
        ((com.a602.game602sdk.jsbridge.JavaScriptObject) shadowOf(web).getJavascriptInterface("AndroidObject")).paySuccess_V2();
        // The result reports code 5 with game_sn as its order id, and the pay centre finishes
        // itself.
        PayResult result = results.await();
        assertEquals(5, result.getCode());
        assertEquals(orderId, result.getOrderId());
        assertTrue(centre.isFinishing());
    }

    /**
     * Three cut orders in a row; each goes through pay(), so they stay a second apart.
     */
    @Test
    public void cutOrderPayPageEndsInCode5ForSuccess6ForFailure7ForBack() {
        loginWithRole();
        assertEquals(5, cutPay("paySuccess"));
        assertEquals(6, cutPay("payFaile"));
        assertEquals(7, cutPay("back"));
    }

    /**
     * Cancel reaches the game as onExit(false) and confirm as onExit(true). Both dialogs log
     * log/appExit, hence two more requests.
     */
    @Test
    public void exitDialogCancelAndConfirmReachTheGame() {
        launch();
        int before = server.requests("log/appExit").size();
        final List<Boolean> answers = new ArrayList<Boolean>();
        IExitCallback callback = new IExitCallback() {
            public void onExit(boolean hasExit) {
                answers.add(hasExit);
            }

            public void onNoExiterProvide(IExitSdk iExitSdk) {
            }
        };
        SDK602.getInstance().onExit(activity, callback);
        // null accepts any showing dialog; passing `first` the second time waits for a new dialog
        // rather than the one just cancelled.
        AlertDialog first = awaitExitDialog(null);
        assertEquals("确定要退出游戏吗？", shadowOf(first).getMessage().toString());
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        SDK602.getInstance().onExit(activity, callback);
        awaitExitDialog(first).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(false, true), answers);
        assertEquals(before + 2, server.requests("log/appExit").size());
    }

    /**
     * Three failure routes all end in code 6 and carry the game's own "game-order" id, since no
     * SDK order exists: a price of 0, an HTML body in place of JSON, and no connection at all. No
     * activity is started in any of them.
     */
    @Test
    public void createOrderRefusedUnreadableOrUnreachableEndsInCode6() throws IOException {
        loginWithRole();
        int orders = server.requests("createOrder").size();
        PayResult refused = pay(0, "").await(); // the stand-in refuses a non-positive amount
        assertEquals(orders + 1, server.requests("createOrder").size());
        // Binding port 0 takes a free port; closing it leaves nothing listening there, so
        // connecting is refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        PayResult unreadable, unreachable;
        try {
            server.setMaintenance("<html>系统维护中</html>");
            unreadable = pay(6, "").await();
            server.setMaintenance(null);
            // Pointing https.proxyPort at the closed port makes the request fail to connect. The
            // finally block resets it to server.port() so later requests reach the server again.
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
            unreachable = pay(6, "").await();
        } finally {
            server.setMaintenance(null);
            System.setProperty("https.proxyPort", String.valueOf(server.port()));
        }
        for (PayResult r : Arrays.asList(refused, unreadable, unreachable)) {
            assertEquals(6, r.getCode());
            assertEquals("game-order", r.getOrderId());
        }
        assertNull(nextStarted(activity));
    }

    /**
     * paySuccess_V2 without finishOrder leaves the order unpaid. The SDK then queries it twice
     * before reporting code 6 with the order id. A query that cannot connect (proxy port 1) also
     * ends in 6.
     */
    @Test
    public void unpaidOrderIsQueriedTwiceAndAFailedQueryBothEndInCode6() {
        loginWithRole();
        Results results = pay(6, "");
        PayActivity centre = Robolectric.buildActivity(PayActivity.class, awaitStarted()).setup().get();
        WebView web = (WebView) centre.findViewById(CommonUtils.getVId(centre, "web_view"));
        String orderId = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("game_sn");
        ((com.a602.game602sdk.jsbridge.JavaScriptObject) shadowOf(web).getJavascriptInterface("AndroidObject")).paySuccess_V2();
        PayResult result = results.await();
        assertEquals(6, result.getCode());
        assertEquals(orderId, result.getOrderId());
        // Only queries for this order are counted, because the log also holds other orders.
        int queries = 0;
        for (Map<String, String> q : server.requests("queryOrder")) {
            if (orderId.equals(q.get("orderId"))) queries++;
        }
        assertEquals(2, queries);

        Results unreachable = pay(6, "");
        centre = Robolectric.buildActivity(PayActivity.class, awaitStarted()).setup().get();
        web = (WebView) centre.findViewById(CommonUtils.getVId(centre, "web_view"));
        System.setProperty("https.proxyPort", "1");
        ((com.a602.game602sdk.jsbridge.JavaScriptObject) shadowOf(web).getJavascriptInterface("AndroidObject")).paySuccess_V2();
        assertEquals(6, unreachable.await().getCode());
    }

    @Test
    public void payNeedsRoleInfoAndRefusesASecondPayWithinASecond() {
        loginWithRole();
        // With role info cleared, pay shows the role-missing toast and creates no order.
        S602Helper.getInstance().setRoleInfo(null); // as on a fresh start, before any submitRoleInfo
        int orders = server.requests("createOrder").size();
        pay(6, "");
        idle();
        assertEquals("角色信息为空，请重新提交角色信息！！！！", lastToast());
        SDK602.getInstance().submitRoleInfo(activity, role());
        pay(6, "");
        // No sleep comes before this call, so it lands within a second of the previous pay; it is
        // refused with a toast, and only one order is created.
        SDK602.getInstance().pay(activity, payInfo(6, "", new Results()));
        assertEquals("请求频繁", ShadowToast.getTextOfLatestToast());
        awaitStarted();
        assertEquals(orders + 1, server.requests("createOrder").size());
    }

    // ---- helpers ----

    private static class Results implements IPayCallback {
        /**
         * Every result is kept, but await() returns only the first.
         */
        final List<PayResult> results = new ArrayList<PayResult>();

        public void onFinished(PayResult result) {
            results.add(result);
        }

        /** Waits for the result, letting the main looper's clock run (queryOrder polls with 1 s delays). */
        PayResult await() {
            // After 10 s the assertion fails. idleFor advances the looper clock so delayed query
            // polls fire, and the short sleep gives background threads time to post their results.
            long deadline = System.currentTimeMillis() + 10000;
            while (results.isEmpty()) {
                assertTrue("no pay result", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            return results.get(0);
        }
    }

    /**
     * Leaves the test logged in as a new account with role r77 in zone s3.
     */
    private void loginWithRole() {
        String name = "payer" + (++accounts);
        userId = String.valueOf(server.addAccount(name, "secret01", ""));
        launch();
        // The first callback must be "login 0", or later pays would run without a session.
        assertEquals("login 0", loginWithPassword(name, "secret01").calls.get(0));
        SDK602.getInstance().submitRoleInfo(activity, role());
        // Empties the queue of started activities so awaitStarted sees only pay pages.
        while (nextStarted(activity) != null) {
            // only the pay pages started from here on count
        }
    }

    private static S6RoleInfo role() {
        S6RoleInfo role = new S6RoleInfo();
        role.setRoleId("r77");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        role.setZoneId("s3");
        role.setZoneName("三区");
        return role;
    }

    /**
     * Every order has count 1 and game order id "game-order"; only price, ext params and callback
     * vary.
     */
    private static S6PayInfo payInfo(int price, String extParams, Results results) {
        S6PayInfo info = new S6PayInfo();
        info.setProductId("gem60");
        info.setProductName("60钻石");
        info.setProductDesc("60钻石");
        info.setProductPrice(price);
        info.setProductCount(1);
        info.setS6OrderId("game-order");
        info.setExtParams(extParams);
        info.setPayCallback(results);
        return info;
    }

    /** Pays from the host activity (a second apart from the last pay, which the SDK requires). */
    private Results pay(int price, String extParams) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Results results = new Results();
        SDK602.getInstance().pay(activity, payInfo(price, extParams, results));
        return results;
    }

    /**
     * Peeking does not consume the intent; nextStarted then takes it off the queue.
     */
    private Intent awaitStarted() {
        waitFor(new Condition() {
            public boolean met() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return nextStarted(activity);
    }

    /** A cut order ("cut" -> ext 1) on WebPayActivity; the page answers paySuccess / payFaile, or Back. */
    private int cutPay(String answer) {
        Results results = pay(6, "cut");
        Intent started = awaitStarted();
        // extParams "cut" sends the order to WebPayActivity instead of PayActivity.
        assertEquals(WebPayActivity.class.getName(), started.getComponent().getClassName());
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, started).setup().get();
        // That activity's content view is the WebView itself.
        WebView web = (WebView) shadowOf(page).getContentView();
        // On this page the SDK order id is in the orderId query parameter, not game_sn.
        String orderId = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("orderId");
        com.ma.s602.sdk.pay.JavaScriptObject bridge =
                (com.ma.s602.sdk.pay.JavaScriptObject) shadowOf(web).getJavascriptInterface("AndroidObject");
        if (answer.equals("paySuccess")) {
            bridge.paySuccess();
        } else if (answer.equals("payFaile")) {
            bridge.payFaile();
        } else {
            // Back on the page, with neither bridge answer, reports code 7.
            page.onBackPressed();
        }
        PayResult result = results.await();
        assertEquals(orderId, result.getOrderId());
        assertTrue(page.isFinishing());
        return result.getCode();
    }

    /**
     * Compares by identity with `previous`, so a dialog that is still showing from an earlier call
     * is not returned a second time.
     */
    private static AlertDialog awaitExitDialog(final AlertDialog previous) {
        waitFor(new Condition() {
            public boolean met() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d != previous && d.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Map<String, String> last(List<Map<String, String>> list) {
        return list.get(list.size() - 1);
    }
}
