/*
 * Bridges the host Activity's lifecycle onto the Game602Sdk singleton and declares which optional
 * features this channel offers. The constructor registers a capability table with S6CheckSupport,
 * in which only logout reports true. onCreate records the activity's component name. When it is
 * given an init callback, it also registers an S602EventReceiver, stores the callback in
 * S602Helper, and initializes the SDK in the orientation that SDK602 reports. Each other lifecycle
 * method logs with that component name and forwards to the Game602Sdk method of the same name,
 * except onNewIntent, which only logs.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.enumtion.GameOrientation;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.api.proxy.config.S602EventReceiver;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.utils.ICheckSupport;
import com.ma.s602.sdk.utils.S6CheckSupport;

public class S6ActivityProxy implements IActivity {
    /**
     * Set in onCreate and used only as a log prefix, so lifecycle calls made before onCreate log
     * "null".
     */
    private ComponentName componentName;

    public S6ActivityProxy() {
       // Runs when the proxy is constructed, so the table is registered before any lifecycle
       // method of this instance can be called.
       S6CheckSupport.setCheckSupport(new ICheckSupport() {
           @Override
           public boolean isSupportSwitchLogin() {
               return false;
           }

           @Override
           public boolean isSupportLogout() {
               // The only capability reported as supported; S6UserManagerProxy.onLogout is what
               // carries it out.
               return true;
           }

           @Override
           public boolean isSupportUserCenter() {
               return false;
           }

           @Override
           public boolean isOpenKeFu() {
               return false;
           }

           @Override
           public boolean isSupportBBS() {
               return false;
           }

           @Override
           public boolean isSupportOpenRealNameVerCertified() {
               return false;
           }

           @Override
           public boolean isSupportRealNameVerCertified() {
               return false;
           }

           @Override
           public boolean isSupportShareAPP() {
               return false;
           }
       });
    }

    @Override
    public void onCreate(Activity act, IInitCallback iInitCallback) {
        componentName = act.getComponentName();
        Log.e("@s602@", componentName+"---onCreate: ");
        // With a null callback the SDK is neither registered nor initialized; only the component
        // name is recorded.
        if (null != iInitCallback) {
            // The receiver is registered and the callback stored before initSdk, so both are in
            // place when initialization begins.
            Game602Sdk.getIntence().regest(act, new S602EventReceiver());
            S602Helper.getInstance().setiInitCallback(iInitCallback);
            // True selects LANDSCAPE and false selects PORTRAIT.
            boolean isLandscape = SDK602.getInstance().getOrientation();
            GameOrientation gameOrientation;
            if (isLandscape) {
                gameOrientation = GameOrientation.LANDSCAPE;
            } else {
                gameOrientation = GameOrientation.PORTRAIT;
            }
            Game602Sdk.getIntence().initSdk(gameOrientation);
            Game602Sdk.getIntence().setShowSwich(false);
        }
    }

    @Override
    public void onDestroy(Activity act) {
        Log.e("@s602@", componentName+"---onDestroy: ");
        Game602Sdk.getIntence().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        Log.e("@s602@", componentName+"---onConfigurationChanged: ");
        Game602Sdk.getIntence().onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart(Activity act) {
        Log.e("@s602@", componentName+"---onStart: ");
        Game602Sdk.getIntence().onStart();
    }

    @Override
    public void onResume(Activity act) {
        Log.e("@s602@", componentName+"---onResume: ");
        Game602Sdk.getIntence().onResume();
    }

    @Override
    public void onPause(Activity act) {
        Log.e("@s602@", componentName+"---onPause: ");
        Game602Sdk.getIntence().onPause();
    }

    @Override
    public void onStop(Activity act) {
        Log.e("@s602@", componentName+"---onStop: ");
        Game602Sdk.getIntence().onStop();
    }

    @Override
    public void onRestart(Activity act) {
        Log.e("@s602@", componentName+"---onRestart: ");
        Game602Sdk.getIntence().onRestart();
    }

    @Override
    public void onNewIntent(Activity act, Intent newIntent) {
        // No SDK call is made here, so the new intent is not forwarded.
        Log.e("@s602@", componentName+"---onNewIntent: ");
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        Log.e("@s602@", componentName+"---onActivityResult: ");
        // Passes all three values through unchanged; act is not used.
        Game602Sdk.getIntence().onActivityResult(requestCode, resultCode, data);
    }
}
