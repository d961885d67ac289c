/*
 * Opens settings before each test and checks that a chosen theme is stored as setting 2 and
 * recolours the status bar. Turning protection on, setting 4, needs the password stored as setting
 * 3, and both a password change and a master reset check it. After a master reset, setting 1 reads
 * as absent and the licence screen shows again.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Settings: theme, protection, password and master reset. */
public class SettingsTest extends MidletUser {

    @Before
    public void start() throws Exception {
        startAgreed();
        press(SOFT_LEFT, DOWN, RIGHT, FIRE);
        assertSame(app.settings, current());
    }

    @Test
    public void themeIsStoredAndAppliedAndProtectionNeedsThePassword() throws Exception {
        // The third theme, two DOWN presses from the top, is stored as 2 and applied at once.
        press(DOWN, DOWN, SOFT_LEFT);
        assertEquals("2", TextUtil.getSetting(2, app.variable.settingsStore));
        assertArrayEquals(new int[] {80, 79, 79}, app.statusBarColor);
        assertTrue(says("Theme applied"));
        press(SOFT_LEFT, SOFT_RIGHT, SOFT_LEFT, FIRE);
        assertSame(app.settings, current());
        // Reopening settings puts the cursor back on the first item.
        assertEquals(0, app.settings.cursor);
        press(RIGHT);
        assertTrue(shown().contains("Start Protection|"));
        press(SOFT_LEFT, SOFT_LEFT);
        assertSame(app.password, current());
        type("1111");
        // A wrong password leaves protection at 0.
        assertTrue(says("Invalid Password"));
        assertEquals("0", TextUtil.getSetting(4, app.variable.settingsStore));
        press(SOFT_LEFT, SOFT_LEFT, SOFT_LEFT);
        // 1234 is the password stored at the first start.
        type("1234");
        assertEquals("1", TextUtil.getSetting(4, app.variable.settingsStore));
        assertTrue(says("Change was applied."));
    }

    @Test
    public void passwordChangesOnlyWithTheCurrentOneAndMasterResetErasesAll() throws Exception {
        press(RIGHT, DOWN, SOFT_LEFT, SOFT_LEFT);
        assertSame(app.passwordScr, current());
        press(FIRE);
        type("9999");
        press(DOWN, FIRE);
        type("4321");
        press(DOWN, FIRE);
        type("4321");
        assertTrue(shown().contains("Current Password|****|Password|****|Confirm Password|****|"));
        press(SOFT_LEFT);
        assertTrue(says("Current Password is invalid"));
        // Only the current password is typed again; the new and confirmation fields keep what was
        // typed before.
        press(SOFT_LEFT, UP, UP, FIRE);
        type("1234");
        press(SOFT_LEFT);
        assertTrue(says("Password was successfully changed"));
        assertEquals("4321", TextUtil.getSetting(3, app.variable.settingsStore));
        press(SOFT_LEFT);
        assertSame(app.settings, current());
        // A favourite written straight into its store shows that a master reset clears more than
        // settings.
        app.variable.saveRecord("GP_Grameenphone Ltd.", app.variable.favouriteStore);
        press(DOWN, SOFT_LEFT, SOFT_LEFT);
        // The master reset now asks for the changed password.
        type("4321");
        assertTrue(current() instanceof LicenseCanvas);
        // -1 is what an id with no record reads as, so the agreement setting was erased.
        assertEquals("-1", TextUtil.getSetting(1, app.variable.settingsStore));
        assertEquals(0, app.variable.readAll(app.variable.favouriteStore).length);
        press(SOFT_LEFT);
        assertSame(app.search, current());
    }
}
