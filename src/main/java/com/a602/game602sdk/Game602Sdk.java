/*
 * Singleton facade that a game's host activity drives, and that reports results back to the game
 * as local broadcasts. The game first calls regest with its activity and receiver, then initSdk,
 * which opens PermissionActivity. The game must forward onActivityResult. When the result codes
 * match, questPromissBack checks the app id and name, builds a Statistic, sets init and broadcasts
 * success or failure. Login, payment, role upload, real-name checks and float-window calls each
 * check init and most also check login, showing a toast instead of acting. Every outcome goes out
 * as an Intent whose "action" int extra is one of the CommonUtils codes. The host's lifecycle
 * callbacks hide, re-show or destroy the float window.
 */
package com.a602.game602sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.a602.game602sdk.activity.PayActivity;
import com.a602.game602sdk.activity.PermissionActivity;
import com.a602.game602sdk.activity.SetRealNameActivity;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.bean.Statistic;
import com.a602.game602sdk.bean.UserInfor;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.brodcast.Game602BrocastReceiver;
import com.a602.game602sdk.enumtion.GameOrientation;
import com.a602.game602sdk.servers.OkhttpServer;
import com.a602.game602sdk.utils.ActivityManagerUtils;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.SharedPreferencesUtils;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;
import com.a602.game602sdk.utils.TrackSDK;
import com.a602.game602sdk.view.FloatWindow;
import com.a602.game602sdk.view.LoginView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Game602Sdk {
    private static Game602Sdk game602Sdk;
    /**
     * Host activity from regest. Toasts, broadcasts, dialogs and HTTP calls all use it, so regest
     * must run before any other method here.
     */
    private Activity activity;
    private GameOrientation gameOrientation;
    private FloatWindow floatWindow;
    /**
     * Set true only by questPromissBack and cleared by onDestroy. Almost every public call is
     * rejected with a toast while it is false.
     */
    private boolean init = false;
    /**
     * Set by setLoginState after a login. Cleared by loginOut, switching account,
     * re-initialisation and onDestroy.
     */
    private boolean login = false;
    /**
     * showFloatView shows the float window only while this, init and login are all true.
     */
    private boolean showNotice = false;
    private UserInfor userInfor;
    private boolean isSwich = true;
    private String channel;
    /**
     * Copy of the persisted "autoLogin" preference, taken once per initialisation. login(true)
     * uses the saved account only when this is also true.
     */
    private boolean isAutoLogin = false;

    private Game602BrocastReceiver receiver;
    private Game602Sdk() {
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static final Game602Sdk getIntence() {
        if (game602Sdk == null) {
            synchronized (Game602Sdk.class) {
                if (game602Sdk == null) {
                    game602Sdk = new Game602Sdk();
                }
            }
        }
        return game602Sdk;
    }

    /**
     * Keeps the activity and receiver for later calls and adds the activity to
     * ActivityManagerUtils. It registers the receiver for the action name from ToolsBeanUtils,
     * which is the same action setAction sends.
     */
    public void regest(Activity acct, Game602BrocastReceiver receiver) {
        this.activity = acct;
        this.receiver = receiver;
        ActivityManagerUtils.getAppManager().addActivity(activity);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ToolsBeanUtils.getIntence().getCastName());
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Reports an event to the game's receiver as a local broadcast. The receiver tells events
     * apart by the int "action" extra.
     */
    public void setAction(int action) {
        Intent intent = new Intent(ToolsBeanUtils.getIntence().getCastName());
        intent.putExtra("action", action);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Clears the login state before notifying the game. Any later call then sees the user as
     * logged out while the login view is showing.
     */
    private void setActionSwichLogin(int action) {
        this.login = false;
        Intent intent = new Intent(ToolsBeanUtils.getIntence().getCastName());
        intent.putExtra("action", action);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        localBroadcastManager.sendBroadcast(intent);
        LoginView.getIntence(activity).show();
    }

    public UserInfor getUserInfor() {
        return userInfor;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public void setUserInfor(UserInfor userInfor) {
        this.userInfor = userInfor;
    }

    public boolean isShowSwich() {
        return isSwich;
    }

    public void setShowSwich(boolean isSwich) {
        this.isSwich = isSwich;
    }

    public void setLoginState(boolean login) {
        this.login = login;
    }

    public String getVersion() {
        return CommonUtils.SDK_VERSION;
    }

    /**
     * Falls back to AUTO when initSdk has not yet supplied an orientation.
     */
    public GameOrientation getOrientation() {
        if (gameOrientation == null)
            gameOrientation = GameOrientation.AUTO;
        return this.gameOrientation;
    }

    /**
     * Only starts initialisation. init stays false until the host passes the PermissionActivity
     * result to onActivityResult.
     */
    public void initSdk(GameOrientation orientation) {
        this.gameOrientation = orientation;
        CommonUtils.closeAndroidPDialog();
        activity.startActivityForResult(new Intent(activity, PermissionActivity.class), CommonUtils.PERMISSION_REQUST_CODE);
    }

    /**
     * Does nothing when already logged in. Auto login needs both the caller's flag and the
     * persisted flag. For example, a call with true after "autoLogin" was stored as "no" falls
     * through to the login view.
     */
    public void login(boolean isAutoLoin) {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            if (!login) {
                if (isAutoLoin && isAutoLogin) {
                    List<UserInforBean> lis = SqlLiteUtils.getIntence().queryAll(activity);
                    // With no saved accounts, auto login cannot run, so the manual login view
                    // opens.
                    if (lis.size() < 1) {
                        LoginView.getIntence(activity).show();
                    } else {
                        // The first row returned by queryAll supplies the token and user id for
                        // the fast-login request.
                        UserInforBean userInforBean = lis.get(0);
                        Map<String, String> map = new HashMap<>();
                        map.put("login_token", userInforBean.getUser_token());
                        map.put("user_id", userInforBean.getUser_id());
                        // The reply arrives on this Handler. A what of 1 counts as success; any
                        // other value opens the manual login view.
                        HttpUtils.postFastLogin(activity, map, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 1) {
                                  // Both trackers read the user id from the game user bean held by
                                  // ToolsBeanUtils, not from the saved row.
                                  TouTiaoSdk.getTouTiaoSdk().loginSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                                    TrackSDK.getInstance().loginSuccessTrack(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                                    getIntence().setLoginState(true);
                                    getIntence().setAction(CommonUtils.LOGIN_SUCSESS);
                                    HttpUtils.postNotice(activity);
                                } else {
                                    LoginView.getIntence(activity).show();
                                }
                            }
                        });
                    }
                } else {
                    LoginView.getIntence(activity).show();
                }
            }
        }
    }

    /**
     * Unlike hintFloatView, hiding the icon also requires a logged-in user.
     */
    public void hintFloatIcon() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            if (!login) {
                ToastUtils.showText(CommonUtils.getStringId(activity, "qxdl"));
            } else {
                if (floatWindow != null)
                    floatWindow.hintIcon();
            }
        }
    }

    public void hintFloatView() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            if (floatWindow != null)
                floatWindow.hintView();
        }
    }

    /**
     * Clears showNotice so onResume will not reopen the float window. It then hides the window,
     * broadcasts SWICH_LOGIN and opens the login view.
     */
    public void SwichLogin() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            if (!login) {
                ToastUtils.showText(CommonUtils.getStringId(activity, "qxdl"));
            } else {
                getIntence().setShowNotice(false);
                hintFloatView();
                getIntence().setActionSwichLogin(CommonUtils.SWICH_LOGIN);
            }
        }
    }

    /**
     * Asks the server for the current user's details using the stored login token. An fcm value of
     * "0" only shows a toast. Any other value hides the float window and opens
     * SetRealNameActivity.
     */
    public void callRealNameVertify() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            if (!login) {
                ToastUtils.showText(CommonUtils.getStringId(activity, "qxdl"));
            } else {
                String login_token = ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token();
                HashMap<String, String> map = new HashMap<>();
                map.put("login_token", login_token);
                HttpUtils.postUserInfor(activity, map, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        // Numbers in the parsed reply map come back as Double, so the value is
                        // unboxed and narrowed to int.
                        int is_set_password = (int) ((Double) map.get("is_set_password")).doubleValue();
                        String user_name = (String) map.get("user_name");
                        String mobile = (String) map.get("mobile");
                        String fcm = (String) map.get("fcm");
                        String idcard = (String) map.get("idcard");
                        if (TextUtils.equals("0", fcm)) {
                            ToastUtils.showText(CommonUtils.getStringId(activity, "ysmrz"));
                        } else {
                            hintFloatView();
                            activity.startActivity(new Intent(activity, SetRealNameActivity.class));
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears the login flag first, hides the float window and opens the login view, then
     * broadcasts LOGIN_OUT_SUCSESS.
     */
    public void loginOut() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            if (!login) {
                ToastUtils.showText(CommonUtils.getStringId(activity, "qxdl"));
            } else {
                setLoginState(false);
                hintFloatView();
                LoginView.getIntence(activity).show();
                setAction(CommonUtils.LOGIN_OUT_SUCSESS);
            }
        }

    }

    /**
     * Needs only init, not login, so the game can call it before any user has signed in.
     */
    public void exit() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            HttpUtils.postAppExit(activity);
        }
    }

    /**
     * postRoleInfor receives only the activity, so the role must be stored in ToolsBeanUtils
     * before the request is made.
     */
    public void upRoleInfor(RoleInfo roleInfor) {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            if (!login) {
                ToastUtils.showText(CommonUtils.getStringId(activity, "qxdl"));
            } else {
                ToolsBeanUtils.getIntence().setRoleInfo(roleInfor);
                HttpUtils.postRoleInfor(activity);
            }
        }
    }

    /**
     * Stays silent, without a toast, when any of the three flags is false, because onResume calls
     * it on every resume. The first call creates the window and shows both views and the icon;
     * later calls only show the views.
     */
    public void showFloatView() {
        if (init && login && showNotice) {
            if (floatWindow == null) {
                floatWindow = new FloatWindow(activity);
                floatWindow.showViews();
                floatWindow.showIcon();
            } else {
                floatWindow.showViews();
            }
        }

    }

    public void showFloatViewIcon() {
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            if (!login) {
                ToastUtils.showText(CommonUtils.getStringId(activity, "qxdl"));
            } else {
                if (floatWindow != null)
                    floatWindow.showIcon();
            }
        }
    }

    /**
     * Records the order with both trackers before PayActivity opens. It reads "game_sn" and
     * "total_fee" from the map, then passes the whole map as the "PAY_PARA" extra.
     */
    public void pay(HashMap<String, String> map) {// game_sn
        //total_fee
        if (!init) {
            ToastUtils.showText(CommonUtils.getStringId(activity, "qxcsh"));
        } else {
            if (!login) {
                ToastUtils.showText(CommonUtils.getStringId(activity, "qxdl"));
            } else {
                TrackSDK.getInstance().payOrderSuccessTrack(map.get("game_sn"), map.get("total_fee"));
                TouTiaoSdk.getTouTiaoSdk().payOrderSuccessTrack(map);
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("PAY_PARA", map);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Initialisation continues only when the request code and the result code both match the
     * permission codes. Any other result leaves init false.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("stringg", "onActivityResult: requestCode=" + requestCode+"  -----resultCode="+resultCode);
        if (requestCode == CommonUtils.PERMISSION_REQUST_CODE && resultCode == CommonUtils.PERMISSION_RUELT_CODE) {
            questPromissBack();
        }
    }

    /**
     * A missing app id or app name broadcasts INIT_SDK_FIAL and leaves init false.
     */
    private void questPromissBack() {
        String appId = CommonUtils.getGameAppID(activity);
        String appName = CommonUtils.getGameAppName(activity);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
            setAction(CommonUtils.INIT_SDK_FIAL);
        } else {
            // Re-initialising always starts logged out with the float window hidden, even if a
            // user was logged in before.
            getIntence().setLoginState(false);
            getIntence().setShowNotice(false);
            if (floatWindow != null)
                floatWindow.hintView();
            // The stored flag is read and then overwritten with "no". One stored "yes" therefore
            // enables auto login for this initialisation only, unless something writes it again.
            if (TextUtils.equals(SharedPreferencesUtils.getString(activity, "autoLogin"), "yes")) {
                isAutoLogin = true;
            } else {
                isAutoLogin = false;
            }
            SharedPreferencesUtils.setString(activity, "autoLogin", "no");
            OkhttpServer.getIntence().init();
            // The channel from the package file wins; otherwise "game602" is used.
            String chan = CommonUtils.getChannelByFile(activity);
            if (!TextUtils.isEmpty(chan)) {
                channel = chan;
            } else {
                channel = "game602";
            }
            Statistic statistic = new Statistic();
            statistic.setGameid(appId);
            statistic.setGameName(appName);
            statistic.setDeviceId(CommonUtils.getDeviceId(activity));
            statistic.setVersion(CommonUtils.SDK_VERSION);
            statistic.setPackage_name(CommonUtils.getPackageName(activity));
            statistic.setAndroidMac(CommonUtils.getWifiMACAddress(activity));
            statistic.setAndroidIMEI(CommonUtils.getIMEI(activity));
            statistic.setAndroidId(CommonUtils.getAndroidId(activity));
            statistic.setDpi(CommonUtils.getScreenDpi(activity));
            statistic.setResolution(CommonUtils.getScreenSize(activity));
            String suid = "";
            String uid = "";
            // channel is "uid" or "uid#suid"
            if (!TextUtils.isEmpty(channel)) {
                if (channel.contains("#")) {
                    String[] channeles = channel.split("#");
                    if (channeles.length > 1) {
                        suid = channeles[1];
                        uid = channeles[0];
                    } else {
                        uid = channeles[0];
                    }
                } else {
                    uid = channel;
                }
            }
            statistic.setSuid(suid);
            statistic.setUid(uid);
            // init is set before the success broadcast, so a receiver that calls login on
            // INIT_SDK_SUCSESS passes the init check.
            init = true;
            ToolsBeanUtils.getIntence().setStatistic(statistic);
            setAction(CommonUtils.INIT_SDK_SUCSESS);
            HttpUtils.putUid(activity, statistic);
            TrackSDK.getInstance().initTrack(activity,false);

            Log.e("allScreenDevice", "allScreenDevice="+CommonUtils.isAllScreenDevice(activity));
        }
    }

    /**
     * Resets both flags, closes the activities tracked by ActivityManagerUtils and unregisters the
     * receiver. Nulling the float window makes a later showFloatView build a new one.
     */
    public void onDestroy() {
        init = false;
        login = false;
        Log.e("string", "onDestroy: ");
        ActivityManagerUtils.getAppManager().AppExit(activity);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        if (floatWindow != null) {
            floatWindow.hintView();
            floatWindow.destroy();
            floatWindow = null;
        }

        OkhttpServer.getIntence().close(null);

    }



    /**
     * Lets the float window recompute its screen and icon sizes after rotation or other
     * configuration changes.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (floatWindow != null)
            floatWindow.getScrenAndHeadSize();
    }


    /**
     * Hides the float window while the host is paused; onResume brings it back through
     * showFloatView's flag checks.
     */
    public void onPause() {
        Log.e("string", "onPause: ");
        if (floatWindow != null)
            floatWindow.hintView();

        TouTiaoSdk.getTouTiaoSdk().pause(activity);
    }

    public void onRestart() {
        Log.e("string", "onRestart: ");

    }

    /**
     * Re-shows the float window only if init, login and showNotice all still hold.
     */
    public void onResume() {
        Log.e("string", "onResume: ");
        getIntence().showFloatView();

        TouTiaoSdk.getTouTiaoSdk().resume(activity);

    }

    public void onStart() {
        Log.e("string", "onStart: ");

    }

    /**
     * Hides the float window as well, covering a stop that is not preceded by a pause.
     */
    public void onStop() {
        Log.e("string", "onStop: ");
        if (floatWindow != null)
            floatWindow.hintView();
    }
}
