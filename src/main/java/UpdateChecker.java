/*
 * Runs one HTTP POST on a background thread and routes the reply to a screen. Callers set path,
 * and returnScreen for plain data replies, before start(). post builds the URL from the
 * MIDlet-Info-URL property plus path, sends path as the body, and reports any exception as a
 * string beginning "Error ". run then checks, in order: blank reply, error, pending version check,
 * pending ad text, and otherwise data.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;

public final class UpdateChecker extends Thread {
    private root midlet;

    public String path = null;
    public Displayable returnScreen;

    public UpdateChecker(root midlet) {
        this.midlet = midlet;
    }

    public final void run() {

        // The same path string serves as both the URL suffix and the request body.
        String result = post(path);

        if (result.trim().equals("")) {
            midlet.search.dialogMessage = "No records found";
            midlet.search.dialogTitle = "Try again";
            midlet.search.showDialog = true;
            midlet.search.repaint();
            midlet.Search();
        }

        else if (result.startsWith("Error ")) {
            midlet.search.dialogMessage = "Internet Connectivity Problem. Please check setting or enable permissions";
            midlet.search.dialogTitle = "Ok";
            midlet.search.showDialog = true;
            midlet.search.repaint();
            midlet.Search();
        }

        else if (midlet.updateChecked) {

            // Cleared first so that only one reply is treated as a version answer.
            midlet.updateChecked = false;

            String currentVersion = midlet.getAppProperty("MIDlet-Version");
            // Drops the first 16 characters of the reply; the rest, like MIDlet-Version, must
            // parse as a decimal number, e.g. "1.5" compared with "1.4" shows the update screen.
            String newVersion = result.substring(16, result.length());
            double newVersionVal = Double.parseDouble(newVersion);
            double currentVersionVal = Double.parseDouble(currentVersion);

            System.out.println(newVersion+":"+currentVersion);

            if (newVersionVal > currentVersionVal) {
                midlet.Version.version = String.valueOf(newVersionVal);
                midlet.Version.repaint();
                midlet.display.setCurrent(midlet.Version);

            } else
                midlet.firstAction();
        }

        else if (midlet.adShown && result.startsWith("-")) {
            // The ad text is whatever follows the leading "-".
            midlet.adShown = false;
            midlet.pop.messageText = result.substring(1);
        }

        else {

            // Any other reply is stored on the midlet and applied to returnScreen, which is then
            // shown.
            midlet.responseText = result;
            midlet.UpdateData(returnScreen);
            midlet.display.setCurrent(returnScreen);
        }
    }

    //Posting to url
    private String post(String body) {

        StringBuffer reply = new StringBuffer();
        try {

            HttpConnection c = (HttpConnection) Connector
                    .open(midlet.getAppProperty("MIDlet-Info-URL") + "/"
                            + path, Connector.READ_WRITE);

            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("User-Agent",
                    "Profile/MIDP-1.0 Confirguration/CLDC-1.0");
            c.setRequestProperty("Accept_Language", "en-US");
            c.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            OutputStream os = c.openOutputStream();

            System.out.println(body);

            os.write(body.getBytes());
            // Waits one second after writing the body before the response is read.
            Thread.sleep(1000);

            InputStream is = c.openDataInputStream();

            int ch;
            // Each byte becomes one char, so the reply is not decoded as a multi-byte encoding.
            while ((ch = is.read()) != -1)
                reply.append((char) ch);

            String show = reply.toString();

            System.out.println(show);

            if (os != null)
                os.close();

            if (c != null) {
                c.close();
                is.close();
            }

            return show;
        } catch (Exception e) {
            // Every failure is folded into the "Error " prefix that run checks for.
            return "Error " + e.toString();
        }
    }
}
