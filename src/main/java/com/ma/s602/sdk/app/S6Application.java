/*
 * Runs at process start: after the base Game602Application startup, it reads the channel info map
 * from the app context and passes it, with this application, to the crash handler's init.
 */
package com.ma.s602.sdk.app;

import com.a602.game602sdk.Game602Application;
import com.ma.s602.sdk.utils.ChannelUtils;
import com.ma.s602.sdk.utils.CrashHandler;

import java.util.HashMap;

public class S6Application extends Game602Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HashMap<String, String> chanInfor = ChannelUtils.getChanInfor(getApplicationContext());
		CrashHandler.getInstence().init(this, chanInfor);
	}
}
