/*
 * Exercises the Live! list. Each test seeds the live store with two alarms in CODE_above_below
 * form and opens Live! from the menu. The tests then check the painted rates and row colours,
 * alarm editing, scrolling across a turn of the device, and the menu's delete, refresh-minutes and
 * refresh entries, reading records back with readAll.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The Live! list, its alarms and its menu. */
public class LiveTest extends MidletUser {
    /**
     * Fill colours a row takes once its rate passes its lower or its upper alarm.
     */
    private static final int BELOW_ALARM = 0xFAA722, ABOVE_ALARM = 0xCBDB2A;

    @Before
    public void start() throws Exception {
        startAgreed();
        app.variable.saveRecord("GP_300_280", app.variable.liveStore);
        app.variable.saveRecord("BATBC_600_520", app.variable.liveStore);
        press(SOFT_LEFT, DOWN, FIRE);
        assertSame(app.live, current());
    }

    @Test
    public void listShowsRatesAndPaintsTheRowPastItsAlarm() throws Exception {
        Screen list = paint(app.live);
        assertTrue(list.texts.toString(), list.texts.toString().contains("GP|293.10|0.90%|BATBC|515.20|-0.44%|"));
        // BATBC at 515.20 is under its lower alarm of 520, so its row takes the below colour; GP
        // at 293.10 lies between 280 and 300, so no row takes the above colour.
        assertTrue(list.fills.contains(BELOW_ALARM));
        assertFalse(list.fills.contains(ABOVE_ALARM));
    }

    @Test
    public void turningToPortraitAtTheEndOfTheListKeepsTheSelectedStock() throws Exception {
        // The null_null records add two rows without alarms; SOFT_RIGHT, SOFT_LEFT, FIRE leaves
        // Live! and reopens it so the list reads them.
        app.variable.saveRecord("RENATA_null_null", app.variable.liveStore);
        app.variable.saveRecord("LHBL_null_null", app.variable.liveStore);
        press(SOFT_RIGHT, SOFT_LEFT, FIRE);
        scrollToTheEndInLandscape();
        assertTrue(shown().contains("|RENATA|746.50|0.62%|LHBL|69.00|0.58%|"));
        press(FIRE);
        assertTrue(shown().contains(".. > Alarm > LHBL|"));
    }

    @Test
    public void fireEditsTheAlarmOfTheRowAndRewritesItsRecord() throws Exception {
        press(FIRE);
        assertSame(app.liveAlarm, current());
        assertTrue(shown().contains(".. > Alarm > GP|"));
        press(DOWN, FIRE);
        type("250");
        press(SOFT_LEFT);
        // 250 is not above GP's stored lower alarm of 280, so the form refuses it; 310 is accepted
        // afterwards.
        assertTrue(says("Rate Above should be greater than Rate Below"));
        press(SOFT_LEFT, FIRE);
        type("310");
        press(SOFT_LEFT, SOFT_LEFT);
        // GP stays ahead of BATBC, so the alarm is rewritten in its existing record rather than
        // added as a new one.
        assertArrayEquals(new String[] {"GP_310_280", "BATBC_600_520"}, app.variable.readAll(app.variable.liveStore));
        assertSame(app.live, current());
    }

    @Test
    public void menuDeletesSetsTheRefreshMinutesAndRefreshes() throws Exception {
        press(SOFT_LEFT, RIGHT, FIRE);
        assertTrue(says("Are you sure, delete GP"));
        press(SOFT_LEFT);
        assertArrayEquals(new String[] {"BATBC_600_520"}, app.variable.readAll(app.variable.liveStore));
        assertFalse(shown().contains("GP|"));
        press(SOFT_LEFT, LEFT, DOWN, FIRE);
        assertSame(app.liveSettings, current());
        press(UP, UP, SOFT_LEFT, SOFT_LEFT);
        assertEquals("3", TextUtil.getSetting(7, app.variable.settingsStore));
        assertSame(app.live, current());
        String[] before = app.live.items;
        press(SOFT_LEFT, RIGHT, DOWN, FIRE);
        // A refresh replaces the items array, so a new reference shows that the refresh ran.
        assertNotSame(before, app.live.items);
        assertTrue(shown().contains("BATBC|515.20|"));
    }
}
