package com.app.live.activity;

import com.app.homepage.presenter.HomePageDialogManager;
import com.app.notification.ActivityAct;

/**
 * The home screen's listener for server-driven dialogs. HomePageDialogManager casts its listener
 * to this type, reaches the activity through this$0 and opens detail pages through gotoDetail.
 */
public class VideoListActivity$DialogCallback implements HomePageDialogManager.DialogListener {
    public final VideoListActivity this$0;

    public VideoListActivity$DialogCallback(VideoListActivity activity) {
        this.this$0 = activity;
    }

    /** Opens a dialog's detail page in the web activity. */
    public void gotoDetail(String pageUrl) {
        ActivityAct.startWithUrl(this$0.activityContext, pageUrl, false);
    }
}
