/*
 * The canvas draws the logo, the lock image, two centred text lines and a status bar, then
 * overlays the retry dialog when showRetryDialog is set. Key handling is split: keyPressed only
 * records that a press reached this canvas, and keyReleased acts on Exit, which needs that press,
 * or on Fire and the left soft key, which clear and show rootApp.softProtect.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen lock screen shown while protection is on. The Exit key ends the app, and Fire or the
 * left soft key opens the password box.
 */
public final class ProtectionCanvas extends Canvas {
    private root rootApp;
    private static int exitKeyCode = -7;
    private static int fireKeyCode = -5;
    private static int leftSoftKeyCode = -6;
    /**
     * Nothing in this class sets it; paint reads it to overlay the dialog and, in the alternate
     * landscape layout, to hide the top Exit label.
     */
    boolean showRetryDialog = false;
    /**
     * Any key press sets it, and only opening the password box clears it.
     */
    private boolean keyPending = false;

    public ProtectionCanvas(root rootApp) {
        this.rootApp = rootApp;
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        g.setColor(this.rootApp.backgroundColor[0], this.rootApp.backgroundColor[1], this.rootApp.backgroundColor[2]);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(this.rootApp.variable.logoImage, 10, this.getHeight() / 16, Graphics.LEFT | Graphics.TOP);
        g.drawImage(this.rootApp.variable.lockImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(80, 80, 80);
        g.setFont(this.rootApp.variable.font);

        // A left-anchored x of half the width minus half the text width centres the line; width
        // 240 and text width 100 give x = 70.
        int txtWidth = this.rootApp.variable.font.stringWidth("protection is on");
        g.drawString("protection is on", this.getWidth() / 2 - (txtWidth / 2), this.getHeight() / 2 + this.rootApp.variable.lockImage.getHeight(), Graphics.LEFT | Graphics.TOP);
        txtWidth = this.rootApp.variable.font.stringWidth("please verify identity");
        // This is a fixed 13px step below the first line, independent of the font height.
        g.drawString("please verify identity", this.getWidth() / 2 - (txtWidth / 2), this.getHeight() / 2 + this.rootApp.variable.lockImage.getHeight() + 13, Graphics.LEFT | Graphics.TOP);

        //soft key area (status bar)
        g.setColor(this.rootApp.statusBarColor[0], this.rootApp.statusBarColor[1], this.rootApp.statusBarColor[2]);
        g.fillRect(0, this.getHeight() - this.rootApp.variable.statusBarHeight, this.getWidth(), this.rootApp.variable.statusBarHeight);
        g.setFont(this.rootApp.variable.font);
        g.setColor(255, 255, 255);
        // In the alternate layout in landscape, Exit goes in a quarter-width box at the top right
        // and Verify at the bottom right; otherwise Verify is bottom left and Exit bottom right.
        if (TextUtil.isAltLayout() &&
                (this.getHeight() < this.getWidth())) {
            if (!showRetryDialog) {
                g.setColor(this.rootApp.statusBarColor[0], this.rootApp.statusBarColor[1], this.rootApp.statusBarColor[2]);
                g.fillRect(this.getWidth() - this.getWidth() / 4, 0, this.getWidth() / 4, this.rootApp.variable.statusBarHeight);
                g.setColor(255, 255, 255);
                g.drawString("Exit", this.getWidth() - 10, this.rootApp.variable.softKeyBaseline, Graphics.RIGHT | Graphics.TOP);
            }
            g.drawString("Verify", this.getWidth() - 10, this.getHeight() - this.rootApp.variable.softKeyBaseline, Graphics.RIGHT | Graphics.BOTTOM);
        } else {
            g.drawImage(this.rootApp.variable.cornerImage, this.getWidth(), this.getHeight() / 5 / 2, Graphics.RIGHT | Graphics.VCENTER);
            g.drawString("Verify", 10, this.getHeight() - this.rootApp.variable.softKeyBaseline, Graphics.LEFT | Graphics.BOTTOM);
            g.drawString("Exit", this.getWidth() - 10, this.getHeight() - this.rootApp.variable.softKeyBaseline, Graphics.RIGHT | Graphics.BOTTOM);
        }
        if (showRetryDialog) {
            // The dialog is drawn after everything else so it covers the screen content.
            rootApp.variable.drawDialog(g, "Retry", "Exit", "Wrong password!", this.getHeight(), this.getWidth(), rootApp.variable.font);
        }
        System.gc();
    }

    public final void keyPressed(int keyCode) {
        keyPending = true;
    }

    public final void keyReleased(int keyCode) {
        // This is checked before the dialog state, so Exit closes the app even while the retry
        // dialog shows. A release with no press here (the password box's Ok) is ignored.
        if (keyCode == exitKeyCode && keyPending) {
            rootApp.destroyApp(true);
        } // Clear the password box and show it
        else if (keyCode == fireKeyCode
                || keyCode == leftSoftKeyCode) {
            rootApp.softProtect.setString("");
            rootApp.display.setCurrent(rootApp.softProtect);
            // The flag is cleared so a later Exit release only ends the app after a fresh press on
            // this canvas.
            keyPending = false;
        }
        // Every release triggers a repaint, whichever key it was.
        this.repaint();
    }
}
