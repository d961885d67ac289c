/*
 * Full-screen change-password form with three boxes (current, new, confirm) stacked in the middle
 * of the screen, and an orange outline on the selected box. Up and down move the selection. Select
 * clears the shared app.changer text box, titles it for the selected field and shows it. OK checks
 * the stored password in setting 3 and the new and confirm values, writes record 3 on success, and
 * reports the outcome in a dialog. While that dialog is open, showDialog changes what back, select
 * and OK do.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PasswordChangeCanvas extends Canvas {

    private root app;
    private static int KEY_UP = -1;
    private static int KEY_DOWN = -2;
    private static int KEY_SELECT = -5;
    private static int KEY_OK = -6;
    private static int KEY_BACK = -7;
    private boolean showDialog = false;
    private String breadcrumb = "Setting > Change Password";
    /**
     * One-based index of the highlighted box, kept within 1..3 by the up and down handling.
     */
    public int selectedField = 1;
    /**
     * The texts drawn inside the three boxes. This class only reads them, so whatever assigns them
     * decides what the user sees.
     */
    public String oldPasswordText = "";
    public String passwordText = "";
    public String confirmText = "";
    /**
     * The values compared on OK: oldPassword against stored setting 3, and newPassword against
     * confirmPassword. They are read here, never assigned.
     */
    public String oldPassword = "";
    public String newPassword = "";
    public String confirmPassword = "";
    /**
     * Body of the Ok dialog. The "Password was" prefix marks success, and OK then leaves the
     * screen instead of just closing the dialog.
     */
    private String statusMessage = "";
    /**
     * Set by any key press and never cleared here, so back, select and the save branch of OK act
     * only after at least one press has reached this canvas.
     */
    boolean editing = false;

    public PasswordChangeCanvas(root app) {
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
        g.drawImage(app.variable.logoImage, 10, getHeight() / 5 / 2, Graphics.VCENTER | Graphics.LEFT);
        g.setFont(app.variable.font);
        g.setColor(135, 135, 135);
        g.drawString(breadcrumb, 12, getHeight() / 5 + app.variable.font.getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
        // Box height is one and a half font heights, for example 24 for a 16-pixel font.
        ht = app.variable.font.getHeight() * 3 / 2;
        // Nine font heights are reserved for the three label-and-box pairs (144 for a 16-pixel
        // font). This value is used only to centre the block.
        vSize = 3 * (app.variable.font.getHeight() + app.variable.font.getHeight() * 2);
        // Centres the block and then drops it one font height. For a height of 320 and a 16-pixel
        // font: 160 - 72 + 16 = 104.
        shiftY = getHeight() / 2 - vSize / 2 + app.variable.font.getHeight();
        // Boxes are 5/7 of the width and centred. Integer division runs left to right, so a width
        // of 240 gives 240/7=34, 34*5=170, 170/2=85, and x = 120 - 85 = 35.
        shiftX = getWidth() / 2 - getWidth() / 7 * 5 / 2;
        g.setColor(0, 0, 0);
        // ---- first item
        g.drawString("Current Password", shiftX, shiftY + 0, Graphics.TOP | Graphics.LEFT);
        // The label sits one font height above its box.
        shiftY += 0 + app.variable.font.getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        g.setColor(0, 0, 0);
        // Text is centred vertically in the box: ht/2 - fh/2 = 12 - 8 = 4 pixels below the top for
        // a 16-pixel font.
        g.drawString(oldPasswordText, shiftX + 4, shiftY + (ht / 2 - app.variable.font.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        if (selectedField == 1) {
            g.setColor(255, 153, 0);
            g.drawRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        }
        // ---- second item
        int margin = 5;
        // Landscape screens have less height, so the gap between pairs shrinks from 5 to 2 pixels.
        if (getWidth() > getHeight()) {
            margin = 2;
        }

        shiftY += ht + margin;
        g.setColor(0, 0, 0);
        g.drawString("Password", shiftX, shiftY + 0, Graphics.TOP | Graphics.LEFT);
        shiftY += 0 + app.variable.font.getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        g.setColor(0, 0, 0);
        g.drawString(passwordText, shiftX + 4, shiftY + (ht / 2 - app.variable.font.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        if (selectedField == 2) {
            g.setColor(255, 153, 0);
            g.drawRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        }
        // ---- third item
        shiftY += ht + margin;
        g.setColor(0, 0, 0);
        g.drawString("Confirm Password", shiftX, shiftY + 0, Graphics.TOP | Graphics.LEFT);
        shiftY += 0 + app.variable.font.getHeight();
        g.setColor(255, 255, 255);
        g.fillRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        g.setColor(0, 0, 0);
        g.drawString(confirmText, shiftX + 4, shiftY + (ht / 2 - app.variable.font.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        if (selectedField == 3) {
            g.setColor(255, 153, 0);
            g.drawRect(shiftX, shiftY, getWidth() / 7 * 5, ht);
        }
        // -- end form
        vSize = 0;
        vSize += app.variable.font.getHeight();
        g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
        //fill rectangle for bottom bar 
        g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);
        //add text for bottom bar
        g.setFont(app.variable.font);
        g.setColor(255, 255, 255);
        // In the alternate landscape layout, Back moves to a bar at the top right and is hidden
        // while a dialog is open, and Change goes to the bottom right. Otherwise the change icon
        // is drawn at the top right, with Change at the bottom left and Back at the bottom right.
        if (TextUtil.isAltLayout() && getHeight() < getWidth()) {
            if (!showDialog) {
                g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
                //fill rectangle for top right bar
                g.fillRect(getWidth() - getWidth() / 4, 0, getWidth() / 4, app.variable.statusBarHeight);
                //add text for top right bar
                g.setColor(255, 255, 255);
                g.drawString("Back", getWidth() - 10, app.variable.softKeyOffset, Graphics.TOP | Graphics.RIGHT);
            }
            g.drawString("Change", getWidth() - 10, getHeight() - app.variable.softKeyOffset, Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            g.drawImage(app.variable.changeIcon, getWidth(), getHeight() / 5 / 2, Graphics.VCENTER | Graphics.RIGHT);
            g.drawString("Change", 10, getHeight() - app.variable.softKeyOffset, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("Back", getWidth() - 10, getHeight() - app.variable.softKeyOffset, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // The dialog is drawn last so it covers the form and the soft-key labels.
        if (showDialog) {
            app.variable.drawDialog(g, "Ok", "", statusMessage, getHeight(), getWidth(), app.variable.font);
        }
        System.gc();
    }

    public final void keyPressed(int keyCode) {
        editing = true;
    }

    public final void keyReleased(int keyCode) {
        // Back returns to the settings screen only when no dialog is open. With a dialog open,
        // back does nothing.
        if (keyCode == KEY_BACK && editing) {
            if (!showDialog) {
                //go to previous page
                app.display.setCurrent(app.settings);
            }
        }
        // Select closes an open dialog. Otherwise, once editing is set, it empties the shared text
        // box before showing it, so an earlier entry is never shown again. Any other selectedField
        // value would open nothing.
        if (keyCode == KEY_SELECT) {
            if (showDialog) {
                showDialog = false;
            } else {
                if (editing) {
                    app.changer.setString("");
                    if (selectedField == 1) {
                        app.changer.setTitle("Enter Current Password");
                        app.display.setCurrent(app.changer);
                    } else if (selectedField == 2) {
                        app.changer.setTitle("Enter New Password");
                        app.display.setCurrent(app.changer);
                    } else if (selectedField == 3) {
                        app.changer.setTitle("Confirm New Password");
                        app.display.setCurrent(app.changer);
                    }
                }
            }
        }
        // OK has three cases. It closes an error dialog. It closes the success dialog, clears it
        // and returns to settings. Otherwise it validates and saves.
        if (keyCode == KEY_OK) {
            if (showDialog && !statusMessage.startsWith("Password was")) {
                showDialog = false;
            } else if (showDialog && statusMessage.startsWith("Password was")) {
                statusMessage = "";
                showDialog = false;
                app.display.setCurrent(app.settings);
            } else {
                if (editing) {
                    // The current password must match first. The new/confirm match is checked only
                    // after that, so one attempt reports at most one problem.
                    String originalpassword = TextUtil.getSetting(3, app.variable.settingsStore);
                    if (!originalpassword.equals(oldPassword)) {
                        statusMessage = "Current Password is invalid, can't continue";
                    } else if (!newPassword.equals(confirmPassword)) {
                        statusMessage = "New Password does not match with Confirm Password, can't continue";
                    } else {
                        // confirmPassword equals newPassword at this point, so either one could be
                        // stored.
                        app.variable.writeRecord(3, confirmPassword, app.variable.settingsStore);
                        statusMessage = "Password was successfully changed";
                    }
                    // The dialog opens on every outcome, so the user always gets a result message.
                    showDialog = true;
                }
            }
        }

        if (keyCode == KEY_DOWN) {
            if (!showDialog) {
                // Increments only from 1 or 2, so the selection stops at 3.
                if (selectedField <= 2) {
                    selectedField += 1;
                }
            }
        }
        if (keyCode == KEY_UP) {
            if (!showDialog) {
                if (selectedField > 1) {
                    selectedField -= 1;
                }
            }
        }
        // Repaints after every release, including keys this form ignores.
        repaint();
    }
}
