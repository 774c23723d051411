/*
 * Customer service screen that opens with a back button and no divider. It requests contact data
 * through HttpUtils.postCusSer and fills the phone, chat and hours labels when its handler
 * receives a message with what == 1.
 */
package com.a602.game602sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;

import java.util.Map;

public class CusServersActivity extends BaseActivity {

	private TextView tvTel;
	private TextView tvQq;
	private TextView tvTime;

	@Override
	protected int getLayoutId() {
		return CommonUtils.getLyoutId(this, "s602_activity_cus_servers");
	}

	@Override
	protected void initView() {
		setBack(true);
		setHintLine(true);
		// The title comes from the launching Intent's "title" extra, and a missing extra leaves
		// the label empty.
		setTitle(getIntent().getStringExtra("title"));
		tvTel = (TextView) findViewById(CommonUtils.getVId(this, "tv_cus_tel"));
		tvQq = (TextView) findViewById(CommonUtils.getVId(this, "tv_cus_qq"));
		tvTime = (TextView) findViewById(CommonUtils.getVId(this, "tv_cus_time"));
	}

	@Override
	protected void initData() {
		HttpUtils.postCusSer(this, handler);
	}

	@Override
	protected void initListener() {

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 updates the labels and other messages are ignored; a missing key
			// prints as "null" through string concatenation.
			if (msg.what == 1) {
				Map<Object, Object> data = (Map<Object, Object>) msg.obj;
				tvTel.setText("客服电话：" + data.get("tel"));
				tvQq.setText("客服QQ：" + data.get("qq"));
				tvTime.setText("服务时间：" + data.get("time"));
			}
		}
	};
}
