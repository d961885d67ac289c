/*
 * Drives the app by key presses to build a holding from a search, view it, buy more, sell part and
 * then all of it, and erase one. Each step is checked against the screen now shown, the text it
 * paints and the records in the portfolio store. A record is an underscore-separated line whose
 * third to fifth parts are shares, average price and purchase value. Two tests write such lines
 * straight into the store to skip the forms.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Adding a holding, its detail, adding and reducing shares, and erasing it. */
public class PortfolioTest extends MidletUser {

    @Before
    public void start() throws Exception {
        startAgreed();
    }

    /** Fills the three fields of the current share form. */
    private void fill(String shares, String price, String commission) throws Exception {
        // Each field is selected with FIRE before its text is typed, and DOWN moves to the next
        // field.
        press(FIRE);
        type(shares);
        press(DOWN, FIRE);
        type(price);
        press(DOWN, FIRE);
        type(commission);
        // Returns focus to the first field, so the next fill on the same form, such as after an
        // error, starts from the shares field again.
        press(UP, UP);
    }

    private String[] holdings() {
        return app.variable.readAll(app.variable.portfolioStore);
    }

    @Test
    public void addHoldingThenAddAndReduceSharesUntilNoneAreLeft() throws Exception {
        press(DOWN, FIRE);
        type("GP");
        // From the stock's search detail, the menu leads to the form for a new holding.
        press(DOWN, FIRE, FIRE, SOFT_LEFT, RIGHT, FIRE, SOFT_LEFT);
        assertSame(app.portfolioaddnew, current());
        press(SOFT_LEFT);
        assertTrue(says("All data are required in valid format"));
        press(SOFT_LEFT);
        fill("100", "10", "1");
        press(SOFT_LEFT);
        // Purchase value 1010.0 is 100 shares at 10 plus 1% of 1000 for the commission of 1, and
        // the average price 10.1 is 1010.0 over 100.
        assertArrayEquals(new String[] {"GP_Grameenphone Ltd._100_10.1_1010.0_1"}, holdings());
        // Saving returns to the search detail rather than to the portfolio.
        assertSame(app.searchresultdetail, current());

        press(SOFT_RIGHT, SOFT_RIGHT, SOFT_LEFT, RIGHT, FIRE);
        assertTrue(shown().contains("Grameenphone Ltd.|100 shares|"));
        press(SOFT_LEFT);
        assertSame(app.portfolioresultdetail, current());
        String detail = shown();
        // With a last price of 293.10, the sale value is 100 × 293.10 = 29310, less 1%, which
        // gives 29016.90; the profit is that minus the purchase value of 1010.0.
        assertTrue(detail, detail.contains("Current sale value :|29016.90|Purchase value :|1010.0|Profit|28006.90|"));

        press(SOFT_LEFT, LEFT, UP, FIRE);
        assertSame(app.portfolioupdate, current());
        fill("50", "12", "1");
        press(SOFT_LEFT, SOFT_LEFT);
        // Buying 50 at 12 costs 600 plus 1%, or 606, so the value becomes 1616.0 over 150 shares.
        // The expected average is concatenated from the same double, so it must be stored in its
        // full Double.toString form, not rounded.
        assertArrayEquals(new String[] {"GP_Grameenphone Ltd._150_" + 1616.0 / 150 + "_1616.0_1"}, holdings());
        assertSame(app.portfolioresultdetail, current());

        press(SOFT_LEFT, RIGHT, UP, FIRE);
        fill("200", "12", "1");
        press(SOFT_LEFT);
        // 200 is more than the 150 held, so the sale is refused; the next record check shows the
        // 150 were kept.
        assertTrue(says("Number of sell share exceeds purchase share"));
        press(SOFT_LEFT);
        fill("50", "12", "1");
        press(SOFT_LEFT, SOFT_LEFT);
        // Selling keeps the average price and scales the purchase value to the 100 shares left.
        assertArrayEquals(new String[] {"GP_Grameenphone Ltd._100_" + 1616.0 / 150 + "_" + 1616.0 / 150 * 100 + "_1"}, holdings());

        press(SOFT_LEFT, RIGHT, UP, FIRE);
        fill("100", "12", "1");
        press(SOFT_LEFT);
        // Selling every share asks for confirmation, and confirming removes the record rather than
        // keeping one with zero shares.
        assertTrue(says("To sale all of the shares"));
        press(SOFT_LEFT);
        assertEquals(0, holdings().length);
        assertTrue(says("You have no stocks in portfolio!"));
    }

    @Test
    public void turningToPortraitOnTheLastPageKeepsTheSelectedHolding() throws Exception {
        // Save order is the listing order, so the third and fourth records land on the last page
        // checked below.
        app.variable.saveRecord("GP_Grameenphone Ltd._5_300.0_1500.0_1", app.variable.portfolioStore);
        app.variable.saveRecord("BATBC_British American Tobacco Bangladesh_10_500.0_5000.0_1", app.variable.portfolioStore);
        app.variable.saveRecord("RENATA_Renata Ltd._2_700.0_1400.0_1", app.variable.portfolioStore);
        app.variable.saveRecord("LHBL_LafargeHolcim Bangladesh Ltd._20_60.0_1200.0_1", app.variable.portfolioStore);
        press(SOFT_LEFT, RIGHT, FIRE);
        scrollToTheEndInLandscape();
        assertTrue(shown().contains("|Renata Ltd.|2 shares|LafargeHolcim Bangladesh Ltd.|20 shares|"));
        press(DOWN, SOFT_LEFT);
        // The breadcrumb names the fourth holding's code, so the holding selected after scrolling
        // to the end is the one opened.
        assertTrue(shown().contains("Menu > Portfolio > LHBL|"));
    }

    @Test
    public void detailsOfAHoldingAndEraseAndBackFromASearchedDetail() throws Exception {
        app.variable.saveRecord("BATBC_British American Tobacco Bangladesh_10_500.0_5000.0_1", app.variable.portfolioStore);
        app.variable.saveRecord("GP_Grameenphone Ltd._5_300.0_1500.0_1", app.variable.portfolioStore);
        press(SOFT_LEFT, RIGHT, FIRE, DOWN, SOFT_LEFT);
        assertTrue(shown().contains("Menu > Portfolio > GP|"));
        press(SOFT_LEFT, RIGHT, DOWN, FIRE);
        assertSame(app.searchresultdetail, current());
        assertTrue(shown().contains("Last Price : 293.10|"));
        // A search detail opened from a holding goes back to that holding's detail. This is unlike
        // the search detail reached from the search screen at the end of this test, which goes
        // back to the results.
        press(SOFT_RIGHT);
        assertSame(app.portfolioresultdetail, current());
        press(SOFT_LEFT, LEFT, DOWN, FIRE);
        assertTrue(says("Are you sure, Erase GP"));
        press(SOFT_LEFT);
        // Erasing removes only the chosen record and lists the portfolio again.
        assertArrayEquals(new String[] {"BATBC_British American Tobacco Bangladesh_10_500.0_5000.0_1"}, holdings());
        assertTrue(current() instanceof PortfolioCanvas);
        press(SOFT_RIGHT, DOWN, FIRE);
        type("GP");
        press(DOWN, FIRE, FIRE, SOFT_RIGHT);
        assertSame(app.searchres, current());
    }
}
