/*
 * Sends the SDK's account, profile, role, notice and startup requests through OkhttpServer, and
 * turns each success response into shared state, local database rows, UI changes or callbacks.
 * Most request builders first copy device and game fields from the Statistic held by
 * ToolsBeanUtils into the caller's map; putUid is the method here that stores that Statistic.
 * Login responses are unpacked the same way each time. The user is set on Game602Sdk, a
 * GameUserBean is stored in ToolsBeanUtils, and the account row kept through SqlLiteUtils is
 * written or replaced. Results reach callers through an OnLoginBackListener, Handler message
 * codes, or direct view updates, and postNewMessage then reads the stored GameUserBean to fetch
 * unread counts.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.bean.Statistic;
import com.a602.game602sdk.bean.UserInfor;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.db.DbTableNameUtils;
import com.a602.game602sdk.enumtion.PublicEnum;
import com.a602.game602sdk.interf.OnFastHttpCallBackListener;
import com.a602.game602sdk.interf.OnHttpCallBackListener;
import com.a602.game602sdk.interf.OnLoginBackListener;
import com.a602.game602sdk.jsbridge.JniObject;
import com.a602.game602sdk.servers.OkhttpServer;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static request methods and keeps no fields of its own; lasting state goes through
 * ToolsBeanUtils, Game602Sdk, SqlLiteUtils, SharedPreferencesUtils and CommonUtils. Of the
 * callbacks here, only the one in postFastLogin overrides an error method.
 */
public class HttpUtils {

    /**
     * 登陆
     *
     * @param context
     * @param hashMap
     * @param loginBackListener
     */
    public static void postAccountLogin(final Context context, final Map<String, String> hashMap,
                                        final OnLoginBackListener loginBackListener) {
        // The user name arrives under the "mobile" key, the same key postReversPassword uses when
        // it rebuilds a login map for postReLogin.
        final String userName = hashMap.get("mobile");
        final String password = hashMap.get("password");
        // Looks up saved account rows whose user-name column equals the entered name. When the
        // first row passes the check below, its stored login token is reused through
        // postTokenLogin and no password request is sent.
        List<UserInforBean> userInforBeans = SqlLiteUtils.getIntence().query(context, DbTableNameUtils.USER_NAME, userName);
        if (userInforBeans != null && userInforBeans.size() > 0) {
            UserInforBean userInforBean = userInforBeans.get(0);
            Log.e("string", "userInforBean=" + userInforBean.toString());
            if (TextUtils.equals(userName, userInforBean.getUser_name()) && TextUtils.equals(password, userInforBean.getUser_id())) {
                Map<String, String> tokenMap = new HashMap<>();
                tokenMap.put("login_token", userInforBean.getUser_token());
                tokenMap.put("user_id", userInforBean.getUser_id());
                // postTokenLogin adds the common fields to tokenMap itself and reports
                // PublicEnum.PASSWORD to the same listener, so the caller gets the same result on
                // either path.
                postTokenLogin(context, tokenMap, loginBackListener);
                // Returning here leaves the caller's map without the common fields, which are only
                // added on the path below.
                return;
            }
        }

        // Fills the caller's map in place with the request time and the stored device and game
        // fields. The time is milliseconds as a decimal string, and gid and game_id carry the same
        // value. Keys the caller already set, such as mobile and password, stay in the map.
        final Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        hashMap.put("time", System.currentTimeMillis() + "");
        hashMap.put("uid", statistic.getUid());
        hashMap.put("suid", statistic.getSuid());
        hashMap.put("gid", statistic.getGameid());
        hashMap.put("game_id", statistic.getGameid());
        hashMap.put("device_number", statistic.getDeviceId());
        hashMap.put("sdk_version", statistic.getVersion());
        hashMap.put("package_name", statistic.getPackage_name());
        hashMap.put("mac", statistic.getAndroidMac());
        hashMap.put("imei", statistic.getAndroidIMEI());
        hashMap.put("android_id", statistic.getAndroidId());
        // Build.MANUFACTURER and Build.MODEL are sent as device_type and device_version, the same
        // pairing used by most requests in this class.
        hashMap.put("device_type", android.os.Build.MANUFACTURER);
        hashMap.put("device_version", android.os.Build.MODEL);
        hashMap.put("os", "android");
        hashMap.put("os_version", android.os.Build.VERSION.RELEASE);
        // The null, Object.class and trailing true arguments are passed through to OkhttpServer
        // unchanged, and the success callback receives the parsed response as a map.
        OkhttpServer.postString(UrlUtils.PASSWORD_LOGIN_URL, null, Object.class, hashMap, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // Numbers in the parsed map are unboxed as double and truncated, so a user_id of
                // 10086.0 becomes 10086. A missing or non-numeric value fails this cast.
                int user_id = (int) ((double) jsonMap.get("user_id"));
                String login_token = (String) jsonMap.get("login_token");
                String user_name = (String) jsonMap.get("user_name");
                String mobile = (String) jsonMap.get("mobile");
                String session_token = (String) jsonMap.get("session_token");
                // is_set_password stays 0 when the key is absent; when present it must be numeric,
                // so 1.0 becomes 1.
                int is_set_password = 0;
                if (jsonMap.containsKey("is_set_password"))
                    is_set_password = (int) ((double) jsonMap.get("is_set_password"));
                // 保存用户基本信息
                final UserInfor userInfor = new UserInfor();
                // The in-memory user on Game602Sdk and the GameUserBean below carry the same
                // tokens. postNewMessage and postIconList read the GameUserBean, not this object.
                userInfor.setSession_token(session_token);
                userInfor.setTelephone_number(mobile);
                userInfor.setUser_id(user_id + "");
                userInfor.setUser_name(user_name);
                userInfor.setUser_token(login_token);
                Game602Sdk.getIntence().setUserInfor(userInfor);
                // 保存用户基本信息
                GameUserBean gameUserBean = new GameUserBean();
                gameUserBean.setLogin_token(login_token);
                gameUserBean.setMobile(mobile);
                gameUserBean.setUser_id(user_id + "");
                gameUserBean.setUser_name(user_name);
                gameUserBean.setSession_token(session_token);
                gameUserBean.setIs_set_password(is_set_password);
                // Stored before the database write and the listener call, so that postNewMessage
                // at the end sends this user's id and login token.
                ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                // The row for this user name is replaced rather than updated. With no matching row
                // one is inserted; otherwise the matching rows are deleted and a new one is
                // inserted. Both branches write the password column as null.
                int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                if (count < 1) {
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                    values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                    SqlLiteUtils.getIntence().insert(context, values);
                } else {
                    // Deleting before inserting means columns from an older row, such as a
                    // previous session token, are not carried over into the new one.
                    SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME
                            , user_name);
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                    values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                    SqlLiteUtils.getIntence().insert(context, values);
                }
                // The listener hears PASSWORD before the unread-count request is made, and
                // postNewMessage reports only through Game602Sdk's float icon methods, never
                // through this listener.
                loginBackListener.onLogin(PublicEnum.PASSWORD);
                postNewMessage(context);
            }
        }, true);
    }

    /**
     * 手机号登录
     *
     * @param context
     * @param map
     * @param loginBackListener
     */
    public static void postPhoneLogin(final Context context, final Map<String, String> map,
                                      final OnLoginBackListener loginBackListener) {
        // Sends the same common fields as the password login, plus user_id fixed to "0".
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("user_id", "0");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postString(UrlUtils.MOBILE_LOGIN_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // Numbers arrive as doubles here too. opt_type is read as a string and decides
                // below whether this login also counts as a registration.
                int user_id = (int) ((double) jsonMap.get("user_id"));
                String login_token = (String) jsonMap.get("login_token");
                String user_name = (String) jsonMap.get("user_name");
                String mobile = (String) jsonMap.get("mobile");
                String session_token = (String) jsonMap.get("session_token");
                String opt_type = (String) jsonMap.get("opt_type");
                // 保存用户基本信息
                final UserInfor userInfor = new UserInfor();
                userInfor.setSession_token(session_token);
                userInfor.setTelephone_number(mobile);
                userInfor.setUser_id(user_id + "");
                userInfor.setUser_name(user_name);
                userInfor.setUser_token(login_token);
                Game602Sdk.getIntence().setUserInfor(userInfor);
                // 保存用户基本信息
                GameUserBean gameUserBean = new GameUserBean();
                gameUserBean.setLogin_token(login_token);
                gameUserBean.setMobile(mobile);
                gameUserBean.setUser_id(user_id + "");
                gameUserBean.setUser_name(user_name);
                gameUserBean.setSession_token(session_token);
                // A phone login always records the password flag as 1, both in memory and in the
                // SET_PASS column. The password logins instead copy the server's is_set_password.
                gameUserBean.setIs_set_password(1);
                ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                // Same replace-or-insert step as the password login, with the phone number and
                // session token kept and the password column left null.
                int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                if (count < 1) {
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                    values.put(DbTableNameUtils.SET_PASS, "1");
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    SqlLiteUtils.getIntence().insert(context, values);
                } else {
                    SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME
                            , user_name);
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                    values.put(DbTableNameUtils.SET_PASS, "1");
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    SqlLiteUtils.getIntence().insert(context, values);
                }
                // An opt_type of "reg" sends the new id to two registerSuccess reporters. The id
                // is read back from the GameUserBean stored above, so that store must come first.
                if (TextUtils.equals(opt_type, "reg")) {
                    TouTiaoSdk.getTouTiaoSdk().registerSuccess(ToolsBeanUtils.getIntence()
                            .getGameUserBean().getUser_id());
                    TrackSDK.getInstance().registerSuccess(ToolsBeanUtils.getIntence()
                            .getGameUserBean().getUser_id());
                }
                // Reported as PHONENUMBER even when the account was just created, so the listener
                // cannot tell a new phone account from a returning one.
                loginBackListener.onLogin(PublicEnum.PHONENUMBER);
                postNewMessage(context);
            }
        }, true);
    }

    /**
     * 注册
     *
     * @param context
     * @param map
     * @param loginBackListener
     */
    public static void postRegister(final Context context, final Map<String, String> map,
                                    final OnLoginBackListener loginBackListener) {
        // Builds the same common parameter set as the login requests on top of the caller's
        // registration fields.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postString(UrlUtils.REGEST_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // errno 2044 is handled as an already-registered account. The server message, if
                // not empty, is shown as a toast and REGISTER_REPEAT is reported, with nothing
                // stored.
                if (TextUtils.equals(jsonMap.get("errno").toString(), "2044")) {
                    String msg = (String) jsonMap.get("msg");
                    if (!TextUtils.isEmpty(msg))
                        ToastUtils.showText(msg);
                    loginBackListener.onLogin(PublicEnum.REGISTER_REPEAT);
                } else {
                    // Unlike the login responses, user_id is cast straight to String here, so this
                    // endpoint's id must arrive as text. It is also written to the row as text.
                    final String user_id = (String) jsonMap.get("user_id");
                    String login_token = (String) jsonMap.get("login_token");
                    String user_name = (String) jsonMap.get("user_name");
                    String mobile = (String) jsonMap.get("mobile");
                    String session_token = (String) jsonMap.get("session_token");
                    // 保存用户基本信息
                    final UserInfor userInfor = new UserInfor();
                    userInfor.setSession_token(session_token);
                    userInfor.setTelephone_number(mobile);
                    userInfor.setUser_id(user_id);
                    userInfor.setUser_name(user_name);
                    userInfor.setUser_token(login_token);
                    // Sets the same in-memory user and GameUserBean as the login paths, so a
                    // registered user counts as logged in for later requests.
                    Game602Sdk.getIntence().setUserInfor(userInfor);
                    // 保存用户基本信息
                    GameUserBean gameUserBean = new GameUserBean();
                    gameUserBean.setLogin_token(login_token);
                    gameUserBean.setMobile(mobile);
                    gameUserBean.setUser_id(user_id);
                    gameUserBean.setUser_name(user_name);
                    gameUserBean.setSession_token(session_token);
                    gameUserBean.setIs_set_password(1);
                    ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                    // A row is written only when none exists for this name; an existing row is
                    // left as it was. This path does not call postNewMessage.
                    int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                    if (count < 1) {
                        ContentValues values = new ContentValues();
                        values.put(DbTableNameUtils.USER_NAME, user_name);
                        values.putNull(DbTableNameUtils.USER_PASSWORD);
                        values.put(DbTableNameUtils.USER_ID, user_id);
                        values.put(DbTableNameUtils.USER_TOKEN, login_token);
                        values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                        values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                        values.put(DbTableNameUtils.SET_PASS, "1");
                        SqlLiteUtils.getIntence().insert(context, values);
                    }
                    loginBackListener.onLogin(PublicEnum.REGISTER);

                }
            }
        }, true);
    }

    /**
     * 快速登陆
     *
     * @param context
     * @param map
     * @param loginBackListener
     */
    public static void postTokenLogin(final Context context, final Map<String, String> map,
                                      final OnLoginBackListener loginBackListener) {
        // Takes a map holding login_token and user_id, for example the one postAccountLogin builds
        // from a saved row, and adds the common fields.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        // Shares FAST_LOGIN_URL with postFastLogin but reports through a listener instead of a
        // Handler, and has no error callback.
        OkhttpServer.postString(UrlUtils.FAST_LOGIN_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                int user_id = (int) ((double) jsonMap.get("user_id"));
                String login_token = (String) jsonMap.get("login_token");
                String user_name = (String) jsonMap.get("user_name");
                String mobile = (String) jsonMap.get("mobile");
                String session_token = (String) jsonMap.get("session_token");
                int is_set_password = 0;
                // Checks the flag's string form instead of the key, so is_set_password must be
                // present in the response. An empty string leaves 0, and a number such as 1.0
                // gives 1.
                if (!TextUtils.isEmpty(jsonMap.get("is_set_password").toString()))
                    is_set_password = (int) ((double) jsonMap.get("is_set_password"));
                // 保存用户基本信息
                final UserInfor userInfor = new UserInfor();
                userInfor.setSession_token(session_token);
                userInfor.setTelephone_number(mobile);
                userInfor.setUser_id(user_id + "");
                userInfor.setUser_name(user_name);
                userInfor.setUser_token(login_token);
                Game602Sdk.getIntence().setUserInfor(userInfor);
                // 保存用户基本信息
                GameUserBean gameUserBean = new GameUserBean();
                gameUserBean.setLogin_token(login_token);
                gameUserBean.setMobile(mobile);
                gameUserBean.setUser_id(user_id + "");
                gameUserBean.setUser_name(user_name);
                gameUserBean.setSession_token(session_token);
                gameUserBean.setIs_set_password(is_set_password);
                ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                // The row written here has no phone-number column, unlike the rows from the
                // password and phone logins.
                int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                if (count < 1) {
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    SqlLiteUtils.getIntence().insert(context, values);
                } else {
                    SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME
                            , user_name);
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    SqlLiteUtils.getIntence().insert(context, values);
                }
                // Reports PASSWORD, the same value postAccountLogin's listener gets, so callers
                // see one result for both the saved-token and the typed-password path.
                loginBackListener.onLogin(PublicEnum.PASSWORD);
                postNewMessage(context);
            }
        }, true);
    }

    /**
     * 快速登陆
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postFastLogin(final Context context, final Map<String, String> map, final Handler handler) {
        // Sends the same fields as postTokenLogin but through OkhttpServer.postFastLogin, whose
        // callback type also carries onError.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postFastLogin(UrlUtils.FAST_LOGIN_URL, null, Object.class, map, new OnFastHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // The response is unpacked and stored exactly as in postTokenLogin, so both
                // methods write identical rows for the same response.
                int user_id = (int) ((double) jsonMap.get("user_id"));
                String login_token = (String) jsonMap.get("login_token");
                String user_name = (String) jsonMap.get("user_name");
                String mobile = (String) jsonMap.get("mobile");
                String session_token = (String) jsonMap.get("session_token");
                int is_set_password = 0;

                if (!TextUtils.isEmpty(jsonMap.get("is_set_password").toString()))
                    is_set_password = (int) ((double) jsonMap.get("is_set_password"));
                // 保存用户基本信息
                final UserInfor userInfor = new UserInfor();
                userInfor.setSession_token(session_token);
                userInfor.setTelephone_number(mobile);
                userInfor.setUser_id(user_id + "");
                userInfor.setUser_name(user_name);
                userInfor.setUser_token(login_token);
                Game602Sdk.getIntence().setUserInfor(userInfor);
                // 保存用户基本信息
                GameUserBean gameUserBean = new GameUserBean();
                gameUserBean.setLogin_token(login_token);
                gameUserBean.setMobile(mobile);
                gameUserBean.setUser_id(user_id + "");
                gameUserBean.setUser_name(user_name);
                gameUserBean.setSession_token(session_token);
                gameUserBean.setIs_set_password(is_set_password);
                ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                if (count < 1) {
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    SqlLiteUtils.getIntence().insert(context, values);
                } else {
                    SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME
                            , user_name);
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    SqlLiteUtils.getIntence().insert(context, values);
                }
                // postNewMessage is called before the Handler is signalled, so the unread-count
                // request has already been issued when message 1 is handled.
                postNewMessage(context);
                // what=1 means success. An uptime of 0 is already past, so the message is queued
                // to be handled as soon as the looper reaches it.
                handler.sendEmptyMessageAtTime(1, 0);
            }

            @Override
            public void onError() {
                // what=2 means failure, and no shared state or row is changed on this path.
                handler.sendEmptyMessageAtTime(2, 0);
            }
        }, true);
    }

    /**
     * 重新登陆
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postReLogin(final Context context, final Map<String, String> map, final Handler handler) {
        // Posts to the same password-login endpoint as postAccountLogin, but skips the
        // saved-account lookup and ends with Handler message 1 instead of a listener call or
        // postNewMessage.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postString(UrlUtils.PASSWORD_LOGIN_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                int user_id = (int) ((double) jsonMap.get("user_id"));
                String login_token = (String) jsonMap.get("login_token");
                String user_name = (String) jsonMap.get("user_name");
                String mobile = (String) jsonMap.get("mobile");
                String session_token = (String) jsonMap.get("session_token");
                // Same default as the password login: 0 unless the key is present and numeric.
                int is_set_password = 0;
                if (jsonMap.containsKey("is_set_password"))
                    is_set_password = (int) ((double) jsonMap.get("is_set_password"));
                // 保存用户基本信息
                final UserInfor userInfor = new UserInfor();
                userInfor.setSession_token(session_token);
                userInfor.setTelephone_number(mobile);
                userInfor.setUser_id(user_id + "");
                userInfor.setUser_name(user_name);
                userInfor.setUser_token(login_token);
                Game602Sdk.getIntence().setUserInfor(userInfor);
                // 保存用户基本信息
                GameUserBean gameUserBean = new GameUserBean();
                gameUserBean.setLogin_token(login_token);
                gameUserBean.setMobile(mobile);
                gameUserBean.setUser_id(user_id + "");
                gameUserBean.setUser_name(user_name);
                gameUserBean.setSession_token(session_token);
                gameUserBean.setIs_set_password(is_set_password);
                ToolsBeanUtils.getIntence().setGameUserBean(gameUserBean);
                // Replaces or inserts the account row exactly as postAccountLogin does, so a
                // re-login after a password reset refreshes the stored tokens.
                int count = SqlLiteUtils.getIntence().queryCount(context, DbTableNameUtils.USER_NAME, user_name);
                if (count < 1) {
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                    values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                    SqlLiteUtils.getIntence().insert(context, values);
                } else {
                    SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME
                            , user_name);
                    ContentValues values = new ContentValues();
                    values.put(DbTableNameUtils.USER_NAME, user_name);
                    values.putNull(DbTableNameUtils.USER_PASSWORD);
                    values.put(DbTableNameUtils.USER_ID, user_id);
                    values.put(DbTableNameUtils.USER_TOKEN, login_token);
                    values.put(DbTableNameUtils.USER_SESS_TOKEN, session_token);
                    values.put(DbTableNameUtils.USER_TELE_NUMBER, mobile);
                    values.put(DbTableNameUtils.SET_PASS, is_set_password + "");
                    SqlLiteUtils.getIntence().insert(context, values);
                }
                // Message 1 with zero delay is sent only after the account row has been rewritten.
                handler.sendEmptyMessageDelayed(1, 0);
            }
        }, true);
    }

    /**
     * 获取验证码
     *
     * @param context
     * @param map
     * @param handler
     * @param tv_code
     */
    public static void postGetCode(final Activity context, final Map<String, String> map, final Handler handler, final TextView tv_code) {
        // Sends the caller's map as-is, without the common device fields, as a GET.
        Log.e("string", "s602获取验证码");
        OkhttpServer.getString(UrlUtils.GET_CODE_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {

                // On success the code view is made unclickable, relabelled with the "cxhq" string
                // resource followed by "(60)", and greyed. Message 1 is then scheduled for 1000 ms
                // later. Nothing here makes the view clickable again; that is left to whatever
                // handles message 1.
                tv_code.setClickable(false);
                tv_code.setText(CommonUtils.getStringId(context, "cxhq") + "(60)");
                tv_code.setTextColor(Color.parseColor("#B8B8B8"));
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }, true);
    }

    /**
     * 获取验证码
     *
     * @param context
     * @param map
     */
    public static void postGetCode(final Context context, final Map<String, String> map) {
        // Same request without any view or Handler, and the success callback is empty, so the
        // caller gets no signal of the outcome.
        Log.e("string", "s602获取验证码");
        OkhttpServer.getString(UrlUtils.GET_CODE_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
            }
        }, true);
    }

    /**
     * 忘记密码
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postReversPassword(final Context context, final Map<String, String> map, final Handler handler) {
        // Adds the common fields to the caller's reset fields; new_password must be among them,
        // since the success path reads it back.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postString(UrlUtils.RESET_PASSWORD_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // After a successful reset, logs in again with the new password. It takes
                // new_password from the request map and the user name from the stored
                // GameUserBean, and passes them to postReLogin under "mobile".
                String newPassword = map.get("new_password");
                // Requires ToolsBeanUtils to hold a GameUserBean, as the login and register paths
                // above set.
                String user_name = ToolsBeanUtils.getIntence().getGameUserBean().getUser_name();
                Map<String, String> map1 = new HashMap<>();
                map1.put("password", newPassword);
                map1.put("mobile", user_name);
                // The Handler given here gets its message 1 only after the follow-up login
                // succeeds, not when the reset itself succeeds.
                postReLogin(context, map1, handler);
            }
        }, true);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postSetPassword(final Context context, final Map<String, String> map, final Handler handler) {
        // Same common fields as the other account requests; the success result is only Handler
        // message 1 with no payload.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postString(UrlUtils.SET_PASSWORD_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                handler.sendEmptyMessageDelayed(1, 0);
            }
        }, true);
    }

    /**
     * 角色信息
     *
     * @param context
     */
    public static void postRoleInfor(Context context) {
        // Builds the role report from three stored objects, RoleInfo, Statistic and GameUserBean,
        // without the time or device fields the account requests carry.
        Map<String, String> map = new HashMap<>();
        RoleInfo roleInfo = ToolsBeanUtils.getIntence().getRoleInfo();
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
        // Each value is appended to the buffer in the same order it is put in the map, and the
        // sign depends on that order. Adding, removing or reordering a field changes the sign. A
        // null value is appended as the text "null".
        StringBuffer stringBuffer = new StringBuffer();
        map.put("game_id", statistic.getGameid());
        stringBuffer.append(statistic.getGameid());
        map.put("role_id", roleInfo.getRoleId());
        stringBuffer.append(roleInfo.getRoleId());
        map.put("role_level", roleInfo.getRoleLevel());
        stringBuffer.append(roleInfo.getRoleLevel());
        map.put("role_name", roleInfo.getRoleName());
        stringBuffer.append(roleInfo.getRoleName());
        map.put("role_time", roleInfo.getRoleTime());
        stringBuffer.append(roleInfo.getRoleTime());
        map.put("server_id", roleInfo.getServerId());
        stringBuffer.append(roleInfo.getServerId());
        map.put("server_name", roleInfo.getServerName());
        stringBuffer.append(roleInfo.getServerName());
        map.put("user_id", gameUserBean.getUser_id());
        stringBuffer.append(gameUserBean.getUser_id());
        // A fixed suffix string is appended last, and the whole buffer is MD5-hashed and
        // upper-cased. For example, game "5", role "7" and level "3" start the hashed text with
        // "573".
        stringBuffer.append("YOUR_SIGN_KEY");
        String str = MD5Util.MD5(stringBuffer.toString()).toUpperCase();
        map.put("sign", str);
        Log.e("string", "hashMap: " + map);
        // Sent as a GET with false as OkhttpServer's final flag. On success Game602Sdk records
        // CommonUtils.UP_ROLE_INFOR as its action.
        OkhttpServer.getString(UrlUtils.UP_ROLE_INFOR, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                Game602Sdk.getIntence().setAction(CommonUtils.UP_ROLE_INFOR);
            }
        }, false);
    }

    /**
     * 获取用户基本信息
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postUserInfor(final Context context, final Map<String, String> map, final Handler handler) {
        // Same common fields as the account requests; the caller supplies the user-specific keys.
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postString(UrlUtils.GET_USER_INFOR_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // The whole parsed response goes to the Handler as obj with what=1. Message.obtain
                // takes a message from the global pool.
                Message.obtain(handler, 1, jsonMap).sendToTarget();

            }
        }, true);
    }

    /**
     * 认证
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postTrueName(final Context context, final Map<String, String> map, final Handler handler) {
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postString(UrlUtils.TRUE_NAME, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // what=1 with no payload is the only result of a successful identity submission.
                handler.sendEmptyMessageDelayed(1, 0);
            }
        }, true);
    }

    /**
     * 绑定手机号
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postBandPhone(final Context context, final Map<String, String> map, final Handler handler) {
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postString(UrlUtils.BINDING_MOBILE_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // Binding signals what=2 and unbinding what=3, so one Handler can serve both and
                // tell them apart.
                handler.sendEmptyMessageDelayed(2, 0);
            }
        }, true);
    }

    /**
     * 解绑手机号
     *
     * @param context
     * @param map
     * @param handler
     */
    public static void postUnBandPhone(final Context context, final Map<String, String> map, final Handler handler) {
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gid", statistic.getGameid());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.postString(UrlUtils.UNBINDING_MOBILE_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                handler.sendEmptyMessageDelayed(3, 0);
            }
        }, true);
    }

    /**
     * 获取客服信息
     *
     * @param context
     * @param handler
     */
    public static void postCusSer(final Context context, final Handler handler) {
        // Sends no parameters (null map) as a GET.
        OkhttpServer.getString(UrlUtils.GET_CUS_SERVER_INFOR, null, Object.class, null, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                Object jsonObject = jsonMap.get("data");
                // An empty data value ends the callback without any message; otherwise data goes
                // to the Handler as obj with what=1.
                if (TextUtils.isEmpty(jsonObject.toString()))
                    return;
                Message.obtain(handler, 1, jsonObject).sendToTarget();
            }
        }, true);
    }

    /**
     * 获取icon
     *
     * @param context
     * @param handler
     */
    public static void postIconList(final Context context, final Handler handler) {
        Map<String, String> map = new HashMap<>();
        // Needs the logged-in user's login token from the GameUserBean, and icon_version is always
        // sent as "0".
        map.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
        map.put("icon_version", "0");
        OkhttpServer.getString(UrlUtils.GET_F_ICON_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                Object obj = jsonMap.get("data");
                if (TextUtils.isEmpty(obj.toString()))
                    return;
                // Cached in the static CommonUtils.iconJson before the Handler gets what=3, so
                // readers of that field see the same data the message carries.
                CommonUtils.iconJson = obj;
                Message.obtain(handler, 3, obj).sendToTarget();
            }
        }, true);
    }

    /**
     * 获取通知
     *
     * @param context
     */
    public static void postNotice(final Activity context) {
        // autoLogin is written as "yes" before the request is sent, so it is set whether or not
        // the notice request succeeds.
        SharedPreferencesUtils.setString(context, "autoLogin", "yes");

        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", statistic.getGameid());
        OkhttpServer.getString(UrlUtils.SHOW_NOTICE, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // A non-empty msg is shown in a notice dialog. An empty one marks the notice as
                // shown on Game602Sdk and brings up the floating view directly.
                Object msg = jsonMap.get("msg");
                if (!TextUtils.isEmpty(msg.toString())) {
                    String text = msg.toString();
                    DialogUtils.showNotice(context, text);
                } else {
                    Game602Sdk.getIntence().setShowNotice(true);
                    Game602Sdk.getIntence().showFloatView();
                }
            }
        }, true);
    }

    /**
     * 启动
     *
     * @param context
     * @param map
     */
    public static void postAppStartup(final Context context, final Map<String, String> map) {
        // Sends the map prepared by putUid, with false as OkhttpServer's final flag.
        Log.e("string", "s602启动");
        OkhttpServer.postString(UrlUtils.SDK_INIT_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // is_first is written as "0" only after a successful startup request, so putUid
                // keeps sending "1" until one succeeds.
                SharedPreferencesUtils.setString(context, "is_first", "0");
            }
        }, false);
    }

    /**
     * Prepares and sends the startup report, and stores the Statistic that the other request
     * builders in this class read.
     */
    public static void putUid(final Context context, Statistic statistic) {
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats a null or empty preference as no successful startup yet, giving
        // "1"; once postAppStartup has written "0", later calls give "0".
        String is_first = SharedPreferencesUtils.getString(context, "is_first");
        if (TextUtils.isEmpty(is_first)) {
            statistic.setIs_first("1");
        } else {
            statistic.setIs_first("0");
        }
        // is_first is set before signing, so the object handed to JniObject.getStatisticSign
        // already carries the flag; the result is then stored back on the same object.
        String statisticSign = JniObject.getStatisticSign(statistic);
        statistic.setSignature(statisticSign);
        // Key names here are gameid, deviceId, version, androidID and client_type, where the
        // account requests use game_id, device_number, sdk_version and android_id. resolution and
        // dpi are sent only here.
        map.put("is_first", statistic.getIs_first());
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gameid", statistic.getGameid());
        map.put("gameName", statistic.getGameName());
        map.put("deviceId", statistic.getDeviceId());
        map.put("version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("androidID", statistic.getAndroidId());
        map.put("client_type", statistic.getOs());
        map.put("signature", statistic.getSignature());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("resolution", statistic.getResolution());
        map.put("dpi", statistic.getDpi());
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        // Stored before the startup request goes out, so later requests use this Statistic and its
        // signature whether or not startup succeeds.
        ToolsBeanUtils.getIntence().setStatistic(statistic);


        postAppStartup(context, map);
    }

    /**
     * 消息通知数量
     *
     * @param context
     */
    public static void postNewMessage(final Context context) {
        // Reads user_id and login_token from the stored GameUserBean, so a login or registration
        // must have set one first.
        Map<String, String> map = new HashMap<>();
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
        map.put("time", System.currentTimeMillis() + "");
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("user_id", gameUserBean.getUser_id());
        map.put("login_token", gameUserBean.getLogin_token());
        map.put("game_id", statistic.getGameid());
        map.put("device_number", statistic.getDeviceId());
        map.put("sdk_version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("android_id", statistic.getAndroidId());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        OkhttpServer.getString(UrlUtils.GET_NEW_MESSAGE_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // CHILD_SHOW is reset to 0 on each success before parsing, so an empty data value
                // leaves it at 0 and leaves the float icon as it was.
                CommonUtils.CHILD_SHOW = 0;
                if (TextUtils.isEmpty(jsonMap.get("data").toString()))
                    return;
                // data is read as a list of Gson LinkedTreeMap entries, each with a numeric count
                // and a string key.
                ArrayList<LinkedTreeMap> gsonObject = (ArrayList<LinkedTreeMap>) jsonMap.get("data");
                if (gsonObject != null) {
                    int has = 0;
                    // Each entry with count above 0 can add one to has. "libao" counts only when
                    // the int preference stored under this user's id is not 1, and "xiaoxi" always
                    // counts. CHILD_SHOW takes 1 or 2 from the last entry that counted.
                    for (int i = 0; i < gsonObject.size(); i++) {
                        // count is unboxed as double and truncated like the login ids, so 3.0
                        // becomes 3.
                        int count = (int) ((double) gsonObject.get(i).get("count"));
                        String key = (String) gsonObject.get(i).get("key");
                        if (count > 0) {
                            String user_id = ToolsBeanUtils.getIntence().getGameUserBean().getUser_id();
                            int libao_read = SharedPreferencesUtils.getInt(context, user_id);
                            if (TextUtils.equals(key, "libao")) {
                                if (libao_read != 1) {
                                    has += 1;
                                    CommonUtils.CHILD_SHOW = 1;
                                }
                            } else if (TextUtils.equals(key, "xiaoxi")) {
                                has += 1;
                                CommonUtils.CHILD_SHOW = 2;
                            }
                        }
                    }
                    // For example, libao with count 2 and a preference not equal to 1, plus xiaoxi
                    // with count 1, gives has 2, so the icon is shown and CHILD_SHOW ends at 3. If
                    // the libao preference is 1, has is 1 and CHILD_SHOW stays 2. With has 0 the
                    // icon is hidden.
                    if (has > 0) {
                        Game602Sdk.getIntence().showFloatViewIcon();
                        if (has == 2)
                            CommonUtils.CHILD_SHOW = 3;
                    } else {
                        Game602Sdk.getIntence().hintFloatIcon();
                    }
                }
            }
        }, false);
    }

    /**
     * 更新崩溃信息
     *
     * @param map
     */
    public static void postUpCrash(final Map<String, String> map) {
        // Passes the map straight to OkhttpServer.postCrashError, with no common fields and no
        // callback.
        OkhttpServer.postCrashError(UrlUtils.SDK_CRASH, map);
    }

    /**
     * 快速验证创建账号
     *
     * @param context
     * @param et_name
     * @param et_pass
     * @param is_checked
     */
    public static void createAccountByRand(final Context context, final EditText et_name, final EditText et_pass, final boolean is_checked) {
        // Uses the startup-style key names (gameid, deviceId, androidID, signature) and leaves out
        // is_first and time.
        Map<String, String> map = new HashMap<>();
        Statistic statistic = ToolsBeanUtils.getIntence().getStatistic();
        map.put("uid", statistic.getUid());
        map.put("suid", statistic.getSuid());
        map.put("gameid", statistic.getGameid());
        map.put("gameName", statistic.getGameName());
        map.put("deviceId", statistic.getDeviceId());
        map.put("version", statistic.getVersion());
        map.put("package_name", statistic.getPackage_name());
        map.put("mac", statistic.getAndroidMac());
        map.put("imei", statistic.getAndroidIMEI());
        map.put("androidID", statistic.getAndroidId());
        map.put("client_type", statistic.getOs());
        map.put("signature", statistic.getSignature());
        map.put("device_type", android.os.Build.MANUFACTURER);
        map.put("device_version", android.os.Build.MODEL);
        map.put("os", "android");
        map.put("os_version", android.os.Build.VERSION.RELEASE);
        // is_checked is passed through as OkhttpServer's final flag instead of a fixed value.
        OkhttpServer.postString(UrlUtils.FAST_REGISTER_URL, null, Object.class, map, new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> jsonMap) {
                // Each field is set only when the response value is non-empty, so existing text
                // stays if username or password is missing.
                String username = (String) jsonMap.get("username");
                String password = (String) jsonMap.get("password");
                if (!TextUtils.isEmpty(username))
                    et_name.setText(username);
                if (!TextUtils.isEmpty(password))
                    et_pass.setText(password);
            }
        }, is_checked);
    }

    /**
     * Sends an empty parameter map and hands the whole parsed response to DialogUtils.showExit.
     */
    public static void postAppExit(final Activity context) {
        Log.e("string", "s602退出");
        OkhttpServer.postString(UrlUtils.EXIT_INFOR_URL, null, Object.class, new HashMap<String, String>(), new OnHttpCallBackListener() {
            @Override
            public void onSucsess(Map<Object, Object> Object) {
                DialogUtils.showExit(context, Object);
            }
        }, false);
    }
}
