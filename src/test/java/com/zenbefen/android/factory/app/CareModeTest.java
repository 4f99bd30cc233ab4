/*
 * Drives the care-mode setting screen end to end. The screen is opened by its route from the main
 * screen, and a choice is made by clicking a row. The test then checks the theme name, the font
 * scale, and the radio state shown when the screen is opened again. The stored choice must survive
 * between openings, so each reopening reads back what the previous click saved.
 */
package com.zenbefen.android.factory.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.zenbefen.android.factory.CareModeActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CareModeTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Opens the care-mode setting by its route, as the user centre's settings entry does. */
    static Activity openCareMode(Activity from) {
        // Empty extras on the route; Program.next returns the activity this start launched, which
        // must be the care-mode screen.
        Go2Util.goTo(from, Go2Util.join("usercenter", "CareMode", null), "", "", null);
        Activity care = Program.next(from);
        assertTrue(care instanceof CareModeActivity);
        return care;
    }

    static boolean checked(Activity care, int id) {
        // The id must belong to a RadioButton, or the cast throws ClassCastException.
        return ((RadioButton) care.findViewById(id)).isChecked();
    }

    @Test
    public void choosingCareModeIsStoredShownAndSwitchesTheTheme() {
        Activity main = Program.start();
        Activity care = openCareMode(main);
        assertTrue(Program.texts(care.getWindow().getDecorView()).contains("关怀模式"));
        assertTrue(checked(care, R.id.usercenter0_caremode_normal_rb));
        assertFalse(checked(care, R.id.usercenter0_caremode_care_rb));

        // Clicks the row container, not the radio button, so the row's own handler is what stores
        // the choice.
        care.findViewById(R.id.usercenter0_caremode_care).performClick();
        Program.idle();
        assertEquals("care", ThemeUtil.getThemeName());
        // Care mode is expected to enlarge text through the configuration's fontScale, so anything
        // above 1 passes.
        assertTrue(care.getResources().getConfiguration().fontScale > 1f);

        // back on the setting later, the stored choice is shown
        Activity again = openCareMode(main);
        assertTrue(checked(again, R.id.usercenter0_caremode_care_rb));
        assertFalse(checked(again, R.id.usercenter0_caremode_normal_rb));

        again.findViewById(R.id.usercenter0_caremode_normal).performClick();
        Program.idle();
        // Normal mode is the empty theme name.
        assertEquals("", ThemeUtil.getThemeName());
        Activity third = openCareMode(main);
        assertTrue(checked(third, R.id.usercenter0_caremode_normal_rb));
        // Back in normal mode, the scale must return to exactly 1 within 0.001.
        assertEquals(1f, third.getResources().getConfiguration().fontScale, 0.001f);
    }
}
