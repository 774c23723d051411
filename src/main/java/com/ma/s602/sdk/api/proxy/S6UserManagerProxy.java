/*
 * Implements login, account switch and logout by reporting outcomes to a listener stored by
 * setUserListener. Login is passed to S6Utils.authUserToken, while switch and logout report
 * directly. For logout, a dialog lets the user choose which result to report. setUserListener must
 * be called first, because each other method except updateUser reads the stored listener.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.connector.IUserManager;
import com.ma.s602.sdk.entiy.S6StatusCode;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.S6Utils;

import java.util.HashMap;

/**
 * 实现用户管理接口
 *
 */
public class S6UserManagerProxy implements IUserManager {

    /**
     * Both fields are set only by setUserListener and stay null until then.
     */
    IUserListener mUserListener;
    Activity mActivity;

    @Override
    public void setUserListener(Activity activity, IUserListener userListener) {

        mUserListener = userListener;
        mActivity = activity;
    }


    @Override
    public void onLogin(Activity activity) {
        HashMap<String, Object> login = new HashMap<String, Object>();
        login.put("aaa", "bbbb");
        try {
             // Uses the activity saved by setUserListener rather than the activity argument,
             // together with a new S6User.
             S6Utils.getInstance().authUserToken(mActivity, login, new S6User(), mUserListener);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the call becomes a login failure with a null user.
            mUserListener.onLogin(S6StatusCode.SDK_602_LOGIN_FAIL, null);
        }
    }

    @Override
    public void swichLogin(Activity activity) {
        // Reports logout success at once, with no dialog, and only then shows the toast.
        mUserListener.onLogout(S6StatusCode.SDK_602_LOGOUT_SUCCESS, "注销成功");
        Toast.makeText(activity, "调用了切换账号接口", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogout(Activity activity) {
        Drawable iconDrawable = S6Utils.getAppIcon(activity);
        AlertDialog.Builder exliteDialog = new AlertDialog.Builder(activity);
        // 设置Dialog显示的内容
        exliteDialog.setIcon(iconDrawable);
        exliteDialog.setTitle("注销模拟");

        // 设置Dialog的按钮
        exliteDialog.setPositiveButton("注销成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each button reports its own logout code. Closing the dialog without pressing a
                // button reports nothing.
                mUserListener.onLogout(S6StatusCode.SDK_602_LOGOUT_SUCCESS, "注销成功");
            }
        });
        exliteDialog.setNegativeButton("注销失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mUserListener.onLogout(S6StatusCode.SDK_602_LOGOUT_FAIL, "注销失败");
            }
        });
        // 显示该Dialog
        exliteDialog.show();
    }

    @Override
    public void updateUser(Activity activity, S6User user) {

    }

}
