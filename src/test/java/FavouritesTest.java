import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The favourites list and a favourite's detail. */
public class FavouritesTest extends MidletUser {

    @Before
    public void start() throws Exception {
        startAgreed();
    }

    @Test
    public void listViewAddToPortfolioAndErase() throws Exception {
        app.variable.saveRecord("GP_Grameenphone Ltd.", app.variable.favouriteStore);
        app.variable.saveRecord("BATBC_British American Tobacco Bangladesh", app.variable.favouriteStore);
        // A BATBC portfolio record is saved as well, so the assertion after the erase can show
        // that erasing a favourite leaves its portfolio record untouched.
        app.variable.saveRecord("BATBC_British American Tobacco Bangladesh_10_500.0_5000.0_1", app.variable.portfolioStore);
        press(SOFT_LEFT, FIRE);
        // Each row draws the name before the code.
        assertTrue(shown().contains("Grameenphone Ltd.|GP|British American Tobacco Bangladesh|BATBC|"));
        press(SOFT_LEFT);
        assertTrue(shown().contains("Menu > Favourite > GP|Grameenphone Ltd.|"));
        assertTrue(shown().contains("Last Price : 293.10|"));
        press(SOFT_LEFT, FIRE, SOFT_LEFT);
        assertSame(app.portfolioaddnew, current());
        press(SOFT_RIGHT, SOFT_RIGHT, DOWN, SOFT_LEFT);
        assertTrue(shown().contains("Menu > Favourite > BATBC|"));
        press(SOFT_LEFT, RIGHT, FIRE);
        assertTrue(says("Are you sure, Erase BATBC"));
        press(SOFT_LEFT);
        assertArrayEquals(new String[] {"GP_Grameenphone Ltd."}, app.variable.readAll(app.variable.favouriteStore));
        assertArrayEquals(new String[] {"BATBC_British American Tobacco Bangladesh_10_500.0_5000.0_1"},
                app.variable.readAll(app.variable.portfolioStore));
        assertTrue(current() instanceof FavouriteDetail);
        press(SOFT_LEFT, SOFT_LEFT, UP, RIGHT, FIRE, SOFT_LEFT);
        assertTrue(says("You have no favourites!"));
    }

    @Test
    public void turningToPortraitOnTheLastPageKeepsTheSelectedFavourite() throws Exception {
        for (String favourite : new String[] {"GP_Grameenphone Ltd.", "BATBC_British American Tobacco Bangladesh", "RENATA_Renata Ltd.",
                "LHBL_LafargeHolcim Bangladesh Ltd."}) {
            app.variable.saveRecord(favourite, app.variable.favouriteStore);
        }
        press(SOFT_LEFT, FIRE);
        // Three DOWN presses in landscape reach LHBL, the fourth and last favourite; opening
        // LHBL's detail after the turn back proves the selection survived the resize.
        scrollToTheEndInLandscape();
        assertTrue(shown().contains("|Renata Ltd.|RENATA|LafargeHolcim Bangladesh Ltd.|LHBL|"));
        press(DOWN, SOFT_LEFT);
        assertTrue(shown().contains("Menu > Favourite > LHBL|"));
    }
}
