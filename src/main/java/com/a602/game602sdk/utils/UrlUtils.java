/*
 * Lists the server endpoint URLs the SDK uses, each built by appending a path to one private base
 * address. The fields are computed once, when the class is loaded.
 */
package com.a602.game602sdk.utils;

/**
 * Paths are grouped by their first segment: user, sms, order, index, message, aboutUs, log, match,
 * contact, api and activity. The agreement and privacypolicy paths sit at the root, and
 * registration sits under ios/user. The URL fields are public and not final, so any class can
 * reassign one.
 */
public class UrlUtils {
    /**
     * BASE_URL is not final, so it is not a compile-time constant, and static fields are
     * initialized in textual order. It must stay declared above the URL fields, or they would be
     * built from null and begin with "null". Reassigning it later does not change URLs that are
     * already built.
     */
    private static String BASE_URL = "https://sdk-api.example/";



    /**
     * 手机快捷登录
     */
    public static String MOBILE_LOGIN_URL = BASE_URL + "user/signUpByMobile";

    /**
     * 账户密码登录
     */
    public static String PASSWORD_LOGIN_URL = BASE_URL + "user/loginByPassword";

    /**
     * 快速登录
     */
    public static String FAST_LOGIN_URL = BASE_URL + "user/loginByToken";

    /**
     * 绑定手机号
     */
    public static String BINDING_MOBILE_URL = BASE_URL + "user/mobileBind";

    /**
     * 解绑手机号
     */
    public static String UNBINDING_MOBILE_URL = BASE_URL + "user/unbindPhone";

    /**
     * 注册
     */
    public static String REGEST_URL = BASE_URL + "ios/user/signUpByUserName";

    /**
     * 设置密码
     */
    public static String SET_PASSWORD_URL = BASE_URL + "user/setPassword";

    /**
     * 游客登录
     */
    public static String TEST_PLAY_URL = BASE_URL + "user/quickLogin";

    /**
     * 获取验证码
     */
    public static String GET_CODE_URL = BASE_URL + "sms/send";

    /**
     * 支付中心
     */
    public static String PAY_CENTER = BASE_URL + "order/payCenter";

    /**
     * 充值完成
     */
    public static String PAY_FINISH = BASE_URL + "order/finish";

    /**
     * 取消支付
     */
    public static String PAY_CANCLE = BASE_URL + "order/cancel";

    /**
     * 快速注册
     */
    public static String FAST_REGISTER_URL = BASE_URL + "user/createAccountByRand";


    /**
     * 设置用户名
     */
    public static String SET_USERNAME_URL = BASE_URL + "user/setUserName";

    /**
     * 修改密码
     */
    public static String RESET_PASSWORD_URL = BASE_URL + "user/modifyPassword";


    /**
     * 获取最新消息内容
     */
    public static String GET_NEW_MESSAGE_URL = BASE_URL + "index/newMessage";
    /**
     * 获取滚动消息
     */
    public static String GET_SCORLL_MESSAGE_URL = BASE_URL + "message/scrollMessage";

    /**
     * 获取用户信息
     */
    public static String GET_USER_INFOR_URL = BASE_URL + "user/getUserInfoByToken";

    /**
     * 关于我们
     */
    public static String ABOUT_US_URL = BASE_URL + "aboutUs/index";
    /**
     * SDK初始化接口
     */
    public static String SDK_INIT_URL = BASE_URL + "log/appStartup";
    /**
     * 上传渠道号
     */
    public static String UP_CHANLE_ID_URL = BASE_URL + "match/uid";
    /**
     * 退出信息接口
     */
    public static String EXIT_INFOR_URL = BASE_URL + "log/appExit";
    /**
     * 在线时长接口
     */
    public static String PLAY_ALL_TIME_URL = BASE_URL + "log/onLineTime";
    /**
     * 获取浮标信息
     */
    public static String GET_F_ICON_URL = BASE_URL + "index/indexIconList";

    /**
     * 获取个人中心游戏
     */
    public static String GET_USER_CENTER_ICON_URL = BASE_URL + "index/userCenterIconList";
    /**
     * 用户服务协议
     */
    public static String OPEN_DEAL = BASE_URL + "agreement";
    /**
     * 隐私政策
     */
    public static String OPEN_YSZC = BASE_URL + "privacypolicy";
    /**
     * 找回密码
     */
    public static String OPEN_FIND_PASSWORD = BASE_URL + "user/resetPassword";
    /**
     * 获取客服电话号码和时间
     */
    public static String GET_CUS_SERVER_INFOR = BASE_URL + "contact/index";
    /**
     * 我的订单
     */
    public static String OPEN_ORDER_LIST = BASE_URL + "order/orderList";
    /**
     * 实名认证
     */
    public static String TRUE_NAME = BASE_URL + "user/bindIdCard";
    /**
     * 上传角色信息
     */
    public static String UP_ROLE_INFOR = BASE_URL + "api/log_role";
    /**
     * SDK崩溃日志
     */
    public static String SDK_CRASH = BASE_URL + "log/appSt";
    /**
     * 游戏公告
     */
    public static String SHOW_NOTICE = BASE_URL + "activity/gamenews";
}
