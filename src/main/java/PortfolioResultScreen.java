/*
 * Shows one portfolio holding on a full-screen canvas in one of three views: a summary that
 * compares the current sale value after commission with the purchase value and shows profit or
 * loss, a purchase breakdown, and a sale projection that subtracts commission. The caller fills
 * the string fields and calls setCurrentPrice before the screen is shown, because paint parses
 * shares, currentPrice, commissionPercent and purchaseValue as doubles in the views that use them.
 * keyReleased changes only state (menuOpen, confirmOpen, the selection indexes, viewMode and
 * scrollOffset) and then repaints, and paint draws everything from that state. Menu choices hand
 * off to the root instance: its share-entry screen, its detail screen, or a record delete followed
 * by its PortfolioResult screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The root instance supplies colours, fonts, icons, the display and the record store used by this
 * screen. No layout is cached, so every size is recomputed from getWidth and getHeight on each
 * paint.
 */
public final class PortfolioResultScreen extends Canvas
{
    // Cache of root app and key type constants used for navigation/selection
       private root app;

    /**
     * Raw key codes that keyReleased compares against. Each is checked with == only, so a key that
     * matches none of them changes nothing and just causes a repaint.
     */
    private static int keyUp = -1;
    private static int keyDown = -2;
    private static int keyLeft = -3;
    private static int keyRight = -4;
    private static int keyFire = -5;
    private static int keyMenu = -6;
    private static int keyBack = -7;

    // Visibility flags for modal panels and selection indexes
    private boolean menuOpen = false;
    /**
     * When true, paint draws the Yes/No erase dialog. The Menu key then deletes the holding and
     * the Back key dismisses the dialog. It is only set from the Fire branch, at the same moment
     * the menu is closed.
     */
    private boolean confirmOpen = false;
    /**
     * Column and row together pick a cell in the 2x2 menu grid: (0,0) Add Shares, (1,0) Reduct
     * Shares, (0,1) Erase Holding, (1,1) stock details. Left and Right change the column even
     * while the menu is closed, so the last choice carries over to the next time the menu opens.
     */
    private int selectedColumn = 0;
    private int selectedRow = 0;
    /**
     * Used only in view 0. A value of 0 highlights the current sale value row, and Fire then opens
     * view 2. A value of 1 highlights the purchase value row, and Fire then opens view 1.
     */
    private int selectedOption = 0;


    /** viewMode = 0 (default view)
               viewMode = 1 (Details view)
               viewMode = 2 (Notional View)
             */
           int viewMode = 0; // Determines current detail mode: 0=base, 1=details, 2=sale projection

    /**
     * These fields are set directly by other classes in the package. symbol is also the key passed
     * to deleteRecord and shown in the breadcrumb.
     */
    String symbol = null;
    String stockName = null;
    String shares = null;
    String costPerShare = null;
    /**
     * Written only by setCurrentPrice. It must hold numeric text before views 0 or 2 are painted,
     * or parseDouble throws inside paint.
     */
    private String currentPrice = null;
    String commissionPercent = null;
    /**
     * Parsed as a double for the profit or loss comparison, but shown as the original text run
     * through truncateDecimals.
     */
    String purchaseValue = null;
    /** Set to 1 by ShareEntryCanvas when it rewrites this holding. */
    int changed = 0;

    // Y offset used for drawing/scrolling the content area
    private int scrollOffset = 0;

    /* ********************* Constructor ********************** */
    public PortfolioResultScreen(root root)
    {
        /* ******** Initialize variables ***********  */
        this.app = root;
        // Full-screen mode lets the canvas draw its own header and status bar across the whole
        // display.
        setFullScreenMode(true);
    }

    /**
     * Takes the second element of the array, so an array with fewer than two entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setCurrentPrice(String[] aPrice) {
        currentPrice = aPrice[1];
    }

    /* ****************Painting  ****************** */
    public final void paint(Graphics g)
    {
        int baseY;
        double purchaseAmount;
        int totalAmount;
        double commAmount;
        int dashY;
        System.out.println("PortfolioResultScr");

        // The stock name row starts a quarter of the way down the screen, just below the header
        // band that ends at height/5 plus half a normal-font line.
        int stockY = getHeight()/4;

        //print background color of canvas
        g.setColor(app.backgroundColor[0],app.backgroundColor[1],app.backgroundColor[2]);
        g.fillRect(0,0,getWidth(),getHeight());

        // Print background of the information box.
        g.setColor(app.infoBackgroundColor[0],app.infoBackgroundColor[1],app.infoBackgroundColor[2]);
        // The box's top edge is at the same y as the bottom of the header band repainted near the
        // end of paint. Its height leaves a 30 px margin at the bottom. For example, on a 320 px
        // screen it is 320 - 64 - 30 = 226 px tall.
        g.fillRoundRect(10,getHeight()/5+app.variable.normalFont.getHeight()/2,getWidth()-20,getHeight()-getHeight()/5-30,12,12);

        // For example, on a 320 px screen this gives 80 + 20 = 100, then 320 - 30 - 100 = 190.
        // View 0 later reuses totalAmount as a y coordinate.
        totalAmount = getHeight() / 4 + 20;
        totalAmount = getHeight() - 30 - totalAmount;
        System.out.println(totalAmount);

        // The first value row sits one and a half title-font lines below stockY, under the name
        // and the dashed underline drawn half a line lower. For example, with height 320 and a 16
        // px title font: 80 + 8 + 16 = 104.
        int valY = getHeight()/4 + app.variable.titleFont.getHeight()/2 + app.variable.titleFont.getHeight();

        if (this.viewMode == 0) {
            g.setColor(0,0,0);
            g.setFont(app.variable.titleFont);
            g.drawString(stockName, 25, stockY, Graphics.TOP | Graphics.LEFT);
            g.drawString("-----------------------------", 25, stockY+app.variable.titleFont.getHeight()/2, Graphics.TOP | Graphics.LEFT);

            g.setFont(app.variable.normalFont);
            g.setColor(119,121,123);

            g.setFont(app.variable.normalFont);
            g.drawString("Current sale value :",35 , valY, Graphics.TOP | Graphics.LEFT);

            g.setFont(app.variable.titleFont);
            g.setColor(65,105,178);
            // Gross value is shares times price, and the next line removes the commission as a
            // percentage of it. For example, 100 shares at 12.5 gives 1250, and a 1 percent
            // commission leaves 1250 - 12.5 = 1237.5.
            double val = Double.parseDouble(shares)*Double.parseDouble(currentPrice);
            val = val - val/100 * Double.parseDouble(commissionPercent);
            // Values are right-anchored 35 px from the right edge, mirroring the left-anchored
            // labels at x = 35.
            g.drawString(truncateDecimals(String.valueOf(val)), getWidth()-35, (valY+app.variable.normalFont.getHeight()), Graphics.TOP | Graphics.RIGHT);
            // The share icon sits on the left of the value row, and its y matches the highlight
            // boxes drawn for selectedOption 0.
            g.drawImage(app.variable.shareIcon, 35, (valY+app.variable.normalFont.getHeight()), Graphics.TOP | Graphics.LEFT);

            g.setColor(150,155,160);
            // The highlight is two nested rectangles, one and two pixels outside the icon, which
            // gives a 2 px frame. The y in the selectedOption 1 branch repeats the offset used to
            // draw the second icon, so the frame lands on the purchase value row.
            if (selectedOption == 0){
                g.drawRect(34,valY+app.variable.normalFont.getHeight()-1, app.variable.shareIcon.getWidth()+2, app.variable.shareIcon.getHeight()+2);
                g.drawRect(33,valY+app.variable.normalFont.getHeight()-2, app.variable.shareIcon.getWidth()+4, app.variable.shareIcon.getHeight()+4);
            }
            if (selectedOption == 1){
                g.drawRect(34,(valY+6+app.variable.normalFont.getHeight()+app.variable.shareIcon.getHeight()+app.variable.normalFont.getHeight()+6-1), app.variable.shareIcon.getWidth()+2, app.variable.shareIcon.getHeight()+2);
                g.drawRect(33,(valY+6+app.variable.normalFont.getHeight()+app.variable.shareIcon.getHeight()+app.variable.normalFont.getHeight()+6-2), app.variable.shareIcon.getWidth()+4, app.variable.shareIcon.getHeight()+4);
            }

            g.setColor(119,121,123);
            g.setFont(app.variable.normalFont);
            g.drawString("Purchase value :",35 , valY+6+app.variable.normalFont.getHeight()+app.variable.shareIcon.getHeight()+6, Graphics.TOP | Graphics.LEFT);
            g.setFont(app.variable.titleFont);
            g.setColor(65,105,178);
            // Parsed here so the double comparison below works against val. The displayed text
            // stays the stored string.
            purchaseAmount = Double.parseDouble(purchaseValue);
            // The purchase row is placed below the sale row by the label line, the icon height and
            // two 6 px gaps.
            g.drawImage(app.variable.shareIcon, 35, (valY+6+app.variable.normalFont.getHeight()+app.variable.shareIcon.getHeight()+app.variable.normalFont.getHeight()+6), Graphics.TOP | Graphics.LEFT);
            g.drawString(truncateDecimals(purchaseValue), getWidth()-35, (valY+6+app.variable.normalFont.getHeight()+app.variable.shareIcon.getHeight()+app.variable.normalFont.getHeight()+6), Graphics.TOP | Graphics.RIGHT);

            // totalAmount now holds the bottom of the purchase row. dashY adds a 6 px gap, and the
            // two one-pixel lines drawn 6 px further down make a 2 px rule.
            totalAmount = valY+6+app.variable.normalFont.getHeight()+app.variable.shareIcon.getHeight()+app.variable.normalFont.getHeight()+app.variable.titleFont.getHeight();
            dashY = totalAmount+6;
            g.drawLine(35,dashY+6,getWidth()-35,dashY+6);
            g.drawLine(35,dashY+1+6,getWidth()-35,dashY+1+6);

            String total = "";
            String PL = "";
            // The three outcomes set the colour, label and signed amount together. For example,
            // val 1237.5 against a purchase of 1200 gives "Profit" and "37.5", while a purchase of
            // 1300 gives "Loss" and "-62.5". If either value is NaN, no comparison is true, so
            // both strings stay empty.
            if (val > purchaseAmount) {
                g.setColor(181,194,0);
                total = "Profit";
                PL = truncateDecimals(String.valueOf(val-purchaseAmount));
            } else if (val == purchaseAmount) {
                g.setColor(0,0,0);
                total = "Neutral";
                PL = "0";
            } else if (val < purchaseAmount) {
                g.setColor(165,0,0);
                total = "Loss";
                PL = ("-").concat(truncateDecimals(String.valueOf(purchaseAmount-val)));
            }
            g.setFont(app.variable.titleFont);
            g.drawString(total, 35, dashY+6+6, Graphics.TOP | Graphics.LEFT);

            g.setFont(app.variable.titleFont);
            g.drawString(PL, getWidth()-35, dashY+6+6, Graphics.TOP | Graphics.RIGHT);

            /* ***  Painting the status bar. *** */
            g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
            g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);

            g.setFont(app.variable.normalFont);
            g.setColor(255, 255, 255);

            System.out.println("PortfolioResultScr "+viewMode);
            // In the alternative layout on a landscape screen only "More" is drawn, at bottom
            // right. Otherwise "More" goes at bottom left, "Details" is centred, and "Back" is at
            // bottom right.
            if (TextUtil.isAltLayout() && getHeight() < getWidth()) {
                g.drawString("More", getWidth() - 10, getHeight() - app.variable.softKeyY, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                g.drawImage(app.variable.menuIcon, getWidth(), getHeight() / 5 / 2, Graphics.VCENTER | Graphics.RIGHT);
                g.setFont(app.variable.normalFont);
                g.setColor(255, 255, 255);
                g.drawString("More", 10, getHeight() - app.variable.softKeyY, Graphics.BOTTOM | Graphics.LEFT);

                // The label is centred by shifting its left anchor back by half its measured
                // width. For example, width 240 and a 50 px string put it at x = 95.
                g.drawString("Details", getWidth() / 2 - app.variable.normalFont.stringWidth("Details") / 2, getHeight() - app.variable.softKeyY, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("Back", getWidth() - 10, getHeight() - app.variable.softKeyY, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
        else if (this.viewMode == 1) {
            g.setColor(0,0,0);
            g.setFont(app.variable.titleFont);
            // scrollOffset is zero or negative (see scroll), so in views 1 and 2 the whole content
            // block moves upward as the user scrolls down.
            g.drawString(stockName, 25, stockY+scrollOffset, Graphics.TOP | Graphics.LEFT);
            g.drawString("-----------------------------", 25, stockY+scrollOffset+app.variable.titleFont.getHeight()/2, Graphics.TOP | Graphics.LEFT);

            g.setFont(app.variable.normalFont);
            // baseY is the scrolled starting row, and valY is then reused as a running cursor.
            // Each row moves it down by the value-font height plus a 6 px gap, or by one
            // normal-font line for the label-only rows.
            baseY = valY+scrollOffset;

            g.setFont(app.variable.valueFont);
            g.drawString("Purchase value :",35 , baseY, Graphics.TOP | Graphics.LEFT);
            valY = (baseY+app.variable.valueFont.getHeight());
            g.setFont(app.variable.normalFont);
            g.drawString("Shares", 35, valY, Graphics.TOP | Graphics.LEFT);
            g.setFont(app.variable.valueFont);
            g.drawString(shares, getWidth()-35, valY, Graphics.TOP | Graphics.RIGHT);
            valY = (valY+app.variable.valueFont.getHeight()+6);
            g.setFont(app.variable.normalFont);
            g.drawString("Cost/Share", 35, valY, Graphics.TOP | Graphics.LEFT);
            g.setFont(app.variable.valueFont);
            g.drawString(truncateDecimals(costPerShare), getWidth()-35, valY, Graphics.TOP | Graphics.RIGHT);
            valY = (valY+app.variable.valueFont.getHeight()+6);
            g.setFont(app.variable.normalFont);
            g.drawString("(inc. all commissions)", getWidth()/2-app.variable.normalFont.stringWidth("(inc. all commissions)")/2, valY, Graphics.TOP | Graphics.LEFT);
            valY = (valY+app.variable.normalFont.getHeight()+6);
            g.setFont(app.variable.normalFont);
            g.drawString("----------------" , getWidth()-35, valY, Graphics.TOP | Graphics.RIGHT);
            valY = (valY+app.variable.normalFont.getHeight());
            g.drawString("Total Cost :", 35, valY,Graphics.TOP | Graphics.LEFT);
            valY = (valY+app.variable.normalFont.getHeight());
            g.setFont(app.variable.valueFont);
            g.drawString(truncateDecimals(purchaseValue), getWidth()-35, valY, Graphics.TOP | Graphics.RIGHT);
            valY = (valY+app.variable.valueFont.getHeight());

            /* ***  Painting the status bar. *** */
            g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
            g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);

            g.setFont(app.variable.normalFont);
            g.setColor(255, 255, 255);

            // The two icons meet at the horizontal centre: select is right-anchored there and
            // cancel is left-anchored there. Both use the cancel icon's height for their y.
            g.drawImage(app.variable.selectIcon, (getWidth()/2), (getHeight() - app.variable.cancelIcon.getHeight()), Graphics.TOP | Graphics.RIGHT);
            g.drawImage(app.variable.cancelIcon, (getWidth()/2), (getHeight() - app.variable.cancelIcon.getHeight()), Graphics.TOP | Graphics.LEFT);

        }
        else if (this.viewMode == 2) {
            g.setColor(0,0,0);
            g.setFont(app.variable.titleFont);
            g.drawString(stockName, 25, stockY+scrollOffset, Graphics.TOP | Graphics.LEFT);
            g.drawString("-----------------------------", 25, stockY+scrollOffset+app.variable.titleFont.getHeight()/2, Graphics.TOP | Graphics.LEFT);

            g.setFont(app.variable.normalFont);
            // The same scrolled cursor is used as in view 1. Here baseY advances through the first
            // rows and valY takes over from the dashed separator onward.
            baseY = valY+scrollOffset;

            g.setFont(app.variable.valueFont);
            g.drawString("Current sale value :",35 , baseY, Graphics.TOP | Graphics.LEFT);
            baseY = (baseY+app.variable.valueFont.getHeight());
            g.setFont(app.variable.normalFont);
            g.drawString("Shares", 35, baseY, Graphics.TOP | Graphics.LEFT);
            g.setFont(app.variable.valueFont);
            g.drawString(shares, getWidth()-35, baseY, Graphics.TOP | Graphics.RIGHT);

            baseY = (baseY+app.variable.valueFont.getHeight()+6);
            g.setFont(app.variable.normalFont);
            g.drawString("Cost/Share", 35, baseY, Graphics.TOP | Graphics.LEFT);
            g.setFont(app.variable.valueFont);
            g.drawString(currentPrice, getWidth()-35, baseY, Graphics.TOP | Graphics.RIGHT);

            valY = (baseY+app.variable.valueFont.getHeight());
            g.setFont(app.variable.normalFont);
            g.drawString("----------------" , getWidth()-35, valY, Graphics.TOP | Graphics.RIGHT);

            valY = valY+app.variable.normalFont.getHeight();
            g.drawString("Value", 35, valY, Graphics.TOP | Graphics.LEFT);
            g.setFont(app.variable.valueFont);
            // Gross value here has no commission removed. The commission is shown as its own
            // negative line, and the net total is the sale value after commission.
            double val = Double.parseDouble(currentPrice)*Double.parseDouble(shares);
            g.drawString(truncateDecimals(String.valueOf(val)), getWidth()-35, valY, Graphics.TOP | Graphics.RIGHT);

            valY = (valY+app.variable.valueFont.getHeight()+6);
            g.setFont(app.variable.normalFont);
            g.drawString("Brokarage Commission ", 35, valY, Graphics.TOP | Graphics.LEFT);
            valY = valY+app.variable.normalFont.getHeight();
            g.setFont(app.variable.valueFont);
            // Commission is a percentage of the gross value. For example, 1250 gross at 1 percent
            // gives 12.5, drawn as "-12.5", and the total line below shows 1237.5, the same figure
            // as view 0's current sale value.
            commAmount = val/100 * Double.parseDouble(commissionPercent);
            g.drawString(("-").concat(truncateDecimals(String.valueOf(commAmount))), (getWidth()-35), valY, Graphics.TOP | Graphics.RIGHT);

            valY = (valY+app.variable.valueFont.getHeight());
            g.setFont(app.variable.normalFont);
            g.drawString("----------------" , getWidth()-35, valY, Graphics.TOP | Graphics.RIGHT);

            valY = valY+app.variable.normalFont.getHeight();
            g.drawString("Total Cost :", 35, valY, Graphics.TOP | Graphics.LEFT);
            valY = valY+app.variable.normalFont.getHeight();
            g.setFont(app.variable.valueFont);
            g.drawString(truncateDecimals(String.valueOf(val-commAmount)), getWidth()-35, valY, Graphics.TOP | Graphics.RIGHT);

            valY = (valY+app.variable.valueFont.getHeight());

            /* ***  Painting the status bar. *** */
            g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
            g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);
            System.out.println("PortfolioResultScr "+viewMode);

            g.drawImage(app.variable.selectIcon, (getWidth()/2), (getHeight() - app.variable.cancelIcon.getHeight()), Graphics.TOP | Graphics.RIGHT);
            g.drawImage(app.variable.cancelIcon, (getWidth()/2), (getHeight() - app.variable.cancelIcon.getHeight()), Graphics.TOP | Graphics.LEFT);
        }

        /* *Header background, breadcrumb and back soft key* */
        g.setColor(app.backgroundColor[0],app.backgroundColor[1],app.backgroundColor[2]);
        // The header is repainted after the view body so that rows pushed upward by a negative
        // scrollOffset are hidden behind the header instead of showing over the breadcrumb.
        g.fillRect(0,0,getWidth(),getHeight()/5+app.variable.normalFont.getHeight()/2);

        g.drawImage(app.variable.backIcon,10,getHeight()/5/2,Graphics.VCENTER | Graphics.LEFT);
        g.setFont(app.variable.normalFont);
        g.setColor(135,135,135); // sets the current color.
        // The breadcrumb is bottom-anchored, so it sits on the lower edge of the header band.
        g.drawString("Menu > Portfolio > "+symbol,12,getHeight()/5+app.variable.normalFont.getHeight()/2,Graphics.BOTTOM | Graphics.LEFT);
        g.setFont(app.variable.normalFont);
        g.setColor(255,255,255); // sets the current color.

        // In the alternative layout on a landscape screen, "Back" is placed in a status-coloured
        // box a quarter of the width wide at the top right. Otherwise it goes at bottom right. For
        // example, on a 320 px wide screen the box starts at x = 240.
        if (TextUtil.isAltLayout() && getHeight() < getWidth()){
            g.setColor(app.statusBarColor[0],app.statusBarColor[1],app.statusBarColor[2]);
            g.fillRect(getWidth()-(getWidth()/4),0,getWidth()/4,app.variable.statusBarHeight);
            g.setFont(app.variable.normalFont);
            g.setColor(255,255,255);

            g.drawString("Back",getWidth()-10, app.variable.softKeyY-1,Graphics.TOP | Graphics.RIGHT);
        } else {
            g.drawImage(app.variable.menuIcon,getWidth(),getHeight()/5/2,Graphics.VCENTER | Graphics.RIGHT);
            g.setFont(app.variable.normalFont);
            g.setColor(255,255,255); // sets the current color.
            g.drawString("Back",getWidth()-10,getHeight()-app.variable.softKeyY,Graphics.BOTTOM | Graphics.RIGHT);
        }
        // The dialog is drawn after the header and before the menu, so it covers the view and
        // header.
        if (confirmOpen) {
            app.variable.drawDialog(g,"Yes","No","Are you sure, Erase "+symbol,getHeight(),getWidth(),app.variable.normalFont);
        }

        System.gc();
        /* *Comman parts Finished* */

        /* **Menu Item Painting** */
        if (menuOpen) {
            g.setColor(204,53,23);
            // Integer arithmetic sets the panel's top. For example, with height 320: 320/9 = 35,
            // then 35*5 = 175, then 175/2 = 87. The panel height is 320 - 64 = 256.
            g.fillRoundRect(10,getHeight()/9*5/2,getWidth()-20,getHeight()-getHeight()/5,12,12);

            g.setColor(app.statusBarColor[0],app.statusBarColor[1],app.statusBarColor[2]);

            /* Painting updation modes. */
            if (getWidth() < getHeight()){
                // The selector is centred on the chosen cell. Its x is width/4+15 for column 0 or
                // 3*width/4-15 for column 1, and its y is height/2-20 for row 0 or
                // height/2+height/4 for row 1. The portrait and landscape branches use identical
                // positions.
                if (selectedColumn == 0 && selectedRow == 0) {
                    // Selected Add Shares mode.
                    g.drawImage(app.variable.selectorIcon,getWidth()/4+15,getHeight()/2 - 20,Graphics.HCENTER | Graphics.VCENTER);
                } else if (selectedColumn == 1 && selectedRow == 0) {
                    // Selected Reduct Shares mode.
                    g.drawImage(app.variable.selectorIcon,getWidth()/4*3-15,getHeight()/2 - 20,Graphics.HCENTER | Graphics.VCENTER);
                } else if (selectedColumn == 0 && selectedRow == 1) {
                    // Selected Erase Holdings mode.
                    g.drawImage(app.variable.selectorIcon,getWidth()/4+15,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
                } else if (selectedColumn == 1 && selectedRow == 1) {
                    // Selected stock details mode.
                    g.drawImage(app.variable.selectorIcon,getWidth()/4*3-15,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
                }
            } else {
                if (selectedColumn == 0 && selectedRow == 0) {
                    // Selected Add Shares mode.
                    g.drawImage(app.variable.selectorIcon,getWidth()/4+15,getHeight()/2 - 20,Graphics.HCENTER | Graphics.VCENTER);
                } else if (selectedColumn == 1 && selectedRow == 0) {
                    // Selected Reduct Shares mode.
                    g.drawImage(app.variable.selectorIcon,getWidth()/4*3-15,getHeight()/2 - 20,Graphics.HCENTER | Graphics.VCENTER);
                } else if (selectedColumn == 0 && selectedRow == 1) {
                    // Selected Erase Holdings mode.
                    g.drawImage(app.variable.selectorIcon,getWidth()/4+15,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
                } else if (selectedColumn == 1 && selectedRow == 1) {
                    // Selected stock details mode.
                    g.drawImage(app.variable.selectorIcon,getWidth()/4*3-15,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
                }
            }

            /* Painting arrow icons */
            if (getWidth() < getHeight()) {
                // The extra arrow icons are drawn only on screens wider than 200 px. The four cell
                // icons are drawn at the same centres as the selector, so the selector marks one
                // of them.
                if (getWidth() > 200) {
                    g.drawImage(app.variable.leftArrowIcon,20,getHeight()/2 - 20,Graphics.VCENTER | Graphics.LEFT);
                    g.drawImage(app.variable.leftArrowIcon,20,getHeight()/2+getHeight()/4,Graphics.VCENTER | Graphics.LEFT);
                    g.drawImage(app.variable.bottomArrowIcon,getWidth()/2,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
                }
                g.drawImage(app.variable.topLeftIcon,getWidth()/4+15,getHeight()/2 - 20,Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(app.variable.topRightIcon,getWidth()/4*3-15,getHeight()/2 - 20,Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(app.variable.bottomLeftIcon,getWidth()/4+15,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(app.variable.bottomRightIcon,getWidth()/4*3-15,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
            } else {
                if (getWidth() > 200) {
                    g.drawImage(app.variable.leftArrowIcon,20,getHeight()/2 - 20,Graphics.VCENTER | Graphics.LEFT);
                    g.drawImage(app.variable.leftArrowIcon,20,getHeight()/2+getHeight()/4,Graphics.VCENTER | Graphics.LEFT);
                    g.drawImage(app.variable.bottomArrowIcon,getWidth()/2,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
                }
                g.drawImage(app.variable.topLeftIcon,getWidth()/4+15,getHeight()/2 - 20,Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(app.variable.topRightIcon,getWidth()/4*3-15,getHeight()/2 - 20,Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(app.variable.bottomLeftIcon,getWidth()/4+15,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(app.variable.bottomRightIcon,getWidth()/4*3-15,getHeight()/2+getHeight()/4,Graphics.HCENTER | Graphics.VCENTER);
            }

            /* ***  Painting the status bar. *** */
            g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
            // This status bar is painted over the one drawn by the view, so the view's soft-key
            // labels are replaced by Select and Cancel while the menu is open.
            g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);

            g.setFont(app.variable.normalFont);
            g.setColor(255, 255, 255);

            // In the alternative layout on a landscape screen, "Select" goes at bottom right and
            // "Cancel" in a top-right box a quarter of the width wide. Otherwise both sit 2 px
            // above the bottom edge, at the left and right.
            if (TextUtil.isAltLayout() && getHeight() < getWidth()){
                g.drawString("Select",getWidth() - 10, getHeight() - app.variable.softKeyY,Graphics.BOTTOM | Graphics.RIGHT);

                /* ***  Painting the status bar. *** */
                g.setColor(app.statusBarColor[0],app.statusBarColor[1],app.statusBarColor[2]);
                g.fillRect(getWidth()-(getWidth()/4),0,getWidth()/4,app.variable.statusBarHeight);

                g.setFont(app.variable.normalFont);
                g.setColor(255,255,255);

                g.drawString("Cancel",getWidth()-10,app.variable.softKeyY-1,Graphics.TOP | Graphics.RIGHT);
            } else {
                g.setFont(app.variable.normalFont); // sets the current font to the specified font.
                g.setColor(255, 255, 255); // sets the current color.
                g.drawString("Select", 10, getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("Cancel",getWidth() - 10, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    /**
     * Splits the text at the first '.' and shortens the fraction. Three or more digits keep two
     * ("12.345" becomes "12.34"), exactly two keep one ("12.34" becomes "12.3"), and one digit is
     * kept as is ("37.5" stays "37.5"). Text with no dot makes substring(0, -1) throw, and null
     * text throws too. Either failure is caught and gives an empty string, so a whole number such
     * as "1200" displays as blank.
     */
    private static String truncateDecimals(String aValue) {
        try {
            int dp = aValue.indexOf(".");
            String pre = aValue.substring(0, dp);
            String post = aValue.substring(dp + 1);
            if (post.length() >= 3) {
                post = post.substring(0, 2);
            } else if (post.length() >= 2) {
                post = post.substring(0, 1);
            }
            System.out.println(pre.concat(".").concat(post));
            return (pre.concat(".").concat(post));
        } catch (Exception ex) {
            return ("");
        }
    }

    /**
     * Keys act on release. Back, Fire and the Fire/Menu/arrow chain compare against distinct
     * codes, so at most one branch runs per key, and every path ends with the repaint at the
     * bottom.
     */
    public final void keyReleased(int aKey) {
        // Back closes the innermost layer first: the confirm dialog, then the menu. Only when
        // neither is open does it change screen. From view 0 it leaves for the root's
        // PortfolioResult screen; from views 1 or 2 it goes back to view 0.
        if (aKey == keyBack) {
            if (confirmOpen) {
                confirmOpen = false;
            } else if (menuOpen) {
                menuOpen = false;
            } else {
                if (this.viewMode == 0) { // default view, go back to portfolio result
                    app.PortfolioResult();
                } else { // other view, go back to default view
                    cycleViewMode();
                }
            }
        }

        if (aKey == keyFire) {
            if (menuOpen) {
                // The menu is closed before the selected action runs, so if control comes back to
                // this screen the menu is no longer shown.
                menuOpen = false;
                repaint();
                // Erase does not delete here; it only opens the confirm dialog. The Menu key then
                // performs the delete.
                if (selectedColumn == 0 && selectedRow == 1) {
                    // Erase Holding mode selected, so confirm deletion
                    confirmOpen = true;
                } else if (selectedColumn == 1 && selectedRow == 1) {
                    // Stock details selected, so open the search result detail
                    app.searchresultdetail.fromPortfolio = true;
                    // fromPortfolio is set on the detail screen before it is opened.
                    app.SearchResultDetail(symbol,stockName,true);
                } else if (selectedColumn == 0 && selectedRow == 0) {
                    // Add Shares mode selected, so open share entry with add action
                    app.previousScreen = this;
                    app.portfolioupdate.actionName="Add Shares";
                    app.display.setCurrent(app.portfolioupdate);
                    app.portfolioupdate.commission = commissionPercent;
                    app.portfolioupdate.shareNo = app.portfolioupdate.sharePrice = "";
                    app.portfolioupdate.stockCode = symbol;
                    app.portfolioupdate.stockName = stockName;
                } else if (selectedColumn == 1 && selectedRow == 0) {
                    // Reduct Shares mode selected, so open share entry with reduce action
                    app.previousScreen = this;
                    app.portfolioupdate.actionName="Reduct Shares";
                    app.display.setCurrent(app.portfolioupdate);
                    app.portfolioupdate.commission = commissionPercent;
                    app.portfolioupdate.shareNo = app.portfolioupdate.sharePrice = "";
                    app.portfolioupdate.stockCode = symbol;
                    app.portfolioupdate.stockName = stockName;
                }
                // This runs for every menu choice, including erase and details, and only asks the
                // share-entry screen to repaint.
                app.portfolioupdate.repaint();
            }
            // A fire press with the menu closed moves between the default view and a detail view.
            else { // menu closed
                cycleViewMode();
            }
        } else if (aKey == keyMenu) {
            // While the dialog is open, the Menu key acts as its confirmation. It deletes the
            // record keyed by symbol from the portfolio store and returns to the root's
            // PortfolioResult screen. Otherwise it opens the menu in any view.
            if (confirmOpen) {
                confirmOpen = false;
                repaint();
                app.variable.deleteRecord(symbol,app.variable.portfolioStore);
                app.PortfolioResult();
            } else {
                menuOpen = true;
            }
        } else if (aKey == keyLeft) {
            // The column is set without checking menuOpen, so it is stored even when no menu is
            // visible.
            selectedColumn = 0;
        } else if (aKey == keyRight) {
            selectedColumn = 1;
        } else if (aKey == keyUp) {
            // Up and Down are shared by three uses. In the open menu they choose the row, in views
            // 1 and 2 they scroll, and in view 0 they move the highlight between the two value
            // rows.
            if (menuOpen) {
                selectedRow = 0;
            } else {
                if (this.viewMode != 0) { // for scrollable windows
                    scroll("up");
                } else { // default view, for option select
                    selectedOption = 0;
                }
            }
        } else if (aKey == keyDown) {
            if (menuOpen) {
                selectedRow = 1;
            } else {
                if (this.viewMode != 0) { // for scrollable windows
                    scroll("down");
                } else { // default view, for option select
                    selectedOption = 1;
                }
            }
        }
        repaint();
    }

    /**
     * Fire and Back both use this method. From view 1 or 2 it returns to view 0 and clears the
     * scroll. From view 0 it goes to view 2 when selectedOption is 0 and to view 1 when it is 1.
     * Any other selectedOption leaves view 0 unchanged.
     */
    private void cycleViewMode() {
        if (this.viewMode == 1 || this.viewMode == 2) { // if not in default view, go back to default view
            this.viewMode = 0;
            this.scrollOffset = 0;
        } else { // if in default view, either go to view 1 or 2
            if (selectedOption == 0) {
                this.viewMode = 2;
            } else if (selectedOption == 1) {
                this.viewMode = 1;
            }
        }
    }

    /**
     * The offset moves one normal-font line per step and stays between 0 and minus six lines. For
     * example, with a 15 px font, Down gives 0, -15, ... down to -90 and then stops, because -90 >
     * -90 is false. Up adds 15 until it reaches exactly 0. Any direction string other than "up" or
     * "down" is ignored.
     */
    private void scroll(String aDirection) {
        if (aDirection.equals("up")) {
            if (scrollOffset < 0) {
                this.scrollOffset = this.scrollOffset + app.variable.normalFont.getHeight();
            }
        } else if (aDirection.equals("down")) {
            if (this.scrollOffset > -(app.variable.normalFont.getHeight()*6)) {
                this.scrollOffset = this.scrollOffset - app.variable.normalFont.getHeight();
            }
        }
    }
}
