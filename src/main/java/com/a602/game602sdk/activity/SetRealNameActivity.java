/*
 * Collects a real name and an ID card number, checks both locally with IDCard, then posts them
 * with the login token through HttpUtils.postTrueName. The reply arrives on handler, which treats
 * any message as success. It stores the name in the local user row, broadcasts refreshes for the
 * pay and account screens, and closes the activity.
 */
package com.a602.game602sdk.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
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
import com.a602.game602sdk.utils.IDCard;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;
import com.a602.game602sdk.view.CustomLinearlayout;

import java.util.HashMap;

public class SetRealNameActivity extends BaseActivity {

	private EditText etName;
	private EditText etNum;
	private TextView submit;

	@Override
	protected int getLayoutId() {
		return CommonUtils.getLyoutId(this,"s602_activity_set_user_real_name");
	}

	@Override
	protected void initView() {
		setBack(true);
		setHintLine(true);
		setTitle(CommonUtils.getStringId(this,"smrz"));
		CustomLinearlayout linearLayout = (CustomLinearlayout) findViewById(CommonUtils.getVId(this,"edit_user_real_name"));
		etName = linearLayout.getEditText();
		etName.setHint("姓名");
		etName.setInputType(InputType.TYPE_CLASS_TEXT);
		CustomLinearlayout linearLayout2 = (CustomLinearlayout) findViewById(CommonUtils.getVId(this,"edt_user_real_name_id"));
		etNum = linearLayout2.getEditText();
		etNum.setHint("身份证号");
		submit = (TextView) findViewById(CommonUtils.getVId(this,"submit"));
		ViewSizeUtils.setSizeL(this, submit, 280.0, 48.0, 40.0, 0.0, 40, 61);
		LinearLayout linerLayout = (LinearLayout) findViewById(CommonUtils.getVId(this,"lin_real_name"));
		ViewSizeUtils.setSizeL(this, linerLayout, 280.0, 96.0, 40.0, 0.0, 40, 28);
		
		setLinHideKeyboard(linerLayout);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRealName();
			}
		});

		// Done on the ID number field submits, exactly like the submit button.
		etNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					setRealName();
					return true;
				}
				return false;
			}
		});
	}

	private void setRealName() {
		hideKeyboard();
		String name = etName.getText().toString();
		String num = etNum.getText().toString();
		// An empty name and one rejected by IDCard.checkName show the same prompt. The ID number
		// is only checked once the name passes.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showText(CommonUtils.getStringId(this,"qsrzsxm"));
		}else if(!IDCard.checkName(name)){
			ToastUtils.showText(CommonUtils.getStringId(this,"qsrzsxm"));
		} else if (!IDCard.checkIdCardNo(num)) {
			ToastUtils.showText(CommonUtils.getStringId(this,"qsrzqhm"));
		} else {
			// Needs a current user bean for its login token; only idcard, truename and login_token
			// are sent, no user id.
			GameUserBean bean = ToolsBeanUtils.getIntence().getGameUserBean();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("idcard", num);
			map.put("truename", name);
			map.put("login_token", bean.getLogin_token());
			HttpUtils.postTrueName(this, map, handler);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.what is not checked, so every message is handled as a successful verification.
			// The name is re-read from etName when the reply arrives, not captured at submit time.
			ToastUtils.showText(CommonUtils.getStringId(SetRealNameActivity.this,"rzcg"));
			GameUserBean bean = ToolsBeanUtils.getIntence().getGameUserBean();
			ContentValues contentValues = new ContentValues();
			contentValues.put(DbTableNameUtils.USER_REALNAME, etName.getText().toString());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(DbTableNameUtils.USER_NAME, bean.getUser_name());
			// Updates only the local row whose user name matches the current user.
			SqlLiteUtils.getIntence().upData(SetRealNameActivity.this,contentValues, map);	
			// The pay screen is told to refresh before finish, the account screen after.
			sendBroadcast(new Intent("com.refrash_pay_view"));
			finish();
			sendBroadcast(new Intent("com.mine_refrash"));
			
		};
	};

}
