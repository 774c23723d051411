/*
 * Forwards the host Activity's lifecycle events, plus configuration changes, new intents and
 * activity results, to an adapter.
 */
package com.ma.s602.sdk.connector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivity {
    /**
     * Only onCreate takes a callback, so the outcome of initialisation is reported from this step
     * as an S6Result.
     */
    void onCreate(Activity activity, IInitCallback initCallback);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode,
                          Intent data);
}
