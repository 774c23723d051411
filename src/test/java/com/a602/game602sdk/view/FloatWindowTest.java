/*
 * Drives the float ball that appears after login, starting from a shell logged in through
 * AppTestBase. The helpers find the ball among the views held by Robolectric's window manager and
 * feed it synthetic touch sequences: down at (5, 5), an optional move, then an up 100 ms later.
 * They learn which screen a menu entry opened by draining the activity's started intents. The
 * tests cover the menu targets, the customer service text, the wait for a notice, the red-dot
 * value in CommonUtils.CHILD_SHOW, and drag versus tap.
 */
package com.a602.game602sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.a602.game602sdk.activity.CusServersActivity;
import com.a602.game602sdk.activity.PersonCenterActivity;
import com.a602.game602sdk.activity.WebViewActivity;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.SharedPreferencesUtils;
import com.example.a602.autowebview.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The float ball after login, its menu, and the customer service screen. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest extends AppTestBase {

    /** The float ball: the view FloatWindow adds to the host activity's WindowManager. */
    private View ball() {
        // The ball is added to the window manager rather than to a dialog, so the base class's
        // view lookup cannot reach it; a null result means it has not been added yet.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(CommonUtils.getVId(activity, "iv_show")) != null) return v;
        }
        return null;
    }

    /** Waits for the ball and lets it settle at the screen edge, then touches it down at (5, 5) and moves to (x, y). */
    private View pressBall(float x, float y) {
        waitFor(new Condition() {
            public boolean met() {
                return ball() != null;
            }
        });
        // Advancing the main looper's clock runs delayed posts at once, without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View ball = ball();
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        if (x != 5 || y != 5) ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        return ball;
    }

    /** Presses the ball, holds it about 100 ms as a finger does, and lets go at (x, y). */
    private void touchBall(float x, float y) {
        View ball = pressBall(x, y);
        // Moving the shadow clock forward gives the up event a later time than the down event, as
        // a real press has.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void tapBall() {
        touchBall(5, 5);
        waitFor(new Condition() {
            public boolean met() {
                return view("iv_dia_flow_massage_gg") != null;
            }
        });
    }

    /** Taps a menu entry and returns the screen it started (other starts, such as the permission screen, are passed over). */
    private Intent clickMenu(String id, Class<? extends Activity> screen) {
        view(id).performClick();
        idle();
        // The loop stops at the first start of the wanted screen and discards any starts recorded
        // before it.
        for (Intent i = nextStarted(activity); i != null; i = nextStarted(activity)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private Users login(String name) {
        server.addAccount(name, "pw", "");
        launch();
        return loginWithPassword(name, "pw");
    }

    private static void waitForChildShow(final int expected) {
        waitFor(new Condition() {
            public boolean met() {
                return CommonUtils.CHILD_SHOW == expected;
            }
        });
    }

    @Test
    public void ballShowsAfterLoginAndItsMenuOpensTheFourScreens() {
        // An empty notice keeps the notice dialog from appearing, since the ball is held back
        // until a notice is closed.
        server.setNotice("");
        server.setNewMessage(1, 1);
        login("float01");
        tapBall();
        assertEquals(View.VISIBLE, view("iv_icon_flow_child").getVisibility());
        assertEquals(View.VISIBLE, view("iv_icon_flow_child_gg").getVisibility());

        // Both web entries are expected to append the same query: this account's login token from
        // the server plus the game id read from the activity.
        String query = "?login_token=" + server.account("float01").get("login_token") + "&game_id=" + CommonUtils.getGameAppID(activity);
        assertEquals("https://sdk-api.example/news/Index" + query,
                clickMenu("iv_dia_flow_massage_gg", WebViewActivity.class).getStringExtra("url"));
        assertEquals("https://sdk-api.example/gift/index" + query,
                clickMenu("iv_dia_flow_massage_lb", WebViewActivity.class).getStringExtra("url"));
        assertEquals(View.GONE, view("iv_icon_flow_child").getVisibility());
        assertEquals("客服", clickMenu("iv_dia_flow_massage_kf", CusServersActivity.class).getStringExtra("title"));
        assertEquals("账号", clickMenu("iv_dia_flow_massage_zh", PersonCenterActivity.class).getStringExtra("title"));
    }

    @Test
    public void customerServiceShowsTheContactData() {
        server.setNotice("");
        login("float02");
        tapBall();
        // Robolectric records the start without running the target, so the recorded intent is fed
        // to a new CusServersActivity here.
        final Activity screen = Robolectric.buildActivity(CusServersActivity.class,
                clickMenu("iv_dia_flow_massage_kf", CusServersActivity.class)).setup().get();
        waitFor(new Condition() {
            public boolean met() {
                // The contact lines arrive after the screen starts, so the test waits for the
                // first line before checking the rest.
                return text(screen, "tv_cus_tel").equals("客服电话：400-602-6020");
            }
        });
        assertEquals("客服QQ：800060602", text(screen, "tv_cus_qq"));
        assertEquals("服务时间：每天 9:00-22:00", text(screen, "tv_cus_time"));
        assertEquals("客服", text(screen, "tv_public_title"));
    }

    @Test
    public void ballWaitsUntilTheNoticeIsClosed() {
        server.setNotice("今晚 22:00 停服维护");
        try {
            login("float03");
            waitFor(new Condition() {
                public boolean met() {
                    // The notice must be showing before the ball is checked, or a null ball would
                    // prove nothing.
                    return dialog() instanceof AlertDialog && !(dialog() instanceof ProgressDialog) && dialog().isShowing();
                }
            });
            assertNull(ball());
            dialog().dismiss();
            idle();
            assertNotNull(ball());
        } finally {
            // The server is shared with later tests, so its notice is cleared even when an
            // assertion fails.
            server.setNotice("");
        }
    }

    @Test
    public void redDotsFollowNewMessageAndTheGiftDotStaysOffOnceSeen() {
        // The expected values add up: the first setNewMessage flag is worth 1 and the second is
        // worth 2, so (0, 1) gives 2, (1, 0) gives 1 and (1, 1) gives 3.
        server.setNewMessage(0, 1);
        login("float04");
        waitForChildShow(2);
        server.setNewMessage(1, 0);
        HttpUtils.postNewMessage(activity);
        waitForChildShow(1);
        server.setNewMessage(1, 1);
        HttpUtils.postNewMessage(activity);
        waitForChildShow(3);
        // Storing 1 under the account's user_id marks the gift as seen, which removes its 2
        // although the server still reports it, so 3 becomes 2.
        SharedPreferencesUtils.setInt(activity, server.account("float04").get("user_id"), 1);
        HttpUtils.postNewMessage(activity);
        waitForChildShow(2);
        server.setNewMessage(0, 0);
        HttpUtils.postNewMessage(activity);
        waitForChildShow(0);
    }

    @Test
    public void aDragIsNotATapAndOpensNoMenu() {
        server.setNotice("");
        login("float05");
        // The finger moves from (5, 5) to (60, 80) before lifting, and that movement must not open
        // the menu.
        touchBall(60, 80);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(view("iv_dia_flow_massage_gg"));
        assertNotNull(ball());
        // The ball's layout position is expected to be the move point minus the 5-pixel down
        // point: 60 - 5 = 55 across and 80 - 5 = 75 down.
        assertEquals(55, ((WindowManager.LayoutParams) pressBall(60, 5).getLayoutParams()).x);
        assertEquals(75, ((WindowManager.LayoutParams) pressBall(5, 80).getLayoutParams()).y);
    }

    private static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(CommonUtils.getVId(screen, id))).getText().toString();
    }
}
