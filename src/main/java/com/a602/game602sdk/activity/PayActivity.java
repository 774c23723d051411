/*
 * Builds the payment-center address before the parent web screen starts. It reads the game's
 * "PAY_PARA" map from the Intent and adds the logged-in user's token and id plus the game id. It
 * URL-encodes each value into a query string on UrlUtils.PAY_CENTER and stores the result as the
 * "url" and "title" extras.
 */
package com.a602.game602sdk.activity;

import android.os.Bundle;

import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付中心：WebViewActivity 打开 UrlUtils.PAY_CENTER，页面支付成功后调用 AndroidObject.paySuccess_V2()
 */
public class PayActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HashMap<String, String> payPara = (HashMap<String, String>) getIntent().getSerializableExtra("PAY_PARA");
		GameUserBean bean = ToolsBeanUtils.getIntence().getGameUserBean();
		// LinkedHashMap keeps the query parameters in insertion order.
		Map<String, String> map = new LinkedHashMap<>();
		map.put("subject", payPara.get("subject"));
		map.put("total_fee", payPara.get("total_fee"));
		map.put("game_sn", payPara.get("game_sn"));
		map.put("game_param", payPara.get("game_param"));
		map.put("login_token", bean.getLogin_token());
		map.put("user_id", bean.getUser_id());
		map.put("game_id", ToolsBeanUtils.getIntence().getStatistic().getGameid());
		StringBuilder url = new StringBuilder(UrlUtils.PAY_CENTER).append("?");
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Null values become empty, so a missing field is sent as "key=" rather than
				// reaching encode as null.
				String value = entry.getValue() == null ? "" : entry.getValue();
				url.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Drops the trailing "&" left by the loop; for example "...?a=1&b=2&" becomes
		// "...?a=1&b=2".
		url.setLength(url.length() - 1);
		getIntent().putExtra("url", url.toString());
		getIntent().putExtra("title", "支付中心");
		// The parent onCreate is called last so the extras are already in the Intent when it
		// starts.
		super.onCreate(savedInstanceState);
	}
}
