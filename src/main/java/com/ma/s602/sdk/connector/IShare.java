package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6Result;

public interface IShare {

	/**
	 * 分享结果回调
	 * @param s6Result
	 * 			结果对象
	 */
	public void onResult(S6Result s6Result);

}
