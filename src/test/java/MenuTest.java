/*
 * Walks the main menu's cells and the Help screen with the emulated keypad. It checks which screen
 * becomes current, and what Help paints as it turns pages and scrolls.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main menu and the help it opens. */
public class MenuTest extends MidletUser {

    @Before
    public void start() throws Exception {
        startAgreed();
    }

    @Test
    public void eachCellOpensItsScreenAndExitEnds() throws Exception {
        press(SOFT_LEFT);
        assertSame(app.menu, current());
        press(FIRE);
        assertTrue(current() instanceof FavouriteDetail);
        // The menu keeps its selected cell between visits, so each step goes back to search,
        // reopens the menu and moves one cell on from where the last step left it.
        press(SOFT_RIGHT, SOFT_LEFT, RIGHT, FIRE);
        assertTrue(current() instanceof PortfolioCanvas);
        press(SOFT_RIGHT, SOFT_LEFT, LEFT, DOWN, FIRE);
        assertSame(app.live, current());
        press(SOFT_RIGHT, SOFT_LEFT, RIGHT, FIRE);
        assertSame(app.settings, current());
        press(SOFT_RIGHT, SOFT_LEFT, LEFT, DOWN, FIRE);
        assertSame(app.help, current());
        press(SOFT_RIGHT);
        assertSame(app.search, current());
        // From the Help cell, RIGHT reaches Exit; its confirmation is painted over the search
        // screen, and confirming it ends the MIDlet.
        press(SOFT_LEFT, RIGHT, FIRE);
        assertSame(app.search, current());
        assertTrue(says("Are you sure, Exit!"));
        pressToEnd(SOFT_LEFT);
    }

    @Test
    public void squareScreenOpensTheLandscapeCells() throws Exception {
        press(SOFT_LEFT, DOWN, DOWN);
        resize(200, 200);
        // Paints once at the square size before the keys move through the cells.
        shown();
        press(RIGHT, RIGHT, FIRE);
        assertSame(app.live, current());
    }

    @Test
    public void helpTurnsPagesScrollsAndGoesBack() throws Exception {
        press(SOFT_LEFT, DOWN, DOWN, FIRE);
        assertSame(app.help, current());
        Screen page = paint(app.help);
        assertTrue(page.texts.toString().contains("Menu > Help|About|Search|Favorite|"));
        String firstLine = page.texts.substring(0, page.texts.indexOf("|"));
        int top = page.y.get(firstLine);
        press(RIGHT);
        assertTrue(shown().contains("|Search|Favorite|Portfolio|"));
        press(LEFT);
        assertTrue(shown().contains("|About|Search|Favorite|"));
        press(DOWN, DOWN);
        // Two DOWN presses move the first drawn text up by two lines of the text font.
        assertEquals(top - 2 * app.variable.textFont.getHeight(), (int) paint(app.help).y.get(firstLine));
        press(SOFT_RIGHT);
        assertSame(app.search, current());
        press(SOFT_LEFT, FIRE);
        page = paint(app.help);
        assertTrue(page.texts.toString().contains("|Agreement|About|"));
        // When Help is reopened from the menu, it draws its first text at the original top, so the
        // earlier scrolling does not carry over.
        assertEquals(top, (int) page.y.get(page.texts.substring(0, page.texts.indexOf("|"))));
    }
}
