/*
 * Extends the text field so that a clear icon appears in the right compound-drawable slot only
 * while the field has focus and holds text. Tapping inside that icon's area empties the field. The
 * field registers itself as its own focus and text listener, and both callbacks feed the
 * `hasFoucs` flag and the icon toggle. A static helper also builds a horizontal shake animation
 * for signalling bad input.
 */
package com.a602.game602sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.a602.game602sdk.utils.CommonUtils;

/**
 * 自定义一个具有清除功能的EditText
 */
public class ClearEditText extends EditText implements
        TextWatcher, View.OnFocusChangeListener {

    private Drawable mClearDrawable;
    private boolean isShow = false;
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Index 2 of the compound drawables is the right-hand slot (order: left, top, right,
        // bottom). A drawable from XML wins over the bundled "delete" resource.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            int dId = CommonUtils.getDrawableId(context,"delete");
            mClearDrawable = getResources().getDrawable(dId);
        }
        Log.e("string", "mClearDrawable.getIntrinsicWidth() =" + mClearDrawable.getIntrinsicWidth());
        Log.e("string", "mClearDrawable.getIntrinsicHeight() =" + mClearDrawable.getIntrinsicHeight());

        // setCompoundDrawables needs explicit bounds. This forces 45x45 pixels whatever the
        // drawable's intrinsic size.
        mClearDrawable.setBounds(0, 0, 45, 45);
        setClearIconVisible(false);
        // The view is its own listener. Setting another focus listener from outside would stop the
        // icon from being toggled on focus changes.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from where the total right padding begins (icon plus drawable
                // padding) to the inner edge of the plain right padding, so it covers the icon and
                // its gap.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Clearing the text triggers onTextChanged, which hides the icon. The event
                    // still reaches super, so normal cursor handling continues.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon shows only if there is text already.
            setClearIconVisible(getText().length() > 0);

        } else {
            setClearIconVisible(false);
        }

    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Only the right slot is replaced; the other three drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public static Animation shakeAnimation(int counts) {
        // Moves 10 pixels right and back. CycleInterpolator repeats the swing `counts` times
        // within the 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Text set while unfocused, such as a programmatic fill, leaves the icon hidden.
        if(hasFoucs){
            setClearIconVisible(s.length() > 0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

}
