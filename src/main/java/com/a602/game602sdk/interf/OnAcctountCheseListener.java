/*
 * Callback receiving the list position of the account the user picked.
 */
package com.a602.game602sdk.interf;

/**
 * 简述：选择账号时被回调的接口
 */

public interface OnAcctountCheseListener {
    void onChoese(int position);
}
