/*
 * Immutable integer x/y pair used as an animated position; both coordinates are fixed at
 * construction and only read afterwards.
 */
package com.a602.game602sdk.view;

/**
 * 悬浮球动画中的一个位置
 */
public class CustomPoint {
    private final int x;
    private final int y;

    public CustomPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
