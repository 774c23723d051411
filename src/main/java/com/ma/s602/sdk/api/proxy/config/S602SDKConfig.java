/*
 * Lazily creates one shared S602Config. On that first call only, it also sends channel info with
 * the game app id to SDK602; later calls ignore the context.
 */
package com.ma.s602.sdk.api.proxy.config;

import android.app.Activity;

import com.a602.game602sdk.utils.CommonUtils;
import com.ma.s602.sdk.SDK602;

public class S602SDKConfig {

	private static S602Config config;
	
	public static S602Config getConfig(Activity context){
		if(config == null){
			config = new S602Config();
			SDK602.getInstance().updateChannelInfo(context,"602手游", CommonUtils.getGameAppID(context));
		}
		return config;
	}
}
