/*
 * Computes a point on the straight line between two CustomPoint values for an Android animator,
 * cutting each coordinate toward zero to an int.
 */
package com.a602.game602sdk.view;

import android.animation.TypeEvaluator;

/**
 * 从起点到终点的直线插值
 */
public class CustomPointEvaluator implements TypeEvaluator<CustomPoint> {

    @Override
    public CustomPoint evaluate(float fraction, CustomPoint startValue, CustomPoint endValue) {
        // Example: start (0,0), end (100,50) and fraction 0.25 give (25,12), because 12.5 is
        // truncated by the int cast.
        int x = (int) (startValue.getX() + fraction * (endValue.getX() - startValue.getX()));
        int y = (int) (startValue.getY() + fraction * (endValue.getY() - startValue.getY()));
        return new CustomPoint(x, y);
    }
}
