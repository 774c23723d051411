/*
 * Single source of the five proxies: lifecycle, extras, exit, payment and user management.
 */
package com.ma.s602.sdk.connector;

public interface IAdapter {
    IActivity activityProxy();
    IExtend extendProxy();
    IExit exitProxy();
    IPay payProxy();
    IUserManager userManagerProxy();
}
