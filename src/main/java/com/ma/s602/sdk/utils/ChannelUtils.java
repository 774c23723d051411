/*
 * Works out the app's channel id and gives it back as a string or a small map. getChanInfor reads
 * the channel and app ids from the SDK's channel info. getChannelByFile looks in three places in
 * order: the static cache, the value stored by S6UtilsHelper, and finally an entry name inside the
 * installed APK.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.entiy.S6ChannelInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
	private static String channel = "";
	
	public static String channelInfor="";
	
	
	
	/**
	 * 获取channel和gemid
	 */
	public static HashMap<String, String> getChanInfor(Context mContext){
		
		S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(mContext);
		
		String channel= channelInfo.getChannelId();
		String gemid= channelInfo.getS6AppId();
		
		// Empty or null ids become "", so the map never holds null values.
		channel = TextUtils.isEmpty(channel)?"":channel;
		gemid = TextUtils.isEmpty(gemid)?"":gemid;
		
		
		HashMap<String, String> channelgemidinfo=new HashMap<String, String>();
		// Callers must look the ids up under these exact keys: "channle" and "gId".
		channelgemidinfo.put("channle", channel);
		channelgemidinfo.put("gId", gemid);
		return channelgemidinfo;
		
		
	}
	

	public static String getChannelByFile(Context mContext) {
		if (!TextUtils.isEmpty(channel)) {

			// A cached channel is written back to the helper, so the helper and the cache agree.
			S6UtilsHelper.getInstence().setChannel(channel);
			return channel;
		}
		channel = S6UtilsHelper.getInstence().getChannel();
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		}
		ZipFile zipfile = null;
		try {
			final String apkPath = mContext.getApplicationInfo().sourceDir;
			zipfile = new ZipFile(apkPath);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				final String entryName = entry.getName();
				// The match uses contains rather than a prefix test. The first matching entry
				// wins: for "META-INF/channel_abc" the channel is "abc".
				if (entryName.contains("META-INF/channel_")) {
					channel = entryName.replace("META-INF/channel_", "");
					Log.e("string", "channel:"+channel);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The static channelInfor keeps an error text for callers to read after a failed APK
			// read.
			channelInfor="渠道号获取出错qdhhqcc";
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					channelInfor = "渠道号获取出错qdhhqcc";
					e.printStackTrace();
				}
			}
		}
		if (channel != null && channel.length() > 0) {
			return channel;
		}
		// If no source gave a channel, a null from the helper is normalised to "".
		channel = "";
		return channel;
	}
}
