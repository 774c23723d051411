/*
 * Drives the SDK's login dialog against the local test server through the shell set up by
 * AppTestBase. It covers password, phone and register logins, token login and deletion of saved
 * accounts, auto login on restart, account switching, the notice after login, and the startup
 * report with its channel fields. Each test checks three things: what reached the game's listener,
 * what the server recorded and what was saved on the device.
 */
package com.a602.game602sdk.view;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.example.a602.autowebview.AppTestBase;
import com.example.a602.autowebview.utils.GetIdUtils;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.utils.ChannelUtils;
import com.ma.s602.sdk.utils.S6UtilsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login dialog against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    private String text(String id) {
        android.view.View v = view(id);
        // A field built as a CustomLinearlayout holds its EditText inside, so its text is read
        // from that inner field; any other id is read as a TextView.
        return (v instanceof CustomLinearlayout ? ((CustomLinearlayout) v).getEditText() : (TextView) v).getText().toString();
    }

    private Condition toast(final String text) {
        return new Condition() {
            public boolean met() {
                // equals can be called on every poll because lastToast returns an empty string,
                // never null, before any toast appears.
                return lastToast().equals(text);
            }
        };
    }

    @Test
    public void passwordLoginChecksTheUserAndSavesTheAccount() {
        server.addAccount("player02", "secret02", "");
        launch();
        Users users = loginWithPassword("player02", "secret02");
        assertEquals("[login 0]", users.calls.toString());
        // The user handed to the game carries the server's user_id as its channel uid, and its own
        // user id is expected to differ from that.
        assertEquals(server.account("player02").get("user_id"), users.user.getChannelUid());
        assertFalse(users.user.getUserId().equals(users.user.getChannelUid()));
        assertEquals("player02", SqlLiteUtils.getIntence().queryAll(activity).get(0).getUser_name());
        assertNull(SqlLiteUtils.getIntence().queryAll(activity).get(0).getPassword());
        List<Map<String, String>> logins = server.requests("user/loginByPassword");
        // The server records the request's time parameter, which must parse as milliseconds within
        // a minute of now.
        long sent = Long.parseLong(logins.get(logins.size() - 1).get("time"));
        assertTrue(Math.abs(System.currentTimeMillis() - sent) < 60000);

        SDK602.getInstance().logout(activity);
        idle();
        // Logout reaches the listener as code 16, and then the login dialog is shown again with
        // the last name filled in.
        assertEquals("[login 0, logout 16]", users.calls.toString());
        assertTrue(dialog().isShowing());
        assertEquals("player02", text("et_pass_login_name"));
    }

    @Test
    public void refusedAndFailedRequestsAreToasted() {
        server.addAccount("player08", "secret08", "");
        launch();
        openLogin();
        type("et_pass_login_name", "player08");
        type("et_pass_login_password", "wrong");
        click("btn_password_login_in");
        waitFor(toast("账号或密码错误"));
        // Pointing the HTTPS proxy at port 1 keeps the next request from reaching the server,
        // which should bring the generic error toast; startServer restores the port before the
        // next test.
        System.setProperty("https.proxyPort", "1");
        type("et_pass_login_password", "secret08");
        click("btn_password_login_in");
        waitFor(toast("请求出错"));
        // Neither the refused login nor the failed one may leave an account saved.
        assertTrue(SqlLiteUtils.getIntence().queryAll(activity).isEmpty());
    }

    @Test
    public void theApkChannelUidAndSuidGoIntoTheStartupReport() throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // The channel comes from an empty entry name under META-INF: the part before # is expected
        // as uid 7001 and the part after it as suid 88.
        zip.putNextEntry(new ZipEntry("META-INF/channel_7001#88"));
        zip.close();
        // Setting the application's sourceDir to the temporary zip makes any code that reads the
        // installed APK read this file instead.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        final int before = server.reports("log/appStartup").size();
        try {
            launch();
            waitFor(new Condition() {
                public boolean met() {
                    return server.reports("log/appStartup").size() > before;
                }
            });
        } finally {
            // the shell and the aggregate SDK keep the channel for the process: forget it for the next tests
            for (Class<?> c : new Class<?>[]{GetIdUtils.class, ChannelUtils.class}) {
                Field channel = c.getDeclaredField("channel");
                channel.setAccessible(true);
                channel.set(null, "");
            }
            S6UtilsHelper.getInstence().setChannel("");
        }
        // The report at index before is the first one sent by this launch, because reports from
        // earlier tests stay on the server.
        Map<String, String> report = server.reports("log/appStartup").get(before);
        assertEquals("7001", report.get("uid"));
        assertEquals("88", report.get("suid"));
    }

    @Test
    public void phoneLoginRegistersANewNumberWithTheSmsCode() {
        launch();
        final Users users = openLogin();
        click("btn_phone_register_layout_top");
        type("et_phone_num_name", "23800000000");
        click("tv_login_get_code");
        // A number starting with 2 is rejected before any code is requested.
        assertEquals("电话号码输入有误", lastToast());

        type("et_phone_num_name", "13800000077");
        click("btn_phone_num_login_in");
        assertEquals("电话号码或验证码为空", lastToast());
        click("tv_login_get_code");
        waitFor(new Condition() {
            public boolean met() {
                // The button label switches to a resend countdown once the code request has gone
                // through.
                return text("tv_login_get_code").startsWith("重新获取(5");
            }
        });
        // The test reads from the server the code it issued for this number.
        type("et_phone_num_password", server.smsCode("13800000077"));
        click("btn_phone_num_login_in");
        waitFor(new Condition() {
            public boolean met() {
                return !users.calls.isEmpty();
            }
        });
        assertEquals("[login 0]", users.calls.toString());
        assertEquals("13800000077", server.account("13800000077").get("mobile"));
    }

    @Test
    public void registerTakesTheOfferedNameAndATakenNameGetsANewOne() {
        server.addAccount("taken01", "pw", "");
        launch();
        final Users users = openLogin();
        waitFor(new Condition() {
            public boolean met() {
                // The register field is pre-filled with a name offered by the server that begins
                // with yx.
                return text("et_register_name").startsWith("yx");
            }
        });
        final String offered = text("et_register_name");
        type("et_register_name", "taken01");
        click("btn_register_login_in");
        waitFor(new Condition() {
            public boolean met() {
                // Submitting a name the server already has is expected to bring a fresh offered
                // name instead of a login.
                return text("et_register_name").startsWith("yx") && !text("et_register_name").equals(offered);
            }
        });
        String name = text("et_register_name");
        click("btn_register_login_in");
        waitFor(new Condition() {
            public boolean met() {
                return !users.calls.isEmpty();
            }
        });
        assertEquals("[login 0]", users.calls.toString());
        assertEquals(name, server.account(name).get("user_name"));
        // After registering, the account image is saved to the device's pictures; the toast and a
        // row in MediaStore's external images both show this.
        assertTrue(lastToast().contains("账号已保存到相册"));
        assertNull(SqlLiteUtils.getIntence().queryAll(activity).get(0).getPassword());
        Cursor pictures = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertTrue(pictures.moveToFirst());
    }

    @Test
    public void savedAccountLogsInByTokenAndCanBeDeleted() {
        server.addAccount("player03", "secret03", "");
        server.addAccount("player04", "secret04", "");
        launch();
        loginWithPassword("player03", "secret03");
        SDK602.getInstance().logout(activity);
        idle();
        loginWithPassword("player04", "secret04");
        SDK602.getInstance().logout(activity);
        idle();

        final Users users = openLogin();
        click("iv_pass_show_account");
        ListView list = (ListView) view("lv_passworld");
        assertEquals(2, list.getAdapter().getCount());
        // The list shows the newest account first, so position 1 is player03, which logged in
        // before player04.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("player03", text("et_pass_login_name"));
        // For a saved account the password field holds the account's user_id, and submitting it
        // goes through the token login, as the rise in loginByToken requests shows.
        assertEquals(server.account("player03").get("user_id"), text("et_pass_login_password"));
        int tokenLogins = server.requests("user/loginByToken").size();
        click("btn_password_login_in");
        waitFor(new Condition() {
            public boolean met() {
                return !users.calls.isEmpty();
            }
        });
        assertEquals(tokenLogins + 1, server.requests("user/loginByToken").size());

        SDK602.getInstance().logout(activity);
        idle();
        openLogin();
        list = (ListView) view("lv_passworld");
        // The delete icon inside row 0's view removes that saved account, which leaves one row.
        list.getAdapter().getView(0, null, list).findViewById(com.a602.game602sdk.utils.CommonUtils.getVId(activity, "iv_delete_list_name")).performClick();
        List<UserInforBean> left = SqlLiteUtils.getIntence().queryAll(activity);
        assertEquals(1, left.size());
    }

    @Test
    public void nextStartWithAutoLoginUsesTheTokenAndShowsTheDialogOnlyWhenThatFails() {
        server.addAccount("player05", "secret05", "");
        launch();
        loginWithPassword("player05", "secret05");
        waitFor(new Condition() {
            public boolean met() {
                // isShowNotice turning true marks the end of the notice step after login; the
                // activity is destroyed only after that.
                return Game602Sdk.getIntence().isShowNotice();
            }
        });
        controller.pause().stop().destroy();

        launch();
        int tokenLogins = server.requests("user/loginByToken").size();
        // On the second launch the saved token is used straight away, so the listener gets the
        // login while the dialog stays hidden.
        final Users users = openLogin();
        waitFor(new Condition() {
            public boolean met() {
                return !users.calls.isEmpty();
            }
        });
        assertEquals("[login 0]", users.calls.toString());
        assertEquals(tokenLogins + 1, server.requests("user/loginByToken").size());
        assertFalse(dialog().isShowing());
        waitFor(new Condition() {
            public boolean met() {
                return Game602Sdk.getIntence().isShowNotice();
            }
        });
        controller.pause().stop().destroy();

        launch();
        // With requests failing on the third launch, the token login cannot succeed, so the
        // dialog's password button must appear.
        System.setProperty("https.proxyPort", "1");
        openLogin();
        waitFor(new Condition() {
            public boolean met() {
                return view("btn_password_login_in") != null;
            }
        });
    }

    @Test
    public void switchingAccountReportsLogoutAndShowsTheDialog() {
        server.addAccount("player06", "secret06", "");
        launch();
        Users users = loginWithPassword("player06", "secret06");
        // Switching account reports the same logout code 16 as a logout does, then reopens the
        // dialog.
        Game602Sdk.getIntence().SwichLogin();
        idle();
        assertEquals("[login 0, logout 16]", users.calls.toString());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void noticeIsShownAfterLoginThenTheFloatBall() {
        server.addAccount("player07", "secret07", "");
        server.setNotice("今晚维护");
        try {
            launch();
            loginWithPassword("player07", "secret07");
            waitFor(new Condition() {
                public boolean met() {
                    return dialog().isShowing() && dialog() instanceof android.app.AlertDialog
                            && !(dialog() instanceof android.app.ProgressDialog); // the notice, not the loading one
                }
            });
            // isShowNotice stays false while the notice is open and turns true only after it is
            // dismissed.
            assertFalse(Game602Sdk.getIntence().isShowNotice());
            dialog().dismiss();
            idle();
            assertTrue(Game602Sdk.getIntence().isShowNotice());
        } finally {
            server.setNotice("");
        }
    }

    @Test
    public void startupStatisticsAreSignedAndFirstOnlyOnce() {
        // Reports from earlier tests stay on the shared server, so counts are taken relative to
        // before.
        final int before = server.reports("log/appStartup").size();
        launch();
        waitFor(new Condition() {
            public boolean met() {
                return server.reports("log/appStartup").size() == before + 1;
            }
        });
        controller.pause().stop().destroy();
        launch();
        waitFor(new Condition() {
            public boolean met() {
                return server.reports("log/appStartup").size() == before + 2;
            }
        });
        List<Map<String, String>> reports = server.reports("log/appStartup");
        // Only the first launch is flagged is_first 1 and the relaunch sends 0; the first report
        // must also carry a non-empty signature.
        assertEquals("1", reports.get(before).get("is_first"));
        assertEquals("0", reports.get(before + 1).get("is_first"));
        assertNotEquals("", reports.get(before).get("signature"));
    }
}
