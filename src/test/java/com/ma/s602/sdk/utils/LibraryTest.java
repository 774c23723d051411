/*
 * Checks the library helpers. They read the channel from a zip entry named META-INF/channel_<x> in
 * the APK, turn it into uid/suid in the game URL and read typed values from the asset params. They
 * also cover S6Money arithmetic and createOrder followed by GetPayUrl. Each channel test builds a
 * small zip, points the application's sourceDir at it, then launches or calls GetIdUtils. The
 * channel caches are reset around each test so one test's channel cannot leak into the next.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;

import com.example.a602.autowebview.AppTestBase;
import com.example.a602.autowebview.utils.GetIdUtils;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.api.proxy.config.S602SDKConfig;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.connector.IOrderCallback;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.pay.CutInfo;
import com.ma.s602.sdk.pay.CutPayCallback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The library helpers, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTestBase {
    /**
     * Holds the zip files made by apk(); JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Static so account names stay distinct across test instances.
     */
    private static int accounts;

    /**
     * Also called at the start of channel tests, so any channel cached before the APK is swapped
     * is dropped.
     */
    @After
    public void forgetChannel() throws Exception {
        // ChannelUtils and GetIdUtils keep the first channel they find in static fields, without a setter
        for (Class<?> c : new Class<?>[]{ChannelUtils.class, GetIdUtils.class}) {
            Field channel = c.getDeclaredField("channel");
            channel.setAccessible(true);
            channel.set(null, "");
        }
        S6UtilsHelper.getInstence().setChannel("");
    }

    @Test
    public void helpersReadTheApkChannelTheAssetsTheChannelInfoAndThePayUrl() throws Exception {
        forgetChannel();
        // Reset, install, then launch in that order, so the first channel read comes from this
        // APK.
        installedFrom(apk("7001#8002"));
        launch();
        assertEquals("http://h5.webgame.example/game/unigame/100208?from=app&uid=7001&suid=8002", gamePage);
        // getChannelByFile returns the whole entry suffix; splitting it at '#' into uid and suid
        // happens only in the page URL.
        assertEquals("7001#8002", ChannelUtils.getChannelByFile(activity));

        SDKParams params = S6Utils.getInstance().getSDKParams(activity);
        assertEquals("game602", params.getString("S602_CHANNEL"));
        assertEquals(Integer.valueOf(100208), params.getInt("S602_APPID"));

        S602SDKConfig.getConfig(activity);
        S6ChannelInfo info = SDK602.getInstance().getChannelInfo(activity);
        assertEquals(Arrays.asList("1", "100208", "s602appkey", "602手游", "100208"), Arrays.asList(info.getChannelId(),
                info.getS6AppId(), info.getS6AppKey(), info.getChannelName(), info.getSdkAppID()));

        // 6.48 yuan × 3 = 1944 fen; subtracting 1296 fen leaves 648 fen, which reads back as 6.48
        // yuan.
        assertEquals(new BigDecimal("6.48"), S6Money.createFromRMBYuan(new BigDecimal("6.48"))
                .multiply(new BigDecimal(3)).substract(new BigDecimal(1296)).valueOfRMBYuan());

        String name = "helper" + (++accounts);
        server.addAccount(name, "secret01", "");
        assertEquals("login 0", loginWithPassword(name, "secret01").calls.get(0));
        final S6PayInfo pay = new S6PayInfo();
        pay.setProductPrice(6);
        pay.setProductCount(1);
        final List<Object> answers = new ArrayList<Object>();
        // The calls are nested so each runs only after the previous answer. createOrder fills the
        // order id, pay type "1003" yields CUT_SUCCESS with a deep link that holds that id, and
        // "9999" yields CUT_FAIL.
        S6Utils.getInstance().createOrder(activity, pay, new HashMap<String, Object>(), new IOrderCallback() {
            public void onResult(int result, S6PayInfo payInfo) {
                S6Utils.getInstance().GetPayUrl("1003", payInfo, new CutPayCallback() {
                    public void callback(int code, CutInfo cutInfo) {
                        answers.add(code);
                        answers.add(cutInfo.getDeepLinkUrl());
                        S6Utils.getInstance().GetPayUrl("9999", pay, new CutPayCallback() {
                            public void callback(int code, CutInfo cutInfo) {
                                answers.add(code);
                            }
                        });
                    }
                });
            }
        });
        waitFor(new Condition() {
            public boolean met() {
                return answers.size() == 3;
            }
        });
        assertEquals(Arrays.<Object>asList(CutInfo.CUT_SUCCESS, "alipays://platformapi/startapp?appId=20000067&orderId="
                + pay.getS6OrderId(), CutInfo.CUT_FAIL), answers);
    }

    /**
     * Converting between yuan and fen is exact, and dividing by a plain number keeps full
     * precision; 100 fen / 3 gives a long rounded quotient instead of throwing.
     */
    @Test
    public void moneyConvertsExactlyAndRatiosKeepTwoDecimalPlacesRoundingHalfDown() {
        assertEquals(new BigDecimal("648.00"), S6Money.createFromRMBYuan(new BigDecimal("6.48")).valueOfRMBFen());
        assertEquals(new BigDecimal("0.05"), S6Money.createFromRMBFen(new BigDecimal(5)).valueOfRMBYuan());
        assertEquals(new BigDecimal(250), S6Money.createFromRMBFen(new BigDecimal(1000)).divide(new BigDecimal(4)).valueOfRMBFen());
        assertEquals(new BigDecimal("33.33333333333333333333333333333333"), fen(100).divide(new BigDecimal(3)).valueOfRMBFen());
        // Money divided by money gives a ratio with two decimals. 1000/300 = 3.333… gives 3.33,
        // 125/1000 = 0.125 rounds half down to 0.12, and 126/1000 = 0.126 gives 0.13.
        assertEquals(new BigDecimal("3.33"), fen(1000).divide(fen(300)));
        assertEquals(new BigDecimal("155.00"), fen(15500).divide(fen(100)));
        assertEquals(new BigDecimal("0.12"), fen(125).divide(fen(1000)));
        assertEquals(new BigDecimal("0.13"), fen(126).divide(fen(1000)));
    }

    @Test
    public void sdkParamsGettersTypeTheAssetValuesAndAnswerNullForMissingKeys() {
        SDKParams params = S6Utils.getInstance().getSDKParams(RuntimeEnvironment.getApplication());
        // One asset value "1.5" reads as a Double, a Float or a String. A missing key is null from
        // every getter, not a default.
        assertEquals(Boolean.TRUE, params.getBoolean("S602_DEBUG"));
        assertEquals(Double.valueOf(1.5), params.getDouble("S602_RATE"));
        assertEquals(Float.valueOf(1.5f), params.getFloat("S602_RATE"));
        assertEquals(Long.valueOf(100208), params.getLong("S602_APPID"));
        assertEquals("1.5", params.getString("S602_RATE"));
        assertNull(params.getString("S602_NONE"));
        assertNull(params.getLong("S602_NONE"));
        assertNull(params.getBoolean("S602_NONE"));
        assertNull(params.getInt("S602_NONE"));
    }

    @Test
    public void channelSplitsIntoUidAndSuidAndDefaultsToGame602() throws Exception {
        // "7001#8002" gives uid 7001 and suid 8002. No '#', or nothing after it, gives an empty
        // suid, and no channel entry gives uid game602.
        assertEquals("&uid=7001&suid=8002", pageFor("7001#8002"));
        assertEquals("&uid=7001&suid=", pageFor("7001"));
        assertEquals("&uid=7001&suid=", pageFor("7001#"));
        assertEquals("&uid=game602&suid=", pageFor(null));
    }

    private static S6Money fen(int fen) {
        return S6Money.createFromRMBFen(new BigDecimal(fen));
    }

    /** The game page address GetIdUtils builds for an APK with that channel entry (null: none), from &uid= on. */
    private String pageFor(String channel) throws Exception {
        forgetChannel();
        Context app = RuntimeEnvironment.getApplication();
        // The INSTALL_CHANNEL preference is emptied along with the static caches before the new
        // APK is put in place.
        com.example.a602.autowebview.utils.SharedPreferencesUtils.setString(app, "INSTALL_CHANNEL", "");
        installedFrom(apk(channel));
        String url = GetIdUtils.getUrl(app, "GAME602_GAME_URL");
        // Cuts the URL at "&uid=", so only the channel part is compared.
        return url.substring(url.indexOf("&uid="));
    }

    /** A small APK stand-in holding META-INF/channel_<channel>. */
    private File apk(String channel) throws Exception {
        // The MANIFEST entry is always written; the channel entry is written only when one is
        // given. Both entries are empty, since only their names are read.
        File apk = folder.newFile();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        if (channel != null) zip.putNextEntry(new ZipEntry("META-INF/channel_" + channel));
        zip.close();
        return apk;
    }

    private static void installedFrom(File apk) {
        // Channel readers open the file at sourceDir, so this makes the zip the installed APK.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
    }
}
