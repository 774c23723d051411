/*
 * Hands out the five connector proxies. Each one is created on its first request and kept in a
 * field, so later calls return the same instance. The proxies are built independently of each
 * other. The first activityProxy call also installs S6CheckSupport's feature table through the
 * S6ActivityProxy constructor.
 */
package com.ma.s602.sdk.api.proxy;

import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IAdapter;
import com.ma.s602.sdk.connector.IExit;
import com.ma.s602.sdk.connector.IExtend;
import com.ma.s602.sdk.connector.IPay;
import com.ma.s602.sdk.connector.IUserManager;

/**
 * 代理适配器
 */
public class S6AdapterProxy implements IAdapter {

    /**
     * Each field stays null until its accessor is first called. The field named entendProxy backs
     * extendProxy.
     */
    private IUserManager userManagerProxy;
    private IExtend entendProxy;
    private IExit exitProxy;
    private IPay payProxy;
    private IActivity activityProxy;


    @Override
    public IActivity activityProxy() {
        if (null == activityProxy) {
            activityProxy = new S6ActivityProxy();
        }
        return activityProxy;
    }

    @Override
    public IExit exitProxy() {
        if (null == exitProxy) {
            exitProxy = new S6ExitProxy();
        }
        return exitProxy;
    }

    @Override
    public IExtend extendProxy() {
        if (null == entendProxy) {
            entendProxy = new S6ExtendProxy();
        }
        return entendProxy;
    }

    @Override
    public IPay payProxy() {
        if (null == payProxy) {
            payProxy = new S6PayProxy();
        }
        return payProxy;
    }

    @Override
    public IUserManager userManagerProxy() {
        if (null == userManagerProxy) {
            userManagerProxy = new S6UserManagerProxy();
        }
        return userManagerProxy;
    }
}
