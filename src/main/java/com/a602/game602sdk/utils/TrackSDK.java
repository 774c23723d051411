/*
 * Sends login and registration events and order data to the Reyun Tracking library. initTrack sets
 * debug mode, reads the app key, builds a channel from the Statistic held in ToolsBeanUtils and
 * initializes Tracking. payOrderSuccessTrack then stores the order id and the amount in fen, and
 * paySuccessTrack only logs that amount.
 */
package com.a602.game602sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.a602.game602sdk.bean.Statistic;
import com.reyun.tracking.common.ReYunConst;
import com.reyun.tracking.sdk.Tracking;

public class TrackSDK {
    private static TrackSDK instance;
    private float currencyAmount;
    private static String gameAppID;
    private String orderId;

    public static final TrackSDK getInstance() {
        if (instance == null) {
            synchronized (TrackSDK.class) {
                if (instance == null) {
                    instance = new TrackSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化tracking SDK
     *
     * @param context
     * @param isTestMode 是否开启调试模式
     */
    public void initTrack(Context context, boolean isTestMode) {
        // Debug mode is set before the key check, so it takes effect even when initialization
        // stops because the key is missing.
        ReYunConst.DebugMode = isTestMode;
        String appKey = CommonUtils.getGameAppKey(context);
        gameAppID = CommonUtils.getGameAppID(context);
        if (TextUtils.isEmpty(appKey) || "null".equals(appKey)) {
            return;
        }
        String channelId = "";
        // Needs the Statistic to be set in ToolsBeanUtils first. A uid "10" alone gives "10" and a
        // suid "3" alone gives "3". Both together give "10#3", which the '#' replacement below
        // turns into "10_3". Neither gives "_default_".
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        if (!TextUtils.isEmpty(statistic.getUid())) {
            channelId = statistic.getUid();
        }
        if (!TextUtils.isEmpty(statistic.getSuid())) {
            channelId = statistic.getSuid();
        }
        if (!TextUtils.isEmpty(statistic.getUid()) && !TextUtils.isEmpty(statistic.getSuid())) {
            channelId = statistic.getUid() + "#" + statistic.getSuid();
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = "_default_";
        }
        if (!TextUtils.isEmpty(channelId) && channelId.contains("#")) {
            channelId = channelId.replaceAll("#", "_");
        }
        Log.e("string", "rychannel: " + channelId);
        Tracking.initWithKeyAndChannelId(context, appKey, channelId);
    }

    /**
     * 发送账号登录成功时调用
     *
     * @param accountId string 发生者游戏的登陆账户的Id
     */
    public void loginSuccessTrack(String accountId) {
        Tracking.setLoginSuccessBusiness(accountId);
    }

    /**
     * 发送账号注册成功时调用
     *
     * @param accountId string 发生者游戏的登陆账户的Id
     */
    public void registerSuccess(String accountId) {
        Tracking.setRegisterWithAccountID(accountId);
    }

    /**
     * 下单成功时调用，保存订单ID和金额
     *
     * @param orderId     string 订单ID唯一标识
     * @param amount      string 充值金额，单位为分
     */
    public void payOrderSuccessTrack(String orderId, String amount) {
        setOrderId(orderId);
        // amount is in fen and is parsed as a float; a non-numeric string makes Float.parseFloat
        // throw, and by then the order id is already stored.
        setCurrencyAmount(Float.parseFloat(amount));
    }

    public void paySuccessTrack() {
        Log.e(TrackSDK.class.getSimpleName(), "paysuccess !");
        Log.e("string","reyun_paysuccess_fen="+getCurrencyAmount());
        // Dividing by 100 turns fen into yuan for the log, so 1250 prints 12.5; nothing is sent to
        // Tracking here.
        Log.e("string","reyun_paysuccess-----支付金额："+getCurrencyAmount()/100);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(float currencyAmount) {
        this.currencyAmount = currencyAmount;
    }
}
