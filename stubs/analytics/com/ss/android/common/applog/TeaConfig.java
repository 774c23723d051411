// Stand-in for the Toutiao (ByteDance) AppLog SDK (com.ss.android.common), not the vendor's code.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {
    public Context context;
    public String appName;
    public String channel;
    public int aid;
}
