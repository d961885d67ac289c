/*
 * Shows one favourite stock's quote on a rounded info panel and offers a two-by-two action menu
 * over it. setQuote copies fields from a quote array, and paint draws the panel and then whichever
 * overlay the state flags call for. keyReleased and handleSelect move between those states.
 * menuOpen, eraseConfirm, sureDialog and portfolioExists decide both what is drawn on top and what
 * the soft keys do, while column and row pick the menu cell. The cells lead to a portfolio add in
 * portfolioStore, deleting the symbol from favouriteStore, graphScr and FavouriteResultDetail.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class StockDetailCanvas2 extends Canvas
{
    /**
     * Shared application object supplying colours, images, record helpers and the screen-switching
     * methods.
     */
    private root app;
    // Device key codes for navigation and soft keys
    private static int KEY_UP;
    private static int KEY_DOWN;
    private static int KEY_LEFT;
    private static int KEY_RIGHT;
    private static int KEY_FIRE;
    private static int KEY_SOFT_LEFT;
    private static int KEY_SOFT_RIGHT;
    /**
     * Overlay flags read by paint and keyReleased; handleSelect clears menuOpen whenever it raises
     * one of the other three.
     */
    private boolean menuOpen = false;
    private boolean eraseConfirm = false;
    private boolean sureDialog = false;
    private boolean portfolioExists = false;
    /**
     * Menu cell, each coordinate 0 or 1. The arrow keys set them even while the menu is closed,
     * and closing the menu does not reset them, so the menu reopens on the last cell used.
     */
    private int column = 0;
    private int row = 0;
    /**
     * Not assigned in this class; the breadcrumb, the erase action, the portfolio lookup and the
     * next screens all read them.
     */
    String symbol;
    String companyName;
    /**
     * Quote strings shown as setQuote stored them; volume starts null, and paint concatenates
     * whatever a field holds, so a null shows as the text null.
     */
    private String peRatio;
    private String openPrice;
    private String lastPrice;
    private String dayRange;
    private String trade;
    private String change;
    private String volume = null;
    
    /**
     * Full-screen mode leaves paint to draw the soft-key labels itself.
     */
    public StockDetailCanvas2(final root app) {
        this.menuOpen = false;
        this.eraseConfirm = false;
        this.sureDialog = false;
        this.portfolioExists = false;
        this.column = 0;
        this.row = 0;
        this.volume = null;
        this.app = app;
        this.setFullScreenMode(true);
    }
    
    /**
     * Reads indices 1 to 5 and 7 to 9, so the array needs at least ten elements; indices 0 and 6
     * are not used. The day range joins two entries, so 10.5 and 11.2 become 10.5 - 11.2.
     */
    public final void setQuote(final String[] array) {
        this.lastPrice = array[1];
        this.openPrice = array[2];
        this.dayRange = array[3] + " - " + array[4];
        this.volume = array[5];
        this.trade = array[7];
        this.change = array[8];
        this.peRatio = array[9];
    }
    
    /**
     * Later drawing covers earlier drawing, so the dialogs and then the menu come last.
     */
    public final void paint(final Graphics graphics) {
        graphics.setColor(this.app.backgroundColor[0], this.app.backgroundColor[1], this.app.backgroundColor[2]);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.app.variable.menuIcon, 10, this.getHeight() / 5 / 2, Graphics.VCENTER | Graphics.LEFT);
        graphics.setFont(this.app.variable.normalFont);
        graphics.setColor(135, 135, 135);
        graphics.drawString("Menu > Favourite > " + this.symbol, 12, this.getHeight() / 5 + this.app.variable.normalFont.getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(this.app.infoBackgroundColor[0], this.app.infoBackgroundColor[1], this.app.infoBackgroundColor[2]);
        graphics.fillRoundRect(10, this.getHeight() / 5 + this.app.variable.normalFont.getHeight() / 2, this.getWidth() - 20, this.getHeight() - this.getHeight() / 5 - 30, 12, 12);
        graphics.setColor(0, 0, 0);
        graphics.setFont(this.app.variable.boldFont);
        graphics.drawString(this.companyName, 25, this.getHeight() / 4, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("------------------------------", 25, this.getHeight() / 4 + this.app.variable.boldFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(this.app.variable.normalFont);


       // Prints the height of the area that lineSpacing divides.
       System.out.println(this.getHeight() - 30 - (this.getHeight() / 4 + 20));
        // The area from height/4 + 20 down to 30 pixels above the bottom is cut into eight slots,
        // and the seven fields use slots 2 to 8, each raised by half a font height. At height 320
        // this gives (320 - 30 - 100) / 8 = 23, so Last Price sits near y = 80 + 46 and Volume
        // near y = 80 + 184, less half the font height.
        final int lineSpacing = (this.getHeight() - 30 - (this.getHeight() / 4 + 20)) / 8;
        final int halfFontHeight = this.app.variable.normalFont.getHeight()/2;
        graphics.setFont(this.app.variable.normalFont);
        graphics.drawString("Last Price : " + this.lastPrice, 25, this.getHeight() / 4 + lineSpacing * 2-halfFontHeight, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Open Price : " + this.openPrice, 25, this.getHeight() / 4 + lineSpacing * 3-halfFontHeight, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Day Range : " + this.dayRange, 25, this.getHeight() / 4 + lineSpacing * 4-halfFontHeight, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Change : " + this.change + "%", 25, this.getHeight() / 4 + lineSpacing * 5-halfFontHeight, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Annualized P/E : " + this.peRatio, 25, this.getHeight() / 4 + lineSpacing * 6-halfFontHeight, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Trade : " + this.trade, 25, this.getHeight() / 4 + lineSpacing * 7-halfFontHeight, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Volume : " + this.volume, 25, this.getHeight() / 4 + lineSpacing * 8-halfFontHeight, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(this.app.statusBarColor[0], this.app.statusBarColor[1], this.app.statusBarColor[2]);
        graphics.fillRect(0, this.getHeight() - this.app.variable.statusBarHeight, this.getWidth(), this.app.variable.statusBarHeight);
        graphics.setFont(this.app.variable.normalFont);
        graphics.setColor(255, 255, 255);
        // In the alternate landscape layout, More goes bottom right and Back to a top-right box,
        // which is left out while the Portfolio Exists dialog is up; in that state the right soft
        // key does nothing. Otherwise More sits bottom left over the left soft key that opens the
        // menu, and Back sits bottom right.
        if (TextUtil.isAltLayout() && this.getHeight() < this.getWidth()) {
            graphics.drawString("More", this.getWidth() - 10, this.getHeight() - this.app.variable.softKeyBaseline, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.setColor(this.app.statusBarColor[0], this.app.statusBarColor[1], this.app.statusBarColor[2]);
            if (!this.portfolioExists) {
                graphics.setColor(this.app.statusBarColor[0], this.app.statusBarColor[1], this.app.statusBarColor[2]);
                graphics.fillRect(this.getWidth() - this.getWidth() / 4, 0, this.getWidth() / 4, this.app.variable.statusBarHeight);
                graphics.setColor(255, 255, 255);
                graphics.drawString("Back", this.getWidth() - 10, this.app.variable.softKeyBaseline, Graphics.TOP | Graphics.RIGHT);
            }
        }
        else {
            graphics.drawImage(this.app.variable.moreIcon, this.getWidth(), this.getHeight() / 5 / 2, Graphics.VCENTER | Graphics.RIGHT);
            graphics.setFont(this.app.variable.normalFont);
            graphics.setColor(255, 255, 255);
            graphics.drawString("More", 10, this.getHeight() - this.app.variable.softKeyBaseline, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("Back", this.getWidth() - 10, this.getHeight() - this.app.variable.softKeyBaseline, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // Only one dialog is drawn, in the order sureDialog, eraseConfirm, portfolioExists. Its
        // Yes or Ok is the left soft key and its No the right, as keyReleased handles them; the Ok
        // dialog has an empty second label.
        if (this.sureDialog) {
            this.app.variable.drawDialog(graphics, "Yes", "No", "Are you sure!!", this.getHeight(), this.getWidth(), this.app.variable.normalFont);
        }
        else if (this.eraseConfirm) {
            this.app.variable.drawDialog(graphics, "Yes", "No", "Are you sure, Erase " + this.symbol, this.getHeight(), this.getWidth(), this.app.variable.normalFont);
        }
        else if (this.portfolioExists) {
            this.app.variable.drawDialog(graphics, "Ok", "", "Portfolio Exists!", this.getHeight(), this.getWidth(), this.app.variable.normalFont);
        }
        System.gc();
        // The menu is drawn last so it covers the panel and any dialog. The selection image goes
        // at the chosen cell's centre before the four cell images, which are drawn at the same
        // centres. Column 0 is at x = width/4 + 15 and column 1 at width/4*3 - 15; row 0 is at y =
        // height/2 - 20 and row 1 at height/2 + height/4. On 240 by 320 that gives x 75 and 165, y
        // 140 and 240.
        if (this.menuOpen) {
            graphics.setColor(204, 53, 23);
            graphics.fillRoundRect(10, this.getHeight() / 9 * 5 / 2, this.getWidth() - 20, this.getHeight() - this.getHeight() / 5, 12, 12);
            graphics.setColor(this.app.statusBarColor[0], this.app.statusBarColor[1], this.app.statusBarColor[2]);
            // The portrait and landscape branches use identical coordinates, so a layout change
            // must be made in both.
            if (this.getWidth() < this.getHeight()) {
                if (this.column == 0 && this.row == 0) {
                    graphics.drawImage(this.app.variable.selectIcon, this.getWidth() / 4 + 15, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
                }
                else if (this.column == 1 && this.row == 0) {
                    graphics.drawImage(this.app.variable.selectIcon, this.getWidth() / 4 * 3 - 15, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
                }
                else if (this.column == 0 && this.row == 1) {
                    graphics.drawImage(this.app.variable.selectIcon, this.getWidth() / 4 + 15, this.getHeight() / 2 + this.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);
                }
                else if (this.column == 1 && this.row == 1) {
                    graphics.drawImage(this.app.variable.selectIcon, this.getWidth() / 4 * 3 - 15, this.getHeight() / 2 + this.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
            else if (this.column == 0 && this.row == 0) {
                graphics.drawImage(this.app.variable.selectIcon, this.getWidth() / 4 + 15, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (this.column == 1 && this.row == 0) {
                graphics.drawImage(this.app.variable.selectIcon, this.getWidth() / 4 * 3 - 15, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (this.column == 0 && this.row == 1) {
                graphics.drawImage(this.app.variable.selectIcon, this.getWidth() / 4 + 15, this.getHeight() / 2 + this.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (this.column == 1 && this.row == 1) {
                graphics.drawImage(this.app.variable.selectIcon, this.getWidth() / 4 * 3 - 15, this.getHeight() / 2 + this.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (this.getWidth() < this.getHeight()) {
                // Screens wider than 200 pixels also get the two arrow images at the left edge and
                // the centre image.
                if (this.getWidth() > 200) {
                    graphics.drawImage(this.app.variable.leftUpArrow, 20, this.getHeight() / 2 - 20, Graphics.VCENTER | Graphics.LEFT);
                    graphics.drawImage(this.app.variable.leftDownArrow, 20, this.getHeight() / 2 + this.getHeight() / 4, Graphics.VCENTER | Graphics.LEFT);
                    graphics.drawImage(this.app.variable.centerIcon, this.getWidth() / 2, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
                }
                graphics.drawImage(this.app.variable.topLeftIcon, this.getWidth() / 4 + 15, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(this.app.variable.topRightIcon, this.getWidth() / 4 * 3 - 15, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(this.app.variable.bottomLeftIcon, this.getWidth() / 4 + 15, this.getHeight() / 2 + this.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(this.app.variable.bottomRightIcon, this.getWidth() / 4 * 3 - 15, this.getHeight() / 2 + this.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);
            }
            else {
                if (this.getWidth() > 200) {
                    graphics.drawImage(this.app.variable.leftUpArrow, 20, this.getHeight() / 2 - 20, Graphics.VCENTER | Graphics.LEFT);
                    graphics.drawImage(this.app.variable.leftDownArrow, 20, this.getHeight() / 2 + this.getHeight() / 4, Graphics.VCENTER | Graphics.LEFT);
                    graphics.drawImage(this.app.variable.centerIcon, this.getWidth() / 2, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
                }
                graphics.drawImage(this.app.variable.topLeftIcon, this.getWidth() / 4 + 15, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(this.app.variable.topRightIcon, this.getWidth() / 4 * 3 - 15, this.getHeight() / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(this.app.variable.bottomLeftIcon, this.getWidth() / 4 + 15, this.getHeight() / 2 + this.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(this.app.variable.bottomRightIcon, this.getWidth() / 4 * 3 - 15, this.getHeight() / 2 + this.getHeight() / 4, Graphics.HCENTER | Graphics.VCENTER);
            }
            // The bottom bar is redrawn so Select and Cancel replace More and Back while the menu
            // is open. Select is the left soft key or fire, and Cancel the right soft key; the
            // alternate landscape layout moves them to bottom right and top right.
            graphics.setColor(this.app.statusBarColor[0], this.app.statusBarColor[1], this.app.statusBarColor[2]);
            graphics.fillRect(0, this.getHeight() - this.app.variable.statusBarHeight, this.getWidth(), this.app.variable.statusBarHeight);
            graphics.setFont(this.app.variable.normalFont);
            graphics.setColor(255, 255, 255);
            if (TextUtil.isAltLayout() && this.getHeight() < this.getWidth()) {
                graphics.drawString("Select", this.getWidth() - 10, this.getHeight() - this.app.variable.softKeyBaseline, Graphics.BOTTOM | Graphics.RIGHT);
                graphics.setColor(this.app.statusBarColor[0], this.app.statusBarColor[1], this.app.statusBarColor[2]);
                graphics.fillRect(this.getWidth() - this.getWidth() / 4, 0, this.getWidth() / 4, this.app.variable.statusBarHeight);
                graphics.setFont(this.app.variable.normalFont);
                graphics.setColor(255, 255, 255);
                graphics.drawString("Cancel", this.getWidth() - 10, this.app.variable.softKeyBaseline - 1, Graphics.TOP | Graphics.RIGHT);
            }
            else {
                graphics.setFont(this.app.variable.normalFont);
                graphics.setColor(255, 255, 255);
                graphics.drawString("Select", 10, this.getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawString("Cancel", this.getWidth() - 10, this.getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }
    
    /**
     * Each right soft key press dismisses one thing, in the order erase dialog, menu, confirm
     * dialog. With none of them and no Portfolio Exists dialog, it calls FavouriteResult. This
     * block sits outside the chain below but matches none of its branches, so it is the only part
     * that acts on this key.
     */
    public final void keyReleased(final int keyCode) {
        if (keyCode == StockDetailCanvas2.KEY_SOFT_RIGHT) {
            if (this.eraseConfirm) {
                this.eraseConfirm = false;
            }
            else if (this.menuOpen) {
                this.menuOpen = false;
            }
            else if (this.sureDialog) {
                this.sureDialog = false;
            }
            else if (!this.menuOpen && !this.portfolioExists) {
                this.app.FavouriteResult();
            }
        }
        // Fire acts only while the menu is open; it never answers a dialog.
        if (keyCode == StockDetailCanvas2.KEY_FIRE) {
            if (this.menuOpen) {
                this.handleSelect();
            }
        }
        else if (keyCode == StockDetailCanvas2.KEY_SOFT_LEFT) {
            // Yes on the erase dialog: the repaint request without the dialog goes out before
            // deleteRecord is called with the symbol and favouriteStore and the screen switches.
            if (this.eraseConfirm) {
                this.eraseConfirm = false;
                this.repaint();
                this.app.variable.deleteRecord(this.symbol, this.app.variable.favouriteStore);
                this.app.FavouriteResult();
            }
            else if (this.portfolioExists) {
                this.portfolioExists = false;
            }
            else if (this.sureDialog) {
                this.menuOpen = false;
                this.sureDialog = false;
                this.repaint();
                this.openPortfolioAdd();
            }
            else if (this.menuOpen) {
                this.handleSelect();
            }
            else {
                this.menuOpen = true;
            }
        }
        else if (keyCode == StockDetailCanvas2.KEY_LEFT) {
            this.column = 0;
        }
        else if (keyCode == StockDetailCanvas2.KEY_RIGHT) {
            this.column = 1;
        }
        else if (keyCode == StockDetailCanvas2.KEY_UP) {
            this.row = 0;
        }
        else if (keyCode == StockDetailCanvas2.KEY_DOWN) {
            this.row = 1;
        }
        // Every key release ends with a repaint, whichever branch ran.
        this.repaint();
    }
    
    /**
     * Runs the action of the cell picked by column and row. The four ifs are separate, but their
     * cell conditions are disjoint and none of them changes column or row, so one block runs per
     * call.
     */
    private void handleSelect() {
        if (this.column == 1 && this.row == 0) {
            this.menuOpen = false;
            this.eraseConfirm = true;
        }
        if (this.column == 0 && this.row == 0) {
            this.menuOpen = false;
            // The portfolio key is symbol_companyName, the same code_name shape that
            // SearchResultCanvas.setResults splits. A non-zero id means the entry exists:
            // RingERROR is called and the Portfolio Exists dialog is raised. Zero raises the
            // confirmation first, and its Yes on the left soft key leads to openPortfolioAdd.
            if (this.app.variable.findRecordId(this.symbol + "_" + this.companyName, this.app.variable.portfolioStore) != 0) {
                this.app.RingERROR();
                this.portfolioExists = true;
            }
            else if (this.app.variable.findRecordId(this.symbol + "_" + this.companyName, this.app.variable.portfolioStore) == 0 && !this.sureDialog) {
                this.sureDialog = true;
            }
            else if (this.app.variable.findRecordId(this.symbol + "_" + this.companyName, this.app.variable.portfolioStore) == 0 && this.sureDialog) {
                this.sureDialog = false;
                this.repaint();
                this.openPortfolioAdd();
            }
        }
        if (this.column == 0 && this.row == 1) {
            // Both lower cells close the menu and request a repaint before handing symbol and
            // companyName to another screen.
            this.menuOpen = false;
            this.repaint();
            System.out.println("GRAPH EXECUTED");
            this.app.graphScr(this.symbol, this.companyName, true, this);
        }
        if (this.column == 1 && this.row == 1) {
            this.menuOpen = false;
            this.repaint();
            this.app.FavouriteResultDetail(this.symbol, this.companyName, true);
        }
    }
    
    /**
     * Records this canvas as the screen to return to, and clears both input texts so the add
     * screen does not show values left from an earlier entry.
     */
    private void openPortfolioAdd() {
        this.app.pendingScreen = this;
        System.out.println("POR EXECUTED");
        this.app.portfolioaddnew.unitPriceText = "";
        this.app.portfolioaddnew.shareNumberText = "";
        this.app.PortfolioAddNew(this.symbol, this.companyName, this);
    }
    
    static {
        // keyReleased compares raw key codes against these values; the values shared with
        // SearchResultCanvas are identical, so both screens react to the same keys.
        StockDetailCanvas2.KEY_UP = -1;
        StockDetailCanvas2.KEY_DOWN = -2;
        StockDetailCanvas2.KEY_LEFT = -3;
        StockDetailCanvas2.KEY_RIGHT = -4;
        StockDetailCanvas2.KEY_FIRE = -5;
        StockDetailCanvas2.KEY_SOFT_LEFT = -6;
        StockDetailCanvas2.KEY_SOFT_RIGHT = -7;
    }
}
