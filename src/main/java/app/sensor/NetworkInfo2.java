package app.sensor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context.AppState;

/**
 * The device's active network as the error and upload reports see it.
 */
public class NetworkInfo2 {
    private static final NetworkInfo2 INSTANCE = new NetworkInfo2();

    public static NetworkInfo2 getInstance() {
        return INSTANCE;
    }

    private NetworkInfo active() {
        ConnectivityManager cm = (ConnectivityManager) AppState.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public boolean isConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    /** The type name of the active network ("WIFI", "MOBILE", ...), "" with none. */
    public String getNetworkName() {
        NetworkInfo info = active();
        return info != null ? info.getTypeName() : "";
    }
}
