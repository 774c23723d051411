/*
 * Reports SDK initialisation and successful payments as log events. Each event starts from a map
 * holding the SDK name and version. A payment adds order, product, amount, server and channel user
 * id. upLog then wraps the map as one JSON string under logData, next to its logType, and passes
 * it to S6Utils.
 */
package com.ma.s602.sdk.data;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.utils.S6Utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合SDK事件统计：初始化成功、支付成功，通过 log 接口上报
 */
public class S6Statistic {

	private static S6Statistic instance;

	/**
	 * Created on the first call and reused after that.
	 */
	public static S6Statistic getInstance() {
		if (instance == null) {
			instance = new S6Statistic();
		}
		return instance;
	}

	public void initSuccess() {
		upLog("init", baseData());
	}

	public void paySuccess(S6PayInfo payInfo) {
		Map<String, Object> data = baseData();
		data.put("orderId", payInfo.getS6OrderId());
		data.put("productId", payInfo.getProductId());
		data.put("productName", payInfo.getProductName());
		// Amount is price times count times 100 as a string; for example, price 6 and count 3 give
		// 1800.
		data.put("amount", "" + payInfo.getProductPrice() * payInfo.getProductCount() * 100);
		data.put("serverId", payInfo.getServerId());
		data.put("channelUid", SDK602.getInstance().getChannelUid());
		upLog("pay", data);
	}

	private Map<String, Object> baseData() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("sdkName", "unisdk(602juhe)");
		data.put("sdkVersion", "" + SDK602.getInstance().getSDKVersion());
		return data;
	}

	private void upLog(String logType, Map<String, Object> data) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("logType", logType);
		// params always has exactly two keys, however many fields the event data holds.
		params.put("logData", new JSONObject(data).toString());
		S6Utils.getInstance().upLog(params);
	}
}
