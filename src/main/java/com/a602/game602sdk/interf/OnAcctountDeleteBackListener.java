/*
 * Callback receiving the list position of the account to delete.
 */
package com.a602.game602sdk.interf;

/**
 * 简述：删除账号时被回调的接口
 */

public interface OnAcctountDeleteBackListener {
    void onDelete(int position);
}
