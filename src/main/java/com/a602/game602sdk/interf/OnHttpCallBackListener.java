/*
 * Single-method network callback receiving the result map on success only.
 */
package com.a602.game602sdk.interf;

import java.util.Map;

/**
 * 简述：访问网络请求成功时的回调
 */

public interface OnHttpCallBackListener {

    void onSucsess(Map<Object,Object> mapResult);

}
