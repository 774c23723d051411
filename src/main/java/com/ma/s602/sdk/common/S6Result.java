/*
 * Mutable result holder with an integer code, a data string and an extra string, each set on its
 * own and printed together by toString.
 */
package com.ma.s602.sdk.common;

/**
 * 初始化、分享等操作的结果
 */
public class S6Result {
	private int code;
	private String data;
	private String extra;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public String toString() {
		return "S6Result [code=" + code + ", data=" + data + ", extra=" + extra + "]";
	}
}
