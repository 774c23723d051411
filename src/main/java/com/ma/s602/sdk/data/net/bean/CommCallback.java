/*
 * Result callback with two outcomes: onFailed receives the error and onSucceed receives the typed
 * value.
 */
package com.ma.s602.sdk.data.net.bean;

public interface CommCallback<T> {
	void onFailed(Throwable throwable);

	void onSucceed(T t);
}
