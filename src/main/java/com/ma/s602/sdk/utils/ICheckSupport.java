package com.ma.s602.sdk.utils;

/**
 * 渠道支持的接口定义，根据sdk初始化的配置判断
 */
public interface ICheckSupport {

    /**
     * 是否支持切换帐号
     */
    public boolean isSupportSwitchLogin();
    /**
     * 是否支持注销功能
     */
    public boolean isSupportLogout();
    /**
     * 是否支持论坛
     */
    public boolean isSupportBBS();
    /**
     * 是否支持个人中心
     */
    public boolean isSupportUserCenter();

    /**
     * 是否支持分享app
     */
    public boolean isSupportShareAPP();
    /**
     * 是否支持实名认证
     */
    public boolean isSupportRealNameVerCertified();

    /**
     * 是否支持打开实名认证
     */
    public  boolean  isSupportOpenRealNameVerCertified();
    /**
     * 是否开启客服
     */
    public boolean isOpenKeFu();
}
