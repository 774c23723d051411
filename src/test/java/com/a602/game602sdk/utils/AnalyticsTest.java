/*
 * Runs one full path and checks the exact sequence of calls recorded by the Tracking and
 * EventUtils classes along it: SDK init, auto-filled registration and login, role submission and a
 * completed payment. The sizes of both call lists are taken first so that only calls made by this
 * test are compared. TeaAgent is checked for the init made when the application started. Payment
 * goes through a PayActivity built from the recorded start, and the order is closed on the server
 * before the page bridge reports success.
 */
package com.a602.game602sdk.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.a602.game602sdk.activity.PayActivity;
import com.a602.game602sdk.jsbridge.JavaScriptObject;
import com.a602.game602sdk.view.CustomLinearlayout;
import com.example.a602.autowebview.AppTestBase;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IPayCallback;
import com.ma.s602.sdk.entiy.PayResult;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Init, register, login and pay success reach the Reyun and Toutiao stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTestBase {

    @Test
    public void initRegisterLoginAndPaySuccessReachReyunAndToutiao() throws InterruptedException {
        int reyun = Tracking.CALLS.size(), toutiao = EventUtils.CALLS.size();
        String teaInit = "";
        // The last call starting with "init " wins, so only that one is compared.
        for (String call : TeaAgent.CALLS) {
            if (call.startsWith("init ")) teaInit = call; // this app's start (Game602Application)
        }
        assertEquals("init game602 game602 164353", teaInit);
        launch();
        final Users users = openLogin();
        waitFor(new Condition() {
            public boolean met() {
                // Registration fills the name field by itself; the yx prefix shows the generated
                // name has arrived.
                return text("et_register_name").startsWith("yx");
            }
        });
        String name = text("et_register_name");
        click("btn_register_login_in");
        waitFor(new Condition() {
            public boolean met() {
                return !users.calls.isEmpty();
            }
        });
        assertEquals("[login 0]", users.calls.toString());
        // id602 is the server's user_id for the new account, and uid is the id the SDK hands the
        // game; both appear in the Tracking calls.
        String id602 = server.account(name).get("user_id"), uid = users.user.getUserId();

        S6RoleInfo role = new S6RoleInfo();
        role.setRoleId("r1");
        // The role is submitted before paying, with only a role id set.
        SDK602.getInstance().submitRoleInfo(activity, role);
        final List<PayResult> results = new ArrayList<PayResult>();
        S6PayInfo pay = new S6PayInfo();
        pay.setProductName("60钻石");
        pay.setProductDesc("60钻石");
        pay.setProductPrice(6);
        pay.setProductCount(1);
        pay.setPayCallback(new IPayCallback() {
            public void onFinished(PayResult result) {
                results.add(result);
            }
        });
        Thread.sleep(1100); // the pay proxy refuses a second pay within a second
        // Empties the start queue so that the next recorded start is the pay centre.
        while (nextStarted(activity) != null) {
            // only the pay centre started from here on counts
        }
        SDK602.getInstance().pay(activity, pay);
        waitFor(new Condition() {
            public boolean met() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // the pay centre page: the player pays (order/finish), the page calls AndroidObject.paySuccess_V2()
        Intent started = nextStarted(activity);
        PayActivity centre = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        WebView web = (WebView) centre.findViewById(CommonUtils.getVId(centre, "web_view"));
        // The order id is read from the game_sn query parameter of the URL the pay page loaded,
        // and it is reused in the expected calls.
        String orderId = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("game_sn");
        // The order is finished on the server before paySuccess_V2 is called, matching the order
        // in which the page acts after payment.
        server.finishOrder(orderId);
        ((JavaScriptObject) shadowOf(web).getJavascriptInterface("AndroidObject")).paySuccess_V2();
        waitFor(new Condition() {
            public boolean met() {
                return !results.isEmpty();
            }
        });
        // Code 5 is the result the pay callback is expected to receive.
        assertEquals(5, results.get(0).getCode());

        // Calls must match in both content and order; id602 and uid each get a register entry and
        // a login entry.
        assertEquals(Arrays.asList(
                "initWithKeyAndChannelId s602trackkey _default_", // TrackUtils (aggregate), at SDK602.onCreate
                "initWithKeyAndChannelId game602reyunkey game602", // TrackSDK (602), at init
                "setRegisterWithAccountID " + id602, "setLoginSuccessBusiness " + id602, // TrackSDK
                "setRegisterWithAccountID " + uid, "setLoginSuccessBusiness " + uid, // TrackUtils after checkUid
                "setPayment " + orderId + " uniSDK602 CNY 6.0"), // TrackUtils after queryOrder
                new ArrayList<String>(Tracking.CALLS.subList(reyun, Tracking.CALLS.size())));
        // Entries are compared as exact strings, so the spacing inside the purchase entry counts.
        assertEquals(Arrays.asList("setRegister mobile true", "setPurchase  60钻石 " + orderId + " 1  CNY true 6"),
                new ArrayList<String>(EventUtils.CALLS.subList(toutiao, EventUtils.CALLS.size())));
    }

    private String text(String id) {
        // The field is a CustomLinearlayout, so its inner EditText is read.
        return ((CustomLinearlayout) view(id)).getEditText().getText().toString();
    }
}
