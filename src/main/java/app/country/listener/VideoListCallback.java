/*
 * Maps card events from the global video list to gender changes on the activity. Item updates and
 * any other event codes are ignored.
 */
package app.country.listener;

import app.homepage.card.VideoCardCallback;
import app.homepage.data.HomeDataItem;

import com.app.user.global.view.GlobalVideoListActivity;

public class VideoListCallback implements VideoCardCallback {
    public final GlobalVideoListActivity activity;

    public VideoListCallback(GlobalVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardItemUpdate(int position, HomeDataItem homeDataItem) {
    }

    // Gender filter events: all, male, female
    @Override
    public void onCardEvent(byte event, Object obj, int position) {
        // Each case passes a gender string to the activity's static changeGender; the obj and
        // position arguments are not used.
        switch (event) {
            case 28:
                GlobalVideoListActivity.changeGender(activity, "-1");
                break;

            case 29:
                GlobalVideoListActivity.changeGender(activity, "0");
                break;

            case 30:
                GlobalVideoListActivity.changeGender(activity, "1");
                break;

            default:
                break;
        }
    }
}
