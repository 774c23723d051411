/*
 * Receives the init outcome as an S6Result; it is passed to IActivity.onCreate.
 */
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6Result;

public interface IInitCallback {
    void onFinished(S6Result result);
}
