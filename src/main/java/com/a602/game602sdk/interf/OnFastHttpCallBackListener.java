/*
 * Network callback: onSucsess gets the result map, onError gets nothing.
 */
package com.a602.game602sdk.interf;

import java.util.Map;

/**
 * 简述：访问网络请求成功和失败时的回调
 */

public interface OnFastHttpCallBackListener {

    void onSucsess(Map<Object,Object> map);

    void onError();

}
