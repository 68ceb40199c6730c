package com.teltaria.zhanqiAndroidTv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A test that drives the app from its launcher on a TV screen against a fresh stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public abstract class AppTest {
    protected AppDriver driver;

    /**
     * Runs before each test.
     */
    @Before
    public void launch() throws Exception {
        // Each test gets a new driver, and so a fresh server and a fresh launch.
        driver = new AppDriver().launch();
    }

    @After
    public void close() {
        driver.close();
    }

    /**
     * The texts of the views with this id under the view, in layout order.
     */
    static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        collect(view, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> into) {
        // Unlike AppDriver.texts(), this also collects hidden and off-screen views and empty
        // texts.
        if (view.getId() == id) {
            // Every view with this id must be a TextView, or the cast throws.
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }
}
