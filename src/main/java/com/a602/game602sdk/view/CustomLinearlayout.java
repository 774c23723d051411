/*
 * Builds a text field with a separate clear button by inflating a layout and adding it as the only
 * child. A shared `focus` flag, updated by the field's focus listener, gates the text watcher: the
 * button is visible only when the field is focused and non-empty. Tapping the button empties the
 * field, gives it focus back and opens the soft keyboard. Callers reach the inner field through
 * getEditText.
 */
package com.a602.game602sdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a602.game602sdk.utils.CommonUtils;

public class CustomLinearlayout extends LinearLayout {
    private EditText edit;
    private ImageView ivClear;
    private Context context;
    /**
     * Last focus state reported by the inner field. It starts false, so text entered before the
     * first focus change leaves the button hidden.
     */
    private boolean focus = false;

    public CustomLinearlayout(Context context) {
        super(context);
        this.initView(context);
    }

    public CustomLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public CustomLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);

    }

    public CustomLinearlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initView(context);

    }

    private void initView(final Context context){
        this.context =context;
        // Inflated with no root and attached at the end of initView with MATCH_PARENT on both
        // sides.
        View view = View.inflate(context,CommonUtils.getLyoutId(context,"s602_clear_edit_text"),null);
        edit =(EditText)view.findViewById(CommonUtils.getVId(context,"edit"));
        // Shows the characters as typed, with no password masking.
        edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        ivClear=(ImageView) view.findViewById(CommonUtils.getVId(context,"iv_close"));
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
                // Focusability is set again before requestFocus so the field can take focus and
                // the keyboard even if it was made unfocusable earlier.
                edit.setFocusable(true);
                edit.setFocusableInTouchMode(true);
                edit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit, 0);
            }
        });

        edit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focus = hasFocus;
                String value=edit.getText().toString();

                // On focus loss or empty text, the button is hidden 300 ms later instead of at
                // once, so it stays briefly visible.
                if (hasFocus && value.length()>0){

                    ivClear.setVisibility(View.VISIBLE);
                }else{
                    ivClear.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivClear.setVisibility(View.GONE);
                        }
                    },300);

                }


            }
        });
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text, which matches `s`, and checks the focus flag so
                // that edits made without focus hide the button.
                if(edit.getText().toString().length()>0 && focus){
                    ivClear.setVisibility(View.VISIBLE);
                }else{
                    ivClear.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText(){
        return edit;
    }
    /**
     * Returns the last value stored by the focus listener, not a fresh query of the field.
     */
    public boolean isGetFocus(){
        return focus;
    }

}
