package com.example.a602.autowebview;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.a602.game602sdk.activity.PermissionActivity;
import com.a602.game602sdk.utils.CommonUtils;
import com.example.a602.autowebview.JsObjectUtils.S602H5SdkLisnner;
import com.example.a602.autowebview.utils.ComUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once and the H5 shell as the host activity of each test. */
public abstract class AppTestBase {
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
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
    }

    /** Launches the shell, answers the SDK's permission screen and waits for the init callback. */
    protected MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        gamePage = pageCall();
        ShadowActivity.IntentForResult permission = shadowOf(activity).getNextStartedActivityForResult();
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
        return url == null ? "" : url;
    }

    /** The object the game page reaches as Androi602JSSdk. */
    protected S602H5SdkLisnner bridge() {
        return (S602H5SdkLisnner) shadowOf((android.webkit.WebView) ComUtils.getWebView().getView())
                .getJavascriptInterface("Androi602JSSdk");
    }

    protected interface Condition {
        boolean met();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Condition condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            idle();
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
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(CommonUtils.getVId(view.getContext(), "tv_toast"))).getText().toString();
    }

    protected static Intent nextStarted(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
