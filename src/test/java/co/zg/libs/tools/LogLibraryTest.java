/*
 * Robolectric tests of the log library as the Application sets it up. In the first test, L writes
 * a daily file, and CrashHandler logs the exception and gets today's file uploaded and then
 * deleted. In the second, an upload broadcast sends older files only on Wi-Fi. Both tests work on
 * files in L.DIRECTORY and on the bodies that SdkServer records by file name.
 */
package co.zg.libs.tools;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.games.SdkTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J29: the Application starts the log library; logs are written, a crash is logged and uploaded. */
public class LogLibraryTest extends SdkTestBase {

    /**
     * Builds the name of today's file from the yyyy_MM_dd pattern and the .log suffix.
     */
    private static File today() {
        return new File(L.DIRECTORY, android.text.format.DateFormat.format("yyyy_MM_dd",
                System.currentTimeMillis()) + ".log");
    }

    /**
     * True only when the server received a file of that name whose UTF-8 body contains the text.
     */
    private static boolean uploaded(String name, String text) {
        byte[] body = SdkServer.uploads().get(name);
        return body != null && new String(body, StandardCharsets.UTF_8).contains(text);
    }

    @Test
    public void crashIsLoggedAndTodaysLogUploaded() throws Exception {
        assertTrue(util.screenWidth > 0 && util.screenHeight > 0);
        assertEquals("com.baozi.lyhc", util.app_name);

        // Deleting first makes the next write create the file, so its header line can be checked.
        today().delete();
        L.e("Game", "第一条日志");
        String written = new String(Files.readAllBytes(today().toPath()), StandardCharsets.UTF_8);
        assertTrue(written.startsWith("CreateLogTime:"));
        assertTrue(written.contains("error:\tGame\t第一条日志"));

        // The handler is called directly instead of by throwing, so the test thread keeps running.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("崩溃了"));
        waitFor("today's log at the server", () -> uploaded(today().getName(), "崩溃了"));
        waitFor("today's log deleted", () -> !today().exists());
    }

    @Test
    public void olderLogsAreUploadedOnWifiOnly() throws Exception {
        File old = new File(L.DIRECTORY, "2020_01_01.log");
        Files.write(old.toPath(), "old log".getBytes(StandardCharsets.UTF_8));
        L.i("Game", "today");

        // On mobile data the older file must stay on the device and unsent.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("co.zg.libs.tools.ACTION_UPLOAD_LOG_FILE"));
        // The empty waits and the sleep give the broadcast and any upload thread time to act
        // before the negative checks run.
        waitFor("the broadcast", () -> true);
        Thread.sleep(500);
        waitFor("the main looper", () -> true);
        assertTrue(old.exists());
        assertFalse(SdkServer.uploads().containsKey(old.getName()));

        setNetwork(ConnectivityManager.TYPE_WIFI);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("co.zg.libs.tools.ACTION_UPLOAD_LOG_FILE"));
        waitFor("the older log at the server", () -> uploaded(old.getName(), "old log"));
        waitFor("the older log deleted", () -> !old.exists());
        // Today's file must still exist after the older files have been uploaded.
        assertTrue(today().exists());
    }
}
