/*
 * Robolectric tests of the app's local file log: where an entry lands and its header, rollover to
 * the next numbered file, line-by-line encryption, and clearing overdue or all log folders. Writes
 * go to a log thread, so each test polls the file with read() rather than expecting it at once.
 * Tests that need another configuration stop the log and init it again, and stopLogThread stops it
 * after every test. Files sit at rootPath/buildType/yyyyMMdd/not_login/<tag>_<n>.txt, with the day
 * folder as day() builds it.
 */
package com.ym.ecpark.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ym.ecpark.common.log.local.OnLogClearListener;
import com.ym.ecpark.common.log.manager.LogConfig;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.sxcgm.AppContext;
import com.ym.ecpark.sxcgm.AppTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocalLogTest {

    /** The app as started with log folders left from earlier days (AppContext keeps 5 days). */
    public static class AppWithOldLogs extends AppContext {
        @Override
        public void onCreate() {
            // Folders 10, 3 and 0 days old are made before super.onCreate, so the app's start-up
            // clearing finds them; with 5 days kept, only the 10-day folder is overdue.
            new File(day(10), "not_login").mkdirs();
            new File(day(3), "not_login").mkdirs();
            new File(day(0), "not_login").mkdirs();
            super.onCreate();
        }
    }

    @After
    public void stopLogThread() {
        LogHelper.getInstance().stopLocalLog();
    }

    @Test
    public void entryLandsWithHeaderInTodaysFolder() throws Exception {
        LogHelper.getInstance().writeLocalLog("sxcgm_push", "JPushReceiver onRegister token = r1");
        String text = read(new File(day(0), "not_login/sxcgm_push_0.txt"), t -> t.endsWith("= r1\n"));
        // The file opens with a device header (model, versionCode) and a dashed line, then each
        // entry as a timestamp, a colon and the message.
        assertTrue(text, text.startsWith("model:"));
        assertTrue(text, text.contains(", versionCode:"));
        assertTrue(text, text.matches("(?s).*\n-+\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:"
                + "JPushReceiver onRegister token = r1\n"));
        // Without a tag the entry goes to the local log's default tag.
        LogHelper.getInstance().writeLocalLog("untagged entry");
        String untagged = read(new File(day(0), "not_login/ym_0.txt"), t -> t.endsWith(":untagged entry\n"));
        assertTrue(untagged, untagged.startsWith("model:") && untagged.endsWith(":untagged entry\n"));
    }

    @Test
    public void tagWithUnderscoreRollsOverAtLimit() throws Exception {
        // A limit of 102400 + 1000 = 103400 bytes leaves 1000 bytes above the 100 KB reserve.
        init(new LogConfig.LogConfigBuilder(RuntimeEnvironment.getApplication()).setBuildType("debug")
                .setNeedEncrypt(false).setFileLengthLimit(102400 + 1000));
        // That is 6 + 1000 = 1006 characters, more than the 1000 bytes left even on its own, while
        // "first" and "second" are short enough to share file 0.
        String third = "third " + "x".repeat(1000);
        LogHelper.getInstance().writeLocalLog("sxcgm_http", "first");
        LogHelper.getInstance().writeLocalLog("sxcgm_http", "second");
        // 100 KB are kept free below the limit, so this one no longer fits in sxcgm_http_0.txt.
        LogHelper.getInstance().writeLocalLog("sxcgm_http", third);
        File folder = new File(day(0), "not_login");
        // The overflow entry opens file _1, and that new file starts with its own header.
        String next = read(new File(folder, "sxcgm_http_1.txt"), t -> t.endsWith(third + "\n"));
        assertTrue(next, next.startsWith("model:") && next.endsWith(":" + third + "\n"));
        String first = read(new File(folder, "sxcgm_http_0.txt"), t -> !t.isEmpty());
        assertTrue(first, first.contains(":first\n") && first.endsWith(":second\n"));
    }

    @Test
    public void entriesAreEncryptedLineByLineWhenConfigured() throws Exception {
        init(new LogConfig.LogConfigBuilder(RuntimeEnvironment.getApplication()).setBuildType("debug")
                .setNeedEncrypt(true));
        LogHelper.getInstance().writeLocalLog("sxcgm_log", "secret one");
        LogHelper.getInstance().writeLocalLog("sxcgm_log", "secret two");
        // Waits until two complete lines are written, one per entry.
        String text = read(new File(day(0), "not_login/sxcgm_log_0.txt"),
                t -> t.endsWith("\n") && t.split("\n").length == 2);
        String[] lines = text.split("\n");
        assertEquals(2, lines.length);
        for (String line : lines) {
            // Each line is Base64 without wrapping. Decoded, it must hold at least 32 bytes in
            // whole 16-byte blocks, which is room for a 16-byte IV and one or more cipher blocks.
            byte[] ivAndCipher = Base64.decode(line, Base64.NO_WRAP);
            assertTrue(ivAndCipher.length >= 32 && ivAndCipher.length % 16 == 0);
        }
        assertFalse(text.contains("secret") || text.contains("model:"));
    }

    @Test
    @Config(application = AppWithOldLogs.class)
    public void startClearsOverdueFoldersAndClearAllRemovesEverything() throws Exception {
        // Start-up clearing does not run on the test thread, so the loop waits up to 500 × 20 ms =
        // 10 s for the old folder to go.
        for (int i = 0; i < 500 && day(10).exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(day(10).exists());
        assertTrue(day(3).exists());
        assertTrue(day(0).exists());

        AtomicReference<String> result = new AtomicReference<>();
        OnLogClearListener listener = new OnLogClearListener() {
            @Override
            public void onLogClearSuccess() {
                result.set("ok");
            }

            @Override
            public void onLogClearFailed(int code, String message) {
                result.set(code + " " + message);
            }
        };
        LogHelper.getInstance().clearAllLocalLog(listener);
        AppTestSupport.idleUntil(() -> result.get() != null);
        assertEquals("ok", result.get());
        // clearAll removes the root folder itself, not just the day folders under it.
        assertFalse(new File(LogHelper.getInstance().getConfig().getRootPath()).exists());
        // Nothing left to clear is reported as a failure.
        result.set(null);
        LogHelper.getInstance().clearOverdueLocalLog(listener);
        AppTestSupport.idleUntil(() -> result.get() != null);
        assertEquals("500 内部错误", result.get());
    }

    /**
     * The running log is stopped first, so the new config replaces the one the app started with.
     */
    private static void init(LogConfig.LogConfigBuilder builder) {
        LogHelper.getInstance().stopLocalLog();
        LogHelper.getInstance().init(builder.create());
    }

    /** rootPath/buildType/yyyyMMdd of the app's log (rootPath is the external cache's log/). */
    private static File day(int daysAgo) {
        File root = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "log/debug");
        // 24L makes the product a long; for daysAgo = 3 it is 3 × 86,400,000 = 259,200,000 ms
        // before now, formatted in the default time zone.
        long time = System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000;
        return new File(root, new SimpleDateFormat("yyyyMMdd").format(new Date(time)));
    }

    /** Waits for the log thread until the file's text is as expected (10 s at most). */
    private static String read(File file, Predicate<String> done) throws Exception {
        // Up to 501 reads, 20 ms apart. A missing file reads as "", and on timeout the last text
        // is returned, so the assertion message shows what was there.
        for (int i = 0; ; i++) {
            String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
            if (done.test(text) || i == 500) {
                return text;
            }
            Thread.sleep(20);
        }
    }
}
