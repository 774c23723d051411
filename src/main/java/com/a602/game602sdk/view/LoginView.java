/*
 * Builds and drives a login dialog that cannot be cancelled and has three panels: password login,
 * phone-number login with a verification code, and registration. Each tab button shows one panel
 * and hides the other two. getIntence reuses the static instance only while its dialog is showing,
 * tracked by the static sh flag that show sets and dismissal clears; otherwise it builds a new
 * instance, which inflates a new dialog. Construction loads saved accounts to prefill password
 * login and to fill a drop-down list, or, when there are none, asks for a random account on the
 * register panel. Buttons and keyboard actions check the input and send HashMaps to HttpUtils with
 * loginBackListener, whose result enum decides whether to dismiss and report success or to
 * regenerate the register name. A Handler runs the code-button countdown, and a touch listener on
 * the root layout closes the list or hides the keyboard when a touch falls outside the account
 * area.
 */
package com.a602.game602sdk.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.activity.WebViewActivity;
import com.a602.game602sdk.adapter.AccountListAdapter;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.db.DbTableNameUtils;
import com.a602.game602sdk.enumtion.PublicEnum;
import com.a602.game602sdk.interf.OnAcctountDeleteBackListener;
import com.a602.game602sdk.interf.OnCustomLayoutActionTouchListener;
import com.a602.game602sdk.interf.OnLoginBackListener;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;
import com.a602.game602sdk.utils.TrackSDK;
import com.a602.game602sdk.utils.UrlUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * There is no public constructor; callers go through getIntence and then show, since the dialog is
 * built and wired during construction but only appears after show.
 */
public class LoginView {

    /**
     * Used for inflating, resource lookups, system services and starting WebViewActivity, and
     * passed to every HttpUtils call.
     */
    private Activity activity;
    /**
     * Rows come from SqlLiteUtils.queryAll. Index 0 is the account used to prefill password login,
     * and positions match the rows of accountListAdapter, so deleteAccount and list clicks index
     * into this list directly.
     */
    private List<UserInforBean> beanList;
    private Dialog dialog;
    private LinearLayout baseLayout;//布局
    private CustomRelLayout baseRaLayout;
    private View inflate;
    private View linPhoneNum;//手机验证码布局
    private View linRegister;//注册布局
    private View linPassWord;//密码登陆布局
    /**
     * Stays 0 until a random register name has been requested in this instance. The register tab
     * buttons request one only when it is 0 or the name field is empty, so a name the user typed
     * survives later tab switches.
     */
    private int first = 0;//是否是初始打开注册页面
    private EditText etRegisterName;
    private EditText etRegisterPassword;
    private EditText etPassLoginName;
    /**
     * The wrapper around etPassLoginName is kept because initData and deleteAccount replace its
     * LayoutParams to make room for the ivShow arrow or to take it back.
     */
    private CustomLinearlayout cuslinLogin;
    private EditText etPassLoginPassword;
    private EditText etPhoneName;
    private EditText etPhonePassword;
    private Button btnPasswordPhoneLayoutTop;
    private Button btnRegPhoneLayoutTop;
    private Button btnPhonePhoneLayoutTop;
    private Button btnPassPasswordLayoutTop;
    private Button btnRegPasswordLayoutTop;
    private Button btnPhonePasswordLayoutTop;
    private Button btnPasswordRegisterLayoutTop;
    private Button btnRegRegisterLayoutTop;
    private Button btnPhoneRegisterLayoutTop;
    private View ralRegestScreen;
    private View btnLoginIn;//登陆
    private View btnPhoneLoginIn;//手机登陆
    private View btnRegisLoginIn;//注册
    private LinearLayout linS;
    private ListView lvPassworld;
    private TextView tvAccount;
    private TextView tvPassword;
    private AccountListAdapter accountListAdapter;
    private View linLoginName;
    private ImageView ivShow;
    /**
     * Shared instance handed out by getIntence; it is replaced whenever sh is not 1.
     */
    private static LoginView loginView;
    private TextView tvYzCode;
    /**
     * Seconds left on the code button; 60 means no countdown is running, and the handler resets it
     * to 60 when it reaches the end.
     */
    private int timeCode = 60;
    /**
     * Created with the default constructor, so messages run on the looper of the thread that
     * constructs LoginView. They update views directly, and onDismiss clears all pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message that arrives while timeCode is positive takes off one second and
            // schedules the next message, so the chain keeps itself going until it reaches zero.
            if (timeCode > 0) {
                // On the first tick, with timeCode still 60, focus moves to the code field before
                // the decrement.
                if (timeCode == 60) {
                    etPhonePassword.setFocusable(true);
                    etPhonePassword.setFocusableInTouchMode(true);
                    etPhonePassword.requestFocus();
                }
                timeCode--;
                // The label is the "cxhq" string followed by the remaining count. For example, the
                // first tick shows "(59)" and the sixtieth shows "(0)".
                tvYzCode.setText(CommonUtils.getStringId(activity, "cxhq") + "(" + timeCode + ")");
                // 59 is only seen right after the first decrement, so the keyboard is opened once
                // per countdown and not every second.
                if (timeCode == 59) {
                    etPhonePassword.setFocusable(true);
                    etPhonePassword.setFocusableInTouchMode(true);
                    etPhonePassword.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etPhonePassword, 0);

                }
                // What code 1 is does not matter to handleMessage; any message continues the
                // countdown.
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                // Reached on the message after the count hits 0, so a full run takes 61 messages,
                // roughly 60 seconds. The label text, colour and clickability are restored for
                // another request.
                timeCode = 60;
                tvYzCode.setClickable(true);
                tvYzCode.setText(CommonUtils.getStringId(activity, "hqyzm"));
                tvYzCode.setTextColor(Color.parseColor("#fd8619"));
            }
        }
    };
    /**
     * Static so that getIntence can see it. It is 1 between show() and dismissal and 0 otherwise,
     * and while it is 0 every getIntence call builds a new LoginView and dialog.
     */
    private static int sh = 0;
    /**
     * Screen y of linLoginName recorded on the first touch. Later touches compare against it to
     * measure how far the layout has shifted, for example when the keyboard pushes it up.
     */
    private int oldLocationY = 0;

    /**
     * initView creates the dialog, inflates it, loads data and attaches listeners, so a LoginView
     * is fully wired once this returns.
     */
    private LoginView(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * Returns the existing instance only while its dialog is showing. For example, two calls
     * before show() build two separate dialogs, and the second replaces the first in the static
     * field.
     */
    public static LoginView getIntence(Activity activity) {
        if (loginView == null || sh != 1) {
            loginView = new LoginView(activity);
        }
        return loginView;
    }

    /**
     * Below API 23 storage permission is granted at install time, so the method returns true; from
     * 23 on it returns whether WRITE_EXTERNAL_STORAGE is currently granted. It only chooses which
     * registration toast is shown.
     */
    private boolean isPromis() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (activity.checkSelfPermission
                (Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Hands the dialog's base layout to CommonUtils.loadBitmapFromView; it is called from the
     * REGISTER branch while the dialog is still showing.
     */
    private void screenCut() {
        CommonUtils.loadBitmapFromView(activity, baseLayout);
    }


    /**
     * Inflates the login layout, installs it as the dialog content, looks up and sizes every view
     * the listeners use, and then calls initData. It depends on dialog already existing, which
     * initView guarantees.
     */
    private void setView() {
        inflate = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_login_layout"), null);
        baseRaLayout = inflate.findViewById(CommonUtils.getVId(activity, "ral_login_base_layout"));
        baseLayout = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_base_layout"));
        // The numeric size and margin arguments are passed unchanged to ViewSizeUtils; all three
        // panel wrappers below use the same 310 value as the base layout.
        ViewSizeUtils.setSizeR(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        // Content is set before the lookups continue; they all search the inflated tree, so they
        // would succeed either way, but the dialog must exist by now.
        dialog.setContentView(inflate);
        linPhoneNum = inflate.findViewById(CommonUtils.getVId(activity, "lin_phone_num_layout"));
        ViewSizeUtils.setSizeR(activity, linPhoneNum, 0, 310, 40, 0, 40, 0);
        linRegister = inflate.findViewById(CommonUtils.getVId(activity, "lin_register_layout"));
        ViewSizeUtils.setSizeR(activity, linRegister, 0, 310, 40, 0, 40, 0);
        linPassWord = inflate.findViewById(CommonUtils.getVId(activity, "lin_password_layout"));
        ViewSizeUtils.setSizeR(activity, linPassWord, 0, 310, 40, 0, 40, 0);
        linLoginName = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_name"));
        ViewSizeUtils.setSizeL(activity, linLoginName, 280, 48, 0, 0, 0, 0);

        View linLoginPassword = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_password"));
        ViewSizeUtils.setSizeL(activity, linLoginPassword, 280, 48, 0, 0, 0, 0);
        View linLoginFindPassword = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_find_password"));
        ViewSizeUtils.setSizeL(activity, linLoginFindPassword, 280, 15, 0, 21, 0, 0);
        View linLoginPhoneNum = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_phone_num"));
        ViewSizeUtils.setSizeL(activity, linLoginPhoneNum, 280, 48, 0, 0, 0, 0);
        View linLoginPhoneYzm = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_phone_yzm"));
        ViewSizeUtils.setSizeL(activity, linLoginPhoneYzm, 280, 48, 0, 0, 0, 0);
        View linLoginPhoneZcxy = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_phone_zcxy"));
        ViewSizeUtils.setSizeL(activity, linLoginPhoneZcxy, 280, 15, 0, 21, 0, 0);
        View linRegistName = inflate.findViewById(CommonUtils.getVId(activity, "lin_regist_name"));
        ViewSizeUtils.setSizeL(activity, linRegistName, 280, 48, 0, 0, 0, 0);
        View linRegistPass = inflate.findViewById(CommonUtils.getVId(activity, "lin_regist_pass"));
        ViewSizeUtils.setSizeL(activity, linRegistPass, 280, 48, 0, 0, 0, 0);
        View linRegistZcxy = inflate.findViewById(CommonUtils.getVId(activity, "lin_regist_zcxy"));
        ViewSizeUtils.setSizeL(activity, linRegistZcxy, 280, 15, 0, 21, 0, 0);
        ralRegestScreen = inflate.findViewById(CommonUtils.getVId(activity, "ral_regest_screen"));
        btnLoginIn = inflate.findViewById(CommonUtils.getVId(activity, "btn_password_login_in"));
        ViewSizeUtils.setSizeL(activity, btnLoginIn, 280, 48, 0, 28, 0, 0);
        btnPhoneLoginIn = inflate.findViewById(CommonUtils.getVId(activity, "btn_phone_num_login_in"));
        ViewSizeUtils.setSizeL(activity, btnPhoneLoginIn, 280, 48, 0, 28, 0, 0);
        btnRegisLoginIn = inflate.findViewById(CommonUtils.getVId(activity, "btn_register_login_in"));
        ViewSizeUtils.setSizeL(activity, btnRegisLoginIn, 280, 48, 0, 28, 0, 0);
        View linLoginRegisterLayoutTop = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_register_layout_top"));
        ViewSizeUtils.setSizeL(activity, linLoginRegisterLayoutTop, 240, 24, 20, 32, 20, 28);

        btnPasswordRegisterLayoutTop = (Button) inflate.findViewById(CommonUtils.getVId(activity, "btn_password_register_layout_top"));
        btnRegRegisterLayoutTop = (Button) inflate.findViewById(CommonUtils.getVId(activity, "btn_reg_register_layout_top"));
        btnPhoneRegisterLayoutTop = (Button) inflate.findViewById(CommonUtils.getVId(activity, "btn_phone_register_layout_top"));
        View linLoginPasswordLayoutTop = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_password_layout_top"));
        ViewSizeUtils.setSizeL(activity, linLoginPasswordLayoutTop, 240, 24, 20, 32, 20, 28);
        btnPassPasswordLayoutTop = (Button) inflate.findViewById(CommonUtils.getVId(activity, "btn_pass_password_layout_top"));
        btnRegPasswordLayoutTop = (Button) inflate.findViewById(CommonUtils.getVId(activity, "btn_reg_password_layout_top"));
        btnPhonePasswordLayoutTop = (Button) inflate.findViewById(CommonUtils.getVId(activity, "btn_phone_password_layout_top"));
        View linLoginPhoneNumLayoutTop = inflate.findViewById(CommonUtils.getVId(activity, "lin_login_phone_num_layout_top"));
        ViewSizeUtils.setSizeL(activity, linLoginPhoneNumLayoutTop, 240, 24, 20, 32, 20, 28);
        btnPasswordPhoneLayoutTop = (Button) inflate.findViewById(CommonUtils.getVId(activity, "btn_password_phone_layout_top"));
        btnRegPhoneLayoutTop = (Button) inflate.findViewById(CommonUtils.getVId(activity, "btn_reg_phone_layout_top"));
        btnPhonePhoneLayoutTop = (Button) inflate.findViewById(CommonUtils.getVId(activity, "btn_phone_phone_layout_top"));
        linS = (LinearLayout) inflate.findViewById(CommonUtils.getVId(activity, "lin_show_account"));
        ViewSizeUtils.setSizeR(activity, linS, 281, 144, 0, 132, 0, 0);
        lvPassworld = (ListView) inflate.findViewById(CommonUtils.getVId(activity, "lv_passworld"));
        // Most input fields are CustomLinearlayout wrappers, and getEditText gives the inner
        // EditText that the listeners read and write.
        etRegisterName = inflate.<CustomLinearlayout>findViewById(CommonUtils.getVId(activity, "et_register_name")).getEditText();
        etRegisterName.setHint("账号");
        etRegisterPassword = inflate.<CustomLinearlayout>findViewById(CommonUtils.getVId(activity, "et_register_password")).getEditText();
        etRegisterPassword.setHint("密码");
        // The same id is looked up twice: once to keep the wrapper for layout changes, and once to
        // reach its EditText.
        cuslinLogin = inflate.<CustomLinearlayout>findViewById(CommonUtils.getVId(activity, "et_pass_login_name"));
        etPassLoginName = inflate.<CustomLinearlayout>findViewById(CommonUtils.getVId(activity, "et_pass_login_name")).getEditText();
        etPassLoginName.setHint("账号");
        etPassLoginPassword = inflate.<CustomLinearlayout>findViewById(CommonUtils.getVId(activity, "et_pass_login_password")).getEditText();
        etPassLoginPassword.setHint("密码");
        // Masks the password login field; the register password field keeps whatever input type
        // the layout gives it.
        etPassLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPhoneName = inflate.<CustomLinearlayout>findViewById(CommonUtils.getVId(activity, "et_phone_num_name")).getEditText();
        etPhoneName.setHint("手机号");
        etPhoneName.setInputType(InputType.TYPE_CLASS_PHONE);
        // Unlike the other fields, the code field is found directly as an EditText without a
        // wrapper.
        etPhonePassword = inflate.findViewById(CommonUtils.getVId(activity, "et_phone_num_password"));
        ivShow = (ImageView) inflate.findViewById(CommonUtils.getVId(activity, "iv_pass_show_account"));
        tvYzCode = (TextView) inflate.findViewById(CommonUtils.getVId(activity, "tv_login_get_code"));
        tvAccount = (TextView) inflate.findViewById(CommonUtils.getVId(activity, "tv_account"));
        tvPassword = (TextView) inflate.findViewById(CommonUtils.getVId(activity, "tv_password"));
        // Runs only after every field above is assigned, because initData and the initListener
        // call it triggers use ivShow, cuslinLogin, lvPassworld, the panels and all the buttons.
        initData();
        // The code button stays hidden until the phone TextWatcher sees a valid 11-character
        // number.
        tvYzCode.setVisibility(View.GONE);
    }


    /**
     * Called through the adapter's delete callback. position must be a valid index into beanList;
     * the database row is removed by user name before the in-memory list changes.
     */
    private void deleteAccount(final int position) {
        UserInforBean userInforBean = beanList.get(position);
        SqlLiteUtils.getIntence().delete(activity, DbTableNameUtils.USER_NAME, userInforBean.getUser_name());
        beanList.remove(position);
        accountListAdapter.notifyDataSetChanged();
        // When the last account is removed, the list and arrow go away, the name field gets the
        // same full-width, 18-margin params that initData uses for the empty case, and both login
        // fields are cleared.
        if (beanList.size() < 1) {
            linS.setVisibility(View.GONE);
            ivShow.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.rightMargin = CommonUtils.dp2px(activity, 18);
            cuslinLogin.setLayoutParams(layoutParams1);
            etPassLoginPassword.setText("");
            etPassLoginName.setText("");
        } else {
            // Otherwise the login fields fall back to the new first entry. For example, deleting
            // row 0 of [A, B, C] prefills B.
            UserInforBean userInforBean1 = beanList.get(0);
            String user_id1 = userInforBean1.getUser_id();
            String user_name1 = userInforBean1.getUser_name();
            etPassLoginName.setText(user_name1);
            etPassLoginPassword.setText(user_id1);
        }
    }

    /**
     * Runs once per instance from setView. It decides between the returning-user layout (saved
     * accounts present) and the first-run layout (register panel with a random account), and then
     * attaches listeners.
     */
    protected void initData() {
        beanList = SqlLiteUtils.getIntence().queryAll(activity);
        // Without saved accounts the arrow is hidden and the name wrapper fills the row with an 18
        // right margin.
        if (beanList.size() < 1) {
            ivShow.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = CommonUtils.dp2px(activity, 18);
            cuslinLogin.setLayoutParams(layoutParams);
        } else {
            ivShow.setVisibility(View.VISIBLE);
            // With saved accounts the wrapper gets weight 1 and a 5 right margin, so it takes the
            // space the visible ivShow arrow leaves in the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = CommonUtils.dp2px(activity, 5);
            layoutParams.weight = 1;
            cuslinLogin.setLayoutParams(layoutParams);
        }
        // Created only if absent; the adapter receives the same beanList reference that
        // deleteAccount modifies before calling notifyDataSetChanged.
        if (accountListAdapter == null) {
            accountListAdapter = new AccountListAdapter(activity, beanList);
        }
        lvPassworld.setAdapter(accountListAdapter);
        // First run: first is set to 1 so the register tabs do not request a second random name,
        // and only the register panel is shown.
        if (beanList.size() < 1) {
            //随机生成注册名
            first = 1;
            HttpUtils.createAccountByRand(activity, etRegisterName, etRegisterPassword, true);
            linPhoneNum.setVisibility(View.GONE);
            linPassWord.setVisibility(View.GONE);
            linRegister.setVisibility(View.VISIBLE);
        } else {
            // Returning user: the first saved entry's user_name goes into the name field and its
            // user_id into the password field.
            UserInforBean userInforBean = beanList.get(0);
            String user_id = userInforBean.getUser_id();
            String user_name = userInforBean.getUser_name();
            etPassLoginName.setText(user_name);
            etPassLoginPassword.setText(user_id);
        }
        // Listeners are attached after the data is set, so the setText calls above do not pass
        // through listeners added here.
        initListener();
    }

    /**
     * Attaches every click, editor-action, text and touch listener. It relies on initData having
     * created accountListAdapter, because setOnDelete is called on it.
     */
    protected void initListener() {
        // Nine tab buttons, three in each panel's header, switch panels. The password, register
        // and phone buttons behave the same wherever they appear.
        btnPasswordPhoneLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linPhoneNum.setVisibility(View.GONE);
                linRegister.setVisibility(View.GONE);
                linPassWord.setVisibility(View.VISIBLE);
            }
        });
        // Switching to register requests a random account only if none was requested yet (first ==
        // 0) or the name field is empty. For example, after initData has already set first to 1, a
        // non-empty edited name is kept.
        btnRegPhoneLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etRegisterName.getText().toString();
                if (first == 0 || TextUtils.isEmpty(name)) {
                    //随机生成注册名
                    first = 1;
                    HttpUtils.createAccountByRand(activity, etRegisterName, etRegisterPassword, true);
                }
                linPhoneNum.setVisibility(View.GONE);
                linPassWord.setVisibility(View.GONE);
                linRegister.setVisibility(View.VISIBLE);
            }
        });
        btnPhonePhoneLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linRegister.setVisibility(View.GONE);
                linPassWord.setVisibility(View.GONE);
                linPhoneNum.setVisibility(View.VISIBLE);
            }
        });
        btnPassPasswordLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linPhoneNum.setVisibility(View.GONE);
                linRegister.setVisibility(View.GONE);
                linPassWord.setVisibility(View.VISIBLE);
            }
        });
        btnRegPasswordLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etRegisterName.getText().toString();
                if (first == 0 || TextUtils.isEmpty(name)) {
                    //随机生成注册名
                    first = 1;
                    HttpUtils.createAccountByRand(activity, etRegisterName, etRegisterPassword, true);
                }
                linPhoneNum.setVisibility(View.GONE);
                linPassWord.setVisibility(View.GONE);
                linRegister.setVisibility(View.VISIBLE);
            }
        });
        btnPhonePasswordLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linRegister.setVisibility(View.GONE);
                linPassWord.setVisibility(View.GONE);
                linPhoneNum.setVisibility(View.VISIBLE);
            }
        });
        btnPasswordRegisterLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linPhoneNum.setVisibility(View.GONE);
                linRegister.setVisibility(View.GONE);
                linPassWord.setVisibility(View.VISIBLE);
            }
        });
        btnRegRegisterLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etRegisterName.getText().toString();
                if (first == 0 || TextUtils.isEmpty(name)) {
                    //随机生成注册名
                    first = 1;
                    HttpUtils.createAccountByRand(activity, etRegisterName, etRegisterPassword, true);
                }
                linPhoneNum.setVisibility(View.GONE);
                linPassWord.setVisibility(View.GONE);
                linRegister.setVisibility(View.VISIBLE);
            }
        });
        btnPhoneRegisterLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linRegister.setVisibility(View.GONE);
                linPassWord.setVisibility(View.GONE);
                linPhoneNum.setVisibility(View.VISIBLE);
            }
        });
        //获取验证码
        tvYzCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送网络请求获取验证码
                String mobile = etPhoneName.getText().toString();
                // An empty or invalid number gives the same "dhhsryw" toast. A valid one is posted
                // with the handler and label, which are the only links here to the countdown.
                if (!TextUtils.isEmpty(mobile)) {
                    if (CommonUtils.isPhoneNumberValid(mobile)) {
                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("mobile", mobile);
                        HttpUtils.postGetCode(activity, stringStringHashMap, handler, tvYzCode);
                    } else {
                        ToastUtils.showText(CommonUtils.getStringId(activity, "dhhsryw"));
                    }
                } else {
                    ToastUtils.showText(CommonUtils.getStringId(activity, "dhhsryw"));
                }
            }
        });

        // Setting any listener makes the view clickable, so taps on this screen are consumed here
        // and do nothing else.
        inflate.findViewById(CommonUtils.getVId(activity, "btn_register_screen")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Register sends user_name and password. Emptiness is checked on the trimmed text, but the
        // untrimmed text is sent, so " a " is sent as " a ".
        btnRegisLoginIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etRegisterName.getText().toString();
                String password = etRegisterPassword.getText().toString();
                if (!TextUtils.isEmpty(name.trim()) && !TextUtils.isEmpty(password.trim())) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("user_name", name);
                    stringStringHashMap.put("password", password);
                    HttpUtils.postRegister(activity, stringStringHashMap, loginBackListener);
                } else {
                    ToastUtils.showText(CommonUtils.getStringId(activity, "zhmmwk"));
                }
            }
        });
        // Lets the keyboard's Done key on the register password submit exactly like
        // btnRegisLoginIn, after hiding the keyboard.
        etRegisterPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returns true for Done in both the valid and the empty case, so the default IME
                // action is skipped. Other action ids return false and keep the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String name = etRegisterName.getText().toString();
                    String password = etRegisterPassword.getText().toString();
                    if (!TextUtils.isEmpty(name.trim()) && !TextUtils.isEmpty(password.trim())) {
                        //点击注册并登陆
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("user_name", name);
                        stringStringHashMap.put("password", password);
                        HttpUtils.postRegister(activity, stringStringHashMap, loginBackListener);
                        handled = true;
                    } else {
                        ToastUtils.showText(CommonUtils.getStringId(activity, "zhmmwk"));
                        handled = true;
                    }
                }
                return handled;
            }
        });
        //手机登陆
        btnPhoneLoginIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = etPhoneName.getText().toString();
                String code = etPhonePassword.getText().toString();
                // The number is checked first with the "dhhsryw" toast, and only then is the code
                // checked for emptiness with the "dhhyzmwk" toast.
                if (!TextUtils.isEmpty(mobile) && CommonUtils.isPhoneNumberValid(mobile)) {
                    if (!TextUtils.isEmpty(mobile.trim()) && !TextUtils.isEmpty(code.trim())) {
                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("mobile", mobile);
                        stringStringHashMap.put("code", code);
                        HttpUtils.postPhoneLogin(activity, stringStringHashMap, loginBackListener);
                    } else {
                        ToastUtils.showText(CommonUtils.getStringId(activity, "dhhyzmwk"));
                    }
                } else {
                    ToastUtils.showText(CommonUtils.getStringId(activity, "dhhsryw"));
                }
            }
        });
        //键盘完成按钮
        etPhonePassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Unlike the button, Done here sends the login only when both checks pass; invalid
                // input is ignored without a toast, yet the action is still reported as handled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String mobile = etPhoneName.getText().toString();
                    String code = etPhonePassword.getText().toString();
                    if (!TextUtils.isEmpty(mobile) && CommonUtils.isPhoneNumberValid(mobile)) {
                        if (!TextUtils.isEmpty(mobile.trim()) && !TextUtils.isEmpty(code.trim())) {
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("mobile", mobile);
                            stringStringHashMap.put("code", code);
                            HttpUtils.postPhoneLogin(activity, stringStringHashMap, loginBackListener);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Password login sends the account name under the "mobile" key together with "password",
        // and uses the same trimmed emptiness check and "zhmmwk" toast as register.
        btnLoginIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etPassLoginName.getText().toString();
                String password = etPassLoginPassword.getText().toString();
                if (!TextUtils.isEmpty(name.trim()) && !TextUtils.isEmpty(password.trim())) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("password", password);
                    stringStringHashMap.put("mobile", name);
                    HttpUtils.postAccountLogin(activity, stringStringHashMap, loginBackListener);
                } else {
                    ToastUtils.showText(CommonUtils.getStringId(activity, "zhmmwk"));
                }
            }
        });
        etPassLoginName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next on the name field closes the account drop-down.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (linS.getVisibility() == View.VISIBLE) {
                        linS.setVisibility(View.GONE);
                    }
                }
                // Returning false lets the default Next behaviour move focus onward.
                return false;
            }
        });
        etPassLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done on the password field repeats btnLoginIn's check and request, hiding the
                // keyboard first. It returns true on either outcome and false for other actions.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String name = etPassLoginName.getText().toString();
                    String password = etPassLoginPassword.getText().toString();
                    if (!TextUtils.isEmpty(name.trim()) && !TextUtils.isEmpty(password.trim())) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("password", password);
                        stringStringHashMap.put("mobile", name);
                        HttpUtils.postAccountLogin(activity, stringStringHashMap, loginBackListener);
                        handled = true;
                    } else {
                        handled = true;
                        ToastUtils.showText(CommonUtils.getStringId(activity, "zhmmwk"));
                    }
                }
                return handled;
            }
        });
        //跳转注册页的 注册协议
        inflate.findViewById(CommonUtils.getVId(activity, "tv_register_zcxy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links, on the register and phone panels, open OPEN_DEAL in
                // WebViewActivity with "url" and "title" extras.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", UrlUtils.OPEN_DEAL);
                intent.putExtra("title", CommonUtils.getStringId(activity, "yhxy"));
                activity.startActivity(intent);
            }
        });
        //跳转手机登陆页的 注册协议
        inflate.findViewById(CommonUtils.getVId(activity, "tv_phone_num_zcxy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", UrlUtils.OPEN_DEAL);
                intent.putExtra("title", CommonUtils.getStringId(activity, "yhxy"));
                activity.startActivity(intent);
            }
        });
        //跳转注册页的 隐私政策
        inflate.findViewById(CommonUtils.getVId(activity, "tv_register_yszc")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                // Both privacy links open OPEN_YSZC with the "yszc" title string.
                intent.putExtra("url", UrlUtils.OPEN_YSZC);
                intent.putExtra("title", CommonUtils.getStringId(activity, "yszc"));
                activity.startActivity(intent);

            }
        });
        //跳转手机登陆页的 隐私政策
        inflate.findViewById(CommonUtils.getVId(activity, "tv_phone_num_yszc")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", UrlUtils.OPEN_YSZC);
                intent.putExtra("title", CommonUtils.getStringId(activity, "yszc"));
                activity.startActivity(intent);
            }
        });
        //找回密码
        inflate.findViewById(CommonUtils.getVId(activity, "tv_find_password")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                // Password recovery opens OPEN_FIND_PASSWORD in the same WebViewActivity.
                intent.putExtra("url", UrlUtils.OPEN_FIND_PASSWORD);
                intent.putExtra("title", CommonUtils.getStringId(activity, "zhmm"));

                activity.startActivity(intent);
            }
        });
        //密码登陆时 账号旁边的箭头
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With saved accounts the arrow toggles the list and its "up"/"down" icon. With
                // none it forces the list closed and shows "down".
                if (beanList.size() > 0) {
                    if (linS.getVisibility() == View.GONE) {
                        linS.setVisibility(View.VISIBLE);
                        ivShow.setImageResource(CommonUtils.getDrawableId(activity, "up"));
                    } else {
                        linS.setVisibility(View.GONE);
                        ivShow.setImageResource(CommonUtils.getDrawableId(activity, "down"));
                    }
                } else {
                    linS.setVisibility(View.GONE);
                    ivShow.setImageResource(CommonUtils.getDrawableId(activity, "down"));
                }
            }
        });

        // The adapter reports the row position of a delete, and deleteAccount uses it as an index
        // into beanList.
        accountListAdapter.setOnDelete(new OnAcctountDeleteBackListener() {
            @Override
            public void onDelete(int position) {
                deleteAccount(position);
            }
        });
        //账号列表的点击事件
        lvPassworld.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row fills the login fields the same way initData prefills them, then
                // closes the list and resets the arrow icon.
                UserInforBean userInforBean = beanList.get(position);
                String user_id = userInforBean.getUser_id();
                String user_name = userInforBean.getUser_name();
                etPassLoginName.setText(user_name);
                etPassLoginPassword.setText(user_id);
                linS.setVisibility(View.GONE);
                ivShow.setImageResource(CommonUtils.getDrawableId(activity, "down"));
            }
        });
        //手机账号输入改变
        etPhoneName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters: if the number is valid, the code button is shown and
                // focus moves to the code field; otherwise the button is hidden.
                if (s.length() == 11) {
                    if (CommonUtils.isPhoneNumberValid(s.toString())) {
                        //输入手机号正确的情况下才显示获取验证码
                        tvYzCode.setVisibility(View.VISIBLE);
                        etPhonePassword.setFocusable(true);
                        etPhonePassword.setFocusableInTouchMode(true);
                        etPhonePassword.requestFocus();
                    } else {
                        tvYzCode.setVisibility(View.GONE);
                    }
                } else if (s.length() > 11) {
                    // Longer input is cut back to 11 characters. setText re-enters onTextChanged
                    // with length 11, so that branch runs inside this call. For example, pasting
                    // 13 digits ends with 11 digits, the cursor at 11, and the button shown only
                    // if those 11 are valid.
                    etPhoneName.setText(s.subSequence(0, 11).toString());
                    etPhoneName.setSelection(11);
                    if (CommonUtils.isPhoneNumberValid(s.subSequence(0, 11).toString())) {
                        //输入手机号正确的情况下才显示获取验证码
                        tvYzCode.setVisibility(View.VISIBLE);
                    } else {
                        tvYzCode.setVisibility(View.GONE);
                    }
                } else {
                    // Fewer than 11 characters always hides the code button.
                    tvYzCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //边线外 点击事件
        baseRaLayout.setOnCustomLayoutActionTouchListener(new OnCustomLayoutActionTouchListener() {
            @Override
            public void touchDown(float x, float y) {
                Log.e("string", "onTouch: x =" + x);
                Log.e("string", "onTouch: y =" + y);
                // location receives linLoginName's current screen x and y; the touch coordinates
                // are compared against that box.
                int[] location = new int[2];
                linLoginName.getLocationOnScreen(location);
                int pullUp = 0;
                // The first touch records the baseline y. pullUp is the distance moved since then,
                // for example baseline 400 and current 250 give pullUp 150, which widens the hit
                // band both ways.
                if (oldLocationY == 0) {
                    oldLocationY = location[1];
                }
                if (oldLocationY != location[1]) {
                    pullUp = Math.abs(oldLocationY - location[1]);
                }
                //判断账号列表是否展示
                if (linS.getVisibility() == View.VISIBLE) {
                    //list
                    int left = linS.getLeft();
                    // While the list is open, the protected box is as wide as linS and runs from
                    // the name row's top to the list's bottom, extended upward by the arrow's
                    // height and by pullUp in both directions.
                    int right = linS.getRight();
                    int bottom = linS.getBottom();
                    int top1 = linLoginName.getTop();
                    int vH = Math.abs(bottom - top1);
                    int vW = Math.abs(right - left);
                    int width = ivShow.getWidth();
                    int height = ivShow.getHeight();
                    Log.e("string", "v: height =" + height);
                    Log.e("string", "v: width =" + width);
                    // Touches inside that box leave the list open; any other touch closes it and
                    // resets the arrow to "down".
                    if (x >= location[0] && x <= location[0] + vW && y >= location[1] - pullUp - height && y <= location[1] + pullUp + vH) {
                        //点击账号列表 不隐藏列表
                    } else {
                        //隐藏 列表
                        linS.setVisibility(View.GONE);
                        ivShow.setImageResource(CommonUtils.getDrawableId(activity, "down"));
                    }
                } else {
                    //列表未展示
                    int left = linLoginName.getLeft();
                    // While the list is closed, the box is the name row's width and twice its
                    // height, again widened by pullUp.
                    int right = linLoginName.getRight();
                    int top = linLoginName.getTop();
                    int bottom = linLoginName.getBottom();
                    int vH = Math.abs(bottom - top) * 2;
                    int vW = Math.abs(right - left);
                    Log.e("string", "v: pullUp =" + pullUp);
                    Log.e("string", "v: location[1] =" + location[1]);
                    Log.e("string", "v: location[0] =" + location[0]);
                    Log.e("string", "v: vH =" + vH);
                    Log.e("string", "v: vW =" + vW);
                    // Touches inside leave the keyboard alone. Touches outside move focus to the
                    // root view and hide the keyboard through the root's window token.
                    if (x >= location[0] && x <= location[0] + vW && y >= location[1] - pullUp && y <= location[1] + pullUp + vH) {
                        //点击输入框区域 不隐藏键盘
                    } else {
                        inflate.setFocusable(true);
                        inflate.setFocusableInTouchMode(true);
                        inflate.requestFocus();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inflate.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    /**
     * Receives every HttpUtils result from this dialog. The two login outcomes and REGISTER
     * dismiss the dialog and report the user id from ToolsBeanUtils' game user bean,
     * REGISTER_REPEAT regenerates the register account, and any other value does nothing.
     */
    private OnLoginBackListener loginBackListener = new OnLoginBackListener() {
        @Override
        public void onLogin(PublicEnum publicEnum) {
            if (publicEnum == PublicEnum.PASSWORD) {
                //账号登陆成功
                dialog.dismiss();
                // The user id is read from ToolsBeanUtils, not from the form, for both success
                // reports.
                TouTiaoSdk.getTouTiaoSdk().loginSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                TrackSDK.getInstance().loginSuccessTrack(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                Game602Sdk.getIntence().setLoginState(true);
                Game602Sdk.getIntence().showFloatView();
                Game602Sdk.getIntence().setAction(CommonUtils.LOGIN_SUCSESS);
                HttpUtils.postNotice(activity);
            } else if (publicEnum == PublicEnum.PHONENUMBER) {
                //手机号登陆成功
                dialog.dismiss();
                TouTiaoSdk.getTouTiaoSdk().loginSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                TrackSDK.getInstance().loginSuccessTrack(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                Game602Sdk.getIntence().setLoginState(true);
                Game602Sdk.getIntence().showFloatView();
                Game602Sdk.getIntence().setAction(CommonUtils.LOGIN_SUCSESS);
                HttpUtils.postNotice(activity);
            } else if (publicEnum == PublicEnum.REGISTER_REPEAT) {
                //重复注册刷新 账号
                ToastUtils.showText("此账号已注册，请重新注册");
                // After a duplicate registration a new random account is requested with false as
                // the last argument, where the tab buttons pass true; first is left unchanged.
                HttpUtils.createAccountByRand(activity, etRegisterName, etRegisterPassword, false);
            } else if (publicEnum == PublicEnum.REGISTER) {
                //截屏, 然后保存到相册
                HttpUtils.postNewMessage(activity);
                screenCut();
                if (isPromis()) {
                    ToastUtils.showText("        注册完成        \n账号已保存到相册");
                } else {
                    ToastUtils.showText("注册完成");
                }
                // Registration reports both a registration and a login to each helper, then sets
                // the same login state, float view and LOGIN_SUCSESS action as the login branches.
                TouTiaoSdk.getTouTiaoSdk().registerSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                TouTiaoSdk.getTouTiaoSdk().loginSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                TrackSDK.getInstance().registerSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                TrackSDK.getInstance().loginSuccessTrack(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
                Game602Sdk.getIntence().setLoginState(true);
                Game602Sdk.getIntence().showFloatView();
                Game602Sdk.getIntence().setAction(CommonUtils.LOGIN_SUCSESS);
                // Dismissal triggers onDismiss, which sets sh to 0 and stops the countdown, so the
                // next getIntence builds a new instance.
                dialog.dismiss();
                HttpUtils.postNotice(activity);
            }
        }


    };

    /**
     * Shows the dialog and marks it as shown so getIntence returns this instance until it is
     * dismissed.
     */
    public void show() {
        // The guard keeps repeated calls from re-showing an open dialog.
        if (!dialog.isShowing()) {
            sh = 1;
            dialog.show();
        }
    }


    /**
     * Creates the dialog with the "activity_login" style before setView, which needs it for
     * setContentView.
     */
    protected void initView() {
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "activity_login"));
        // Back presses and outside touches are both disabled. In this class, dialog.dismiss() is
        // called only from loginBackListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Cleanup on every dismissal, whatever the cause.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sh = 0;
                // Passing null removes every pending message, which stops any running countdown.
                // timeCode itself is not reset, but a later getIntence starts a new instance at
                // 60.
                handler.removeCallbacksAndMessages(null);
            }
        });
        // setView runs last, after the dialog and its dismiss listener exist.
        setView();
    }

}
