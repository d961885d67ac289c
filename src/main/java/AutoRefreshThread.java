/**
 * Runs one refresh pass: only if the live screen is showing does it mark it shown, repaint it and
 * call onlyLive.
 */
public final class AutoRefreshThread extends Thread {

    private root app;

    public AutoRefreshThread(root app) {
        this.app = app;
    }

    public final void run() {
        if (app.live.isShown()) {
            app.live.shown = true;
            app.live.repaint();
            app.onlyLive();
            System.out.println("Auto Refresh");
        }
    }
}
