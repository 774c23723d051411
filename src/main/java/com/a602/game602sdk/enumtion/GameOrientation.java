package com.a602.game602sdk.enumtion;

/**
 * 简述：游戏支持的方向
 */

public enum GameOrientation {
    /**
     * AUTO means no fixed orientation; the other two fix one.
     */
    AUTO, // 自动识别方向
    PORTRAIT, // 竖屏
    LANDSCAPE, // 横屏

}
