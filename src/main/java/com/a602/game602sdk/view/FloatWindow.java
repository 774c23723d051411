/*
 * Shows a draggable floating ball in its own window on top of an Activity, and after each release
 * docks it half off the left or right screen edge. Touches move the ball through WindowManager
 * layout updates. A release posts a handler message that animates the ball to an edge, while a
 * quick tap removes the ball and opens a dialog of up to four entries built from an icon list.
 * animStartX/animStartY, LOCATION, the attached-view list and confShow are shared by the touch
 * handler, the animators and the dialog callbacks.
 */
package com.a602.game602sdk.view;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a602.game602sdk.activity.CusServersActivity;
import com.a602.game602sdk.activity.PersonCenterActivity;
import com.a602.game602sdk.activity.WebViewActivity;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.DialogUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.SharedPreferencesUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Implements the touch listener itself; the inflated ball view, registered in initView, is its
 * only target.
 */
public class FloatWindow implements View.OnTouchListener {

    /**
     * Ball size in dp, converted with dp2px for the window; getScrenAndHeadSize also subtracts
     * floatViewWidth*2 from the screen height as raw pixels.
     */
    private float floatViewWidth = 50;
    private float floatViewHeight = 50;
    /**
     * Filled by getScrenAndHeadSize; screenHeight is the lower limit for docking and sizes the
     * delete popup.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Status bar height in px from the platform "status_bar_height" dimen; stays 0 when that
     * resource is not found.
     */
    private int headHeight = 0;
    /**
     * Tracks whether inflate is attached: it holds at most one entry, added right after each
     * addView and cleared after removeView, so size() == 0 means the ball is not shown.
     */
    private List<View> list = new ArrayList<>();
    private View inflate;
    private final WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Touch offset inside the ball at ACTION_DOWN, in view coordinates; subtracting it from raw
     * coordinates keeps the ball under the same point of the finger while dragging.
     */
    private float startX;
    private float startY;
    /**
     * Screen position the next docking animation starts from: the raw finger position on
     * ACTION_UP, or the docked x and clamped y written when an animation ends.
     */
    private float animStartX = 0;
    private float animStartY = 0;
    private ImageView ivShow;
    /**
     * Zero, so every delayed dock message is delivered on the next handler pass without waiting.
     */
    private long handlerTime = 0;
    /**
     * Base duration in ms for travelling half a screen width; getTimeW scales it by the real
     * distance.
     */
    private long animTime = 1000;
    /**
     * A touch released sooner than this and within 3 px of where it went down counts as a tap.
     */
    private long clickTime = ViewConfiguration.getLongPressTimeout();
    private long currentTime = 0;

    /**
     * Message codes: FIRST_INIT and FIRST_INIT_AFTER both lead to screenOut, and FIRST_INIT
     * differs only by sending a left-half ball to the top-left corner; SET_DATA carries the icon
     * list to setData.
     */
    private int FIRST_INIT = 2;
    private int FIRST_INIT_AFTER = 1;
    /**
     * Docked side, not a message code: 1 is left and 2 is right; showIcon uses it to pick the
     * visible badge.
     */
    private int LOCATION = 1;
    /**
     * Top margin in dp, used for the first y and whenever a target y is above one ball height.
     */
    private int INIT_MARGIN_TOP = 8;
    private int SET_DATA = 3;

    /**
     * Badges on either side of the ball; while docked, only the one facing into the screen is
     * shown.
     */
    private ImageView ivIconLift;
    private ImageView ivIconRight;



    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates FloatWindow; removeCallbacksAndMessages(null) on it is used throughout to cancel a
     * pending dock.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 3 carries the icon list; any other code, 1 or 2, is passed on as the docking
            // mode.
            if (msg.what == SET_DATA){
                setData(msg.obj);
            }else {
                screenOut(msg.what);
            }
        }
    };

    /**
     * Only edits layoutParams (full opacity, non-focusable and non-modal flags); callers must
     * follow with addView or updateViewLayout for it to take effect.
     */
    private void screenIn() {
        layoutParams.alpha = 1.0f;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

    }

    /**
     * Picks the edge by comparing the last release x with half the screen width (integer
     * division): with screenWidth 1080, an x of 540 or more docks right. The y passed is the
     * release y minus half the ball height, so the ball is centred on the finger; FIRST_INIT on
     * the left ignores both and targets x 0, y 10 dp.
     */
    private void screenOut(int message) {

        if (animStartX >= screenWidth / 2) {
            startAnimationRight((int) animStartX, (int) animStartY - inflate.getHeight() / 2);
        } else {
            if (message == FIRST_INIT) {
                //左上角
                startAnimationLift(0, dp2px(activity, 10));
            } else {
                startAnimationLift((int) animStartX - inflate.getWidth(), (int) animStartY - inflate.getHeight() / 2);
            }
        }
    }


    /**
     * Rounds to the nearest pixel: at density 2.75, 8 dp gives 22 + 0.5 → 22 and 50 dp gives 137.5
     * + 0.5 → 138.
     */
    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inverse of dp2px with the same rounding, e.g. 138 px at density 2.75 gives 50.18 + 0.5 → 50.
     */
    public int px2dp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Returns the travel distance as a fraction of half the screen width, the factor that scales
     * animTime: 270 px on a 1080 px screen gives 270*2/1080 = 0.5, so 500 ms. A zero distance
     * yields a zero duration.
     */
    public double getTimeW(int currentX, int animx){
        int max = Math.abs(currentX - animx);
        Log.e("stringY", "max="+max);
        Log.e("stringY", "screenWidth="+screenWidth);
        double w = max * 2.0 / screenWidth;
        Log.e("stringY", "w="+w);
        return w;
    }


    /**
     * Docks the ball half off the right edge. The view stays disabled for the whole run, which
     * makes hintView ignore it, and onAnimationEnd enables it again.
     */
    private void startAnimationRight(int currentX, int animY) {
        inflate.setEnabled(false);
        // Clamps the target y: a y above one ball height snaps to the 8 dp top margin, and a y
        // past screenHeight minus the ball height is pulled back to that limit.
        if (animY < inflate.getHeight()){
            animY = dp2px(activity, INIT_MARGIN_TOP);
        }
        if (animY > screenHeight - inflate.getHeight()){
            animY = screenHeight - inflate.getHeight();
        }
        CustomPoint startPoint = new CustomPoint(currentX, animY);
        // An end x of screenWidth minus half the ball width leaves half of the ball on screen.
        CustomPoint endPoint = new CustomPoint(screenWidth - inflate.getWidth() / 2, animY);
        double subW = getTimeW(currentX,screenWidth - inflate.getWidth() / 2);

        // The three values become keyframes at fractions 0, 0.5 and 1, so the ball reaches the
        // edge by interpolated fraction 0.5, and every fraction from 0.5 to 1 maps to the end
        // point.
        ValueAnimator anim = ValueAnimator.ofObject(new CustomPointEvaluator(), startPoint, endPoint, endPoint);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CustomPoint value = (CustomPoint) animation.getAnimatedValue();
                layoutParams.x = value.getX();
                layoutParams.y = value.getY();
                windowManager.updateViewLayout(inflate, layoutParams);
            }
        });
        // Example with a 138 px ball on a 1080 px screen: from x 700 to end x 1011 is 311 px,
        // 311*2/1080 ≈ 0.576, so 575 ms after the cast to long.
        anim.setDuration((long) (animTime * subW));

        anim.setInterpolator(new BounceInterpolator());

        // Copy of the clamped y, because the listener can only capture effectively final locals.
        int finalAnimY = animY;
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // With badges enabled, the left badge is the one still on screen once the ball
                // sits on the right edge.
                if (CommonUtils.showIcon) {
                    ivIconLift.setVisibility(View.VISIBLE);
                    ivIconRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Docked look: half opacity, the "float_left" image, and the window narrowed to
                // half the ball width (25 dp).
                layoutParams.alpha = 0.5f;
                ivShow.setImageResource(activity.getResources().getIdentifier("float_left", "drawable", activity.getPackageName()));
                layoutParams.width = dp2px(activity, floatViewWidth / 2);

                windowManager.updateViewLayout(inflate, layoutParams);

                // Records the docked position and side, so the next screenOut starts from here and
                // showIcon picks the left badge.
                animStartX = screenWidth - inflate.getWidth() / 2;
                animStartY = finalAnimY;
                LOCATION = 2;
                inflate.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Mirror of startAnimationRight for the left edge: linear interpolator, end x at minus half
     * the ball width, "float_right" image, and LOCATION 1.
     */
    private void startAnimationLift(int currentX, int animY) {
        inflate.setEnabled(false);
        if (animY < inflate.getHeight()){
            animY = dp2px(activity, INIT_MARGIN_TOP);
        }
        if (animY > screenHeight - inflate.getHeight()){
            animY = screenHeight - inflate.getHeight();
        }

        CustomPoint startPoint = new CustomPoint(currentX, animY);
        CustomPoint endPoint = new CustomPoint(-inflate.getWidth() / 2, animY);
        // Distance is measured to the negative end x: from x 0 to -69 is 69 px, 69*2/1080 ≈ 0.128,
        // so 127 ms.
        double subW = getTimeW(currentX,-inflate.getWidth()/2);

        ValueAnimator anim = ValueAnimator.ofObject(new CustomPointEvaluator(), startPoint, endPoint, endPoint);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            CustomPoint value = (CustomPoint) animation.getAnimatedValue();
            layoutParams.x = value.getX();
            layoutParams.y = value.getY();

            windowManager.updateViewLayout(inflate, layoutParams);

            }
        });
        anim.setDuration((long) (animTime * subW));

        anim.setInterpolator(new LinearInterpolator());

        int finalAnimY = animY;
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // On the left edge the right badge is the one on screen.
                if (CommonUtils.showIcon) {
                    ivIconLift.setVisibility(View.GONE);
                    ivIconRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutParams.alpha = 0.5f;
                ivShow.setImageResource(activity.getResources().getIdentifier("float_right", "drawable", activity.getPackageName()));
                layoutParams.width = dp2px(activity, floatViewWidth / 2);

                windowManager.updateViewLayout(inflate, layoutParams);

                animStartX = -inflate.getWidth() / 2;
                animStartY = finalAnimY;
                // LOCATION 1 makes showIcon show the right-hand badge.
                LOCATION = 1;
                inflate.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * The icon dialog built most recently; the receiver, showViews and the dismiss listener check
     * whether it is showing.
     */
    private Dialog dialog;

    /**
     * Closes the icon dialog when the "com.close" broadcast arrives, without bringing the ball
     * back.
     */
    class FlowBrocastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (dialog != null && dialog.isShowing()){
                // Must be cleared before dismiss, so the dismiss listener takes the branch that
                // only resets confShow and skips showViews.
                confShow = false;
                dialog.dismiss();
            }
        }
    }

    /**
     * Popup as wide as the screen and a sixth of screenHeight tall; onTouch dismisses it on every
     * ACTION_UP.
     */
    private PopupWindow deleteWindow;
    private ImageView ivDelete;
    private TextView tvDelete;


    private Activity activity;
    private final FlowBrocastReceiver flowBrocastReceiver;

    /**
     * Order matters: the screen is measured before initView places the ball and initDeleteView
     * sizes the popup. At this point layoutParams and deleteWindow are still null, so
     * getScrenAndHeadSize skips its resize and reset branches. The receiver registered here must
     * be released through destroy.
     */
    public FloatWindow(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        flowBrocastReceiver = new FlowBrocastReceiver();
        activity.registerReceiver(flowBrocastReceiver, new IntentFilter("com.close"));
        getScrenAndHeadSize();
        // 初始化悬浮窗
        initView();

        initDeleteView();
    }

    /**
     * Layout and ids are looked up by name in the host package at run time; getIdentifier returns
     * 0 when a name is not found.
     */
    private void initDeleteView() {
        View deleteView = View.inflate(activity, activity.getResources().getIdentifier("s602_delete_view", "layout", activity.getPackageName()), null);
        ivDelete = deleteView.findViewById(activity.getResources().getIdentifier("iv_delete", "id", activity.getPackageName()));
        tvDelete = deleteView.findViewById(activity.getResources().getIdentifier("tv_delete", "id", activity.getPackageName()));

        deleteWindow = new PopupWindow(activity);
        deleteWindow.setContentView(deleteView);
        deleteWindow.setFocusable(false);
        deleteWindow.setHeight(screenHeight / 6);
        deleteWindow.setWidth(screenWidth);
        deleteWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteWindow.setOutsideTouchable(false);
    }

    //初始化悬浮窗的view和相应属性
    private void initView() {

        inflate = View.inflate(activity, activity.getResources().getIdentifier("s602_flaot_view", "layout", activity.getPackageName()), null);
        ivShow = inflate.findViewById(activity.getResources().getIdentifier("iv_show", "id", activity.getPackageName()));
        ivIconRight = inflate.findViewById(activity.getResources().getIdentifier("iv_icon_right", "id", activity.getPackageName()));
        ivIconLift = inflate.findViewById(activity.getResources().getIdentifier("iv_icon_lift", "id", activity.getPackageName()));
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);

        //对应悬浮窗的参数
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;

        Log.e("layoutype", "layoutParams.type=" + layoutParams.type);
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;//        FLAG_NOT_FOCUSABLE  不可聚焦
        //        FLAG_NOT_TOUCH_MODAL 不阻塞事件传递到后面的窗口

        layoutParams.gravity = Gravity.START | Gravity.TOP;
//           这两个表示相对于原始位置的偏移
        layoutParams.x = 0;
        // Starts at the left edge, 8 dp from the top; the FIRST_INIT message sent below then
        // slides it to its docked spot.
        layoutParams.y = dp2px(activity, INIT_MARGIN_TOP);
        Log.e("layoutype", "layoutParams.y=" + layoutParams.y);

//           悬浮球 所需的宽高
        layoutParams.width = (dp2px(activity, floatViewWidth));
        layoutParams.height = dp2px(activity, floatViewHeight);

        // Attaches the ball at once and records it in list, so hintView and showViews treat it as
        // shown.
        windowManager.addView(inflate, layoutParams);
        list.add(inflate);
        inflate.setOnTouchListener(this);
        // With handlerTime 0 the first dock runs as soon as the handler reaches the message;
        // animStartX is still 0, so the ball goes to the left edge near the top.
        handler.sendEmptyMessageDelayed(FIRST_INIT, handlerTime);
    }

    /**
     * Public so it can run again after the display size changes. On a repeat call it also resizes
     * the popup and, if the ball is attached, moves it to the left edge and restarts the
     * first-docking sequence.
     */
    public void getScrenAndHeadSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // floatViewWidth is the plain number 50, so this subtracts 100 px, not dp: a display 2340
        // px tall gives screenHeight 2240.
        screenHeight = (int) (outMetrics.heightPixels - floatViewWidth * 2.0f);
        Log.e("string", "screenWidth=" + screenWidth);
        Log.e("string", "screenHeight=" + screenHeight);

        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            headHeight = activity.getResources().getDimensionPixelSize(resourceId);
            Log.e("string", "headHeight=" + headHeight);
        }

        if (deleteWindow != null) {
            deleteWindow.setHeight(screenHeight / 6);
            deleteWindow.setWidth(screenWidth);
        }
        // updateViewLayout works only on an attached view, hence the list check.
        if (layoutParams != null && list.size() != 0) {
            layoutParams.x = 0;
            layoutParams.y = screenHeight / 2;

            animStartX = 0;

            windowManager.updateViewLayout(inflate, layoutParams);

            // Drops any pending dock or SET_DATA message before queueing FIRST_INIT, which takes
            // the ball to the top-left corner whatever y was set above.
            handler.removeCallbacksAndMessages(null);

            handler.sendEmptyMessageDelayed(FIRST_INIT, handlerTime);
        }
    }

    /**
     * Icon list entries in the order the dialog uses them: indexes 0 to 3 map to the four tiles,
     * and each tap checks the size first, so a short list shows a toast instead of failing.
     */
    ArrayList<Object> listObj;

    /**
     * True while closing the dialog should bring the ball back; the broadcast receiver sets it
     * false for one dismiss.
     */
    private boolean confShow = true;

    /**
     * Builds and shows the icon dialog from a Gson-parsed map whose "list" value is the entry
     * list. Entries 0 and 1 need a title and a data.uri, which opens in WebViewActivity; entry 2
     * opens CusServersActivity and entry 3 PersonCenterActivity, each passing the entry title.
     * setOnClick removes the ball before it queues this.
     */
    private void setData(Object data){
        listObj = (ArrayList<Object>) ((LinkedTreeMap) data).get("list");
        View massageView = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_dia_flow_massage_layout"), null);
        RelativeLayout ralDiaFlowMassage = massageView.findViewById(CommonUtils.getVId(activity, "ral_dia_flow_massage_layout"));
        ViewSizeUtils.setSizeR(activity, ralDiaFlowMassage, 360, 310, 0, 0, 0, 0);
        ImageView ivGg = massageView.findViewById(CommonUtils.getVId(activity, "iv_dia_flow_massage_gg"));
        ViewSizeUtils.setSizeR(activity, ivGg, 64, 64, 74, 52, 0, 0);
        TextView tvGg = massageView.findViewById(CommonUtils.getVId(activity, "tv_dia_flow_massage_gg"));
        ViewSizeUtils.setSizeR(activity, tvGg, 0, 0, 90, 126, 0, 0);
        ImageView ivLb = massageView.findViewById(CommonUtils.getVId(activity, "iv_dia_flow_massage_lb"));
        ViewSizeUtils.setSizeR(activity, ivLb, 64, 64, 222, 52, 0, 0);
        TextView tvLb = massageView.findViewById(CommonUtils.getVId(activity, "tv_dia_flow_massage_lb"));
        ViewSizeUtils.setSizeR(activity, tvLb, 0, 0, 238, 126, 0, 0);

        ImageView ivKf = massageView.findViewById(CommonUtils.getVId(activity, "iv_dia_flow_massage_kf"));
        ViewSizeUtils.setSizeR(activity, ivKf, 64, 64, 74, 178, 0, 0);
        TextView tvKf = massageView.findViewById(CommonUtils.getVId(activity, "tv_dia_flow_massage_kf"));
        ViewSizeUtils.setSizeR(activity, tvKf, 0, 0, 90, 252, 0, 0);

        ImageView ivZh = massageView.findViewById(CommonUtils.getVId(activity, "iv_dia_flow_massage_zh"));
        ViewSizeUtils.setSizeR(activity, ivZh, 64, 64, 222, 178, 0, 0);
        TextView tvZh = massageView.findViewById(CommonUtils.getVId(activity, "tv_dia_flow_massage_zh"));
        ViewSizeUtils.setSizeR(activity, tvZh, 0, 0, 238, 252, 0, 0);

        View ralColose = massageView.findViewById(CommonUtils.getVId(activity, "ral_dia_flow_colose"));

        ViewSizeUtils.setSizeR(activity, ralColose, 32, 32, 322, 8, 0, 0);
        View iv_colose = massageView.findViewById(CommonUtils.getVId(activity, "iv_dia_flow_colose"));
        ViewSizeUtils.setSizeR(activity, iv_colose, 14, 14, 8, 8, 0, 0);

        ImageView ivTsLb = massageView.findViewById(CommonUtils.getVId(activity, "iv_icon_flow_child"));
        ViewSizeUtils.setSizeR(activity, ivTsLb, 20, 20, 267, 52, 0, 0);

        ImageView ivChildGg = massageView.findViewById(CommonUtils.getVId(activity, "iv_icon_flow_child_gg"));
        ViewSizeUtils.setSizeR(activity, ivChildGg, 20, 20, 119, 52, 0, 0);

        // Badge rules: CHILD_SHOW 1 shows the tile badge only until this user has opened entry 1
        // (stored as 1 under the user id), 2 shows the other badge, 3 shows both, and any other
        // case, including 1 after opening, hides both.
        String userId = ToolsBeanUtils.getIntence().getGameUserBean().getUser_id();
        if (CommonUtils.CHILD_SHOW == 1 && SharedPreferencesUtils.getInt(activity,userId) != 1){
            ivTsLb.setVisibility(View.VISIBLE);
        }else if (CommonUtils.CHILD_SHOW == 2){
            ivChildGg.setVisibility(View.VISIBLE);
        }else if (CommonUtils.CHILD_SHOW == 3){
            ivTsLb.setVisibility(View.VISIBLE);
            ivChildGg.setVisibility(View.VISIBLE);
        }else {
            ivTsLb.setVisibility(View.GONE);
            ivChildGg.setVisibility(View.GONE);
        }

        // A normal close re-adds the ball and queues a dock; a close caused by the broadcast only
        // resets confShow.
        dialog = DialogUtils.showMassage(activity, massageView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confShow){
                    confShow = true;
                }else {
                    //重启倒计时
                    showViews();
                    handler.sendEmptyMessageDelayed(FIRST_INIT_AFTER, handlerTime);
                }
            }
        });
        ralColose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivGg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("string","listObj.size()="+listObj.size());
                Log.e("string","listObj="+listObj);
                if (listObj.size() >= 1){
                    LinkedTreeMap o = (LinkedTreeMap) listObj.get(0);
                    LinkedTreeMap data1 = (LinkedTreeMap) o.get("data");
                    String title = (String) o.get("title");
                    String uri = (String) data1.get("uri");
                    // Only a uri containing "http" is opened; anything else shows the "feature not
                    // yet enabled" toast.
                    if (!TextUtils.isEmpty(uri) && uri.contains("http")) {
                        String token = ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token();
                        String gameID = ToolsBeanUtils.getIntence().getStatistic().getGameid();
                        // Removes the braces and expands the placeholders case-insensitively:
                        // "a?{login_token}&{game_id}" becomes "a?login_token=T&game_id=7" for
                        // token T and game 7. quoteReplacement keeps any $ or \ in the values
                        // literal.
                        uri = uri.replace("{", "").replace("}", "").replaceAll("(?i)login_token", Matcher.quoteReplacement("login_token=" + token)).replaceAll("(?i)game_id", Matcher.quoteReplacement("game_id=" + gameID));
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", uri);
                        intent.putExtra("title", title);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.showText("此功能暂未开启");
                    }
                }else {
                    ToastUtils.showText("此功能暂未开启");
                }
            }
        });

        ivLb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listObj.size() >= 2){
                    LinkedTreeMap o = (LinkedTreeMap) listObj.get(1);
                    LinkedTreeMap data1 = (LinkedTreeMap) o.get("data");
                    String title = (String) o.get("title");
                    String uri = (String) data1.get("uri");
                    if (!TextUtils.isEmpty(uri) && uri.contains("http")) {
                        String token = ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token();
                        String gameID = ToolsBeanUtils.getIntence().getStatistic().getGameid();
                        uri = uri.replace("{", "").replace("}", "").replaceAll("(?i)login_token", Matcher.quoteReplacement("login_token=" + token)).replaceAll("(?i)game_id", Matcher.quoteReplacement("game_id=" + gameID));

                        // Marks this user as having opened the entry, so the badge is hidden now
                        // and in later dialogs, and showViews can hide the ball badges.
                        String user_id = ToolsBeanUtils.getIntence().getGameUserBean().getUser_id();
                        SharedPreferencesUtils.setInt(activity,user_id,1);
                        ivTsLb.setVisibility(View.GONE);
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", uri);
                        intent.putExtra("title", title);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.showText("此功能暂未开启");
                    }
                }else {
                    ToastUtils.showText("此功能暂未开启");
                }
            }
        });
        ivKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entry 2 needs only a title; no uri is read.
                if (listObj.size() >= 3){
                    LinkedTreeMap o = (LinkedTreeMap) listObj.get(2);
                    String title = (String) o.get("title");
                    Intent intent = new Intent(activity, CusServersActivity.class);
                    intent.putExtra("title",title);
                    activity.startActivity(intent);
                }else {
                    ToastUtils.showText("此功能暂未开启");
                }
            }
        });
        ivZh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listObj.size() >= 4){
                    LinkedTreeMap o = (LinkedTreeMap) listObj.get(3);
                    String title = (String) o.get("title");
                    Intent intent = new Intent(activity, PersonCenterActivity.class);
                    intent.putExtra("title",title);
                    activity.startActivity(intent);
                }else {
                    ToastUtils.showText("此功能暂未开启");
                }

            }
        });
    }

    //设置悬浮窗点击所要显示的view
    private void setOnClick() {
        //暂停倒计时
        handler.removeCallbacksAndMessages(null);
        // Removes the ball before the dialog appears; it does nothing while a docking animation
        // keeps the view disabled.
        hintView();
        // A cached icon list skips the request and is posted as SET_DATA, so setData runs on the
        // handler's thread; otherwise the handler is passed to HttpUtils.postIconList.
        Object o = CommonUtils.iconJson;
        if (o == null ){
            HttpUtils.postIconList(activity, handler);
        }else {
            Message.obtain(handler,SET_DATA,o).sendToTarget();
        }
    }

    /**
     * Removes the ball window only if it is attached and not mid-animation, cancelling pending
     * dock messages first so none runs against a detached view.
     */
    public void hintView() {
        if (list.size() == 0 || !inflate.isEnabled()) return;
        handler.removeCallbacksAndMessages(null);
        windowManager.removeView(inflate);
        list.clear();
    }

    /**
     * Turns badges on globally unless only CHILD_SHOW 1 applies and this user has already opened
     * entry 1; the badge shown is the one facing the screen for the current LOCATION.
     */
    public void showIcon() {
        String userId = ToolsBeanUtils.getIntence().getGameUserBean().getUser_id();
        if (CommonUtils.CHILD_SHOW > 1 || SharedPreferencesUtils.getInt(activity,userId) != 1) {
            CommonUtils.showIcon = true;
            if (LOCATION == 1) {
                ivIconLift.setVisibility(View.GONE);
                ivIconRight.setVisibility(View.VISIBLE);
            } else {
                ivIconLift.setVisibility(View.VISIBLE);
                ivIconRight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the global flag too, so animation starts stop showing badges until showIcon runs
     * again.
     */
    public void hintIcon() {
        CommonUtils.showIcon = false;
        ivIconLift.setVisibility(View.GONE);
        ivIconRight.setVisibility(View.GONE);
    }

    /**
     * Re-attaches the ball unless it is already attached or the icon dialog is showing. screenIn
     * resets the opacity, while width, image and position stay as they were, and a dock is queued
     * unless the test below holds.
     */
    public void showViews() {
        if (list.size() >= 1 || (dialog != null && dialog.isShowing())) {
            return;
        }
        String userId = ToolsBeanUtils.getIntence().getGameUserBean().getUser_id();
        if (CommonUtils.CHILD_SHOW == 1 && SharedPreferencesUtils.getInt(activity,userId) == 1) {
            hintIcon();
        }

        screenIn();
        windowManager.addView(inflate, layoutParams);
        list.add(inflate);

        // The offsets use integer arithmetic: with a 138 px ball, -138*2/3 = -92 and screenWidth -
        // 46. The test also needs animStartY to be exactly 0.
        boolean isScreenIn = (animStartX == -inflate.getWidth() * 2 / 3 || animStartX == screenWidth - inflate.getWidth() / 3) && animStartY == 0;

        if (!isScreenIn) {
            handler.sendEmptyMessageDelayed(FIRST_INIT_AFTER, handlerTime);
        }
    }

    /**
     * Only unregisters the receiver added in the constructor; unregistering the same receiver
     * twice throws IllegalArgumentException, so call it once.
     */
    public void destroy() {
        activity.unregisterReceiver(flowBrocastReceiver);
    }


    /**
     * Handles dragging and tapping; returning true for down and up keeps the gesture coming to
     * this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels any queued dock, so the ball does not slide away while it is held.
                handler.removeCallbacksAndMessages(null);

                Log.e("string", "animStartX01: " + rawX);

                // uptimeMillis does not jump when the wall clock changes, so the tap timing below
                // stays consistent.
                currentTime = SystemClock.uptimeMillis();
                startX = event.getX();
                startY = event.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                Log.e("string", "startX: " + startX);
                Log.e("string", "moveX: " + x);

                // Moves of 3 px or less are ignored, so a slightly shaky tap does not switch the
                // ball to its dragged look.
                if (Math.abs(x - startX) > 3 || Math.abs(y - startY) > 3) {
                    // Dragging restores the full 50 dp width, the default image and full opacity
                    // before the ball moves.
                    layoutParams.width = dp2px(activity, floatViewWidth);
                    ivShow.setImageResource(activity.getResources().getIdentifier("uuuo_float", "drawable", activity.getPackageName()));
                    windowManager.updateViewLayout(inflate, layoutParams);

                    screenIn();

                    // Keeps the finger over the same point of the ball: a touch 40 px into the
                    // ball at raw x 500 puts the window at x 460.
                    layoutParams.x = (int) (rawX - startX);
                    layoutParams.y = (int) (rawY - startY);

                    //刷新
                    windowManager.updateViewLayout(v, layoutParams);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("string", "animStartX: " + rawX);
                Log.e("string", "animStartY: " + rawY);
                // screenOut compares the raw release point, not the ball's corner, with half the
                // screen width.
                animStartX = rawX;
                animStartY = rawY;


                float endX = event.getX();
                float endY = event.getY();
                boolean isClick = Math.abs(endX - startX) <= 3 && Math.abs(endY - startY) <= 3;

                // Example with a 500 ms timeout: down at 1000 ms and up at 1200 ms with 2 px of
                // travel is a tap; a 600 ms hold or 4 px of travel queues a dock instead.
                if (SystemClock.uptimeMillis() - currentTime < clickTime && isClick) {
                    setOnClick();
                } else {
                    handler.sendEmptyMessageDelayed(FIRST_INIT_AFTER, handlerTime);
                }

                // Dismissing a popup that is not showing does nothing, so this can run on every
                // release.
                deleteWindow.dismiss();

                break;
        }
        return true;
    }

}
