/*
 * Wraps the SDK's server calls for login checks, order creation, payment polling, payment-link
 * lookup and log upload, plus helpers for reading the encoded asset config and app info. Each
 * request goes through MyHttpUtils and parses a JSON reply whose "err" field must be 0 for
 * success. Results go back through the caller's listener or the pay info's own pay callback. The
 * shared instance from getInstance keeps one progress dialog and the activity from the last
 * authUserToken call, so every request's dialog calls act on that shared state. Successful logins
 * and payments also feed TrackUtils, and logins record seen user ids through
 * SharedPreferencesUtils.
 */
package com.ma.s602.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.connector.IOrderCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.data.S6Statistic;
import com.ma.s602.sdk.data.net.MyHttpUtils;
import com.ma.s602.sdk.data.net.bean.CommCallback;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.entiy.S6NetUrl;
import com.ma.s602.sdk.entiy.S6StatusCode;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.pay.CutInfo;
import com.ma.s602.sdk.pay.CutPayCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class S6Utils {
    /**
     * Status given to the login listener when the request itself fails; a server rejection or
     * unreadable reply uses the SDK's login-fail code instead.
     */
    public static final int AUTH_FAIL = 1;
    private static S6Utils instance = null;
    /**
     * Connection timeout passed to every request this class makes.
     */
    private static final int time_out = 2000;
    /**
     * Created lazily by showProgressDialog and set back to null by dismissDialog, so at most one
     * dialog is held at a time.
     */
    private Dialog progressDialog;
    /**
     * Only assigned in authUserToken; showProgressDialog builds its dialog on this activity.
     */
    private Activity context;


    /**
     * Posts the last login info as a JSON string, with the game id, the channel id and the channel
     * name as "version". On err 0 it fills the user's id, token and channel uid, stores the
     * channel uid in SDK602 and notifies the listener, then updates SDK602's user info and fires
     * tracking. A non-zero err or a malformed reply gives the login-fail code; a network failure
     * gives AUTH_FAIL. In both cases the user passed to the listener is null.
     */
    public void authUserToken(Activity activity, Map<String, Object> lastLoginInfo, final S6User user, final IUserListener loginListener) {
        S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(activity);

        String channel = S6UtilsHelper.getInstence().getChannel();
        // The helper's channel is empty until TrackUtils.initTrack sets it, so this falls back to
        // the default name.
        if (TextUtils.isEmpty(channel)) {
            channel = "_default_";
        }
        // Kept so that later progress dialogs from createOrder, queryOrder and GetPayUrl have an
        // activity to attach to.
        context = activity;
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", channelInfo.getS6AppId());
        map.put("channelId", channelInfo.getChannelId());
        JSONObject js = new JSONObject(lastLoginInfo);
        map.put("params", js.toString());
        map.put("version", channel);
        LogUtil.e(js.toString());
        new MyHttpUtils().setConnTimeOut(time_out).url("https://api.example/checkUid").addParams(map).onExecuteByPost(new CommCallback<String>() {
            @Override
            public void onFailed(Throwable throwable) {
                dismissDialog();
                LogUtil.e("fail 3");
                loginListener.onLogin(AUTH_FAIL, null);
            }

            @Override
            public void onSucceed(String s) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("err") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        String uid = data.getString("uid");
                        String token = data.getString("token");
                        user.setUserId(uid);
                        user.setToken(token);
                        // Stored globally as well because createOrder reads the channel uid from
                        // SDK602, not from the user.
                        SDK602.getInstance().setChannelUid(data.getString("channelUid"));
                        user.setChannelUid(data.getString("channelUid"));
                        loginListener.onLogin(S6StatusCode.SDK_602_LOGIN_SUCCESS, user);
                        SDK602.getInstance().updateUserInfo(activity, user);
                        // Registration is tracked once per user id. The preferences map timestamp
                        // keys to user ids, so an id already present as a value is skipped.
                        // Example: the first login of uid 42 stores "<millis>" mapped to "42" and
                        // tracks a registration; the next login finds 42 and only tracks the
                        // login. The whole check is skipped when the helper's flag is set.
                        if (!S6UtilsHelper.getInstence().isHaveReges()) {
                            Map<String, ?> strs = SharedPreferencesUtils.getAll(activity);
                            if (strs == null || strs.isEmpty() || !strs.containsValue(uid)) {
                                long currentTimeMillis = System.currentTimeMillis();
                                TrackUtils.getIntence().registerTrack(uid);
                                SharedPreferencesUtils.setString(activity, "" + currentTimeMillis, uid);
                            }
                        }
                        // Login tracking runs on every successful check, after any registration
                        // event.
                        TrackUtils.getIntence().loginTrack(uid);
                        LogUtil.e("success");
                    } else {
                        loginListener.onLogin(S6StatusCode.SDK_602_LOGIN_FAIL, null);
                        LogUtil.e("fail 1");
                    }
                } catch (JSONException e) {
                    LogUtil.e("fail 2" + e.getCause());
                    loginListener.onLogin(S6StatusCode.SDK_602_LOGIN_FAIL, null);
                }
            }
        });
    }

    /**
     * Returns null when the package name is null, or when looking up or loading the icon throws.
     */
    public static Drawable getAppIcon(Activity activity) {
        String packagename = getPackageName(activity);
        if (packagename == null) {
            return null;
        }
        try {
            PackageManager pm = activity.getPackageManager();
            // 应用图标
            Drawable appIcon = pm.getApplicationInfo(packagename, 0).loadIcon(pm);
            return appIcon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns empty params when the asset is missing, empty or undecodable, because
     * getAssetPropConfig yields null in those cases. Returns null only if converting the decoded
     * JSON to a map throws.
     */
    public SDKParams getSDKParams(Context context) {
        SDKParams p;
        JSONObject object = getAssetPropConfig(context, "S602.properties");
        if (object == null) {
            p = new SDKParams();
        } else {
            try {
                Map<String, String> map = json2Map(object);
                p = new SDKParams(map);
            } catch (JSONException e) {
                e.printStackTrace();
                p = null;
            }
        }
        return p;
    }


    /**
     * Flattens only the top level. Each value is read with getString, so numbers and nested
     * objects come back as their text form.
     */
    public Map<String, String> json2Map(JSONObject json) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            String value = json.getString(key);
            map.put(key, value);
        }
        return map;
    }


    /**
     * Reads the whole asset as one string with the line breaks dropped, and strips every "b'" and
     * single quote. It then Base64-decodes the rest and parses it as JSON. An IO or JSON error is
     * logged and yields null, as does an empty file.
     */
    private JSONObject getAssetPropConfig(Context context, String path) {
        JSONObject json = null;
        try {
            StringBuffer sb = new StringBuffer();
            InputStream in = context.getAssets().open(path);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            String code = sb.toString().replace("b'", "").replace("'","");

            LogUtil.e("code:"+code);
            if (!TextUtils.isEmpty(sb.toString())) {
                String base64Str = Base64Utils.getFromBase64(code);
                LogUtil.e("json:" + base64Str);
                sb.setLength(0);
                sb.append(base64Str);
                json = new JSONObject(sb.toString());
            }

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("文件打开错误!");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("JSON解析错误");
        }

        return json;
    }

    //下单
    public void createOrder(final Activity activity, final S6PayInfo payInfo, Map<String, Object> orderInfo, final IOrderCallback orderListener) {
        // Adds the ids and product fields to the caller's map in place, then posts it. On err 0 it
        // copies the server's order id, channel order id, callback URL, client params and "ext"
        // value (as the cut flag) into payInfo. It then passes payInfo to orderListener with 0 and
        // stores it in SDK602. Every failure goes to payInfo's pay callback instead, not to
        // orderListener.
        S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(activity);
        orderInfo.put("gameId", channelInfo.getS6AppId());
        orderInfo.put("channelId", channelInfo.getChannelId());
        orderInfo.put("channelUid", SDK602.getInstance().getChannelUid());
        orderInfo.put("gameOrder", payInfo.getS6OrderId());
        orderInfo.put("productId", payInfo.getProductId());
        orderInfo.put("productName", payInfo.getProductName());
        // The amount is sent in hundredths: price 6 with count 2 gives 6*2*100.0 = 1200.0, sent as
        // the string "1200.0".
        orderInfo.put("amount", "" + (payInfo.getProductPrice() * payInfo.getProductCount() * 100.0F) + "");
        orderInfo.put("extrasParams", payInfo.getExtParams());
        // Relies on the activity saved by an earlier authUserToken call, since the dialog is built
        // on that field.
        showProgressDialog("下单中...");
        new MyHttpUtils().setConnTimeOut(time_out).url("https://api.example/createOrder").addParams(orderInfo).onExecuteByPost(new CommCallback<String>() {
            @Override
            public void onFailed(Throwable throwable) {
                PayResult ret = new PayResult();
                ret.setCode(S6StatusCode.SDK_602_PAY_FAIL);
                ret.setMsg("支付失败");
                ret.setOrderId(payInfo.getS6OrderId());
                payInfo.getPayCallback().onFinished(ret);
                dismissDialog();
            }

            @Override
            public void onSucceed(String s) {
                LogUtil.e("CREATE_ORDER:" + s);
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("err") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String orderId = data.getString("orderId");
                        String channelOrderId = data.getString("channelOrderId");
                        int ext = data.getInt("ext");
                        payInfo.setCut("" + ext);
                        payInfo.setSDKOrderId(channelOrderId);
                        payInfo.setPayNotifyUrl(data.getString("callbackUrl"));
                        // The server's order id replaces the game order id on payInfo, so later
                        // calls such as queryOrder and GetPayUrl send the server's id.
                        payInfo.setS6OrderId(orderId);
                        payInfo.setExtInfo(data.getString("clientParams"));
                        orderListener.onResult(0, payInfo);
                        SDK602.getInstance().setPayInfo(payInfo);
                    } else {
                        PayResult ret = new PayResult();
                        ret.setCode(S6StatusCode.SDK_602_PAY_FAIL);
                        ret.setMsg("支付失败");
                        ret.setOrderId(payInfo.getS6OrderId());

                        payInfo.getPayCallback().onFinished(ret);
                    }
                } catch (JSONException e) {
                    PayResult ret = new PayResult();
                    ret.setCode(S6StatusCode.SDK_602_PAY_FAIL);
                    ret.setMsg("支付失败");
                    ret.setOrderId(payInfo.getS6OrderId());

                    payInfo.getPayCallback().onFinished(ret);
                }
            }
        });
    }

    //对是否支付成功进行轮询检测
    public void queryOrder(final S6PayInfo payInfo) {
        // Starts polling: shows the dialog, then runs the first query as attempt 1 one second
        // later.
        showProgressDialog("支付结果查询中...");
        // A Handler created with no arguments binds to the calling thread's looper, so this must
        // be called on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                queryOrder(payInfo, 1);
            }
        }, 1000);
    }

    //对是否支付成功进行轮询检测
    public void queryOrder(final S6PayInfo payInfo, final int count) {
        // Each attempt sends the order id through onExecute rather than onExecuteByPost. An err of
        // 0 reports success and fires statistics and tracking. A network error or an unreadable
        // reply fails at once.
        new MyHttpUtils().url("https://api.example/queryOrder").setConnTimeOut(time_out).addParam("orderId", payInfo.getS6OrderId()).onExecute(new CommCallback<String>() {
            @Override
            public void onFailed(Throwable throwable) {
                dismissDialog();
                PayResult ret = new PayResult();
                ret.setCode(S6StatusCode.SDK_602_PAY_FAIL);
                ret.setMsg("支付失败");
                ret.setOrderId(payInfo.getS6OrderId());
                payInfo.getPayCallback().onFinished(ret);
            }

            @Override
            public void onSucceed(String string) {
                LogUtil.e("queryOrder:" + string);
                // The dialog is dismissed on the first reply even when a retry follows; later
                // dismiss calls do nothing because the field is already null.
                dismissDialog();
                try {
                    JSONObject jsonObject1 = new JSONObject(string);
                    if (jsonObject1.getInt("err") == 0) {
                        PayResult ret = new PayResult();
                        dismissDialog();
                        S6Statistic.getInstance().paySuccess(payInfo);

                        ret.setCode(S6StatusCode.SDK_602_PAY_SUCCESS);
                        ret.setMsg("支付成功");
                        TrackUtils.getIntence().payTrack(payInfo);

                        ret.setOrderId(payInfo.getS6OrderId());
                        payInfo.getPayCallback().onFinished(ret);
                    } else {

                        // Example: attempt 1 with a non-zero err schedules attempt 2 one second
                        // later; attempt 2 with a non-zero err reports failure. A payment still
                        // unconfirmed about two seconds after polling starts is therefore reported
                        // as failed.
                        if (count < 2) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    queryOrder(payInfo, count + 1);
                                }
                            }, 1000);
                        } else {
                            dismissDialog();
                            PayResult ret = new PayResult();
                            ret.setCode(S6StatusCode.SDK_602_PAY_FAIL);
                            ret.setMsg("支付失败");

                            ret.setOrderId(payInfo.getS6OrderId());

                            payInfo.getPayCallback().onFinished(ret);
                        }
                    }
                } catch (Exception e) {
                    PayResult ret = new PayResult();
                    ret.setCode(S6StatusCode.SDK_602_PAY_FAIL);
                    ret.setMsg("支付失败");

                    ret.setOrderId(payInfo.getS6OrderId());

                    payInfo.getPayCallback().onFinished(ret);
                }

            }
        });
    }

    //上传日志信息
    public void upLog(Map<String, Object> logInfo) {
        // The reply or failure is only written to the log; nothing reaches the caller.
        Log.e("string","map:"+logInfo);
        new MyHttpUtils().setConnTimeOut(time_out).url("https://api.example/log").addParams(logInfo).onExecuteByPost(new CommCallback<String>() {
            @Override
            public void onFailed(Throwable throwable) {
                Log.e("string", "log:"+throwable.getCause());
            }

            @Override
            public void onSucceed(String s) {
                Log.e("string", "log:"+s);

            }
        });
    }


    /**
     * Asks the server for a payment deep link for the order, sending token as the payment channel
     * id. On err 0 the callback gets CUT_SUCCESS with the returned order id and deep link. Network
     * errors, a non-zero err and malformed replies all give CUT_FAIL with an empty CutInfo.
     */
    @SuppressWarnings("all")
    public void GetPayUrl(final String token, final S6PayInfo payInfo, final CutPayCallback cutPayCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", payInfo.getS6OrderId());
        map.put("paymentChannelId", token);
        showProgressDialog("获取支付方式...");
        new MyHttpUtils().setConnTimeOut(time_out).url(S6NetUrl.CUT_PAY).addParams(map).onExecuteByPost(new CommCallback<String>() {
            @Override
            public void onFailed(Throwable throwable) {
                dismissDialog();
                cutPayCallback.callback(CutInfo.CUT_FAIL, new CutInfo());
            }

            @Override
            public void onSucceed(String s) {
                LogUtil.e("CUT_PAY:" + s);
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("err") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        CutInfo cutInfo = new CutInfo();
                        cutInfo.setOrderId(data.getString("orderId"));
                        cutInfo.setDeepLinkUrl(data.getString("deepLinkUrl"));
                        cutPayCallback.callback(CutInfo.CUT_SUCCESS, cutInfo);
                    } else {
                        cutPayCallback.callback(CutInfo.CUT_FAIL, new CutInfo());
                    }
                } catch (JSONException e) {
                    cutPayCallback.callback(CutInfo.CUT_FAIL, new CutInfo());
                }
            }
        });
    }

    /**
     * Copies each entry into a JSONObject; an entry that put rejects is skipped with a stack trace
     * instead of failing the whole conversion.
     */
    public static String toJsonStr(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            try {
                json.put(key, map.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }


    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    /**
     * Reuses an existing dialog, so a new message is ignored while one is held. Only after
     * dismissDialog clears the field does the next call build a dialog with the new text.
     */
    public void showProgressDialog(String showInfo) {
        if (progressDialog == null) {
            progressDialog = JhDialogUtils.progressLoding(context, showInfo);
        }
        progressDialog.show();
    }

    /**
     * Clearing the reference lets the next showProgressDialog create a fresh dialog and makes
     * repeated calls do nothing.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Lazily creates the shared instance on first call; the dialog and activity fields are
     * therefore shared by every caller.
     */
    public static S6Utils getInstance() {
        if (instance == null) {
            instance = new S6Utils();
        }
        return instance;
    }

}
