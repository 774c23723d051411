/*
 * Single-method callback that receives an int code and a CutInfo.
 */
package com.ma.s602.sdk.pay;

public interface CutPayCallback {
	public void callback(int code, CutInfo cutInfo);
}
