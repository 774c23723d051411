/*
 * Passes the SDK's register, order, payment and lifecycle events to the TeaAgent and EventUtils
 * analytics library. initToutiao must run first: it checks the app id and app name from
 * CommonUtils, picks a channel and starts TeaAgent only in the main process. The order map saved
 * by payOrderSuccessTrack is kept in one field and read back by paySuccess, so the two must be
 * called in that order.
 */
package com.a602.game602sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import java.util.HashMap;

public class TouTiaoSdk {
    private static TouTiaoSdk touTiaoSdk;
    private HashMap<String,String> hashMap;
    public static TouTiaoSdk getTouTiaoSdk(){
        if (touTiaoSdk==null){
            synchronized (TouTiaoSdk.class){
                if (touTiaoSdk==null){
                    touTiaoSdk=new TouTiaoSdk();
                }
            }
        }
        return touTiaoSdk;
    }
    /**
     * 初始化头条参数
     * @param context 上下文*/
    public void initToutiao(Context context) {
        // An app id that is empty or the literal text "null" stops initialization with only a log
        // line, and the app name check below does the same.
        String appId = CommonUtils.getGameAppToutiaoId(context);
        if (TextUtils.isEmpty(appId)||"null".equals(appId)){
            Log.e("string","提示：请检查头条app_id是否添加 !");
            return;
        }
        String appName = CommonUtils.getToutiaoAppName(context);
        if (TextUtils.isEmpty(appName)||"null".equals(appName)){
            Log.e("string","提示：请检查应用名是否为空! ");
            return;
        }
        // The channel comes from the saved install_channel preference, then from
        // CommonUtils.getChannelByFile; only the default "game602" is written back to the
        // preference.
        String channel = SharedPreferencesUtils.getString(context, "install_channel");
        if (TextUtils.isEmpty(channel)){
            channel= CommonUtils.getChannelByFile(context);
        }
        if (TextUtils.isEmpty(channel)){
            channel="game602";
            SharedPreferencesUtils.setString(context,"install_channel",channel);
        }
        // Every '#' becomes '_', so a channel "a#b" is sent as "a_b".
        if (channel.contains("#")){
            channel=channel.replaceAll("#","_");
        }
        boolean ttIsTest = CommonUtils.getToutiaoIsTest(context);
        int app_id = 0;
        try {
            // A non-numeric id leaves app_id at 0, and setAid then receives 0.
            app_id=Integer.parseInt(appId);
        }catch (Exception e){}
        if (TextUtils.isEmpty(appName)) {
            Log.e("string","提示：请检查应用名是否为英文或汉字! ");
        } else {
            // TeaAgent starts only when the current process name equals the package name, so the
            // app's other processes skip it.
            if (context.getPackageName().equals(CommonUtils.getProcessNam(context))) {
                TeaAgent.init(TeaConfigBuilder.create(context)
                        .setAppName(appName)
                        .setChannel(channel)
                        .setAid(app_id)
                        .createTeaConfig());
                Log.e("string","appName0T01= "+appName);
                Log.e("string","ttchannelId0T= "+channel);
                Log.e("string","appId03= "+appId);
                TeaAgent.setDebug(ttIsTest);
                Log.e("string","debugMode03= "+ttIsTest);
            }
        }
    }
    /**
     * 	账号登录成功时调用，头条不上报
     * 	@param accountId  string 发生者游戏的登陆账户的Id
     */
    public void loginSuccess(String accountId) {
        Log.e("string","头条登录不上报");
    }

    /**
     * 	发送账号注册成功时调用
     * 	@param accountId  string 发生者游戏的登陆账户的Id
     */
    public void registerSuccess(String accountId) {
        // Always reports a mobile registration; accountId only appears in the log.
        EventUtils.setRegister("mobile",true);
        Log.e("string","accountId注册="+accountId);
    }
    /**
     * 	下单成功时调用，保存订单信息供支付成功时上报
     * 	@param hashMap 订单信息
     */
    public void payOrderSuccessTrack(HashMap<String,String> hashMap){
         setOrderId(hashMap);
    }
    /**
     * 	订单支付成功（充值成功）时调用
     * 	@param payWay 支付方式
     */
    public void paySuccess(String payWay) {
        float currencyAmount=0;
        try {
            // total_fee is read as fen: "1250" gives 12.5 yuan, and the (int) cast below sends 12.
            // A missing or non-numeric value leaves the amount at 0.
            currencyAmount = Float.parseFloat(hashMap.get("total_fee"))/100;
        }catch (Exception e){}
        EventUtils.setPurchase("",hashMap.get("subject"),hashMap.get("game_sn"),1,payWay,"CNY",true,(int)currencyAmount);
        Log.e("string","ttpayhashMap="+hashMap+"-----支付方式："+payWay);
    }
    /**
     * 	在应用切换到后台时调用
     *	@param context 上下文*/
    public void pause(Context context) {
        Log.e("string","pause:play_sision ");
        TeaAgent.onPause(context);

    }
    /**
     * 	在应用切换到前台时调用
     *	@param context 上下文*/
    public void resume(Context context) {
        Log.e("string","resume:play_sision ");
        TeaAgent.onResume(context);
    }

    public void setOrderId(HashMap<String,String> hashMap) {
        // Replaces the previous order's map, so paySuccess reports the order saved most recently.
        this.hashMap = hashMap;
    }
    public HashMap<String,String> getOrderId() {
        return this.hashMap;
    }
}
