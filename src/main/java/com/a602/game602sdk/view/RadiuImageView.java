/*
 * Draws the image clipped to a rectangle whose top two corners are rounded and bottom corners
 * square. The radius starts at 10 pixels and can be set in dp through setRadiu, which converts it
 * and redraws.
 */
package com.a602.game602sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class RadiuImageView extends ImageView {

    /*记录矩形的圆角半径*/
    private float mRadus = 10f;

    public RadiuImageView(Context context) {
        super(context);
    }

    public RadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    private float dp2px(Context context,float dpVal) {
        return (context.getResources().getDisplayMetrics().density * dpVal);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        Log.e("string", "mRadus="+mRadus);

        /*向路径中添加圆角矩形。radii数组定义圆角矩形的四个圆角的x,y半径。radii长度必须为8*/
        float[] corner = new float[]{mRadus,mRadus,mRadus,mRadus,0f,0f,0f,0f};
        // Radii run top-left, top-right, bottom-right, bottom-left as x,y pairs, so only the top
        // corners get mRadus.
        path.addRoundRect(new RectF(0,0,w,h), corner, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is drawn inside the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }


    /**
     * Converts dp to pixels with the screen density, e.g. 5 dp at density 3 gives 15 px. The
     * default 10 is never converted.
     */
    public void setRadiu(Context context,float radiu){
        mRadus = dp2px( context    , radiu );
        invalidate();
        requestLayout();
    }



}
