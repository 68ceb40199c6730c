/*
 * Checks the update check at launch, with each test building its own driver so the server's newest
 * version can be set between construction and launch(). With a newer version the dialog's OK
 * downloads the package to a file of the expected size and hands it to the installer by intent,
 * and the dialog closes. With nothing set, the app launches with one window and no dialog.
 */
package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ProgressBar;

import com.teltaria.zhanqiAndroidTv.view.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The update check at launch: the dialog for an older app, the download and the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class UpdateTest {
    /**
     * Created inside each test rather than by a shared setup, so the server can be configured
     * before the app starts.
     */
    private AppDriver driver;

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void anOlderAppGetsTheDialogAndTheDownloadReachesTheInstaller() throws Exception {
        driver = new AppDriver();
        // Set before launch(), since the check runs as the app starts.
        driver.server.profile.setNewestVersion("1.1");
        driver.launch();
        assertTrue(driver.texts().contains("发现新版本V1.1"));
        // The bar is taken while the dialog is in front, so it can still be read after the dialog
        // has closed.
        ProgressBar progress = driver.frontWindow().findViewById(R.id.progress);

        driver.press("DPAD_CENTER");
        // The download is done once an intent for another app has been recorded.
        assertTrue(driver.waitUntil(() -> !driver.otherApps.isEmpty()));
        File apk = new File(UpdateDialog.DOWNLOAD_DIR, "zhanqiTV.apk");
        // 256 × 1024 = 262144 bytes; the file and a bar at 100 show the whole download arrived.
        assertEquals(256 * 1024, apk.length());
        assertEquals(100, progress.getProgress());
        assertEquals(Uri.fromFile(apk), driver.otherApps.get(0).getData());
        assertEquals("application/vnd.android.package-archive", driver.otherApps.get(0).getType());
        // One window left: the dialog has closed.
        assertEquals(1, driver.windows().size());
    }

    @Test
    public void theNewestAppGetsNoDialog() throws Exception {
        driver = new AppDriver().launch();
        // One window means no dialog; the text check adds that no update notice for 1.0 was shown.
        assertEquals(1, driver.windows().size());
        assertFalse(driver.texts().contains("发现新版本V1.0"));
    }
}
