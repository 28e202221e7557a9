/*
 * Base for fragments that report tracker data as they gain and lose visibility. Once the fragment
 * is created, becoming visible schedules message 1049650 for one second later, and that message
 * calls the subclass's onTrackerReady. Becoming hidden cancels the message and posts the tracker
 * data under tag, which onPause also does.
 */
package com.app.user.fra;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import app.config.AlgDataReporter;
import app.homepage.tab.HomePageFlag;

public abstract class PostALGBaseFrag extends BaseFra implements HomePageFlag {

    public AlgDataReporter tracker = new AlgDataReporter();
    public boolean created = false;

    public AlgDataReporter getTracker() {
        return tracker;
    }

    public void reportTag() {
        if (tracker != null) {
            // A null tag is reported as an empty string.
            String posTag = tag;
            if (posTag == null) {
                posTag = "";
            }
            tracker.postAllData(posTag);
        }
    }

    public abstract void onTrackerReady(AlgDataReporter tracker);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // created is set before setupData, and visibility changes that arrive before this point
        // are ignored.
        created = true;
        setupData();
    }

    public abstract void setupData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending message so that onTrackerReady cannot run after destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) {
            return;
        }
        if (isVisibleToUser) {
            scheduleReport(true);
        } else {
            messageHandler.removeMessages(1049650);
            reportTag();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reportTag();
    }


    public String tag = "";

    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == 1049650) {
                onTrackerReady(tracker);
            }
        }
    };

    // Posts the tracker data one second after the page becomes visible
    public void scheduleReport(boolean schedule) {
        if (messageHandler == null) {
            return;
        }
        // Any pending message is removed first, so repeated calls restart the one-second delay;
        // false only cancels.
        messageHandler.removeMessages(1049650);
        if (schedule) {
            messageHandler.sendEmptyMessageDelayed(1049650, 1000L);
        }
    }
}
