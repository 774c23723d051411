package com.a602.game602sdk.enumtion;

/**
 * 简述：公共的枚举常量
 *REGISTER 注册
 */

public enum PublicEnum {
    /**
     * Result kinds handed to OnLoginBackListener.onLogin, one per call.
     */
    REGISTER_REPEAT,REGISTER,PASSWORD,PHONENUMBER
}
