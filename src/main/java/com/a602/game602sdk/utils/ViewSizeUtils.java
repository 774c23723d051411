/*
 * Resizes views in proportion to the screen by treating every size, margin and padding argument as
 * a unit on a 360-wide design and converting it to pixels. Each public method first makes sure the
 * shared `size` cache holds the display's shorter side, then multiplies each input by the same
 * factor, roughly size / 375. The setter variants differ only in which container's layout params
 * they build (frame, linear or relative) and whether padding is scaled or reset to zero. The
 * result is written to the view as new layout params.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 实现根据比例来自动计算屏幕大小
 */

public class ViewSizeUtils {

    /**
     * Every width, height, margin and padding argument is expressed in units of this design width;
     * together with sjPWidth it forms the 360/375 ratio applied to the screen's short side.
     */
    private static int sjWidth = 360;       // 参考宽度
    private static int sjPWidth = 375;
    /**
     * Cached shorter screen side in pixels; 0 means not measured yet. It is static, so once set it
     * is reused by every later call in the process, whatever Activity is passed.
     */
    private static int size = 0;

    /**
     * Use when the view's parent is a FrameLayout. A width or height of exactly 0 leaves that
     * dimension as WRAP_CONTENT.
     */
    public static void setSizeF(Activity mContext, View v, double width, double height, double left, double top, double right, double bottom) {
        if (size == 0) {
            Display display = mContext.getWindowManager().getDefaultDisplay();
            int width1 = display.getWidth();
            int height1 = display.getHeight();
            // Taking the smaller side gives the same scale in portrait and landscape.
            size = width1 < height1 ? width1 : height1;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Integer arithmetic: for a 1080 short side, 1080 * 360 / 375 = 1036.8, truncated to 1036.
        int scaledSize = size * sjWidth / sjPWidth;
        // The product is a double here, so no rounding yet: a design width of 100 on a 1080 screen
        // gives 1036 * 100 / 360 ≈ 287.78, later cast to 287.
        width = scaledSize * width / sjWidth;
        height = scaledSize * height / sjWidth;
        left = scaledSize * left / sjWidth;
        top = scaledSize * top / sjWidth;
        right = scaledSize * right / sjWidth;
        bottom = scaledSize * bottom / sjWidth;
        // Only an exact zero keeps WRAP_CONTENT. A small nonzero input that scales below 1 is
        // truncated to a size of 0.
        if (width != 0.0) {
            lp.width = (int) width;
        }
        if (height != 0.0) {
            lp.height = (int) height;
        }
        // Margins are truncated toward zero, like the width and height.
        lp.setMargins((int) left, (int) top, (int) right, (int) bottom);
        // 设置内边距
        v.setPadding(0, 0, 0, 0);
        // This replaces the view's previous params, so any gravity or weight set on them earlier
        // is lost.
        v.setLayoutParams(lp);
    }


    /**
     * Returns the scaled pixel value without truncating it, e.g. 100 gives about 287.78 on a 1080
     * short side.
     */
    public static double getScreenSizeW(Activity mContext, double width) {

        if (size == 0) {
            Display display = mContext.getWindowManager().getDefaultDisplay();
            int width1 = display.getWidth();
            int height1 = display.getHeight();
            size = width1 < height1 ? width1 : height1;
        }
        int scaledSize = size * sjWidth / sjPWidth;
        width = scaledSize * width / sjWidth;
        return width;
    }


    /**
     * Same scaling as setSizeF, but builds LinearLayout params for a view inside a LinearLayout.
     * Padding is reset to zero.
     */
    public static void setSizeL(Activity mContext, View v, double width, double height, double left, double top, double right, double bottom) {
        if (size == 0) {
            Display display = mContext.getWindowManager().getDefaultDisplay();
            int width1 = display.getWidth();
            int height1 = display.getHeight();
            size = width1 < height1 ? width1 : height1;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int scaledSize = size * sjWidth / sjPWidth;
        width = scaledSize * width / sjWidth;
        height = scaledSize * height / sjWidth;
        left = scaledSize * left / sjWidth;
        top = scaledSize * top / sjWidth;
        right = scaledSize * right / sjWidth;
        bottom = scaledSize * bottom / sjWidth;
        if (width != 0.0) {
            lp.width = (int) width;
        }
        if (height != 0.0) {
            lp.height = (int) height;
        }
        lp.setMargins((int) left, (int) top, (int) right, (int) bottom);
        // 设置内边距
        v.setPadding(0, 0, 0, 0);
        v.setLayoutParams(lp);
    }


    /**
     * This overload also scales the four padding values with the same factor and applies them
     * instead of zero padding.
     */
    public static void setSizeL(Activity mContext, View v, double width, double height, double left,
                                double top, double right, double bottom, double paddingLeft, double paddingTop, double paddingRight, double paddingBottom) {
        if (size == 0) {
            Display display = mContext.getWindowManager().getDefaultDisplay();
            int width1 = display.getWidth();
            int height1 = display.getHeight();
            size = width1 < height1 ? width1 : height1;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int scaledSize = size * sjWidth / sjPWidth;
        width = scaledSize * width / sjWidth;
        height = scaledSize * height / sjWidth;
        left = scaledSize * left / sjWidth;
        top = scaledSize * top / sjWidth;
        right = scaledSize * right / sjWidth;
        bottom = scaledSize * bottom / sjWidth;
        paddingLeft = scaledSize * paddingLeft / sjWidth;
        paddingTop = scaledSize * paddingTop / sjWidth;
        paddingRight = scaledSize * paddingRight / sjWidth;
        paddingBottom = scaledSize * paddingBottom / sjWidth;
        if (width != 0.0) {
            lp.width = (int) width;
        }
        if (height != 0.0) {
            lp.height = (int) height;
        }
        lp.setMargins((int) left, (int) top, (int) right, (int) bottom);
        // 设置内边距
        v.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);

        v.setLayoutParams(lp);
    }


    /**
     * RelativeLayout variant. The fresh params carry no alignment rules, so rules previously set
     * on the view no longer apply after this call.
     */
    public static void setSizeR(Activity mContext, View v, double width, double height, double left, double top, double right, double bottom) {
        if (size == 0) {
            Display display = mContext.getWindowManager().getDefaultDisplay();
            int width1 = display.getWidth();
            int height1 = display.getHeight();
            size = width1 < height1 ? width1 : height1;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int scaledSize = size * sjWidth / sjPWidth;
        width = scaledSize * width / sjWidth;
        height = scaledSize * height / sjWidth;
        left = scaledSize * left / sjWidth;
        top = scaledSize * top / sjWidth;
        right = scaledSize * right / sjWidth;
        bottom = scaledSize * bottom / sjWidth;
        if (width != 0.0) {
            lp.width = (int) width;
        }
        if (height != 0.0) {
            lp.height = (int) height;
        }
        lp.setMargins((int) left, (int) top, (int) right, (int) bottom);
        // 设置内边距
        v.setPadding(0, 0, 0, 0);
        v.setLayoutParams(lp);
    }

}
