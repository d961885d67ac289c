/*
 * Full-screen form for adding shares to, or removing shares from, one portfolio stock, named by
 * stockCode and actionName. Select records this canvas as app.previousScreen and opens one of
 * three input boxes. The first valid OK asks for confirmation and the second rewrites the stock's
 * record in app.variable.portfolioStore. Both steps use the held shares, purchase value, cost per
 * share and commission percent read from app.portfolioresultdetail. When the write finishes, the
 * detail screen is reloaded, or the portfolio list is shown if every share was sold.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ShareEntryCanvas extends Canvas {

    private root app;
    private static int KEY_UP = -1;
    private static int KEY_DOWN = -2;
    private static int KEY_SELECT = -5;
    private static int KEY_OK = -6;
    private static int KEY_BACK = -7;
    /**
     * Controls the Ok dialog that shows validation errors.
     */
    private boolean showMessage = false;
    /**
     * Controls the Yes/No dialog that sits between a valid entry and the write.
     */
    private boolean showConfirm = false;
    private int selectedField = 1;
    /**
     * Entered values. This class only reads them. Once they are non-empty, OK parses shareNo with
     * Integer.parseInt and the others with Double.parseDouble, so shareNo must be a whole number.
     */
    public String shareNo = "";
    public String sharePrice = "";
    public String commission = "";
    public String stockCode = "";
    public String stockName = "";
    /**
     * Shown in the breadcrumb and compared with "Add Shares" and "Reduct Shares" to choose the
     * update. Any other value lets OK confirm but writes nothing.
     */
    public String actionName = "";
    private String message = "";
    /**
     * Appended to "Are you sure?" in the confirm dialog.
     */
    private String confirmMessage = "";
    /**
     * Set by any key press and cleared after select opens an input box. A release that reaches
     * this canvas without a matching press therefore does not trigger back or select.
     */
    private boolean keyHeld = false;

    public ShareEntryCanvas(root app) {
        this.app = app;
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        int vSize;
        int ht = 0;
        int shiftY = 0;
        int shiftX = 0;
        g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
        g.fillRect(0, 0, getWidth(), getHeight());
        //display page title and status at top of screen
        g.drawImage(app.variable.logoImage, 10, getHeight() / 5 / 2, Graphics.VCENTER | Graphics.LEFT);
        g.setFont(app.variable.font);
        g.setColor(135, 135, 135);
        // The breadcrumb is built from stockCode and actionName, so it reflects whatever was set
        // before the screen was shown.
        g.drawString(". > " + stockCode + " > " + actionName, 12, getHeight() / 5 + app.variable.font.getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
        ht = app.variable.font.getHeight() * 3 / 2;
        vSize = 3 * (app.variable.font.getHeight() + app.variable.font.getHeight() * 2);
        shiftY = getHeight() / 2 - vSize / 2 + app.variable.font.getHeight();
        shiftX = getWidth() / 2 - getWidth() / 7 * 5 / 2;
        g.setColor(0, 0, 0);
        g.drawString("Number of share", shiftX, shiftY + 0, Graphics.TOP | Graphics.LEFT);
        shiftY += 0 + app.variable.font.getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        g.setColor(0, 0, 0);
        g.drawString(shareNo, shiftX + 4, shiftY + (ht / 2 - app.variable.font.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        if (selectedField == 1) {
            g.setColor(255, 153, 0);
            g.drawRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        }
        // Layout matches the password form: 5/7-wide centred boxes, labels one font height above
        // them, and a smaller gap in landscape.
        int margin = 5;
        if (getWidth() > getHeight()) {
            margin = 2;
        }
        shiftY += ht + margin;
        g.setColor(0, 0, 0);
        g.drawString("Price per share", shiftX, shiftY + 0, Graphics.TOP | Graphics.LEFT);
        shiftY += 0 + app.variable.font.getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        g.setColor(0, 0, 0);
        g.drawString(sharePrice, shiftX + 4, shiftY + (ht / 2 - app.variable.font.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        if (selectedField == 2) {
            g.setColor(255, 153, 0);
            g.drawRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        }
        shiftY += ht + margin;
        g.setColor(0, 0, 0);
        g.drawString("Brokarage Commission (%)", shiftX, shiftY + 0, Graphics.TOP | Graphics.LEFT);
        shiftY += 0 + app.variable.font.getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        g.setColor(0, 0, 0);
        g.drawString(commission, shiftX + 4, shiftY + (ht / 2 - app.variable.font.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        if (selectedField == 3) {
            g.setColor(255, 153, 0);
            g.drawRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        }
        vSize = 0;
        vSize += app.variable.font.getHeight();
        g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
        //fill rectangle for bottom bar 
        g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);
        //add text for bottom bar
        g.setFont(app.variable.font);
        g.setColor(255, 255, 255);

        // In the alternate landscape layout, Update is at the bottom right and Back sits in a
        // top-right bar. That bar is hidden only while the Ok dialog is open, not during the
        // confirm dialog.
        if (TextUtil.isAltLayout() && getHeight() < getWidth()) {
            g.drawString("Update", getWidth() - 10, getHeight() - app.variable.softKeyOffset, Graphics.BOTTOM | Graphics.RIGHT);
            if (!showMessage) {
                g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
                //fill rectangle for top right bar
                g.fillRect(getWidth() - getWidth() / 4, 0, getWidth() / 4, app.variable.statusBarHeight);
                //add text for top right bar
                g.setFont(app.variable.font);
                g.setColor(255, 255, 255);
                g.drawString("Back", getWidth() - 10, app.variable.softKeyOffset - 1, Graphics.TOP | Graphics.RIGHT);
            }
        } else {
            g.drawImage(app.variable.backIcon, getWidth(), getHeight() / 5 / 2, Graphics.VCENTER | Graphics.RIGHT);
            g.setFont(app.variable.font);
            g.setColor(255, 255, 255);
            g.drawString("Update", 10, getHeight() - app.variable.softKeyOffset, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("Back", getWidth() - 10, getHeight() - app.variable.softKeyOffset, Graphics.BOTTOM | Graphics.RIGHT);
        }
        if (showMessage) {
            app.variable.drawDialog(g, "Ok", "", message, getHeight(), getWidth(), app.variable.font);
        }
        // Confirm is drawn after the message dialog, so it would lie on top if both flags were
        // set.
        if (showConfirm) {
            app.variable.drawDialog(g, "Yes", "No", "Are you sure? " + confirmMessage, getHeight(), getWidth(), app.variable.font);
        }
        System.gc();
    }

    public final void keyPressed(int keyCode) {
        keyHeld = true;
    }

    public final void keyReleased(int keyCode) {
        // Back leaves for the detail screen only with no dialog open. With the confirm dialog open
        // it acts as No. While only the Ok dialog is open it does nothing.
        if (keyCode == KEY_BACK && keyHeld) {
            if (!showMessage && !showConfirm) {
                app.display.setCurrent(app.portfolioresultdetail);
            } else if (showConfirm) {
                showConfirm = false;
            }
        }
        if (keyCode == KEY_SELECT && keyHeld) {
            // Select opens the input box for the highlighted field after clearing it. In the
            // confirm dialog it acts as No. While the Ok dialog is open it does nothing.
            if (!showMessage && !showConfirm) {//without alert visible 
                app.previousScreen = this;
                if (selectedField == 1) {
                    //input field
                    app.shareNo.setString("");
                    app.display.setCurrent(app.shareNo);
                } else if (selectedField == 2) {
                    app.shareUnitPrice.setString("");
                    app.display.setCurrent(app.shareUnitPrice);
                } else if (selectedField == 3) {
                    app.commission.setString("");
                    app.display.setCurrent(app.commission);
                }
                keyHeld = false;
            } else if (showConfirm) {
                showConfirm = false;
            }
        }
        // The checks run in order and each stops the chain, so only one message is shown per
        // press.
        if (keyCode == KEY_OK) {
            if (showMessage) {
                showMessage = false;
            } else if (shareNo.length() <= 0 || commission.length() <= 0 || sharePrice.length() <= 0 || Integer.parseInt(shareNo) == 0 || Double.parseDouble(sharePrice) == 0 || Double.parseDouble(commission) <= 0) {
                message = "All informations are necessary to continue";
                showMessage = true;
            } else if (actionName.equals("Reduct Shares") && Integer.parseInt(app.portfolioresultdetail.shares) < Integer.parseInt(shareNo)) {
                message = "Number of sell share exceeds purchase share";
                showMessage = true;
            } else if (actionName.equals("Add Shares") && Integer.parseInt(shareNo) < 0) {
                message = "Invalid ammount of shares.";
                showMessage = true;
            } else if (!showConfirm) {
                if (Integer.parseInt(app.portfolioresultdetail.shares) == Integer.parseInt(shareNo)) {
                    confirmMessage = " To sale all of the shares.";
                } else {
                    confirmMessage = "";
                }
                showConfirm = true;
            } else if (showConfirm) {
                showConfirm = false;
                if (actionName.equals("Add Shares")) {
                    // The record is located by the prefix stockCode + "_", which is also the first
                    // field written back.
                    int recordId = app.variable.findRecordId(stockCode + "_", app.variable.portfolioStore);
                    // New average cost folds the buy and its commission into the old purchase
                    // value. Example: holding 100 shares worth 1000, adding 50 at 12 with 2% gives
                    // adPrice 600, adCommission 12, adTotal 612, totalShares 150, averagePrice
                    // 1612/150 ≈ 10.75.
                    int totalShares = Integer.parseInt(app.portfolioresultdetail.shares) + Integer.parseInt(shareNo);
                    double adPrice = Double.parseDouble(shareNo) * Double.parseDouble(sharePrice);
                    double adCommission = adPrice / 100 * Double.parseDouble(commission);
                    double adTotal = adPrice + adCommission;
                    double averagePrice = (adTotal + Double.parseDouble(app.portfolioresultdetail.purchaseValue)) / totalShares;
                    app.portfolioresultdetail.changed = 1;
                    // The record fields are joined with "_" in this order: code, name, total
                    // shares, average price, total purchase value, and the commission percent
                    // carried over from the detail screen.
                    app.variable.writeRecord(recordId, stockCode + "_" + stockName + "_" + totalShares + "_" + averagePrice + "_" + (adTotal + Double.parseDouble(app.portfolioresultdetail.purchaseValue)) + "_" + app.portfolioresultdetail.commissionPercent, app.variable.portfolioStore);
                    app.PortfolioResultDetail(stockCode, stockName, true);
                } else if (actionName.equals("Reduct Shares")) {
                    int recordId = app.variable.findRecordId(stockCode + "_", app.variable.portfolioStore);
                    int totalShares = Integer.parseInt(app.portfolioresultdetail.shares) - Integer.parseInt(shareNo);
                    // A reduction keeps the average cost per share and ignores the entered price
                    // and commission. Selling 40 of 100 at cost 10 leaves 60 shares valued at 600.
                    double averagePrice = Double.parseDouble(app.portfolioresultdetail.costPerShare);
                    double adTotal = averagePrice * totalShares;
                    app.portfolioresultdetail.changed = 1;
                    // A nonzero remainder rewrites the record and reloads the detail screen. A
                    // zero remainder deletes the stock and shows the portfolio list instead.
                    if (totalShares != 0) {
                        app.variable.writeRecord(recordId, stockCode + "_" + stockName + "_" + totalShares + "_" + averagePrice + "_" + adTotal + "_" + app.portfolioresultdetail.commissionPercent, app.variable.portfolioStore);
                        app.PortfolioResultDetail(stockCode, stockName, true);
                    } else if (totalShares == 0) {
                        // all shares sold, drop the stock from the portfolio
                        app.variable.deleteRecord(stockCode, app.variable.portfolioStore);
                        app.PortfolioResult();
                    }
                }

            }
        }

        // Field navigation is blocked only by the Ok dialog, not by the confirm dialog. The
        // selection stays within 1..3.
        if (keyCode == KEY_DOWN) {
            if (!showMessage) {
                if (selectedField <= 2) {
                    selectedField += 1;
                }
            }
        }
        if (keyCode == KEY_UP) {
            if (!showMessage) {
                if (selectedField > 1) {
                    selectedField -= 1;
                }
            }
        }
        // Repaints after every release so dialog and selection changes appear at once.
        repaint();
    }
}
