/*
 * Carries an ActivityWatchInfo that the string constructor parses, sent under the message type
 * given by its Label annotation.
 */
package com.live.immsgmodel;

import android.annotation.SuppressLint;

import app.activity.watch.ActivityWatchInfo;
import app.activity.watch.Label;

@SuppressLint("ParcelCreator")
@Label("liveme:activitywatchcontentmsg")
public class ActivityWatchMsgContent extends AbsBaseMsgContent {
    public ActivityWatchInfo info;

    public ActivityWatchMsgContent() {
        super();
    }

    public ActivityWatchMsgContent(final String str) {
        parse(str);
    }

    /**
     * Any exception from ActivityWatchInfo.parse is swallowed and info stays null, so getInfo can
     * return null.
     */
    private void parse(String str) {
        try {
            info = ActivityWatchInfo.parse(str);
        } catch (Exception e) {
        }
    }

    public ActivityWatchInfo getInfo() {
        return info;
    }

    public void setInfo(ActivityWatchInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "ActivityWatchMsgContent{" +
                "info=" + info +
                '}';
    }
}
