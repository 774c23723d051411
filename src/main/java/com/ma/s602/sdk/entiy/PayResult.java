/*
 * Mutable payment result made of a status code, a message and an order id, each with a getter and
 * setter and printed together by toString.
 */
package com.ma.s602.sdk.entiy;

/**
 * 支付结果
 */
public class PayResult {
	private int code;
	private String msg;
	private String orderId;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return "PayResult [code=" + code + ", msg=" + msg + ", orderId=" + orderId + "]";
	}
}
