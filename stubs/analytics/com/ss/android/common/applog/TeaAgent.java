// Stand-in for the Toutiao (ByteDance) AppLog SDK (com.ss.android.common), not the vendor's code:
// no network work, it records each call in CALLS ("method arg1 arg2 ...") and logs it.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeaAgent {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
    public static TeaConfig config;

    private static void record(String call) {
        CALLS.add(call);
        Log.i("TeaAgent", call);
    }

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
        record("init " + teaConfig.appName + " " + teaConfig.channel + " " + teaConfig.aid);
    }

    public static void setDebug(boolean debug) {
        record("setDebug " + debug);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }
}
