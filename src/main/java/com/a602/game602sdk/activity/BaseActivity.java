/*
 * Base screen for the SDK's pages. onCreate stacks a shared title bar above the subclass layout in
 * a vertical LinearLayout, then looks up the back button, title and divider by resource name. It
 * then calls initView, initData and initListener in that order. The title-bar helpers use fields
 * assigned in onCreate, so they only work from initView onward.
 */
package com.a602.game602sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a602.game602sdk.utils.CommonUtils;

public abstract class BaseActivity extends Activity {

	private View ivBack;
	private TextView tvTitle;
	private View vLine;

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(CommonUtils.getLyoutId(this, "s602_title_bar"), root, true);
		View content = inflater.inflate(getLayoutId(), root, false);
		// Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		ivBack = findViewById(CommonUtils.getVId(this, "iv_public_back"));
		tvTitle = (TextView) findViewById(CommonUtils.getVId(this, "tv_public_title"));
		vLine = findViewById(CommonUtils.getVId(this, "v_public_line"));
		// The back button hides the keyboard first, while this window's token is still valid, and
		// then closes the screen.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
			}
		});

		initView();
		initData();
		initListener();
	}

	protected void setBack(boolean show) {
		ivBack.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The flag is inverted: true hides the divider and false shows it.
	 */
	protected void setHintLine(boolean hint) {
		vLine.setVisibility(hint ? View.GONE : View.VISIBLE);
	}

	protected void setTitle(String title) {
		tvTitle.setText(title);
	}

	protected void setLinHideKeyboard(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Returning false leaves the touch unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
	}

	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
}
