/*
 * Supplies the five channel proxies: activity, user manager, exit, extend and pay. Each is built
 * on its first request and then cached, so repeated calls on one S6AdapterProxy return the same
 * instance. Because S6ActivityProxy's constructor registers the capability table, the first
 * activityProxy() call is what installs it.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IAdapter;
import com.ma.s602.sdk.connector.IExit;
import com.ma.s602.sdk.connector.IExtend;
import com.ma.s602.sdk.connector.IPay;
import com.ma.s602.sdk.connector.IUserManager;

public class S6AdapterProxy implements IAdapter {
    private IUserManager userManagerProxy;
    private IActivity activityProxy;
    private IExtend entendProxy;
    private IPay payProxy;
    private IExit exitProxy;

    @Override
    public IActivity activityProxy() {
        // The first call constructs S6ActivityProxy, and that construction has the side effect of
        // registering the S6CheckSupport table.
        if (activityProxy == null) {
            activityProxy = new S6ActivityProxy();
        }
        return activityProxy;
    }

    @Override
    public IUserManager userManagerProxy() {
        if (userManagerProxy == null) {
            userManagerProxy = new S6UserManagerProxy();
        }
        return userManagerProxy;
    }

    @Override
    public IExit exitProxy() {
        if (exitProxy == null) {
            exitProxy = new S6ExitProxy();
        }
        return exitProxy;
    }

    @Override
    public IExtend extendProxy() {
        if (entendProxy == null) {
            entendProxy = new S6ExtendProxy();
        }
        return entendProxy;
    }

    @Override
    public IPay payProxy() {
        if (payProxy == null) {
            payProxy = new S6PayProxy();
        }
        return payProxy;
    }
}
