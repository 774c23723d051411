/*
 * Drives the SDK account screens under Robolectric against the test server from AppTestBase:
 * real-name verification, binding and unbinding a phone, phone-number checks on the login dialog,
 * and the account centre's password and switch controls. Each test creates its account on the
 * server and logs in through the launched app. It then triggers a screen through the SDK or the
 * centre and builds that screen from the intent the app started, because Robolectric only records
 * starts. Helpers resolve views by resource name and poll conditions through waitFor. They read
 * both the server's account record and the local SQLite row, so each test can check that both
 * sides changed.
 */
package com.a602.game602sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.a602.game602sdk.db.DbTableNameUtils;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.a602.game602sdk.view.CustomLinearlayout;
import com.example.a602.autowebview.AppTestBase;
import com.ma.s602.sdk.SDK602;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Real-name verification, bind / unbind phone and the account centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestBase {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views exist and its
        // onCreate work has run before the caller uses it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View find(Activity screen, String id) {
        // Ids are resolved by resource name at run time through CommonUtils.getVId rather than
        // through R fields.
        return screen.findViewById(CommonUtils.getVId(screen, id));
    }

    private static EditText field(Activity screen, String id) {
        View v = find(screen, id);
        // Some inputs are CustomLinearlayout wrappers around an EditText; any other view is cast
        // directly, so a view of a third type throws ClassCastException.
        return v instanceof CustomLinearlayout ? ((CustomLinearlayout) v).getEditText() : (EditText) v;
    }

    private static void tap(Activity screen, String id) {
        find(screen, id).performClick();
        // idle() runs the work the click posted to the main looper before the caller asserts
        // anything.
        idle();
    }

    private static String text(Activity screen, String id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    private String string(String name) {
        return CommonUtils.getStringId(activity, name);
    }

    /**
     * Polls until the latest toast matches exactly; checks on refusals that the screen makes
     * itself read lastToast right after the tap instead.
     */
    private static void waitForToast(final String text) {
        waitFor(new Condition() {
            public boolean met() {
                return lastToast().equals(text);
            }
        });
    }

    private static void waitForText(final Activity screen, final String id, final String text) {
        waitFor(new Condition() {
            public boolean met() {
                return text(screen, id).equals(text);
            }
        });
    }

    /**
     * The server records the code it issues for a number; this waits until one exists and returns
     * it so the test can type it in.
     */
    private static String waitForSms(final String mobile) {
        waitFor(new Condition() {
            public boolean met() {
                return server.smsCode(mobile) != null;
            }
        });
        return server.smsCode(mobile);
    }

    /** The next start of that screen (other starts, such as the permission screen at launch, are passed over). */
    private Intent started(Class<? extends Activity> screen) {
        // Each call drains intents from the activity's queue, so non-matching starts are consumed
        // and later calls cannot see them; null means the queue ran out without a match.
        for (Intent i = nextStarted(activity); i != null; i = nextStarted(activity)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    private Intent waitForStart(final Class<? extends Activity> screen) {
        // A one-element array lets the anonymous Condition store the intent it found, since it
        // cannot assign a local of the enclosing method.
        final Intent[] found = new Intent[1];
        waitFor(new Condition() {
            public boolean met() {
                return (found[0] = started(screen)) != null;
            }
        });
        return found[0];
    }

    private UserInforBean savedRow(String name) {
        // get(0) takes the first matching row and throws IndexOutOfBoundsException when the name
        // has no saved row.
        return SqlLiteUtils.getIntence().query(activity, DbTableNameUtils.USER_NAME, name).get(0);
    }

    private SetRealNameActivity realNameScreen() {
        // The SDK call only records a start; the screen is then built from that recorded intent,
        // so it runs with the extras the SDK put in.
        SDK602.getInstance().openRealNameVerCertified(activity);
        return open(SetRealNameActivity.class, waitForStart(SetRealNameActivity.class));
    }

    /** The account centre as the float menu opens it, once it shows the account. */
    private PersonCenterActivity centre(String name) {
        PersonCenterActivity centre = open(PersonCenterActivity.class,
                new Intent(activity, PersonCenterActivity.class).putExtra("title", "账号"));
        // Waiting for the name label means the centre has loaded the account, so later reads of
        // its labels see real values.
        waitForText(centre, "tv_pc_user_name", "账号：" + name);
        return centre;
    }

    private void realName(Activity screen, String name, String id) {
        field(screen, "edit_user_real_name").setText(name);
        field(screen, "edt_user_real_name_id").setText(id);
        tap(screen, "submit");
    }

    @Test
    public void realNameIsVerifiedSavedAndThenReportedAsDone() {
        server.addAccount("real01", "pw", "");
        launch();
        loginWithPassword("real01", "pw");
        SetRealNameActivity screen = realNameScreen();
        // After success the test checks the server fields truename and idcard, the local row's
        // realname, and that the screen closed itself.
        realName(screen, "张三", "11010519491231002X");
        waitForToast(string("rzcg"));
        assertEquals("张三", server.account("real01").get("truename"));
        assertEquals("11010519491231002X", server.account("real01").get("idcard"));
        assertEquals("张三", savedRow("real01").getRealname());
        assertTrue(screen.isFinishing());

        // A second request for an already verified account answers with the ysmrz toast and starts
        // no screen.
        SDK602.getInstance().openRealNameVerCertified(activity);
        waitForToast(string("ysmrz"));
        assertNull(started(SetRealNameActivity.class));
    }

    @Test
    public void realNameScreenRefusesABadNameOrIdNumberWithoutAsking() {
        server.addAccount("real02", "pw", "");
        launch();
        loginWithPassword("real02", "pw");
        SetRealNameActivity screen = realNameScreen();
        // Counting bindIdCard requests first lets the final check prove that none of the three
        // refused submissions reached the server.
        int asked = server.requests("user/bindIdCard").size();
        // An empty name is refused on the screen itself, so the toast is read without waiting.
        realName(screen, "", "110101199003074477");
        assertEquals(string("qsrzsxm"), lastToast());
        // This ID number differs from the one accepted elsewhere only in its last digit; the next
        // case shows that "Tom" gets the same toast as an empty name.
        realName(screen, "李四", "110101199003074478");
        assertEquals(string("qsrzqhm"), lastToast());
        realName(screen, "Tom", "110101199003074477");
        assertEquals(string("qsrzsxm"), lastToast());
        assertEquals(asked, server.requests("user/bindIdCard").size());
        assertEquals("1", server.account("real02").get("fcm"));
    }

    @Test
    public void phoneIsBoundThenUnboundWithTheSmsCodeAndTheCentreRefreshes() throws Exception {
        server.addAccount("phone01", "pw", "");
        launch();
        loginWithPassword("phone01", "pw");
        PersonCenterActivity centre = centre("phone01");
        tap(centre, "tv_pc_bind_phone");
        // The controller is kept so the bind screen can later be taken through pause, stop and
        // destroy.
        ActivityController<SetPhoneNumActivity> bindScreen = Robolectric.buildActivity(SetPhoneNumActivity.class,
                started(SetPhoneNumActivity.class)).setup();
        SetPhoneNumActivity bind = bindScreen.get();
        field(bind, "edt_user_mobile").setText("13900000011");
        tap(bind, "btn_get_code");
        field(bind, "edt_auth_code").setText(waitForSms("13900000011"));
        tap(bind, "submit");
        waitForToast(string("bdcg"));
        assertEquals("13900000011", server.account("phone01").get("mobile"));
        assertEquals("13900000011", savedRow("phone01").getTelephone_number());
        waitForText(centre, "tv_pc_mobile", "绑定手机：13900000011");
        bindScreen.pause().stop().destroy();
        // The private field handler is read by reflection; once the screen is destroyed it must
        // hold no queued message with what 1.
        Field countdown = SetPhoneNumActivity.class.getDeclaredField("handler");
        countdown.setAccessible(true);
        assertFalse(((Handler) countdown.get(bind)).hasMessages(1));

        // The same link now opens SetPhoneNumActivity for an account that has a bound number, so
        // the unbind controls btn_get_unsset_code, edt_unset_code and unboudle are used.
        tap(centre, "tv_pc_bind_phone");
        SetPhoneNumActivity unbind = open(SetPhoneNumActivity.class, started(SetPhoneNumActivity.class));
        tap(unbind, "btn_get_unsset_code");
        field(unbind, "edt_unset_code").setText(waitForSms("13900000011"));
        tap(unbind, "unboudle");
        waitForToast(string("jbdcg"));
        // Unbinding clears the mobile to an empty string on the server and in the local row, and
        // the centre label falls back to 未绑定.
        assertEquals("", server.account("phone01").get("mobile"));
        assertEquals("", savedRow("phone01").getTelephone_number());
        waitForText(centre, "tv_pc_mobile", "绑定手机：未绑定");
    }

    @Test
    public void phoneScreenRefusesABadNumberAnEmptyCodeAndAWrongCode() {
        server.addAccount("phone02", "pw", "");
        launch();
        loginWithPassword("phone02", "pw");
        SetPhoneNumActivity bind = open(SetPhoneNumActivity.class, new Intent(activity, SetPhoneNumActivity.class));
        int sent = server.requests("sms/send").size();
        // Ten digits are refused before any sms/send request, as shown by the count taken just
        // before.
        field(bind, "edt_user_mobile").setText("1390000002");
        tap(bind, "btn_get_code");
        assertEquals(string("dhhsryw"), lastToast());
        assertEquals(sent, server.requests("sms/send").size());
        // An eleven-digit number with an empty code gets the yzmsryw toast; a number starting with
        // 2 gets dhhsryw on submit as well.
        field(bind, "edt_user_mobile").setText("13900000022");
        tap(bind, "submit");
        assertEquals(string("yzmsryw"), lastToast());
        field(bind, "edt_user_mobile").setText("23900000022");
        tap(bind, "submit");
        assertEquals(string("dhhsryw"), lastToast());
        field(bind, "edt_user_mobile").setText("13900000022");
        // A well-formed code the server never issued does reach the server, whose error text
        // arrives as a toast; the mobile stays empty and the screen stays open.
        field(bind, "edt_auth_code").setText("123456");
        tap(bind, "submit");
        waitForToast("验证码错误或已失效");
        assertEquals("", server.account("phone02").get("mobile"));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void loginPhoneFieldKeepsElevenDigitsAndOffersTheCodeOnlyForAValidNumber() {
        launch();
        openLogin();
        click("btn_phone_register_layout_top");
        // Fifteen digits are typed, but the field keeps only the first eleven, 13800138000, and
        // that number shows the code button.
        type("et_phone_num_name", "138001380001234");
        assertEquals("13800138000", ((CustomLinearlayout) view("et_phone_num_name")).getEditText().getText().toString());
        assertEquals(View.VISIBLE, view("tv_login_get_code").getVisibility());
        // An eleven-digit number starting with 2 and a ten-digit number both hide the button.
        type("et_phone_num_name", "23800138000");
        assertEquals(View.GONE, view("tv_login_get_code").getVisibility());
        type("et_phone_num_name", "1380013800");
        assertEquals(View.GONE, view("tv_login_get_code").getVisibility());
    }

    @Test
    public void accountCentreShowsTheAccountChangesThePasswordAndHidesSwitchAccount() {
        server.addAccount("centre01", "old01", "13900000031");
        launch();
        loginWithPassword("centre01", "old01");
        PersonCenterActivity centre = centre("centre01");
        assertEquals("绑定手机：13900000031", text(centre, "tv_pc_mobile"));
        tap(centre, "tv_pc_bind_phone");
        // The existing number travels to the phone screen in the "phone" extra.
        assertEquals("13900000031", started(SetPhoneNumActivity.class).getStringExtra("phone"));

        field(centre, "et_pc_old_password").setText("old01");
        field(centre, "et_pc_new_password").setText("new01");
        tap(centre, "tv_pc_password");
        // The server's password then equals the new value, showing that the old and new pair was
        // accepted.
        waitForToast("密码修改成功");
        assertEquals("new01", server.account("centre01").get("password"));

        tap(centre, "tv_pc_real_name");
        waitForStart(SetRealNameActivity.class);

        // The centre opened this way hides its switch-account entry.
        assertEquals(View.GONE, find(centre, "tv_pc_swich").getVisibility());
    }

    @Test
    public void accountWithoutPasswordSetsOneAndEmptyPasswordsAreRefused() {
        launch();
        final Users users = openLogin();
        click("btn_phone_register_layout_top");
        type("et_phone_num_name", "13900000041");
        click("tv_login_get_code");
        type("et_phone_num_password", waitForSms("13900000041"));
        // Logging in by phone code with no prior account creates one, named sj followed by the
        // number, as the next checks expect.
        click("btn_phone_num_login_in");
        // A call on the users listener means the login has completed before the centre is opened.
        waitFor(new Condition() {
            public boolean met() {
                return !users.calls.isEmpty();
            }
        });
        String name = "sj13900000041";
        PersonCenterActivity centre = centre(name);
        // Without a password the centre offers 设置密码 and hides the old-password field; an empty new
        // password is refused with a toast at once.
        assertEquals("设置密码", text(centre, "tv_pc_password"));
        assertEquals(View.GONE, find(centre, "et_pc_old_password").getVisibility());
        tap(centre, "tv_pc_password");
        assertEquals("请输入新密码", lastToast());
        field(centre, "et_pc_new_password").setText("first01");
        tap(centre, "tv_pc_password");
        waitForToast("密码设置成功");
        assertEquals("first01", server.account(name).get("password"));
        // Once a password is set the button text turns to 修改密码, and the same tap now asks for the
        // old password first.
        waitForText(centre, "tv_pc_password", "修改密码");
        tap(centre, "tv_pc_password");
        assertEquals("请输入原密码", lastToast());
    }
}
