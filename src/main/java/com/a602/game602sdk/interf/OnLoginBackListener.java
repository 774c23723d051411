/*
 * Login callback that hands the listener one PublicEnum value.
 */
package com.a602.game602sdk.interf;

import com.a602.game602sdk.enumtion.PublicEnum;

/**
 * 简述：匹配登录回调接口
 */

public interface OnLoginBackListener {
    void onLogin(PublicEnum publicEnum);
}
