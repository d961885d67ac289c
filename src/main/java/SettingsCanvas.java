/*
 * Shows a two-tab settings screen, Theme and Security, and acts on the soft and arrow keys. paint
 * draws everything from the fields tab, cursor, selectedTheme, messageShown, confirmShown and
 * message, and keyReleased is the only place that changes them. After every key release,
 * loadSelection reloads selectedTheme from the setting that belongs to the current tab, so the
 * checked radio always follows the stored value. Security actions use a two-step dialog: the first
 * Select arms confirmShown, a second Select carries out the action, and the right soft key
 * cancels. Leaving the screen hands control to other screens held by the midlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SettingsCanvas extends Canvas {		//User settings
	private root midlet;
	/**
	 * Raw key codes, compared directly against keyCode in keyReleased rather than mapped through
	 * getGameAction.
	 */
	private static int keyUp = -1;
	private static int keyDown = -2;
	private static int keyLeft = -3;
	private static int keyRight = -4;
	private static int keyFire = -5;
	private static int keySoftLeft = -6;
	private static int keySoftRight = -7;
    /**
     * Set while the single-button "Ok" dialog is open; the next Select only closes it, and arrow
     * navigation is ignored.
     */
    boolean messageShown = false;
    /**
     * Set while the Yes/No dialog is open; a second Select confirms the row under the cursor and
     * the right soft key cancels.
     */
    private boolean confirmShown = false;
    /**
     * Padded with empty strings so the three-label window tabNames[tab..tab+2] stays in bounds;
     * tab 0 centres "Theme" and tab 1 centres "Security".
     */
    private String[] tabNames = { "", "Theme", "Security", "" };
    /**
     * Text shared by both dialogs; whichever flag is set decides which buttons are drawn around
     * it.
     */
    String message = "";
    private int tab = 0;
    /**
     * Selected row, kept within 0..2 by keyReleased.
     */
    int cursor = 0;
    /**
     * On the Theme tab this holds the stored theme index 0..2; on the Security tab it holds
     * setting 4, and row 0 is drawn checked only when that value is 1.
     */
    private int selectedTheme = 1;
    /**
     * Set by any press and not cleared anywhere in this class, so Select is ignored only for
     * releases that arrive before this canvas has seen a press.
     */
    boolean keyHeld = false;

	public SettingsCanvas(root m) {

        this.midlet = m;
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {

        g.setColor(midlet.backgroundColor[0],midlet.backgroundColor[1],midlet.backgroundColor[2]);
        g.fillRect(0, 0, getWidth(), getHeight());

        // The header band is the top fifth of the screen; the logo is centred vertically in it.
        g.drawImage(midlet.variable.logoImage, 10, getHeight() / 5 / 2, Graphics.VCENTER | Graphics.LEFT);
        g.setFont(midlet.variable.font);
        g.setColor(135, 135, 135);
        g.drawString("Menu > Settings", 12, (getHeight() / 5) - 2,
                Graphics.BOTTOM | Graphics.LEFT);


        g.setColor(midlet.statusBarColor[0],midlet.statusBarColor[1],midlet.statusBarColor[2]);
        // Tab strip starts at height/5 and takes the height of the tab edge image.
        g.fillRect(0, getHeight() / 5, getWidth(), midlet.variable.tabLeftImage.getHeight());

        g.setColor(204, 53, 23);
        // The middle third is filled red, which marks the centred label as the current tab.
        g.fillRect(getWidth() / 3, getHeight() / 5, getWidth() / 3, midlet.variable.tabLeftImage.getHeight());

        g.setFont(midlet.variable.tabFont);
        g.setColor(255, 255, 255);

        // Centres the label text vertically inside the tab strip.
        int textY = (getHeight() / 5)
                + ((midlet.variable.tabLeftImage.getHeight() / 2) - (midlet.variable.font
                        .getHeight() / 2));

        g.setFont(midlet.variable.tabFont);
        g.setColor(255, 255, 255);

        // Left label is right-aligned 10px before the first third, the centre label is centred,
        // and the right label starts 10px after the second third; for tab 1 this gives "Theme",
        // "Security" and an empty right slot.
        g.drawString(tabNames[tab], (getWidth() / 3) - 10, textY,
                Graphics.TOP | Graphics.RIGHT);

        g
                .drawString(
                        tabNames[tab + 1],
                        (getWidth() / 2)
                                - (midlet.variable.font
                                        .stringWidth(tabNames[tab + 1]) / 2),
                        textY, Graphics.TOP | Graphics.LEFT);

        g.drawString(tabNames[tab + 2], ((getWidth() * 2) / 3) + 10, textY,
                Graphics.TOP | Graphics.LEFT);

        // Icons

        g.drawImage(midlet.variable.tabLeftImage, 0, getHeight() / 5, Graphics.TOP
                | Graphics.LEFT);

        g.drawImage(midlet.variable.tabRightImage, getWidth(), getHeight() / 5,
                Graphics.TOP | Graphics.RIGHT);

        // Space between the tab strip and the bottom bar, split into 12 units; each row is 3h
        // tall, starting at height/4 + 2h. Example: height 320, bar 30, tab image 20 gives
        // (320-30-64-20)/12 = 17.
        int h = (getHeight() - midlet.variable.barHeight - (getHeight() / 5) - midlet.variable.tabLeftImage
                .getHeight())
                / 12;

        // Theme list
        if (tab == 0) {	//Theme
            g.setFont(midlet.variable.font);
            // Labels are drawn at a row's text line minus half the font height, so they are
            // centred on height/4 + 3h, 6h or 9h.
            int s = midlet.variable.font.getHeight() / 2;

            g.setColor(255, 255, 255);
            // Highlight of the selected row and row separators
            g.fillRect(25, (getHeight() / 4) + (h * 2) + (3 * h * cursor),
                    getWidth() - 50, 3 * h);
            // Separators at 2h, 5h, 8h and 11h bound the three rows; with h=17 and height 320,
            // cursor 1 highlights from 80+34+51 = 165 down to 216.
            g.fillRect(25, (getHeight() / 4) + 2 * h, getWidth() - 50, 1);
            g.fillRect(25, (getHeight() / 4) + 5 * h, getWidth() - 50, 1);
            g.fillRect(25, (getHeight() / 4) + 8 * h, getWidth() - 50, 1);
            g.fillRect(25, (getHeight() / 4) + 11 * h, getWidth() - 50, 1);

            g.drawImage(midlet.variable.radioImage, getWidth() - 50, ((getHeight() / 4) + 3 * h),
                    Graphics.TOP | Graphics.RIGHT);
            g.drawImage(midlet.variable.radioImage, getWidth() - 50, ((getHeight() / 4) + 6 * h),
                    Graphics.TOP | Graphics.RIGHT);
            g.drawImage(midlet.variable.radioImage, getWidth() - 50, ((getHeight() / 4) + 9 * h),
                    Graphics.TOP | Graphics.RIGHT);
            // The check is shifted down by 3h per index, so selectedTheme 2 lands on the 9h row;
            // this assumes the stored value is 0..2.
            g.drawImage(midlet.variable.radioCheckImage, getWidth() - 55, ((getHeight() / 4) + 3 * h
                    + (3 * h * selectedTheme)), Graphics.TOP | Graphics.HCENTER);

            g.setColor(20, 20, 20);
            g.drawString("Blue and Black", 35, ((getHeight() / 4) + 3 * h) - s,
                    Graphics.TOP | Graphics.LEFT);
            g.setColor(190, 190, 190);
            // Each theme shows two colour discs, each drawn over a grey disc offset by one pixel
            // to give a shadow.
            g.fillArc(35, (getHeight() / 4) + 4 * h, 10, 10, 0, 360);
            g.fillArc(55, (getHeight() / 4) + 4 * h, 10, 10, 0, 360);
            g.setColor(29, 113, 184);
            g.fillArc(34, (getHeight() / 4) + 4 * h - 1, 10, 10, 0, 360);
            g.setColor(30, 30, 30);
            g.fillArc(54, (getHeight() / 4) + 4 * h - 1, 10, 10, 0, 360);

            g.setColor(20, 20, 20);
            g.drawString("Red and Yellow", 35, ((getHeight() / 4) + 6 * h) - s,
                    Graphics.TOP | Graphics.LEFT);
            g.setColor(190, 190, 190);
            g.fillArc(35, (getHeight() / 4) + 7 * h, 10, 10, 0, 360);
            g.fillArc(55, (getHeight() / 4) + 7 * h, 10, 10, 0, 360);
            g.setColor(204, 53, 23);
            g.fillArc(34, (getHeight() / 4) + 7 * h - 1, 10, 10, 0, 360);
            g.setColor(249, 212, 51);
            g.fillArc(54, (getHeight() / 4) + 7 * h - 1, 10, 10, 0, 360);

            g.setColor(20, 20, 20);
            g.drawString("Black and Grey", 35, ((getHeight() / 4) + 9 * h) - s,
                    Graphics.TOP | Graphics.LEFT);
            g.setColor(190, 190, 190);
            g.fillArc(35, (getHeight() / 4) + 10 * h, 10, 10, 0, 360);
            g.fillArc(55, (getHeight() / 4) + 10 * h, 10, 10, 0, 360);
            g.setColor(30, 30, 30);
            g.fillArc(34, (getHeight() / 4) + 10 * h - 1, 10, 10, 0, 360);
            g.setColor(100, 100, 100);
            g.fillArc(54, (getHeight() / 4) + 10 * h - 1, 10, 10, 0, 360);

        } else if (tab == 1) {	//Security
            g.setFont(midlet.variable.font);
            int s = midlet.variable.font.getHeight() / 2;

            g.setColor(255, 255, 255);
            // Highlight of the selected row and row separators
            g.fillRect(25, (getHeight() / 4) + (h * 2) + (3 * h * cursor),
                    getWidth() - 50, 3 * h);
            g.fillRect(25, (getHeight() / 4) + 2 * h, getWidth() - 50, 1);
            g.fillRect(25, (getHeight() / 4) + 5 * h, getWidth() - 50, 1);
            g.fillRect(25, (getHeight() / 4) + 8 * h, getWidth() - 50, 1);
            g.fillRect(25, (getHeight() / 4) + 11 * h, getWidth() - 50, 1);

            // Only the first row, Start Protection, has a radio; the other two rows are actions.
            g.drawImage(midlet.variable.radioImage, getWidth() - 50, ((getHeight() / 4) + 3 * h),
                    Graphics.TOP | Graphics.RIGHT);
            if (selectedTheme == 1)
                g.drawImage(midlet.variable.radioCheckImage, getWidth() - 55,
                        ((getHeight() / 4) + 3 * h), Graphics.TOP
                                | Graphics.HCENTER);
            g.setColor(20, 20, 20);
            g.drawString("Start Protection", 35, ((getHeight() / 4) + 3 * h)
                    - s, Graphics.TOP | Graphics.LEFT);
            // A detail image sits one font height below each label.
            g.drawImage(midlet.variable.itemDetailImage, 35, ((getHeight() / 4) + 3 * h) - s
                    + midlet.variable.font.getHeight(), Graphics.TOP
                    | Graphics.LEFT);


            g.setColor(20, 20, 20);
            g.drawString("Change Password", 35, ((getHeight() / 4) + 6 * h) - s,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(midlet.variable.itemDetailImage, 35, ((getHeight() / 4) + 6 * h) - s
                            + midlet.variable.font.getHeight(), Graphics.TOP | Graphics.LEFT);

            g.setColor(20, 20, 20);
            g.drawString("Master Reset", 35, ((getHeight() / 4) + 9 * h) - s,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(midlet.variable.itemDetailImage, 35, ((getHeight() / 4) + 9 * h) - s
                            + midlet.variable.font.getHeight(), Graphics.TOP | Graphics.LEFT);

        }

        g.setColor(midlet.statusBarColor[0],midlet.statusBarColor[1],midlet.statusBarColor[2]);
        // Bottom soft-key bar, barHeight tall.
        g.fillRect(0, getHeight() - midlet.variable.barHeight, getWidth(), midlet.variable.barHeight);

        g.setFont(midlet.variable.font);
        g.setColor(255, 255, 255);


        // In the alternate layout on a landscape screen, Back moves to a box at the top right,
        // which is omitted while the Ok message is open, and Select moves to the bottom right.
        if (TextUtil.isAltLayout() && getHeight() < getWidth()) {

            if (!messageShown) {
                g.setColor(midlet.statusBarColor[0],midlet.statusBarColor[1],midlet.statusBarColor[2]);
                g.fillRect(getWidth() - (getWidth() / 4), 0,
                        (getWidth() / 4), midlet.variable.barHeight);
                g.setColor(255, 255, 255);
                g.drawString("Back", getWidth() - 10, midlet.variable.softKeyMargin, Graphics.TOP | Graphics.RIGHT);
            }
            g.drawString("Select", getWidth() - 10, getHeight()
                    - midlet.variable.softKeyMargin, Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            // Standard layout: Select is on the left soft key and Back on the right, matching
            // keySoftLeft and keySoftRight in keyReleased.
            g.drawImage(midlet.variable.headerIconImage, getWidth(), (getHeight() / 5)
                    / 2, Graphics.VCENTER | Graphics.RIGHT);
            g.drawString("Select", 10, getHeight()
                    - midlet.variable.softKeyMargin, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("Back", getWidth() - 10, getHeight()
                    - midlet.variable.softKeyMargin, Graphics.BOTTOM | Graphics.RIGHT);

        }

        // Dialogs are drawn last so they cover the screen content.
        if(messageShown)
            midlet.variable.drawDialog(g, "Ok", "", message, getHeight(),
                    getWidth(), midlet.variable.font);

        if(confirmShown)
            midlet.variable.drawDialog(g, "Yes", "No", message, getHeight(),
                    getWidth(), midlet.variable.font);
        // Requests garbage collection after each frame.
        System.gc();
    }

    /**
     * The setting read depends on the tab: record 2 for the theme and record 4 for protection. The
     * stored string must be a decimal integer for parseInt.
     */
    public final void loadSelection() {

        if (tab == 0) {	//Theme
            selectedTheme = Integer.parseInt(TextUtil.getSetting(2, midlet.variable.settingsStore));
        }

        if (tab == 1) {	//Security
        	selectedTheme = Integer.parseInt(TextUtil.getSetting(4, midlet.variable.settingsStore));
        }

    }

    /**
     * Puts the cursor on the first row and loads the checked row from the stored settings.
     */
    public final void reset() {
        cursor = 0;
        loadSelection();
    }

    public final void keyPressed(int keyCode) {
        keyHeld = true;
    }

    public final void keyReleased(int keyCode) {
        // Left soft and fire both act as Select.
        if ((keyCode == keySoftLeft || keyCode == keyFire) && keyHeld) {

            // An open Ok message takes priority; Select only closes it.
            if (messageShown) {
                messageShown = false;
            }
            else {
                if (tab == 0) {	//Theme

                    // The row index itself is the theme index that gets stored, so row order must
                    // match the theme order drawn in paint.
                    selectedTheme = cursor;
                    midlet.variable.writeRecord(2, String.valueOf(cursor), midlet.variable.settingsStore);
                    midlet.setColor();
                    message = "Theme applied for better results, please restart the software";
                    messageShown = true;
                }
                else if (tab == 1) {	//Security

                    // For each row the first Select shows the confirmation and the second carries
                    // it out; since cursor is fixed during the call, only one row's pair can
                    // apply.
                    if(cursor == 2 && !confirmShown) {
                        message = "Master Reset will erase data and set program to initial state, Are you sure?";
                        confirmShown = true;
                    }
                    else if (cursor == 2 && confirmShown) {
                        confirmShown = false;
                        repaint();
                        // Master Reset, and also Start Protection below, empties the password
                        // field and switches to the password screen.
                        midlet.password.setString("");
                        midlet.display.setCurrent(midlet.password);
                    }

                    if(cursor == 1 && !confirmShown) {								//"Change Password Yes"
                        message = "Change current passowrd, Are you sure?";
                        confirmShown = true;
                    }
                    else if (cursor == 1 && confirmShown) {
                        confirmShown = false;
                        repaint();
                        // Chained assignment blanks all six password-screen strings before that
                        // screen is shown.
                        midlet.passwordScr.confirmText = (midlet.passwordScr.passwordText = (midlet.passwordScr.oldPasswordText = (midlet.passwordScr.oldPassword = 
                        	(midlet.passwordScr.newPassword = (midlet.passwordScr.confirmPassword = "")))));
                        midlet.display.setCurrent(midlet.passwordScr);
                    }

                    if(cursor == 0 && !confirmShown) {								//"Start Protection Yes"
                        message = "Start Protection restricts unauthorized access, asking for password each time you run the software. Are you sure?";
                        confirmShown = true;
                    }
                    else if (cursor == 0 && confirmShown) {
                        confirmShown = false;
                        repaint();
                        midlet.password.setString("");
                        midlet.display.setCurrent(midlet.password);
                    }

                }
            }
        }
        else if (keyCode == keySoftRight) {
            // With a confirmation open, the right soft key acts as No and stays on this screen.
            if (confirmShown) {
                confirmShown = false;
            }
            else {
                // While the Ok message is open, Back does nothing. Otherwise tab goes back to 0,
                // so the next visit opens on Theme; the cursor is reset by reset().
                if (!messageShown) {
                    tab = 0;
                    midlet.display.setCurrent(midlet.search);
                }
            }

        }

        // Navigation is ignored while any dialog is open. Left and right change the tab and reset
        // the cursor to the first row. Up and down move the cursor within 0..2.
        if(!messageShown && !confirmShown) {
            if (keyCode == keyRight) {
                // tabNames.length - 3 is 1, so tab stays within 0..1.
                if (tab < tabNames.length - 3)
                    tab++;
                cursor = 0;
            } else if (keyCode == keyLeft) {
                if (tab > 0)
                    tab--;
                cursor = 0;
            } else if (keyCode == keyUp) {
                if (cursor > 0)
                    cursor--;
            } else if (keyCode == keyDown) {
                if (cursor < 2)
                    cursor++;
            }

        }

        // repaint only queues a paint; loadSelection then refreshes selectedTheme, which matters
        // after a tab change because the two tabs read different settings.
        repaint();
        loadSelection();
    }
}
