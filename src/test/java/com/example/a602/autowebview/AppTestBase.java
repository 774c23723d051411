/*
 * Shared setup for the Robolectric UI tests. Before each test, HTTPS is routed through one local
 * test server; launch then starts the H5 shell MainActivity, answers the SDK permission screen and
 * waits for the game page's init call. Helpers find views in the newest showing dialog, type and
 * click, record IUserListener calls, read toasts and started intents, and poll conditions while
 * running the main looper. After each test, stopApp dismisses the dialogs and destroys the
 * activity.
 */
package com.example.a602.autowebview;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.a602.game602sdk.activity.PermissionActivity;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.view.CustomLinearlayout;
import com.example.a602.autowebview.JsObjectUtils.S602H5SdkLisnner;
import com.example.a602.autowebview.utils.ComUtils;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.api.proxy.s602new.S6UserManagerProxy;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.S6User;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once and the H5 shell as the host activity of each test. */
public abstract class AppTestBase {
    /**
     * The field is static and created only when null, so later tests reuse the running server and
     * see whatever earlier tests left in it.
     */
    protected static StandInServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected String gamePage;

    @Before
    public void startServer() {
        if (System.getProperty("debugLog") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        if (server == null) {
            server = StandInServer.start();
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        // The proxy port is set again before every test, which undoes any test that pointed it at
        // port 1 to make requests fail.
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopApp() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
        // The static isAuto flag outlives the activity, so it is put back to true here for the
        // next test.
        S6UserManagerProxy.isAuto = true;
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
    }

    /** Launches the shell, answers the SDK's permission screen and waits for the init callback. */
    protected MainActivity launch() {
        // Both permissions are granted up front; the SDK still starts its permission screen, which
        // is answered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The page call right after setup is kept in gamePage before the init call replaces it.
        gamePage = pageCall();
        ShadowActivity.IntentForResult permission = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric only records the started screen, so it is built from the recorded intent and
        // its result is passed back to the shell by hand.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, permission.intent).setup().get();
        shadowOf(activity).receiveResult(permission.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(new Condition() {
            public boolean met() {
                return pageCall().contains("'init'");
            }
        });
        return activity;
    }

    /** The last address or javascript: call loaded on the game page. */
    protected String pageCall() {
        String url = shadowOf((android.webkit.WebView) ComUtils.getWebView().getView()).getLastLoadedUrl();
        // An empty string stands for "nothing loaded yet", so callers can call contains on the
        // result without a null check.
        return url == null ? "" : url;
    }

    /** The object the game page reaches as Androi602JSSdk. */
    protected S602H5SdkLisnner bridge() {
        return (S602H5SdkLisnner) shadowOf((android.webkit.WebView) ComUtils.getWebView().getView())
                .getJavascriptInterface("Androi602JSSdk");
    }

    /** What the game's IUserListener was told. */
    protected static class Users implements IUserListener {
        /**
         * Entries are kept in call order as "login <code>" or "logout <code>", and tests compare
         * them as one string, e.g. "[login 0, logout 16]".
         */
        public final List<String> calls = new ArrayList<String>();
        public S6User user;

        public void onLogin(int code, S6User user) {
            this.user = user;
            calls.add("login " + code);
        }

        public void onLogout(int code, String message) {
            calls.add("logout " + code);
        }
    }

    /** The game asks for login: the SDK's login dialog. */
    protected Users openLogin() {
        Users users = new Users();
        // The listener is set before login so that the dialog's result reaches this recorder.
        SDK602.getInstance().setUserListener(activity, users);
        SDK602.getInstance().login(activity);
        idle();
        return users;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A view of the newest showing dialog that has one by that name (the login dialog under a loading one). */
    protected View view(String id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dismissed dialogs stay in Robolectric's shown list, so isShowing filters them out; null
        // means no showing dialog has the id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(CommonUtils.getVId(activity, id)) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Types into a field of the login dialog (plain EditText or CustomLinearlayout). */
    protected void type(String id, String text) {
        View v = view(id);
        EditText edit = v instanceof CustomLinearlayout ? ((CustomLinearlayout) v).getEditText() : (EditText) v;
        edit.setText(text);
    }

    protected void click(String id) {
        view(id).performClick();
        idle();
    }

    /** Logs in through the dialog's password tab and waits for onLogin. */
    protected Users loginWithPassword(String name, String password) {
        return submitPassword(openLogin(), name, password);
    }

    /** Fills the open login dialog's password tab, logs in and waits for onLogin. */
    protected Users submitPassword(final Users users, String name, String password) {
        type("et_pass_login_name", name);
        type("et_pass_login_password", password);
        click("btn_password_login_in");
        waitFor(new Condition() {
            public boolean met() {
                return !users.calls.isEmpty();
            }
        });
        return users;
    }

    protected interface Condition {
        boolean met();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Condition condition) {
        // The deadline is 10 seconds of wall-clock time. Each turn moves the looper's clock 10 ms
        // and also sleeps 10 ms of real time, so work on background threads, such as network
        // calls, can finish.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        // The SDK's toasts use a custom view, so the text is read from its tv_toast field.
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(CommonUtils.getVId(view.getContext(), "tv_toast"))).getText().toString();
    }

    protected static Intent nextStarted(android.app.Activity from) {
        // Each call takes one recorded start off the queue and returns null once none is left.
        return shadowOf(from).getNextStartedActivity();
    }
}
