/*
 * Probes internet reachability by fetching a fixed HTTPS page, then reports success and elapsed
 * milliseconds through ResultCallback. checkNetwork blocks while it connects and reads, so it
 * belongs on a worker thread, since Android rejects network I/O on the main thread by default.
 * ResultDispatch wraps it as a Runnable for that.
 */
package app.config;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class ConnectivityChecker {

    public final void checkNetwork(ResultCallback resultCallback) {
        boolean fromNet = true;
        // Timing starts before the URL is built, so the reported time covers connecting, reading
        // the whole body and any failure wait; a connect timeout reports roughly 5000 ms.
        long start = System.currentTimeMillis();
        try {
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            URL url = new URL("https://www.google.com");
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(3000);
            conn.connect();
            System.currentTimeMillis();
            try {
                is = conn.getInputStream();
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                String tmp = br.readLine();
                // The body is read to the end and discarded; only completing the download matters.
                while (tmp != null) {
                    tmp.length();
                    tmp = br.readLine();
                }
            } finally {
                if (is != null) {
                    is.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            }
        } catch (UnknownHostException ex) {
            // Every failure, whether DNS lookup, timeout or anything else, only turns fromNet
            // false; the callback still runs afterwards.
            fromNet = false;
            ex.printStackTrace();
        } catch (SocketTimeoutException ex2) {
            fromNet = false;
            ex2.printStackTrace();
        } catch (Exception ex3) {
            fromNet = false;
            ex3.printStackTrace();
        }
        // A null callback is allowed and simply skips reporting.
        if (resultCallback != null) {
            resultCallback.onResult(fromNet, System.currentTimeMillis() - start);
        }
    }

    public static interface ResultCallback {
        public void onResult(boolean success, long elapseTime);
    }
}
