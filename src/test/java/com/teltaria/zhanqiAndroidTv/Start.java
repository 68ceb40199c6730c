package com.teltaria.zhanqiAndroidTv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app from its launcher against the stub server, presses the keys named in
 * -Dkeys (comma separated, e.g. DPAD_DOWN,DPAD_CENTER,WAIT) and after each step prints the
 * screen in front and writes its screenshot to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver().launch();
        // With no keys the split yields one blank entry. The check below skips it, so only step 0
        // is reported.
        String keys = System.getProperty("keys", "");
        report(driver, 0, "start");
        int step = 0;
        for (String key : keys.split(",")) {
            if (!key.trim().isEmpty()) {
                driver.press(key.trim());
                // Steps count only non-blank keys, so "a,,b" gives steps 1 and 2.
                report(driver, ++step, key.trim());
            }
        }
        driver.close();
    }

    private static void report(AppDriver driver, int step, String key) throws Exception {
        // Each run overwrites step0.png, step1.png and so on.
        File shot = new File("target/start/step" + step + ".png");
        driver.screenshot(shot);
        System.out.println("== step " + step + " (" + key + ")");
        // The activity is null once the app has exited, e.g. after two quick BACK presses.
        System.out.println("activity: " + (driver.activity() == null ? "none, the app has exited" : driver.activity().getClass().getSimpleName()));
        System.out.println("toast: " + driver.toast());
        System.out.println("texts: " + String.join(" | ", driver.texts()));
        System.out.println("screenshot: " + shot.getPath());
    }
}
