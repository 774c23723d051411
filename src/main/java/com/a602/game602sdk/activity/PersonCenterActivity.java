/*
 * Account center screen. On start it registers for the "com.mine_refrash" broadcast and fetches
 * user info, and infoHandler then fills the account, phone, real-name and password widgets.
 * infoHandler also records mobile and isSetPassword, which the click listeners use. The password
 * button calls the set or change endpoint depending on isSetPassword, and passwordHandler clears
 * the fields and fetches again. A broadcast also triggers a fetch, and the receiver is
 * unregistered in onDestroy.
 */
package com.a602.game602sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号中心：账号、绑定手机、实名认证、设置/修改密码、切换账号
 */
public class PersonCenterActivity extends BaseActivity {

	private TextView tvUserName;
	private TextView tvMobile;
	private TextView tvBindPhone;
	private TextView tvRealName;
	private EditText etOldPassword;
	private EditText etNewPassword;
	private TextView tvPassword;
	private TextView tvSwich;
	/**
	 * Last bound phone number from the server; empty means none, and it decides whether the bind
	 * screen opens in unbind mode.
	 */
	private String mobile = "";
	/**
	 * 0 means the account has no password yet, which is set mode with the old-password field
	 * hidden; any other value means change mode. Holds 1 until user info arrives.
	 */
	private int isSetPassword = 1;

	@Override
	protected int getLayoutId() {
		return CommonUtils.getLyoutId(this, "s602_activity_person_center");
	}

	@Override
	protected void initView() {
		setBack(true);
		setHintLine(true);
		setTitle(getIntent().getStringExtra("title"));
		tvUserName = (TextView) findViewById(CommonUtils.getVId(this, "tv_pc_user_name"));
		tvMobile = (TextView) findViewById(CommonUtils.getVId(this, "tv_pc_mobile"));
		tvBindPhone = (TextView) findViewById(CommonUtils.getVId(this, "tv_pc_bind_phone"));
		tvRealName = (TextView) findViewById(CommonUtils.getVId(this, "tv_pc_real_name"));
		etOldPassword = (EditText) findViewById(CommonUtils.getVId(this, "et_pc_old_password"));
		etNewPassword = (EditText) findViewById(CommonUtils.getVId(this, "et_pc_new_password"));
		tvPassword = (TextView) findViewById(CommonUtils.getVId(this, "tv_pc_password"));
		tvSwich = (TextView) findViewById(CommonUtils.getVId(this, "tv_pc_swich"));
		// The switch-account entry is shown only when Game602Sdk reports it should be.
		tvSwich.setVisibility(Game602Sdk.getIntence().isShowSwich() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initData() {
		// Paired with unregisterReceiver in onDestroy, and both run once per instance.
		registerReceiver(refreshReceiver, new IntentFilter("com.mine_refrash"));
		refresh();
	}

	@Override
	protected void initListener() {
		tvBindPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonCenterActivity.this, SetPhoneNumActivity.class);
				// With a bound number the target screen gets an unbind title and the number; with
				// none, no extras are passed.
				if (!TextUtils.isEmpty(mobile)) {
					intent.putExtra("title", "解绑手机");
					intent.putExtra("phone", mobile);
				}
				startActivity(intent);
			}
		});
		tvRealName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Game602Sdk.getIntence().callRealNameVertify();
			}
		});
		tvPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPassword();
			}
		});
		tvSwich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Game602Sdk.getIntence().SwichLogin();
				// This screen closes right after asking the SDK to switch accounts.
				finish();
			}
		});
	}

	private void refresh() {
		HashMap<String, String> map = new HashMap<>();
		map.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
		HttpUtils.postUserInfor(this, map, infoHandler);
	}

	private void setPassword() {
		hideKeyboard();
		String oldPassword = etOldPassword.getText().toString();
		String newPassword = etNewPassword.getText().toString();
		// The old password is required only in change mode; with isSetPassword 0, only the new
		// password is checked.
		if (isSetPassword != 0 && TextUtils.isEmpty(oldPassword)) {
			ToastUtils.showText("请输入原密码");
		} else if (TextUtils.isEmpty(newPassword)) {
			ToastUtils.showText("请输入新密码");
		} else {
			HashMap<String, String> map = new HashMap<>();
			map.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
			// Set mode sends a single "password" field, while change mode sends the old and new
			// ones.
			if (isSetPassword == 0) {
				map.put("password", newPassword);
				HttpUtils.postSetPassword(this, map, passwordHandler);
			} else {
				map.put("old_password", oldPassword);
				map.put("new_password", newPassword);
				HttpUtils.postReversPassword(this, map, passwordHandler);
			}
		}
	}

	private Handler infoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<Object, Object> map = (Map<Object, Object>) msg.obj;
			// The number arrives in the map as a Double, so it is unboxed to double before
			// narrowing to int; for example 1.0 becomes 1.
			isSetPassword = (int) ((double) map.get("is_set_password"));
			mobile = (String) map.get("mobile");
			tvUserName.setText("账号：" + map.get("user_name"));
			if (TextUtils.isEmpty(mobile)) {
				tvMobile.setText("绑定手机：未绑定");
				tvBindPhone.setText("绑定手机");
			} else {
				tvMobile.setText("绑定手机：" + mobile);
				tvBindPhone.setText("解绑手机");
			}
			// An "fcm" value equal to "0" is shown as verified, and any other value, including
			// null, as unverified.
			tvRealName.setText(TextUtils.equals("0", (String) map.get("fcm")) ? "实名认证（已认证）" : "实名认证（未认证）");
			etOldPassword.setVisibility(isSetPassword == 0 ? View.GONE : View.VISIBLE);
			tvPassword.setText(isSetPassword == 0 ? "设置密码" : "修改密码");
		}
	};

	private Handler passwordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message uses the mode read before refresh() updates isSetPassword.
			ToastUtils.showText(isSetPassword == 0 ? "密码设置成功" : "密码修改成功");
			etOldPassword.setText("");
			etNewPassword.setText("");
			// Fetches again so the mode and labels follow the new password state.
			refresh();
		}
	};

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
}
