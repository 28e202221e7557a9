package com.app.user.welvilio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.welvilio.ManageRefreshRunnable;

import com.app.live.R;
import com.app.live.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The owner's page of their own fan club, opened from the fan club list; its list (id
 * recycler_view) is pulled to refresh, and ManageRefreshRunnable ends the refresh.
 */
public class WelviLioManageActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WelviLioManageActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PullToRefreshListView list = new PullToRefreshListView(this);
        list.setId(R.id.recycler_view);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                list.postDelayed(new ManageRefreshRunnable(WelviLioManageActivity.this), 200L);
            }
        });
        setContentView(list);
    }
}
