/*
 * Reports the screen coordinates of each touch-down inside this layout to an optional listener
 * without changing how touches are routed. It hooks the intercept step, so the report happens
 * before any child sees the event.
 */
package com.a602.game602sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.a602.game602sdk.interf.OnCustomLayoutActionTouchListener;

public class CustomRelLayout extends RelativeLayout {

    private OnCustomLayoutActionTouchListener layoutActionTouchListener;

    public CustomRelLayout(Context context) {
        super(context);
    }

    public CustomRelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is reported. Raw coordinates are screen-based, not relative to this
        // layout.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                float x = ev.getRawX();
                float y = ev.getRawY();
                if (layoutActionTouchListener!=null)
                    layoutActionTouchListener.touchDown(x,y);
                break;
        }
        // Deferring to super keeps the default intercept decision, so children still receive the
        // gesture.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Passing null turns the reports off.
     */
    public void setOnCustomLayoutActionTouchListener(OnCustomLayoutActionTouchListener layoutActionTouchListener) {
        this.layoutActionTouchListener = layoutActionTouchListener;
    }
}
