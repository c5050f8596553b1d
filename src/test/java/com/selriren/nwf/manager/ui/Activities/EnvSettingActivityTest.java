/*
 * Checks the environment picker screen, whose radio buttons write NwfApplication.environment as
 * soon as they are clicked. Submit shows the chosen name in a toast and finishes the screen. Clear
 * unchecks the choice but does not revert the environment.
 */
package com.selriren.nwf.manager.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.selriren.nwf.manager.Application.NwfApplication;
import com.verizontelematics.networkfleet.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiUrls.ApiEnvironment;

/**
 * The environment switch: a pick changes NwfApplication.environment at once; submit shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvSettingActivityTest {

    @Test
    public void pickingAnEnvironmentSwitchesItAndSubmitShowsTheChoice() {
        EnvSettingActivity activity = Robolectric.buildActivity(EnvSettingActivity.class).setup().get();
        // radioButton3 starts out checked when the screen opens.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton3)).isChecked());

        activity.findViewById(R.id.radioButton2).performClick();
        // The click alone switches the environment, before submit is pressed.
        assertEquals(ApiEnvironment.STAGE, NwfApplication.environment);

        activity.findViewById(R.id.submitButton).performClick();
        assertEquals("STAGE", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingKeepsTheEnvironmentAndSubmitShowsNothing() {
        EnvSettingActivity activity = Robolectric.buildActivity(EnvSettingActivity.class).setup().get();
        activity.findViewById(R.id.radioButton4).performClick();
        activity.findViewById(R.id.clearButton).performClick();

        // After clear, the button is unchecked, yet the environment stays DEV, the value that the
        // click on radioButton4 set.
        assertFalse(((RadioButton) activity.findViewById(R.id.radioButton4)).isChecked());
        assertEquals(ApiEnvironment.DEV, NwfApplication.environment);
        activity.findViewById(R.id.submitButton).performClick();
        // With no button checked, submit shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
