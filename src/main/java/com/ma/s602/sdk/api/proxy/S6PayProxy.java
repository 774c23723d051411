/*
 * Starts a payment by asking S6Utils to create an order. On a zero state it then either launches
 * the web pay screen or shows PayCenterView, depending on the order's cut value.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.activity.WebPayActivity;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.connector.IOrderCallback;
import com.ma.s602.sdk.connector.IPay;
import com.ma.s602.sdk.pay.PayCenterView;
import com.ma.s602.sdk.utils.S6Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现充值接口
 *
 */
public class S6PayProxy implements IPay {

    /**
     * Saved by onPay for payAction, which reads it instead of taking an activity argument. So
     * payAction must not run before onPay.
     */
    private Activity activity;

    /**
     * @param activity 调用方的Activity实例
     * @param payInfo  要支付商品基础信息
     */
    @Override
    public void onPay(final Activity activity, S6PayInfo payInfo) {
        this.activity = activity;
        String serverId = payInfo.getServerId();
        // A null or empty server id becomes "", so server_id is never null in the map.
        if (TextUtils.isEmpty(serverId)) {
            serverId = "";
        }
        Map map = new HashMap();
        map.put("role_id", "123");
        map.put("role_name", "我是demo");
        map.put("level", "66");
        map.put("server_id", serverId);
        map.put("version", "20180925");
        Log.e("string", "map=" + map);
        S6Utils.getInstance().createOrder(activity, payInfo, map, new IOrderCallback() {
            @Override
            public void onResult(int s6state, S6PayInfo s6PayInfo) {
                // Only state 0 continues; any other state ends the flow silently. A cut of "0"
                // goes to payAction, and any other cut goes to PayCenterView.
                if (s6state == 0) {
                    if (s6PayInfo.getCut().equals("0")) {
                        payAction(s6PayInfo);
                    } else {
                        PayCenterView.payInfo(activity, s6PayInfo);
                    }
                }
            }
        });
    }

    public void payAction(S6PayInfo payInfo) {

        // Multiplies price by count, widens the product to float with the 1.0f factor, then makes
        // it a string. For example, price 6 and count 2 give "12.0".
        String fee = (payInfo.getProductPrice() * payInfo.getProductCount() * 1.0f) + "";

        Map myHashMap = new HashMap();
        myHashMap.put("subject", payInfo.getProductDesc());
        myHashMap.put("total_fee", fee);
        myHashMap.put("game_sn", payInfo.getS6OrderId());
        myHashMap.put("game_param", payInfo.getExtParams());

        Intent intent = new Intent(activity, WebPayActivity.class);
        activity.startActivity(intent);

    }
}
