/*
 * Form canvas for adding a stock holding: it shows the stock name and three input boxes for share
 * count, unit price and commission percent, with the selected box outlined in orange. Up and down
 * move the selection, and Select clears and shows the matching rootApp text box after recording
 * this canvas as rootApp.previousScreen; the entered strings arrive through the public fields.
 * Submit checks and parses the three strings, saves one underscore-joined record to the portfolio
 * store and shows rootApp.pendingScreen, or raises an error dialog that the next Submit dismisses.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ShareInputCanvas extends Canvas {
    private root rootApp;
    /**
     * These key codes are read in keyReleased: -1 and -2 move between fields, -5 opens the
     * selected field's text box, -6 submits or dismisses the error dialog, and -7 goes back.
     */
    private static int previousKeyCode = -1;
    private static int nextKeyCode = -2;
    private static int selectKeyCode = -5;

    private static int submitKeyCode = -6;
    private static int backKeyCode = -7;
    /**
     * While this is true, Select, field moves and Back do nothing; only Submit clears it.
     */
    private boolean showErrorDialog = false;
    private String breadcrumb = "Menu > ... > Portfolio > ";
    /*
     * 1 - number of share 2 - share unit price 3 - brokarage commission
     */
    private int selectedFieldIndex = 1;
    /**
     * Raw text shown in the boxes and parsed only on submit; nothing in this class writes these
     * fields.
     */
    public String shareNumberText = "";
    public String unitPriceText = "";
    public String commissionText = "";
    /**
     * The name and code are copied into the saved record, and the name also ends the breadcrumb.
     */
    public String stockName = "";
    public String stockCode = "";
    
    /**
     * Every press sets this flag; Select and Back act only when it is set, and only Select clears
     * it.
     */
    private boolean keyPending = false;
    public ShareInputCanvas(root rootApp) {
        this.rootApp = rootApp;
        this.setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        g.setColor(this.rootApp.backgroundColor[0],
                this.rootApp.backgroundColor[1],
                this.rootApp.backgroundColor[2]);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(this.rootApp.variable.logoImage,
                    10, this.getHeight()/5/2,
                    Graphics.LEFT | Graphics.VCENTER);
        g.setFont(rootApp.variable.font);
        g.setColor(135, 135, 135);
        g.drawString(
                breadcrumb + this.stockName, 12,
                this.getHeight()/ 5  +
                rootApp.variable.font.getHeight()/2, Graphics.BOTTOM |
                Graphics.LEFT);
        
        // Integer arithmetic runs before the widening to double, so a 15px font gives 45/2 = 22,
        // not 22.5.
        double boxHeight = rootApp.variable.font.getHeight()*3/2;
        int height = (rootApp.variable.font.getHeight()+rootApp.variable.font.getHeight()*2)*3;
        // The block is treated as nine font heights and centred, then shifted down one font
        // height; height 320 with a 16px font gives startY = 160 - 72 + 16 = 104.
        int startY = this.getHeight() /2 - height/2+ rootApp.variable.font.getHeight();
        // Boxes are five sevenths of the width and centred; a width of 240 gives 34*5 = 170 and
        // startX = 35.
        int startX = this.getWidth()/2 - (this.getWidth()/7*5)/2;

        /**
         * Step 1 number of share input box
         */
        g.setColor(0, 0, 0);
        g.drawString("Number of share", startX,
                         startY+0, Graphics.TOP | Graphics.LEFT);
        startY = startY +0 + rootApp.variable.font.getHeight();

        g.setColor(255, 255, 255);
        g.fillRect(startX, startY,
                   this.getWidth() / 7 * 5, (int)boxHeight);

        g.setColor(0, 0, 0);
        // Text sits 4px in from the box edge and is vertically centred within it.
        g.drawString(this.shareNumberText, startX + 4,
                     startY + ((int)boxHeight/2 -
                rootApp.variable.font.getHeight()/2), Graphics.TOP | Graphics.LEFT);
        // The orange outline is the only mark of the selected field.
        if (selectedFieldIndex == 1) {
            g.setColor(255, 153, 0);
            g.drawRect(startX , startY,
                       this.getWidth() / 7 * 5, (int)boxHeight);
        }
        /**
         * End step 1 input box
         */
        //space
        int padding = 5;
        // Landscape screens get a 2px gap between boxes instead of 5.
        if(getWidth()>getHeight()){
            padding = 2;
        }
        startY = startY+(int)boxHeight + padding;
        /**
         * Step 2 share price input box
         */
        g.setColor(0, 0, 0);
        g.drawString("Price per share", startX,
                         startY+0, Graphics.TOP | Graphics.LEFT);
        startY = startY +0 + rootApp.variable.font.getHeight();

        g.setColor(255, 255, 255);
        g.fillRect(startX, startY,
                   this.getWidth() / 7 * 5, (int)boxHeight);

        g.setColor(0, 0, 0);
        g.drawString(this.unitPriceText, startX + 4, startY + ((int)boxHeight/2 -
                rootApp.variable.font.getHeight()/2), Graphics.TOP | Graphics.LEFT);
        if (selectedFieldIndex == 2) {
            g.setColor(255, 153, 0);
            g.drawRect(startX, startY,
                       this.getWidth() / 7 * 5, (int)boxHeight);
        }
        /**
         * End step 2 input box
         */
        
        startY = startY+(int)boxHeight + padding;        

        /**
         * Step 3 commission brokarage input box
         */
        g.setColor(0, 0, 0);
        g.drawString("Brokarage Commission (%)", startX,
                         startY+0, Graphics.TOP | Graphics.LEFT);
        startY = startY +0 + rootApp.variable.font.getHeight();

        g.setColor(255, 255, 255);
        g.fillRect(startX, startY,
                   this.getWidth() / 7 * 5, (int)boxHeight);

        g.setColor(0, 0, 0);
        g.drawString(this.commissionText, startX + 4, startY + ((int)boxHeight/2 -
                rootApp.variable.font.getHeight()/2), Graphics.TOP | Graphics.LEFT);
        if (selectedFieldIndex == 3) {
            g.setColor(255, 153, 0);
            g.drawRect(startX, startY,
                       this.getWidth() / 7 * 5, (int)boxHeight);
        }
        /**
         * End step 3 input box
         */
        startY = startY+(int)boxHeight + rootApp.variable.font.getHeight();

        // soft key area (status bar)
        g.setColor(
                this.rootApp.statusBarColor[0],
                this.rootApp.statusBarColor[1],
                this.rootApp.statusBarColor[2]);

        g.fillRect(0, this.getHeight() -
                rootApp.variable.statusBarHeight, this.getWidth(),
                   rootApp.variable.statusBarHeight);
        g.setFont(rootApp.variable.font);
        g.setColor(255, 255, 255);
          if (TextUtil.isAltLayout()
                && (this.getHeight() < this.getWidth())) {
            g.drawString("Confirm", this.getWidth() - 10, this.getHeight() -
                        rootApp.variable.softKeyBaseline, Graphics.RIGHT | Graphics.BOTTOM);
            // Back's top-right box is left out while the error dialog shows.
            if(!showErrorDialog){
            //background
            g.setColor(
                    this.rootApp.statusBarColor[0],
                    this.rootApp.statusBarColor[1],
                    this.rootApp.statusBarColor[2]);

            g.fillRect(this.getWidth() - (this.getWidth() / 4), 0,
                    this.getWidth() / 4,
                    rootApp.variable.statusBarHeight);
            g.setFont(rootApp.variable.font);
            g.setColor(255, 255, 255);
            g.drawString("Back", this.getWidth() - 10, rootApp.variable.softKeyBaseline - 1,
                         Graphics.RIGHT | Graphics.TOP);
            }
    }
          else{
              // In the standard layout the back icon fills the header's right corner and both soft
              // keys sit in the bottom bar.
              g.drawImage(rootApp.variable.cornerBackImage,
                          this.getWidth(), this.getHeight() / 5 / 2,
                          Graphics.RIGHT | Graphics.VCENTER);
              g.setFont(rootApp.variable.font);
              g.setColor(255, 255, 255);
              g.drawString("Confirm", 10, this.getHeight() - rootApp.variable.softKeyBaseline,
                           Graphics.LEFT | Graphics.BOTTOM);
              g.drawString("Back", this.getWidth() - 10,
                           this.getHeight() - rootApp.variable.softKeyBaseline,
                           Graphics.RIGHT | Graphics.BOTTOM);
          }
        if (showErrorDialog) {
            // The dialog has a single Ok button; the right label is empty.
            rootApp.variable.drawDialog(g, "Ok", "",
                                     "All data are required in valid format",
                                     this.getHeight(), this.getWidth(),
                                     rootApp.variable.font);
        }
        System.gc();
    }
    
public final void keyPressed(int keyCode) {
          this.keyPending = true;
      }
     
    public final void keyReleased(int keyCode) {
        if (keyCode == selectKeyCode&&this.keyPending==true) {
            if (!showErrorDialog) {
                rootApp.previousScreen = this;
                // The field index picks which text box opens, and each one is emptied first so it
                // starts blank.
                if (this.selectedFieldIndex == 1) {
                    this.rootApp.shareNo.setString("");
                    this.rootApp.display.setCurrent(this.rootApp.shareNo);
                } else {
                    if (this.selectedFieldIndex == 2) {
                        this.rootApp.shareUnitPrice.setString("");
                        this.rootApp.display.setCurrent(this.rootApp.shareUnitPrice);
                    } else {
                        if (this.selectedFieldIndex == 3) {
                            this.rootApp.commission.setString("");
                            this.rootApp.display.setCurrent(this.rootApp.commission);
                        }
                    }
                }                
                this.keyPending = false;
            }
        }

        if (keyCode == submitKeyCode) {
            // Submit first dismisses an open error dialog; otherwise the record is saved only when
            // all three strings are non-empty, the share count parses as an integer above 0, and
            // price and commission both parse above 0.
            if (this.showErrorDialog) {
                this.showErrorDialog = false;
            } else {
                /*
                 * If all input data is valid -> save the record and leave
                 * this page
                 */
                if (shareNumberText.length() > 0 && commissionText.length() > 0 && 
                        unitPriceText.length() > 0 && (Integer.parseInt(shareNumberText) > 0) && !
                        (Double.parseDouble(unitPriceText) <= 0) && (Double.parseDouble(commissionText) > 0.0)) {
                    // Total cost adds the percentage commission to shares times price and is
                    // spread over the shares; 10 shares at 25.0 with 2 % give price 250.0,
                    // commission 5.0 and average 25.5, saved as name_code_10_25.5_255.0_2.
                    double price = Double.parseDouble(shareNumberText) * Double.parseDouble(unitPriceText);
                    double commission = (price) / 100.0 * Double.parseDouble(commissionText);
                    
                    double avgBuyingPrice = (price+commission)/Double.parseDouble(shareNumberText);
                    System.out.println(this.stockName+"_"+this.stockCode+"_"+this.shareNumberText+"_"+ String.valueOf(price)+"_"+String.valueOf(commission));
                    rootApp.variable.saveRecord(this.stockName+"_"+this.stockCode+"_"+this.shareNumberText+"_"+ avgBuyingPrice+"_"+String.valueOf(price+commission)+"_"+commissionText,
                                                rootApp.variable.portfolioStore);
                    // After saving, the form's fields are left as they are and pendingScreen is
                    // shown.
                    this.rootApp.display.setCurrent(this.rootApp.pendingScreen);
                }
                else {
                    this.showErrorDialog = true;
                }
            }

        }
        if (keyCode == nextKeyCode) {
            if (!showErrorDialog) {
                // The index stops at 3 going down and at 1 going up, with no wrap-around.
                if (this.selectedFieldIndex <= 2) {
                    this.selectedFieldIndex++;
                }
            }

        }
        if (keyCode == previousKeyCode) {
            if (!showErrorDialog) {
                if (this.selectedFieldIndex > 1) {
                    this.selectedFieldIndex--;
                }
            }

        }
        // Back also needs a press seen by this canvas, and it leaves keyPending set.
        if (keyCode == backKeyCode && this.keyPending) {
            if (!showErrorDialog) {
                // go back to the previous screen
                this.rootApp.display.setCurrent(this.rootApp.pendingScreen);
            }
        }
        this.repaint();
    }
}
