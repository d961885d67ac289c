/*
 * Settings screen that lets the user pick an automatic refresh interval between 1 and 60 minutes
 * and apply it. All input is handled in keyReleased: the up and down codes change refreshMinutes,
 * the first Confirm opens a yes/no dialog, and a second Confirm calls rootApp.rescheduleRefresh
 * and shows rootApp.live. Back closes the dialog when it is open and otherwise returns to
 * rootApp.live without applying anything. paint reads refreshMinutes and showConfirmDialog, and
 * each release ends in a repaint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class RefreshRateCanvas extends Canvas {
    private root rootApp;
    /**
     * These key codes are tested in keyReleased; -1 raises the interval and -2 lowers it.
     */
    private static int increaseKeyCode = -1;
    private static int decreaseKeyCode = -2;

    private static int confirmKeyCode = -6;
    private static int backKeyCode = -7;
    /**
     * True between the first and second Confirm; while it is set, up and down are ignored and Back
     * only clears it.
     */
    private boolean showConfirmDialog = false;

    /**
     * Kept within 1 to 60 by keyReleased and shown in both the value box and the dialog text.
     */
    private int refreshMinutes = 1;

    public RefreshRateCanvas(root rootApp) {
        this.rootApp = rootApp;
        this.setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        g.setColor(this.rootApp.backgroundColor[0],
                this.rootApp.backgroundColor[1],
                this.rootApp.backgroundColor[2]);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        // height/5/2 centres the logo in a header band one fifth of the screen tall; a height of
        // 320 gives y = 32.
        g.drawImage(this.rootApp.variable.logoImage,
                    10, this.getHeight()/5/2,
                    Graphics.LEFT|Graphics.VCENTER);        
        g.drawImage(this.rootApp.variable.cornerIconImage,
                    this.getWidth(), this.getHeight()/5/2,
                    Graphics.RIGHT|Graphics.VCENTER);        
        g.setFont(rootApp.variable.font);
        g.setColor(135, 135, 135);
        g.drawString(
                ".. > Live! > Settings", 12,
                this.getHeight()/ 5  +
                rootApp.variable.font.getHeight()/2, Graphics.BOTTOM |
                Graphics.LEFT);
        g.drawString(
                "Adjust Refresh Rate", 12,
                this.getHeight()/5  +
                rootApp.variable.font.getHeight()/2 + rootApp.variable.font.getHeight(),
                Graphics.BOTTOM |
                Graphics.LEFT);

        g.setColor(
                this.rootApp.statusBarColor[0],
                this.rootApp.statusBarColor[1],
                this.rootApp.statusBarColor[2]);

        // Two status-colour bands, a quarter of the width wide and centred, sit behind the value
        // box image and the unit box image; each reaches one pixel past its box above and below,
        // and both use the value box image height.
        g.fillRect(this.getWidth() / 2 -
                this.getWidth() / 8,
                this.getHeight() / 2 - rootApp.variable.valueFont.getHeight() / 2 -
                rootApp.variable.valueBoxImage.getHeight()-1,
                this.getWidth() / 4,
                rootApp.variable.valueBoxImage.getHeight()+2);

        g.fillRect(this.getWidth() / 2 -
                this.getWidth() / 8,
                this.getHeight() / 2 + rootApp.variable.valueFont.getHeight() / 2 -
                1,
                this.getWidth() / 4,
                rootApp.variable.valueBoxImage.getHeight()+2);

        // The value box is bottom-anchored and the unit box top-anchored, leaving a gap of one
        // value-font height between them where the number is drawn; height 320 with a 30px font
        // puts the gap from 145 to 175.
        g.drawImage( rootApp.variable.valueBoxImage,
                    this.getWidth()/2-rootApp.variable.valueBoxImage.getWidth()/2,
                    this.getHeight() / 2 - rootApp.variable.valueFont.getHeight() / 2,
                    Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage( rootApp.variable.unitBoxImage,
                   this.getWidth()/2-rootApp.variable.unitBoxImage.getWidth()/2,
                   this.getHeight() / 2 + rootApp.variable.valueFont.getHeight() / 2,
                   Graphics.TOP | Graphics.LEFT);

        g.setColor(50,50,50);
        g.setFont(rootApp.variable.valueFont);
        // The number is centred by subtracting half its width, and "min" starts at the number's
        // right edge, bottom-aligned to the gap's lower line.
        g.drawString(String.valueOf(refreshMinutes),
                     this.getWidth() / 2 - rootApp.variable.valueFont.stringWidth(String.valueOf(refreshMinutes)) / 2,
                     this.getHeight() / 2 - rootApp.variable.valueFont.getHeight() / 2,
                     Graphics.TOP | Graphics.LEFT);
        g.setColor(120,120,120);
        g.setFont(rootApp.variable.font);
        g.drawString("min",
                this.getWidth() / 2 + rootApp.variable.valueFont.stringWidth(String.valueOf(refreshMinutes)) / 2,
                     this.getHeight() / 2 + rootApp.variable.valueFont.getHeight() / 2,
                     Graphics.BOTTOM | Graphics.LEFT);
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
        // In the alternate landscape layout Confirm moves to the bottom right and Back to a
        // quarter-width box at the top right; otherwise the corner icon is drawn again, with
        // Confirm at the bottom left and Back at the bottom right.
        if (TextUtil.isAltLayout()
                && (this.getHeight() < this.getWidth())) {
            g.drawString("Confirm", this.getWidth() - 10, this.getHeight() -
                        rootApp.variable.softKeyBaseline, Graphics.RIGHT | Graphics.BOTTOM);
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
            g.drawString("Back", this.getWidth() - 10, rootApp.variable.softKeyBaseline -
                         1, Graphics.RIGHT | Graphics.TOP);
        }
        else{
        g.drawImage(rootApp.variable.cornerIconImage,
                    this.getWidth(), this.getHeight()/5/2 , Graphics.RIGHT | Graphics.VCENTER);
        g.setFont(rootApp.variable.font);
        g.setColor(255, 255, 255);
        g.drawString("Confirm", 10, this.getHeight() - rootApp.variable.softKeyBaseline,
                Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Back", this.getWidth() - 10, this.getHeight() - rootApp.variable.softKeyBaseline,
                Graphics.RIGHT | Graphics.BOTTOM);
        }
        if (showConfirmDialog) {
            // The question includes the current value, so 15 minutes reads "...to 15m ?".
            rootApp.variable.drawDialog(g,"Yes","No","Are you sure to change the refresh rate to "+String.valueOf(refreshMinutes)+"m ?",  this.getHeight(),this.getWidth(),
                    rootApp.variable.font);
        }
        System.gc();
    }

    public final void keyReleased(int keyCode) {
         if (keyCode == increaseKeyCode) {
            if (!showConfirmDialog) {
                // At 60 a further increase is dropped rather than wrapping.
                if (refreshMinutes < 60) {
                    refreshMinutes++;
                }
            }
        }
        else if (keyCode == decreaseKeyCode) {
            if (!showConfirmDialog) {
                // The lower bound is 1, so the interval never reaches zero.
                if (refreshMinutes > 1) {
                    refreshMinutes--;
                }
            }
        }
        if (keyCode == backKeyCode) {
            if (!showConfirmDialog) {
                // go back to the live screen
                this.rootApp.display.setCurrent(this.rootApp.live);
            } else {
                if (showConfirmDialog) {
                    showConfirmDialog = false;
                }
            }
        }

        // The first Confirm only opens the dialog; the second applies the value through
        // rescheduleRefresh before switching to the live screen.
        if (keyCode == confirmKeyCode) {
            if (!showConfirmDialog) {
                showConfirmDialog = true;
            } else {
                if (showConfirmDialog) {
                    rootApp.rescheduleRefresh(refreshMinutes);
                    this.rootApp.display.setCurrent(this.rootApp.live);
                }
            }
        }
        this.repaint();
    }
}
