/*
 * Callback receiving the x and y coordinates of a touch-down.
 */
package com.a602.game602sdk.interf;

/**
 * 简述：自定义的View被点击时回调的接口
 */

public interface OnCustomLayoutActionTouchListener {
    void touchDown(float x,float y);
}
