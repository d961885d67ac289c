/*
 * Full-screen error screen that paints the given message, wrapped to the screen width, on the app
 * background, with a Force Exit label. The back key ends the application.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ForceExitCanvas2 extends Canvas {

    private root app;
    private static int KEY_BACK = -7;
    private String message;
    private String[][] lines = null;

    public ForceExitCanvas2(root app, String errorMessage) {
        message = errorMessage;
        this.app = app;
        setFullScreenMode(true);
        lines = new String[100][100];
    }

    public final void paint(Graphics g) {
        g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Only row 0 of the table is used, and it is replaced by a fresh wrap on every paint, so a
        // change of width rewraps the text.
        lines[0] = TextUtil.wrapText(message, app.variable.font, getWidth() - 5);
        int size = lines[0].length;
        g.setColor(0, 0, 0);
        for (int i = 0; i < size; i++) {
            // Rows are a fixed 12 pixels apart from y=10 whatever the font height, so the third
            // line (i=2) sits at y=34.
            g.drawString(lines[0][i], 5, 10 + i * 12, Graphics.TOP | Graphics.LEFT);
        }
        g.drawString("Force Exit", getWidth() - 10, getHeight() - 5, Graphics.BOTTOM | Graphics.RIGHT);
        System.gc();
    }

    public final void keyReleased(int keyCode) {
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == KEY_BACK) {
            app.destroyApp(true);
        }
    }
}
