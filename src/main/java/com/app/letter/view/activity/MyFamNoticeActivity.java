/*
 * Shows the group notice list kept by the shared ConversationManager singleton and returns the
 * result -1, which is Activity.RESULT_OK, to its caller. onCreate builds the title bar and a
 * pull-to-refresh list with its adapter. It then clears unread marks for type 7, asks for user
 * info, and requests a page when notificationList is empty. Last, it registers itself as the
 * manager's mainView. The manager then calls onNotificationChanged or onMessageUpdated, and
 * onDestroy clears the registration. Title taps and refresh pulls go to separate listener objects
 * that are given this activity.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.group.request.ConversationManager;
import app.letter.listener.MyFamNoticeRefreshListener;
import app.letter.listener.MyFamNoticeTitleListener;

import com.app.letter.view.adapter.GroupNoticeAdapter;
import com.app.live.activity.BaseActivity;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public final class MyFamNoticeActivity extends BaseActivity implements ConversationManager.MainViewListener {

    public ActCustomTitleLayout titleLayout = null;
    public PullToRefreshListView listView = null;
    public GroupNoticeAdapter adapter = null;

    /**
     * The caller's onActivityResult receives startCode together with the result set when this
     * screen closes.
     */
    public static void startForResult(Activity activity, int startCode) {
        activity.startActivityForResult(new Intent(activity, MyFamNoticeActivity.class), startCode);
    }

    // 结束Activity，返回值为-1
    public static void finishWithResult(MyFamNoticeActivity activity) {
        activity.setResult(-1);
        activity.finish();
    }

    /**
     * Ends any pending refresh and redraws the list, then disables pulling, so no further refresh
     * can be started from the list.
     */
    @Override
    public void onNotificationChanged() {
        listView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onMessageUpdated() {
        // 清除红点
        ConversationManager.getInstance().clearUnreadForType(7, "");

        // Unlike onNotificationChanged, pulling stays enabled here.
        listView.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Sets the same result as finishWithResult in place of the default canceled result that a
        // plain back press would give.
        setResult(-1);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fam_notice);
        //设置标题栏
        titleLayout = (ActCustomTitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.addBack().addTitleText().setTitleText(getString(R.string.fam_assistant));
        titleLayout.setOnComponentClicked(new MyFamNoticeTitleListener(this));

        listView = (PullToRefreshListView) findViewById(R.id.list_group_notice);
        // Only a pull at the bottom of the list fires the refresh listener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new MyFamNoticeRefreshListener(this));

        adapter = new GroupNoticeAdapter(this);
        listView.setAdapter(adapter);

        // 清除红点
        ConversationManager.Holder.INSTANCE.clearUnreadForType(7, "");
        // 更新消息最新用户信息
        ConversationManager.Holder.INSTANCE.requestUserInfo(7, (ArrayList) null);

        //  自动请求一页数据，本地没有时
        if (ConversationManager.Holder.INSTANCE.notificationList.size() == 0) {
            // This branch runs only when the list is empty, so the first argument passed is always
            // 0.
            ConversationManager.Holder.INSTANCE.requestPageOfMessages(ConversationManager.Holder.INSTANCE.notificationList.size(), 1);
        }

        // The manager holds this activity as mainView from here until onDestroy, and that
        // reference is how onNotificationChanged and onMessageUpdated reach it.
        ConversationManager.Holder.INSTANCE.mainView = this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sets the field to null unconditionally, so any instance registered later is cleared as
        // well.
        ConversationManager.getInstance().mainView = null;
    }

    /**
     * This and the following lifecycle overrides only call the base class and add no behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
