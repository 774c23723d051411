/*
 * onPay needs a role already stored through S6ExtendProxy.submitRoleInfo. It rejects requests that
 * arrive within one second of the last accepted one, puts the role fields into a map and asks
 * S6Utils to create an order. On result code 0 the order's cut flag picks the path: "0" goes to
 * payAction, which stores the pay info in S602Helper and hands an amount and order fields to
 * Game602Sdk.pay; any other value opens PayCenterView. Non-zero result codes lead to no action.
 */
package com.ma.s602.sdk.api.proxy.s602new;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.utils.ToastUtils;
import com.ma.s602.sdk.api.proxy.config.S602Helper;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IOrderCallback;
import com.ma.s602.sdk.connector.IPay;
import com.ma.s602.sdk.pay.PayCenterView;
import com.ma.s602.sdk.utils.S6Utils;
import com.ma.s602.sdk.utils.S6UtilsHelper;

import java.util.HashMap;
import java.util.Map;

public class S6PayProxy implements IPay {
    /**
     * Time of the last accepted request, in milliseconds. It starts at 0, so the first request's
     * period equals the current epoch time and passes the check. The value is held per instance,
     * and S6AdapterProxy caches one instance.
     */
    long payTime = 0;
    /**
     * Set on each onPay call and not read anywhere else in this class.
     */
    private Activity context;

    @Override
    public void onPay(Activity act, S6PayInfo spayInfo) {
        context = act;
        S6RoleInfo roleInfo = S602Helper.getInstance().getRoleInfo();
        if (null != roleInfo) {
            long period = System.currentTimeMillis() - payTime;
            Log.e("string", "payTime=" + payTime + "---------currentThreadTimeMillis=" + period);
            // Example: a request 400 ms after the last accepted one has period 400, so it is
            // rejected with a toast. payTime stays unchanged, so the window still counts from the
            // accepted request.
            if (period < 1000) {
                Toast.makeText(act, "请求频繁", Toast.LENGTH_LONG).show();
                return;
            }
            // Stamped before the order is created, so the one-second window runs from acceptance
            // rather than from order completion.
            payTime = System.currentTimeMillis();
            String payChannel = S6UtilsHelper.getInstence().getChannel();
            String roleId = roleInfo.getRoleId();
            String level = roleInfo.getRoleLevel();
            String roleName = roleInfo.getRoleName();
            String zoneId = roleInfo.getZoneId();

            String extParams = spayInfo.getExtParams();

            if (!(TextUtils.isEmpty(extParams))) {
                spayInfo.setExtParams(extParams);
            }

            // TextUtils.isEmpty is true for null as well as "", so each role field below enters
            // the map as a non-null string.
            if (TextUtils.isEmpty(roleId)) {
                roleId = "";
            }
            if (TextUtils.isEmpty(roleName)) {
                roleName = "";
            }
            if (TextUtils.isEmpty(level)) {
                level = "";
            }
            if (TextUtils.isEmpty(zoneId)) {
                zoneId = "";
            }
            if (TextUtils.isEmpty(payChannel)) {
                // A missing channel is sent as "_default_" under the "version" key.
                payChannel = "_default_";
            }

            Map<String, Object> map = new HashMap<>();
            map.put("role_id", roleId);
            map.put("role_name", roleName);
            map.put("level", level);
            map.put("server_id", zoneId);
            map.put("version", payChannel);

            Log.e("string", "map=" + map);
            // The branch reads cut from the payInfo that S6Utils returns, but it passes the
            // caller's original spayInfo onward.
            S6Utils.getInstance().createOrder(act, spayInfo, map, new IOrderCallback() {
                @Override
                public void onResult(int resultCode, S6PayInfo payInfo) {
                    switch (resultCode) {
                        case 0:
                            String cut = payInfo.getCut();
                            if (cut.equals("0")) {// 0 表示不切量
                                payAction(spayInfo);
                            } else {
                                PayCenterView.payInfo(act, spayInfo);
                            }
                            break;
                        // Any non-zero result code ends here, with no toast and no retry.
                        default:
                    }
                }
            });
        } else {
            // Without a stored role, no order is created and payTime is not updated.
            ToastUtils.showText("角色信息为空，请重新提交角色信息！！！！");
        }
    }

    /**
     * Multiplies unit price by count and by 100, then turns the float into a string. For example,
     * price 6.0 and count 2 give 12.0, then 1200.0, so total_fee is "1200.0".
     */
    public void payAction(S6PayInfo spayInfo) {
        // Stored before pay() is called, so S602Helper already holds this info while the SDK
        // handles the payment.
        S602Helper.getInstance().setS6PayInfo(spayInfo);
        float unitPrice = spayInfo.getProductPrice();
        int buyNum = spayInfo.getProductCount();
        float totalAmount = unitPrice * buyNum;
        String money = totalAmount * 100 + "";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("subject", spayInfo.getProductDesc());
        map.put("total_fee", money);
        map.put("game_sn", spayInfo.getS6OrderId());
        map.put("game_param", spayInfo.getExtParams());
        Game602Sdk.getIntence().pay(map);
    }
}
