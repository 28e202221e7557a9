package com.app.user.task.adapter;

import android.content.Context;
import android.os.Handler;

import app.checkin.RewardLayoutBase;

import java.util.ArrayList;

/**
 * The inner list of a watch-live task group: its tasks shown as task rows, in the same theme and
 * on the same handler as the outer task list.
 */
public class WatchListAdapter extends TaskAdapter {

    public WatchListAdapter(Context context, int themeMode, ArrayList<RewardLayoutBase> tasks, Handler handler) {
        super(context, tasks, themeMode, handler, null);
    }
}
