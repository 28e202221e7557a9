/*
 * Reads the mobile signal RSSI through IMNetworkHelper with the application context and formats it
 * with a prefix; the constructor keeps no activity reference.
 */
package app.live.uplive;

import app.context.AppState;
import app.log2.CommonStrings;

import com.app.live.activity.UpLiveActivity;
import com.im.imlogic.IMNetworkHelper;

public class MobileRssiLogTask implements Runnable {

    public MobileRssiLogTask(UpLiveActivity upLiveActivity) {
    }

    @Override
    public void run() {
        int i = IMNetworkHelper.getMobileRSSI(AppState.getAppContext());
        CommonStrings.concatInt("run: t:  ", i);
    }
}
