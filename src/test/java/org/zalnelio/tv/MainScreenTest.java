/*
 * Robolectric tests of the main screen. One walks the four tab titles with right presses and
 * checks that the focused title and the ViewPager page move together, then goes back one with a
 * left press. The other throws from a background thread and checks that the front activity becomes
 * CrashActivity, showing the exception's text. Each test uses its own AppDriver and closes it
 * afterwards.
 */
package org.zalnelio.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnelio.tv.crash.CrashActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void dpadMovesAcrossTheFourTabsAndThePageFollows() {
        Activity main = driver.launch();
        ViewPager pager = main.findViewById(R.id.vp_content);
        String[] titles = {"Recommend", "Topic", "Category", "Management"};
        // After launch the focus is on the first tab title, so the focused view is cast to
        // TextView to read its label.
        assertEquals(titles[0], ((TextView) main.getWindow().getDecorView().findFocus()).getText().toString());
        for (int tab = 1; tab < titles.length; tab++) {
            driver.key("DPAD_RIGHT");
            assertEquals(titles[tab], ((TextView) main.getWindow().getDecorView().findFocus()).getText().toString());
            assertEquals(tab, pager.getCurrentItem());
        }
        driver.key("DPAD_LEFT");
        // From the last tab (index 3), one left press lands on index 2, so the page follows
        // leftward moves too.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void anUncaughtExceptionEndsOnTheCrashScreen() throws Exception {
        driver.launch();
        Thread thread = new Thread(() -> {
            // Nothing catches this exception, so it reaches the thread's uncaught-exception
            // handling.
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        // join only waits for the thread to end; the crash screen is checked after settle.
        driver.settle();
        assertTrue(driver.front() instanceof CrashActivity);
        TextView message = driver.front().findViewById(R.id.tv_crash_message);
        assertEquals("java.lang.IllegalStateException: boom", message.getText().toString());
    }
}
