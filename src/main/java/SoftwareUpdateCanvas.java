/*
 * Full-screen prompt offering a software update. It shows a fixed notice with the version text
 * inside a rounded panel below the logo, and soft keys labelled Yes and Skip. Yes asks the
 * platform to open the MIDlet-Info-URL property with "/mobile" appended, and back (Skip) calls
 * app.firstAction. The message is rebuilt and rewrapped on every paint from version, so a new
 * value appears at the next repaint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SoftwareUpdateCanvas extends Canvas {

    private root app;
    private static int KEY_BACK = -7;
    private static int KEY_YES = -6;
    private int lineCount = 0;
    private int visibleLines = 0;
    private String[] wrappedLines = null;
    /**
     * Inserted after the fixed prefix of the message on each paint.
     */
    String version = "";
    private String fullText = "";
    private String updateNotice = " is available, and it's recommended for you to update software to latest version. Select yes to download now and skip to download later";

    public SoftwareUpdateCanvas(root app) {
        this.app = app;
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
        g.fillRect(0, 0, getWidth(), getHeight());
        fullText = "StockAssist Version: " + version + updateNotice;
        g.setColor(app.infoBackgroundColor[0], app.infoBackgroundColor[1], app.infoBackgroundColor[2]);
        //draw round rectangle
        g.fillRoundRect(10, getHeight() / 4 - (getHeight()) / 16, getWidth() - 20, getHeight(), 12, 12);

        wrappedLines = new String[1 + TextUtil.wrapText(fullText, app.variable.font, getWidth() - 50).length];
        // Wraps the message to the width minus 50, matching the 25-pixel left inset and leaving
        // the same margin on the right.
        wrappedLines = TextUtil.wrapText(fullText, app.variable.font, getWidth() - 50);
        lineCount = wrappedLines.length;

        g.setColor(0, 0, 0);
        g.setFont(app.variable.titleFont);
        g.drawString("Software Update:", 25, getHeight() / 4 - (getHeight()) / 16 + app.variable.titleFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        g.setFont(app.variable.font);
        for (int i = 0; i < lineCount; i++) {
            // Bottom-anchored rows: row i ends at panelTop + title/2 + title + font*(i+1). With
            // panelTop 60, a 20-pixel title font and a 16-pixel font, row 0 ends at 60 + 10 + 20 +
            // 16 = 106.
            g.drawString(wrappedLines[i], 25, getHeight() / 4 - (getHeight()) / 16 + app.variable.titleFont.getHeight() / 2 + app.variable.titleFont.getHeight() + app.variable.font.getHeight() * (i + 1), Graphics.BOTTOM | Graphics.LEFT);
        }
        // Estimates how many rows fit. The half title height is added after the subtraction, so
        // height 320 gives 320 - 60 + 10 = 270, then 270/16 = 16, minus 7 = 9.
        visibleLines = getHeight() - (getHeight() / 4 - (getHeight()) / 16) + app.variable.titleFont.getHeight() / 2;
        visibleLines /= app.variable.font.getHeight();
        visibleLines -= 7;
        g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
        // Repaints the band above the panel in the background colour, then draws the logo into it.
        g.fillRect(0, 0, getWidth(), getHeight() / 4 - (getHeight()) / 16);
        g.drawImage(app.variable.logoImage, 10, getHeight() / 16, Graphics.TOP | Graphics.LEFT);
        g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
        //fill rectangle for bottom bar 
        g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);
        //add text for bottom bar
        g.setFont(app.variable.font);
        g.setColor(255, 255, 255);
        // In the alternate landscape layout, Yes is at the bottom right and Skip sits in a
        // top-right bar. Otherwise Yes is at the bottom left and Skip at the bottom right.
        if (TextUtil.isAltLayout() && getHeight() < getWidth()) {
            g.drawString("Yes", getWidth() - 10, getHeight() - app.variable.softKeyOffset, Graphics.BOTTOM | Graphics.RIGHT);
            g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
            //fill rectangle for top right bar
            g.fillRect(getWidth() - getWidth() / 4, 0, getWidth() / 4, app.variable.statusBarHeight);
            //add text for top right bar
            g.setFont(app.variable.font);
            g.setColor(255, 255, 255);
            g.drawString("Skip", getWidth() - 10, app.variable.softKeyOffset - 1, Graphics.TOP | Graphics.RIGHT);
        } else {
            //add text for bottom bar
            g.setFont(app.variable.font);
            g.setColor(255, 255, 255);
            g.drawString("Yes", 10, getHeight() - app.variable.softKeyOffset, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("Skip", getWidth() - 10, getHeight() - app.variable.softKeyOffset, Graphics.BOTTOM | Graphics.RIGHT);
        }
        // When the wrapped text has more rows than the estimate, the shadow and scroll icon are
        // drawn side by side, meeting at the centre of the bottom edge.
        if (visibleLines < lineCount) {
            // text does not fit, show the scroll hint
            g.drawImage(app.variable.scrollShadow, getWidth() / 2, getHeight() - app.variable.scrollIcon.getHeight(), Graphics.TOP | Graphics.RIGHT);
            g.drawImage(app.variable.scrollIcon, getWidth() / 2, getHeight() - app.variable.scrollIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        System.gc();
    }

    public final void keyReleased(int keyCode) {
        // Any exception from the request is caught and ignored, so the prompt stays on screen.
        if (keyCode == KEY_YES) {
            try {
                app.platformRequest(app.getAppProperty("MIDlet-Info-URL") + "/mobile");
            } catch (Exception e) {
            }
        }
        // Skip leaves through app.firstAction and sends no request.
        if (keyCode == KEY_BACK) {
            app.firstAction();
        }
    }

    /**
     * Pointer releases are accepted and ignored.
     */
    public final void pointerReleased(int x, int y) {
    }
}
