/*
 * Drives the search screen by key presses against the quote server's data. Keywords list matching
 * companies, and an unmatched word reports no records. A result opens a detail whose quote fields
 * are checked and from which favourite and Live! alarm records are stored. A graph of recent
 * closes moves its selection with LEFT and RIGHT. Each check is on the screen now shown, its
 * painted text or a record store.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Search, a stock's detail from the results and its graph. */
public class SearchTest extends MidletUser {

    @Before
    public void start() throws Exception {
        startAgreed();
    }

    private void search(String keyword) throws Exception {
        // The keys after typing submit the keyword; the first test shows that blanks typed the
        // same way leave the search screen current.
        press(DOWN, FIRE);
        type(keyword);
        press(DOWN, FIRE);
    }

    @Test
    public void keywordListsTheMatchingCompanies() throws Exception {
        press(DOWN, FIRE);
        // Blanks alone are not taken as a keyword: the screen stays and keeps its placeholder
        // text.
        type("  ");
        assertSame(app.search, current());
        assertEquals("Search company...", app.search.searchText);
        press(FIRE);
        type("Square Ph");
        press(DOWN, FIRE);
        assertSame(app.searchres, current());
        assertTrue(shown().contains("Square Pharmaceuticals Ltd.|SQURPHARMA|"));
        press(SOFT_RIGHT);
        // Lowercase works because the server matches the keyword, ignoring case, against the start
        // of each code or name. So both the exact code and a longer code sharing its start are
        // listed.
        search("gp");
        String list = shown();
        assertTrue(list, list.contains("Grameenphone Ltd.|GP|") && list.contains("GPH Ispat Ltd.|GPHISPAT|"));
    }

    @Test
    public void turningToPortraitOnTheLastPageOfResultsKeepsTheSelectedCompany() throws Exception {
        // A one-letter keyword matches enough companies to need more than one page.
        search("b");
        scrollToTheEndInLandscape();
        assertTrue(shown().contains("|Bangladesh Export Import Company Ltd.|BEXIMCO|Beximco Pharmaceuticals Ltd.|BXPHARMA|"));
        press(DOWN, FIRE);
        assertTrue(shown().contains("Menu > Search > BXPHARMA|"));
    }

    @Test
    public void wordThatNoCompanyHasSaysNoRecordsFound() throws Exception {
        search("Zebra");
        assertSame(app.search, current());
        assertTrue(says("No records found"));
    }

    @Test
    public void detailShowsTheQuoteAndStoresFavouriteAndLive() throws Exception {
        search("gp");
        press(FIRE);
        assertSame(app.searchresultdetail, current());
        String detail = shown();
        // The last price and change have two decimals because the server formats them, while the
        // open price and day range pass through as written in the data file.
        for (String field : new String[] {"Grameenphone Ltd.", "Last Price : 293.10", "Open Price : 291.0", "Day Range : 288.5 - 295.0",
                "Change : 0.90%", "Annualized P/E : 11.8", "Trade : 2140", "Volume : 412530"}) {
            assertTrue(field, detail.contains(field + "|"));
        }
        press(SOFT_LEFT, FIRE, SOFT_LEFT);
        // A favourite is stored as code, underscore, name.
        assertArrayEquals(new String[] {"GP_Grameenphone Ltd."}, app.variable.readAll(app.variable.favouriteStore));
        press(SOFT_LEFT, FIRE);
        assertTrue(says("Company exists in favourite"));
        // A second add is refused and stores nothing more.
        assertEquals(1, app.variable.readAll(app.variable.favouriteStore).length);
        press(SOFT_LEFT, SOFT_LEFT, DOWN, FIRE, SOFT_LEFT);
        assertSame(app.liveAlarm, current());
        press(FIRE, DOWN, FIRE);
        type("300");
        press(DOWN, FIRE);
        type("280");
        press(SOFT_LEFT, SOFT_LEFT);
        // The Live! record keeps the code and the two typed values in the order they were entered.
        assertArrayEquals(new String[] {"GP_300_280"}, app.variable.readAll(app.variable.liveStore));
        assertSame(app.searchresultdetail, current());
        press(SOFT_RIGHT);
        assertSame(app.searchres, current());
    }

    @Test
    public void graphShowsSevenDaysAndMovesTheSelection() throws Exception {
        search("gp");
        press(FIRE, SOFT_LEFT, RIGHT, DOWN, FIRE);
        assertSame(app.graph, current());
        assertTrue(shown().contains("v: 289.1|d: 2026-12-07|"));
        // Seven presses end on the latest close, the same value as the detail's last price, and
        // LEFT then steps back one day.
        press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        assertTrue(shown().contains("v: 293.1|d: 2026-12-15|"));
        press(LEFT);
        assertTrue(shown().contains("v: 290.5|d: 2026-12-14|"));
        press(SOFT_RIGHT);
        assertSame(app.searchresultdetail, current());
    }

    @Test
    public void graphOfAnUnchangedWeekDrawsEveryBar() throws Exception {
        search("amb");
        press(FIRE, SOFT_LEFT, RIGHT, DOWN, FIRE);
        Screen graph = paint(app.graph);
        assertTrue(graph.texts.toString().contains("v: 520.0|"));
        // With the same close every day, each bar must still be painted with a height above zero.
        assertFalse(graph.fillHeights.contains(0));
    }
}
