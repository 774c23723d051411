/*
 * Checks both crash reporters. The first test installs CrashHandler in this JVM beneath a
 * collecting default handler, crashes a fresh thread, and expects a log/appSt report on the server
 * plus the same exception handed on to the collector. The second cannot run in-process because the
 * aggregate handler ends the process. It therefore starts a child JVM running CrashingApp with the
 * server's port and a unique message, then reads the JSON crash log the child posted.
 */
package com.a602.game602sdk.utils;

import com.example.a602.autowebview.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** An uncaught exception is reported by the 602 handler (log/appSt) and by the aggregate one ("crash" log). */
@RunWith(RobolectricTestRunner.class)
public class CrashTest extends AppTestBase {

    @Test
    public void uncaughtExceptionIsPostedToLogAppStThenHandedToThePreviousHandler() throws Exception {
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        // The earlier default handler is saved and restored in finally so that later tests keep
        // their usual handling.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        // nanoTime makes the message unique, so reports left by other tests are not mistaken for
        // this one.
        final String message = "crash-602-" + System.nanoTime();
        final IllegalStateException crash = new IllegalStateException(message);
        try {
            // init runs after the collector is installed, so the collector is the previous handler
            // the test expects to receive the exception.
            CrashHandler.getInstence().init(RuntimeEnvironment.getApplication());
            Thread crashing = new Thread(new Runnable() {
                public void run() {
                    throw crash;
                }
            });
            crashing.start();
            // join returns only after the thread has finished, including its uncaught-exception
            // handling, so the report and hand-on have happened.
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        Map<String, String> report = null;
        for (Map<String, String> r : server.reports("log/appSt")) {
            // The last matching report is kept.
            if (r.get("error").contains(message)) report = r;
        }
        assertNotNull("no log/appSt report", report);
        assertEquals("100208", report.get("game_id"));
        assertEquals("com.example.a602.autowebview", report.get("package_name"));
        assertTrue(report.get("error").startsWith("java.lang.IllegalStateException: " + message));
    }

    /**
     * The aggregate handler ends the process, so the app that crashes runs in a JVM of its own
     * (CrashingApp, under Robolectric); it must post its "crash" log to this test's stand-in and exit with 0.
     */
    @Test
    public void aggregateHandlerPostsACrashLogThenEndsTheProcess() throws Exception {
        String message = "crash-s602-" + System.nanoTime();
        // The child reuses this JVM's class path, native library path and trust store, gets the
        // server's port and the message as system properties, and runs JUnitCore on CrashingApp;
        // its output goes to a temp file.
        Process app = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Drobolectric.usePreinstrumentedJars=false",
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                "-Dstandin.port=" + server.port(), "-Dcrash.message=" + message,
                "org.junit.runner.JUnitCore", CrashingApp.class.getName())
                .redirectErrorStream(true).redirectOutput(File.createTempFile("crashing-app", ".log")).start();
        assertTrue(app.waitFor(180, TimeUnit.SECONDS));
        // Exit value 0 is expected from the handler ending the process; a failed JUnitCore run
        // exits with 1 instead.
        assertEquals(0, app.exitValue());
        JSONObject crash = null;
        for (Map<String, String> log : server.reports("log")) {
            if ("crash".equals(log.get("logType")) && log.get("logData").contains(message)) {
                // logData holds JSON; the last crash entry that contains the message is parsed.
                crash = new JSONObject(log.get("logData"));
            }
        }
        assertNotNull("no crash log", crash);
        assertTrue(crash.getString("错误信息").startsWith("java.lang.IllegalStateException: " + message));
        assertEquals("unisdk(602juhe)", crash.getString("sdkName"));
        assertEquals("100208", crash.getString("gId"));
        assertEquals("1", crash.getString("channle"));
        assertEquals("1.0", crash.getString("versionName"));
        assertTrue(crash.has("MODEL"));
    }

    /** Not a test of its own (nested classes are not collected): the app whose thread throws. */
    @RunWith(RobolectricTestRunner.class)
    public static class CrashingApp {
        @Test
        public void threadThrows() throws InterruptedException {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", System.getProperty("standin.port"));
            new Thread(new Runnable() {
                public void run() {
                    throw new IllegalStateException(System.getProperty("crash.message"));
                }
            }).start();
            // The sleep gives the handler time to post and end the process; reaching fail means it
            // did not.
            Thread.sleep(60000);
            fail("the crash handler did not end the process");
        }
    }
}
