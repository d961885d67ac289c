/*
 * Draws a full-screen help viewer with a header, a row of three tab titles, a scrollable body of
 * wrapped text and a footer with a Back label. The selected tab picks one entry of pageTexts; each
 * paint refreshes the version text, recomputes the layout and redraws everything. Key releases
 * move between tabs, scroll the body by one text line or return to app.previousScreen.
 * selectedTab, scrollY and the layout fields are shared between paint, updateLayout and the key
 * handlers, so any change to one must keep the others' ranges in step.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Canvas {

    private root app;
    /**
     * Raw key codes compared directly with keyCode, not mapped through game actions, so they only
     * match on devices that report these values.
     */
    private static int keyUp = -1;
    private static int keyDown = -2;
    private static int keyLeft = -3;
    private static int keyRight = -4;
    private static int keyBack = -7;
    
    /**
     * Indexed by selectedTab, which stays in 0..7; only slots 0 to 7 are filled, and slot 1 is
     * rewritten on every paint.
     */
    private String[] pageTexts;
    private String[] wrappedLines = null;
    
    /**
     * Pixel offset of the body text upward; it only changes in whole text-line steps from 0, so Up
     * always lands back on exactly 0.
     */
    private int scrollY = 0;
    private String graphsHelp = 
            "Graph is a subsidiary function of the Search. Select Graphs from the Search Menu. Hit Center button to shift graph from bar to pie and vice versa.";
    private String liveHelp = 
            "Live! Enables you to get current market prices from the stock market. To add a company to Live!, search for  a desired and selecting Live! from Search Menu. It will ask for confirmation when executed. Proceeding confirm, Live! will ask you, if you would like to set alarm for Above and Below rates. Press confirm to add a company to Live!"
            + " After storing to Live!, you can monitor varying stock rates during service hour. To access Live! select the option from the Main Menu Screen. The Live! Consist, Edit button where you can further Edit the alarm rates. The Live! consist 4 menu options Add, Erase Settings and Refresh. Where Add guides you to Add more companies to Live!, Erase to delete a company from Live!, Setting to adjust refresh rate and Refresh to manually override refresh function. The Live! Setting will adjust refresh rates. Higher rate will deliberately slow recent share rates, while faster will consume more internet uses";
    private String settingsHelp = 
            "You can select Settings from the Main Menu. Settings consists 2 parts, Theme and the Security. Theme lets you choose color pattern for the software and security deals with security portion. Select your desired theme and confirm to change. Security has 3 options Start Protection, Change Password and the Master Reset. Select Start Protection, It will protect unauthorized access to the software. It will ask for password* to commit modification. Select Change Password, to change the current password. Enter current password, new password and confirm new password to change the system password. Master Reset will erase all stored data by user. Default password for the software is 1234";
    
private String portfolioHelp =
            "Portfolio enables you to manage your personal instruments, and analyze other details. To add a company to your Portfolio, search for a company and select Portfolio from Search Menu. It will ask for permission. Afterwards it will ask for details of your company, including number of instrument purchased, per instrument/share cost and the brokerage commission. Press Confirm to add to Portfolio. After Companies are added to Portfolio, You can access them through Portfolio on the Main Menu."
            + " The Portfolio screen will result with the companies that have been previously stored. Select the company to view details. The Portfolio will do required calculations* and give you information on profit loss by calculating provided values with the current values from the stock market. To get detail information about current sale value or the purchased value hit the details button on the screen. The Portfolio offers 4 distinctive menu functions. Add to lets you add more instrument to the company, reduce tends to reduct instrument from the company, Details searches recent data by which profit loss calculations were done, While Erase removes the company from Portfolio.";
    private String favoriteHelp = 
            "To get relief from searching companies time to time, you can add them to Favourite. Favourite gives bookmarking facility and enables you to quickly access data. You can add Favourites from menu of the search screen. It will ask for your confirmation when executed. After storing Favourites, you can instantly access your marked company details by selecting Favourite from the Main Menu Screen."
            + " The Favourite screen will result with the datas that has been previously stored. Select the company to view details. The Favourite contains 4 menu options, Including add to for marking current company to portfolio for further queries, graph to view graphical details of the company, erase to erase the current company from Favourite, and refresh to refresh the page with recent updates.";
    private String searchHelp =
            "To Search a Company, write down the full Company Name or Company Code or first letter of the Company Name. Hit Search button. You will get search suggestions. Select your appropriate company from the list to get the recent details about company share. Search consists 3 Add to function and 1 View function. When executed add to, the software stores selected company to the appropriate add to field, while the view graph when executed shows graph based on previous datas.";
    private String versionLine = " ";
    private String agreementText = "Stock Assist™ is a product of Acme Software™ Inc. " +
                "The branding, coding, interface design and flowchart is protected by the international copyright law. " +
                "The data used in the application will be provided by Dhaka Stock Exchange and Stock Assist™ will not be liable " +
                "for the mistake, mishap, fluctuation or any gain or loss caused by the stock information provided. " +
                "Stock Assist™ is designed only to assist the user in researching investment information, creating " +
                "and managing a virtual portfolio and monitor his/her favorite companies. " +
                "Stock Assist does not promote or discourage any stock, bond, company or organization neither they suggest " +
                "or discourage any venture or trade. " +
                "Stock Assist™ will not be liable for any fraudulent action by any third party using their name or information." +
                "The content of the advertisements posted into the Stock Assist™ application is the sole responsibility" +
                " of the advertisers and Stock Assist™ will not be held accounted." +
                "The username and password presented in the software is for his " +
                "own protection in case of the theft or misuse of his device. SA will not be liable for any kind of " +
                "misuse of this account information. SA will be discreet in the handling of any information and " +
                "personal details of the user to the best of their effort." +
                "No charge will be applied for accessing the software through mobile phones internet " +
                "except for the service provider’s usual internet charge. No charge will be applicable for registering the software either.";
    /**
     * The empty first and last entries pad the row, so the left title at tab 0 and the right title
     * at tab 7 draw as blanks. The centred title tabTitles[selectedTab + 1] names the page
     * pageTexts[selectedTab]: at the starting value 2 the centre reads Search and the body shows
     * searchHelp.
     */
    private String[] tabTitles = {"",
        "Agreement", "About", "Search", "Favorite", "Portfolio", "Settings", "Live!", "Graphs", ""};
    private int selectedTab = 2;
    
    private int lineCount = 0;
    private int visibleLines = 0;
    /**
     * Wrapped line count of the current page plus one; it bounds how far Down may scroll.
     */
    private int pageLineCount = 0;
    
    private int textTop = 0;
    private int tabOffset = 10;

    public HelpScreen(root app) {

        //<editor-fold defaultstate="collapsed" desc=" Initialize Instance Variables ">
        this.app = app;
        // Full-screen mode gives the canvas the soft-key area too, which is why drawPage paints
        // its own Back label.
        setFullScreenMode(true);
        //</editor-fold>

        pageTexts = new String[20];
        pageTexts[0] = agreementText;
        pageTexts[1] = versionLine;
        pageTexts[2] = searchHelp;
        pageTexts[3] = favoriteHelp;
        pageTexts[4] = portfolioHelp;
        pageTexts[5] = settingsHelp;
        pageTexts[6] = liveHelp;
        pageTexts[7] = graphsHelp;
    }

    public final void paint(Graphics g) {
        // Layout runs before pageTexts[1] is refreshed below, so pageLineCount for the About page
        // comes from the text left by the previous paint.
        updateLayout();
        // Rebuilt on each paint from the MIDlet-Version application property; if that property is
        // absent, string concatenation inserts the word null.
        versionLine = "StockAssist Version " + app.getAppProperty("MIDlet-Version") + ".    Copyright © 2010-2011 Acme Software Inc. All rights reserved. visit:stockassist.example.";
        pageTexts[1] = versionLine;
        drawPage(g);
    }
    
    public final void updateLayout() {
        // The tab bar starts at one fifth of the screen height, and this centres a text-font line
        // inside it. Example: height 320, tab image 30, font 14 gives 64 + (15 - 7) = 72.
        textTop = getHeight() / 5 +
                (app.variable.tabLeftImage.getHeight() / 2 - app.variable.textFont.getHeight() / 2);
        // Space left below the header and tab row, turned into whole text lines. Continuing the
        // example with a large font of 16: (320 - (72 + 16 + 14)) / 14 = 15 lines.
        visibleLines = getHeight() - (textTop + app.variable.largeFont.getHeight() + app.variable.textFont.getHeight());
        visibleLines = visibleLines / app.variable.textFont.getHeight();
        // Same wrap width as drawPage, so both methods count the same lines; the text is wrapped
        // with 25 pixels free on each side.
        pageLineCount = TextUtil.wrapText(pageTexts[selectedTab], app.variable.textFont,
                        getWidth() - 50).length + 1;
        System.out.println(pageLineCount + " " + visibleLines);
    }

    private void drawPage(Graphics g) {
        
        //draw background
        g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
        g.fillRect(0, 0,
                getWidth(), getHeight());
        g.setFont(app.variable.titleFont);
        g.setColor(255, 255, 255);
        // Body text is drawn first and the header, tab and footer are painted over it afterwards,
        // which hides lines scrolled under those bars.
        wrappedLines = new String[TextUtil.wrapText(pageTexts[selectedTab], app.variable.textFont,
                        getWidth() - 50).length + 1];
        wrappedLines = TextUtil.wrapText(pageTexts[selectedTab], app.variable.textFont,
                        getWidth() - 50);
        lineCount = wrappedLines.length;
        //draw text
        g.setFont(app.variable.textFont);
        g.setColor(0, 0, 0);
        for (int i = 0; i < lineCount; i++) {
            g.drawString(wrappedLines[i], 25, textTop +
                    app.variable.largeFont.getHeight() + app.variable.textFont.getHeight() + app.variable.textFont.getHeight() * (i + 1) - scrollY, Graphics.LEFT | Graphics.BOTTOM);
        }
        g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
        // Repaints the area above the body (up to y = 102 in the example), clearing any text lines
        // scrolled up past the top of the body.
        g.fillRect(0, 0, getWidth(), textTop +
                    app.variable.largeFont.getHeight() + app.variable.textFont.getHeight());

        //draw header bar
        g.drawImage(app.variable.logoImage, 10, (getHeight() / 5) / 2,
                Graphics.LEFT | Graphics.VCENTER);
        g.setFont(app.variable.textFont);
        g.setColor(135, 135, 135);
        g.drawString("Menu > Help", 12, getHeight() / 5 - 2, Graphics.LEFT | Graphics.BOTTOM);

        //tab
        g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
        g.fillRect(0, getHeight() / 5, getWidth(), app.variable.tabLeftImage.getHeight());
        g.setColor(204, 53, 23);
        // The middle third of the bar is filled in a highlight colour behind the centred title,
        // marking it as the current page.
        g.fillRect(getWidth() / 3, getHeight() / 5, getWidth() / 3, app.variable.tabLeftImage.getHeight());
        g.setFont(app.variable.titleFont);
        g.setColor(255, 255, 255);
        // The left title is right-aligned and the right title left-aligned, each kept tabOffset
        // pixels away from the highlighted third.
        g.drawString(tabTitles[selectedTab], getWidth() / 3 - tabOffset, textTop, Graphics.RIGHT | Graphics.TOP);
        g.drawString(tabTitles[selectedTab + 1], getWidth() / 2 - app.variable.titleFont.stringWidth(tabTitles[selectedTab + 1]) / 2, textTop, Graphics.LEFT | Graphics.TOP);
        // (getWidth() << 1) / 3 is two thirds of the width, the right edge of the highlighted
        // third.
        g.drawString(tabTitles[selectedTab + 2], (getWidth() << 1) / 3 + tabOffset, textTop, Graphics.LEFT | Graphics.TOP);

        g.drawImage(app.variable.tabLeftImage, 0, getHeight() / 5, Graphics.LEFT | Graphics.TOP);
        g.drawImage(app.variable.tabRightImage, getWidth(), getHeight() / 5, Graphics.RIGHT | Graphics.TOP);

        //draw footer bar
        g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
        g.fillRect(0, getHeight() - app.variable.statusBarHeight,
                getWidth(), app.variable.statusBarHeight);
        g.setFont(app.variable.textFont);
        g.setColor(255, 255, 255);

        // Scroll arrows appear only when the wrapped page has more lines than fit; both images are
        // placed using scrollRightImage's height and meet at the horizontal centre.
        if (lineCount > visibleLines) {
            g.drawImage(app.variable.scrollLeftImage, getWidth() / 2, getHeight() - app.variable.scrollRightImage.getHeight(),
                    Graphics.RIGHT | Graphics.TOP);
            g.drawImage(app.variable.scrollRightImage, getWidth() / 2, getHeight() - app.variable.scrollRightImage.getHeight(),
                Graphics.LEFT | Graphics.TOP);
        }
        
        // In the alternate layout on a landscape screen, Back goes into a box filling the
        // top-right quarter of the width; otherwise headerRightImage fills the header corner and
        // Back sits bottom right.
        if (TextUtil.isAltLayout() &&
                getHeight() < getWidth()) {
            g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
            g.fillRect(getWidth() - getWidth() / 4, 0,
                    getWidth() / 4, app.variable.statusBarHeight);
            g.setColor(255, 255, 255);
            g.drawString("Back", getWidth() - 10, app.variable.softKeyTextOffset,
                    Graphics.RIGHT | Graphics.TOP);
        } else {
            g.drawImage(app.variable.headerRightImage, getWidth(), (getHeight() / 5) / 2,
                    Graphics.RIGHT | Graphics.VCENTER);
            g.drawString("Back", getWidth() - 10, getHeight() - app.variable.softKeyTextOffset, Graphics.RIGHT | Graphics.BOTTOM);
        }
        System.gc();
    }
    
    /**
     * Puts the page back at its top; the tab stays as Back left it.
     */
    public final void reset() {
        scrollY = 0;
    }

    public final void keyReleased(int keyCode) {
        // Back also sets the tab to 0, so the screen opens on the Agreement page the next time it
        // is shown. scrollY is left as it was.
        if (keyCode == keyBack) {
            selectedTab = 0;
            app.display.setCurrent(app.previousScreen);
        } else if (keyCode == keyRight) {
            // Caps selectedTab at 7 (10 titles minus 3), so selectedTab + 2 never runs past the
            // last title.
            if (selectedTab < tabTitles.length - 3) {
                selectedTab += 1;
                scrollY = 0;
            }
            
            // Recomputes pageLineCount for the new page so the Down limit below matches the text
            // now shown.
            updateLayout();
        } else if (keyCode == keyLeft) {
            if (selectedTab > 0) {
                selectedTab -= 1;
                scrollY = 0;
            }
            updateLayout();
        } else if (keyCode == keyUp) {
            if (scrollY > 0) {
                scrollY -= app.variable.textFont.getHeight();
            }
        
        } else if (keyCode == keyDown) {
            // Down stops once scrollY passes 10 pixels beyond the overflow height. Example: 20
            // page lines, 15 visible, font 14 gives a limit of 10 + 5 * 14 = 80, so scrollY steps
            // 0, 14, ... 84 and then stops. When the page fits, the limit is negative and Down
            // does nothing.
            if (scrollY < (10 + (pageLineCount - visibleLines) *
                    app.variable.textFont.getHeight())) {
                scrollY += app.variable.textFont.getHeight();
            }
        }
        
        // Every key, even an unmatched one, triggers a full repaint, which again recomputes the
        // layout.
        repaint();
    }
    
    public final void keyRepeated(int keyCode) {
        // Only Up and Down repeat while held, so the page scrolls continuously but tabs change
        // once per press.
        if (keyCode == keyUp ||
                keyCode == keyDown) {
            keyReleased(keyCode);
        }
    }
}
