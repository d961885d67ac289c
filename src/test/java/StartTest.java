/*
 * Checks the start sequence: the licence on empty record stores, and agreement kept across a
 * restart when stores live in files. It also checks that disagreeing ends the MIDlet, a newer
 * server version offers an update, protection asks for the password, and a loading screen shows
 * while data is fetched. launchKept clears the kept stores only when asked, so a stop followed by
 * a second launch shows what the first run saved.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The program's start: licence, version check, protection and the loading screen. */
public class StartTest extends MidletUser {

    /** Starts with record stores kept in files, the first time on empty ones. */
    private void launchKept(boolean fresh) throws Exception {
        // Record stores kept in files live under this folder in the user's home, and deleting it
        // gives a first start.
        Path kept = Path.of(System.getProperty("user.home"), ".microemulator");
        if (fresh && Files.exists(kept)) {
            try (Stream<Path> files = Files.walk(kept)) {
                // Reverse order puts the deepest paths first, so files go before their folders;
                // File.delete leaves a folder that is not empty in place.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        launch(serverJad("1.0"), "file");
    }

    @Test
    public void firstStartShowsLicenceAndAgreeStoresTheDefaultsUntilRestart() throws Exception {
        launchKept(true);
        assertTrue(current() instanceof LicenseCanvas);
        assertTrue(shown().contains("License Agreement:"));
        press(SOFT_LEFT);
        assertSame(app.search, current());
        // Settings 1 to 7 as agreeing writes them, each read by its id.
        String[] defaults = {"1", "1", "1234", "0", "1", "1", "1"};
        for (int id = 1; id <= 7; id++) {
            assertEquals(defaults[id - 1], TextUtil.getSetting(id, app.variable.settingsStore));
        }
        stop();
        // The second launch does not clear the stores, so the stored agreement skips the licence.
        launchKept(false);
        assertSame(app.search, current());
    }

    @Test
    public void disagreeEndsTheMidlet() throws Exception {
        launchKept(true);
        pressToEnd(SOFT_RIGHT);
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndSkipGoesOn() throws Exception {
        // Memory stores start empty, so skipping the update leads to the licence.
        launch(serverJad("2.5"), "memory");
        assertSame(app.Version, current());
        assertTrue(says("2.5 is available"));
        press(SOFT_RIGHT);
        assertTrue(current() instanceof LicenseCanvas);
    }

    @Test
    public void protectionAsksForThePasswordAtStart() throws Exception {
        launchKept(true);
        press(SOFT_LEFT);
        app.variable.writeRecord(4, "1", app.variable.settingsStore);
        stop();
        launchKept(false);
        assertSame(app.softwareprotect, current());
        press(SOFT_LEFT);
        assertSame(app.softProtect, current());
        // 4321 is not the default password, which is 1234.
        type("4321");
        assertSame(app.softwareprotect, current());
        assertTrue(says("Wrong password!"));
        press(SOFT_LEFT);
        type("1234");
        assertSame(app.search, current());
    }

    @Test
    public void loadingScreenShowsWhileFetchingAndThenTheServedAd() throws Exception {
        startAgreed();
        press(DOWN, FIRE);
        type("Gp");
        press(DOWN);
        // FIRE is pressed without waiting, so the loading screen is caught before the fetch ends;
        // idle then lets the fetch finish.
        pressOnly(FIRE);
        assertSame(app.pop, current());
        idle();
        assertSame(app.searchres, current());
        String ad = app.pop.messageText;
        // The ad must be one of the ad lines in the data file the quote server reads, shown
        // without the leading dash the server adds.
        assertTrue(ad, Files.readString(Path.of("stubs/quotes.txt")).lines().anyMatch(line -> line.equals("ad|" + ad)));
        // Only the text before the first space is looked for, which still matches if the painted
        // ad is wrapped over lines.
        assertTrue(paint(app.pop).texts.toString().contains(ad.substring(0, ad.indexOf(' '))));
    }
}
