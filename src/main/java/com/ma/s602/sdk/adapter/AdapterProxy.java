/*
 * Supplies, as a constant string, the fully qualified class name of the adapter.
 */
package com.ma.s602.sdk.adapter;

public class AdapterProxy {

    /**
     * 动态创建对接SDK的适配器
     */
    public static String createProxy() {
        return "com.ma.s602.sdk.api.proxy.s602new.S6AdapterProxy";
    }
}
