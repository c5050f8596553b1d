package com.selriren.nwf.manager.ui.Activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the splash waits two seconds, then opens the login screen; back during the wait ends
 * it without opening anything.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Polls every 10 ms for up to 5 s. It returns whether or not the splash finished, and the
     * caller asserts.
     */
    private static void waitUntilFinishing(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void backOnTheSplashOpensNothing() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();

        waitUntilFinishing(splash);
        assertTrue(splash.isFinishing());
        // Null: back ended the splash during its two-second wait, before login could open.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
