/*
 * Starts the web payment screen and reports its outcome back to the game. payInfo stores the order
 * in the SDK602 singleton, then launches WebPayActivity. The three report methods later read that
 * same stored order to build a PayResult with a status code, message and order id, and pass it to
 * the order's callback. Only the success path also records a payment track.
 */
package com.ma.s602.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.activity.WebPayActivity;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6StatusCode;
import com.ma.s602.sdk.utils.TrackUtils;

/**
 * SDK 支付视图
 * <ul>
 * <li>支付完成</li>
 * <li>支付取消</li>
 * <li>支付失败</li>
 * </ul>
 * 
 */
public class PayCenterView {

	/**
	 * 支付信息
	 * 
	 * @param payInfo
	 */
	public static void payInfo(Activity activity, S6PayInfo payInfo) {
		// Stored before startActivity because the report methods read the order back from the
		// singleton rather than receiving it.
		SDK602.getInstance().setPayInfo(payInfo);
		activity.startActivity(new Intent(activity, WebPayActivity.class));
	}

	public static void paySuccess() {
		PayResult payResult = new PayResult();
		payResult.setCode(S6StatusCode.SDK_602_PAY_SUCCESS);
		payResult.setMsg("支付完成");
		TrackUtils.getIntence().payTrack(SDK602.getInstance().getPayInfo());
		// Assumes payInfo has already run, since the stored order and its callback are read here.
		payResult.setOrderId(SDK602.getInstance().getPayInfo().getS6OrderId());
		SDK602.getInstance().getPayInfo().getPayCallback().onFinished(payResult);
	}

	public static void payCancel() {
		PayResult payResult = new PayResult();
		payResult.setCode(S6StatusCode.SDK_602_PAY_CANCEL);
		payResult.setMsg("支付取消");
		payResult.setOrderId(SDK602.getInstance().getPayInfo().getS6OrderId());
		SDK602.getInstance().getPayInfo().getPayCallback().onFinished(payResult);
	}

	public static void payFails() {
		PayResult payResult = new PayResult();
		payResult.setCode(S6StatusCode.SDK_602_PAY_FAIL);
		payResult.setMsg("支付失败");
		payResult.setOrderId(SDK602.getInstance().getPayInfo().getS6OrderId());
		SDK602.getInstance().getPayInfo().getPayCallback().onFinished(payResult);
	}

}
