/*
 * Timer task whose every run starts a new AutoRefreshThread for the root app.
 */
import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    private root rootApp;

    public RefreshTask(root rootApp) {
        this.rootApp = rootApp;
    }

    public final void run() {
        new AutoRefreshThread(this.rootApp).start();
    }
}
