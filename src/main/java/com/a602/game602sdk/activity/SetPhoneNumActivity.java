/*
 * Binds a phone number to the logged-in game account or unbinds the current one, choosing the mode
 * from the launching intent: no "title" extra means bind, and a title means unbind using the
 * "phone" extra. initView shows the matching layout. In unbind mode it points btnGetCode at the
 * unbind code button, so the code-request listener and the countdown act on that button instead.
 * Code requests, binding and unbinding all post through HttpUtils with the shared handler. The
 * handler runs the resend countdown (message 1), records a successful unbind (message 3) or
 * records a successful bind (anything else). On success the user bean and local database row are
 * updated, the screen closes and a refresh broadcast is sent.
 */
package com.a602.game602sdk.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.db.DbTableNameUtils;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;
import com.a602.game602sdk.view.CustomLinearlayout;

import java.util.HashMap;

public class SetPhoneNumActivity extends BaseActivity {

	private EditText etPhone;
	private EditText etCode;
	/**
	 * Code-request button. In unbind mode initView reassigns it to btnGetUnsetCode, so every later
	 * use (click listener, visibility, countdown text) acts on the unbind button.
	 */
	private TextView btnGetCode;
	private TextView btnGetUnsetCode;
	private EditText etUnsetCode;
	private TextView btnUnboudle;
	private TextView tvSum;
	private TextView tvSentMsg;

	@Override
	protected int getLayoutId() {
		return CommonUtils.getLyoutId(this, "s602_activity_set_user_mobile");
	}

	@Override
	protected void initView() {
		setBack(true);
		setHintLine(true);
		// An empty or absent title selects bind mode with the default title string; any non-empty
		// title switches to unbind mode and is shown as the title.
		String title = getIntent().getStringExtra("title");
		// Currently bound number, supplied by the caller because in unbind mode the user never
		// types it.
		phone = getIntent().getStringExtra("phone");
		if (TextUtils.isEmpty(title) || title == null) {
			setTitle(CommonUtils.getStringId(this, "bdsj"));
		} else {
			setTitle(title);
			isJbsjh = true;
		}
		LinearLayout lim_bdsjh = (LinearLayout) findViewById(CommonUtils
				.getVId(this, "lin_bdsjh"));
		LinearLayout lin_jdsjh = (LinearLayout) findViewById(CommonUtils
				.getVId(this, "lin_jdsjh"));
		if (isJbsjh) {// 解绑手机号
			lin_jdsjh.setVisibility(View.VISIBLE);
			lim_bdsjh.setVisibility(View.GONE);
		} else {// 绑定手机号
			lim_bdsjh.setVisibility(View.VISIBLE);
			lin_jdsjh.setVisibility(View.GONE);
		}
		
		// 绑定手机号
		btnGetCode = (TextView) findViewById(CommonUtils.getVId(this,
				"btn_get_code"));
		etCode = (EditText) findViewById(CommonUtils.getVId(this,
				"edt_auth_code"));
		
		CustomLinearlayout linearLayout = (CustomLinearlayout) findViewById(CommonUtils.getVId(this,"edt_user_mobile"));
		etPhone = linearLayout.getEditText();
		etPhone.setHint("手机号");
		etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		View ll_user_mobile = findViewById(CommonUtils.getVId(this, "lin_set_user_mobile"));
		ViewSizeUtils.setSizeL(this, ll_user_mobile, 280.0, 96.0, 40.0, 0.0, 40, 28);
		
		tvSum = (TextView) findViewById(CommonUtils.getVId(this, "submit"));
		ViewSizeUtils.setSizeL(this, tvSum, 280.0, 48.0, 40.0, 0.0, 40, 61);
		
		setLinHideKeyboard(ll_user_mobile);

		// 解绑手机号
		etUnsetCode = (EditText) findViewById(CommonUtils.getVId(this,
				"edt_unset_code"));
		btnGetUnsetCode = (TextView) findViewById(CommonUtils.getVId(this,
				"btn_get_unsset_code"));
		
		btnUnboudle = (TextView) findViewById(CommonUtils.getVId(this,"unboudle"));
		ViewSizeUtils.setSizeL(this, btnUnboudle, 280.0, 48.0, 40.0, 0.0, 40, 61);

		tvSentMsg = (TextView) findViewById(CommonUtils.getVId(this,"tv_sent_show_msg"));
		ViewSizeUtils.setSizeL(this, tvSentMsg, 0, 0, 72, 0, 71,31);
		
		if (isJbsjh) {
			// The reassignment only affects listeners and updates made after this point, so it has
			// to stay ahead of listener setup.
			btnGetCode = btnGetUnsetCode;
			if (!TextUtils.isEmpty(phone)) {
				tvSentMsg.setText("已绑定手机号 " + phone);
				// Masks the middle digits: "13812345678" becomes "138****5678" (first three
				// characters, then everything from index 7). A number shorter than 11 characters
				// keeps the unmasked text set just above.
				if (phone.length() >= 11) {
					String first = phone.substring(0, 3);
					String second = phone.substring(7);
					tvSentMsg.setText("已绑定手机号 " + first + "****" + second);
				}
			}
		}

		View lin_unset_user_mobile = findViewById(CommonUtils.getVId(this, "lin_unset_user_mobile"));
		ViewSizeUtils.setSizeL(this, lin_unset_user_mobile, 280.0, 48.0, 40.0, 0.0, 40, 28);
		
		setLinHideKeyboard(lin_unset_user_mobile);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

		tvSum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bandingPhone();
			}
		});

		btnUnboudle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unBanding();
			}
		});

		// Unbind mode requests a code for the stored number; bind mode uses whatever is typed,
		// which getYzCode validates.
		btnGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isJbsjh) {
					getYzCode(phone);
				} else {
					String inputPhone = etPhone.getText().toString();
					getYzCode(inputPhone);
				}
			}
		});

		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Keeps the field to at most 11 characters and shows the code button only for
				// exactly 11 characters that pass isPhoneNumberValid; any shorter input hides it.
				int len = s.length();
				if (len == 11) {
					if (CommonUtils.isPhoneNumberValid(s.toString())) {
						btnGetCode.setVisibility(View.VISIBLE);
						etCode.setFocusable(true);
						etCode.setFocusableInTouchMode(true);
						// Moves focus to the code field so the code can be typed right after a
						// valid number.
						etCode.requestFocus();
					}else{
						btnGetCode.setVisibility(View.GONE);
					}
				} else if (len > 11) {
					// setText fires this watcher again with 11 characters, e.g. a pasted 12-digit
					// string is cut to its first 11 and re-checked; setSelection puts the cursor
					// back at the end.
					etPhone.setText(s.subSequence(0, 11).toString());
					etPhone.setSelection(11);
					if (CommonUtils.isPhoneNumberValid(s.subSequence(0, 11).toString())) {
						btnGetCode.setVisibility(View.VISIBLE);
					}else{
						btnGetCode.setVisibility(View.GONE);
					}
				} else {
					btnGetCode.setVisibility(View.GONE);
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

		// 验证码输入框
		etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Done on the keyboard submits the bind like the submit button; returning true
				// consumes the action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					bandingPhone();
					return true;
				}
				return false;
			}
		});

		// 验证码输入框
		etUnsetCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Same for the unbind code field: Done triggers the unbind.
					unBanding();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 绑定手机号
	 */
	private void bandingPhone() {
		hideKeyboard();
		String phone = etPhone.getText().toString();
		String code = etCode.getText().toString();
		// The number is checked before the code, so a bad number is reported even when the code is
		// also empty.
		if (TextUtils.isEmpty(phone)||!CommonUtils.isPhoneNumberValid(phone)) {
			ToastUtils.showText(CommonUtils.getStringId(this, "dhhsryw"));
		} else {
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showText(CommonUtils.getStringId(this, "yzmsryw"));
			} else {
				// Needs a current user bean, since its login token and user id are sent with the
				// request; the result comes back on handler.
				GameUserBean bean = ToolsBeanUtils.getIntence().getGameUserBean();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("code", code);
				map.put("mobile", phone);
				map.put("login_token", bean.getLogin_token());
				map.put("user_id", bean.getUser_id());
				HttpUtils.postBandPhone(this, map, handler);
			}
		}
	}

	private void getYzCode(String phone) {
		// A missing or invalid number only shows a toast; otherwise the request goes out with
		// handler and btnGetCode handed to HttpUtils.postGetCode.
		if (TextUtils.isEmpty(phone)||!CommonUtils.isPhoneNumberValid(phone)) {
			ToastUtils.showText(CommonUtils.getStringId(this, "dhhsryw"));
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mobile", phone);
			HttpUtils.postGetCode(this, map, handler, btnGetCode);
		}
	}

	/**
	 * 解绑手机号
	 */
	private void unBanding() {
		hideKeyboard();
		// Uses the number from the intent, not a typed one, so a missing or invalid extra blocks
		// the unbind.
		String phone = this.phone;
		String code = etUnsetCode.getText().toString();
		if (TextUtils.isEmpty(phone)||!CommonUtils.isPhoneNumberValid(phone)) {
			ToastUtils.showText(CommonUtils.getStringId(this, "dhhsryw"));
		} else {
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showText(CommonUtils.getStringId(this, "yzmsryw"));
			} else {
				GameUserBean bean = ToolsBeanUtils.getIntence().getGameUserBean();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("code", code);
				map.put("mobile", phone);
				map.put("login_token", bean.getLogin_token());
				map.put("user_id", bean.getUser_id());
				HttpUtils.postUnBandPhone(this, map, handler);
			}
		}
	}

	/**
	 * Set in initView from the "phone" extra and read by the code-request and unbind paths.
	 */
	private String phone;
	/**
	 * Receives both the countdown ticks and the network results; msg.what selects which.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Each message takes one step off the countdown and reposts itself after 1000 ms.
				// From 60 the label shows 59, 58, … 0, and the next message resets timeCode to 60,
				// makes the button clickable and restores its label and color.
				if (timeCode > 0) {
					timeCode--;
					btnGetCode.setText(CommonUtils.getStringId(SetPhoneNumActivity.this,"cxhq")+ "(" + timeCode + ")");
					handler.sendEmptyMessageDelayed(1, 1000);
				} else {
					timeCode = 60;
					btnGetCode.setClickable(true);
					btnGetCode.setTextColor(Color.parseColor("#fd8619"));
					btnGetCode.setText(CommonUtils.getStringId(SetPhoneNumActivity.this,"hqyzm"));
				}
			} else if (msg.what == 3) {
				ToastUtils.showText(CommonUtils.getStringId(SetPhoneNumActivity.this, "jbdcg"));
				GameUserBean bean = ToolsBeanUtils.getIntence().getGameUserBean();
				// Clears the number both in the in-memory user bean and in the local database row
				// matched by user name, so other screens see the account as unbound.
				bean.setMobile("");
				ContentValues contentValues = new ContentValues();
				contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, "");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(DbTableNameUtils.USER_NAME, bean.getUser_name());
				SqlLiteUtils.getIntence().upData(SetPhoneNumActivity.this,
						contentValues, map);
				finish();
				sendBroadcast(new Intent("com.mine_refrash"));
			} else {
				ToastUtils.showText(CommonUtils.getStringId(SetPhoneNumActivity.this, "bdcg"));
				GameUserBean bean = ToolsBeanUtils.getIntence().getGameUserBean();
				bean.setMobile(etPhone.getText().toString());
				ContentValues contentValues = new ContentValues();
				contentValues.put(DbTableNameUtils.USER_TELE_NUMBER, etPhone.getText().toString());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(DbTableNameUtils.USER_NAME, bean.getUser_name());
				SqlLiteUtils.getIntence().upData(SetPhoneNumActivity.this, contentValues, map);
				finish();
				sendBroadcast(new Intent("com.mine_refrash"));
			}
		};
	};
	/**
	 * Seconds left before another code can be requested; set back to 60 when a countdown ends.
	 */
	private int timeCode = 60;
	/**
	 * True in unbind mode; decided once in initView from the title extra.
	 */
	private boolean isJbsjh = false;

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so the handler no longer reposts itself or updates
		// btnGetCode after the activity is gone.
		handler.removeMessages(1);
		super.onDestroy();
	}

}
