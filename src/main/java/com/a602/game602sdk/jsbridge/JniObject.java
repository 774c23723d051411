/*
 * Loads the native library game602 on first class use; both static methods are implemented there.
 */
package com.a602.game602sdk.jsbridge;

import com.a602.game602sdk.bean.Statistic;

/**
 * 简述：native库game602的JNI方法
 */

public class JniObject {

    static {
        System.loadLibrary("game602");
    }

    /**
     * 获取统计数据的签名
     * @param statistic 统计数据
     *
     * @return 签名
     */
    public native static String getStatisticSign(Statistic statistic);

    public native static String stringFromJNI();


}
