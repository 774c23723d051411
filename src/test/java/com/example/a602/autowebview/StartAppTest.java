/*
 * Launches the shell and checks the game page address it loads, the bridge object and the init
 * result code. It also checks that a two-argument SDK602.onCreate keeps the given activity.
 * Finally it shows that removing the GAME602_APPID meta-data makes init answer code 3 instead of
 * 4.
 */
package com.example.a602.autowebview;

import com.ma.s602.sdk.SDK602;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The README's start command: launch the H5 shell and print what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends AppTestBase {

    @Test
    public void launcherLoadsGamePageAndInitSucceeds() {
        launch();
        System.out.println("游戏页面: " + gamePage);
        System.out.println("初始化结果: " + pageCall());
        // With no channel entry in the APK, uid falls back to game602 and suid stays empty.
        assertEquals("http://h5.webgame.example/game/unigame/100208?from=app&uid=game602&suid=", gamePage);
        assertTrue(bridge() != null);
        assertTrue(pageCall().contains("\"code\":4"));
    }

    @Test
    public void twoArgumentInitKeepsTheGameActivity() {
        android.app.Activity game = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SDK602.getInstance().onCreate(game, null);
        assertSame(game, SDK602.getInstance().getActivity());
    }

    @Test
    public void initFailsWithCode3WithoutThe602AppId() {
        // The meta-data is removed from the installed package info before launch, so init runs
        // without that key.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.remove("GAME602_APPID");
        launch();
        assertTrue(pageCall(), pageCall().contains("\"code\":3"));
    }
}
