/*
 * On process start, stores this instance in a static field and installs the crash handler unless
 * CommonUtils reports test mode. It then hands ToolsBeanUtils the application context and the
 * broadcast action name, and initialises TouTiaoSdk.
 */
package com.a602.game602sdk;

import android.app.Application;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.CrashHandler;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;

public class Game602Application extends Application {
    public static Game602Application application;// 上下文

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        if(!CommonUtils.getToutiaoIsTest(getApplicationContext())) {
            CrashHandler.getInstence().init(this);
        }
        ToolsBeanUtils.getIntence().setContext(getApplicationContext());
        // Game602Sdk uses this same name as the action for every local broadcast it sends and
        // filters on.
        ToolsBeanUtils.getIntence().setCastName("Game602");
        initToutiao();

    }

private void initToutiao(){
    TouTiaoSdk.getTouTiaoSdk().initToutiao(getApplicationContext());
}

}
