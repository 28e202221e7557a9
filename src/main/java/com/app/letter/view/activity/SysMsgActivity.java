/*
 * Shows the system-message conversations in a list, backed by msgData and MsgAdapter in SYS mode.
 * onCreate registers the activity with ConversationManager as its recent-list callback and with
 * LetterDispatcher as a system-message listener, requests the message list and reports stats for
 * each conversation. When the manager calls onRecentChanged, the adapter is redrawn and
 * updateEmptyView switches between the content and the inflated no-message view. onDestroy undoes
 * those registrations. Opening a system conversation starts a chat and reports a stat.
 */
package com.app.letter.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.letter.chat.LetterDispatcher;
import app.letter.chat.MsgVisitor;
import app.group.request.ConversationManager;
import app.im.request.ConversePushRequest;
import app.family.model.Conversation2;
import app.family.model.ConversationList;
import app.letter.listener.SysMsgLoadMoreListener;
import app.letter.listener.SysMsgTitleListener;
import app.letter.listener.WhiteUnderlineSpan;
import app.stats2.BannerStats;
import app.hostcheck.AppHelper;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.adapter.MsgAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.app.live.activity.BaseActivity;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

import java.util.Iterator;

public class SysMsgActivity extends BaseActivity implements MsgAdapter.MsgItemListener, MsgVisitor, ConversationManager.RecentListCallback {
    /**
     * Set elsewhere; the next onRecentChanged then scrolls the content back to the top, hides the
     * footer and clears the flag.
     */
    public boolean needsScrollReset;

    @Override
    public void onBackPressed() {
        // -1 is Activity.RESULT_OK.
        setResult(-1);
        finish();
        super.onBackPressed();
    }

    public void onFooterHidden() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ActCustomTitleLayout titleLayout = null;

    public RecyclerView msgRecyclerView = null;
    public ViewGroup footerLayout = null;
    public ViewGroup noMessageLayout = null;
    public ViewGroup contentLayout = null;

    public ViewStub noMessageStub = null;

    public Dialog progressDialog = null;

    public ConversationList msgData = new ConversationList();

    public LinearLayoutManager layoutManager;

    public MsgAdapter msgAdapter;

    /**
     * A ViewStub can be inflated only once; this flag stops onCreate and updateEmptyView from
     * inflating it a second time.
     */
    public volatile boolean noMessageInflated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);

        contentLayout = findViewById(R.id.layout_msg);
        noMessageStub = findViewById(R.id.stub_no_message);
        // The first text part is drawn in partly transparent white and the second in opaque white
        // with an underline. If the two strings are 10 and 5 characters long, the spans cover 0 to
        // 10 and 10 to 15.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFFFF"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#99FFFFFF"));
        String string = getString(R.string.tired_too_many_msg);
        String string2 = getString(R.string.stop_msg_alert);
        SpannableString spannableString = new SpannableString(string + string2);
        spannableString.setSpan(foregroundColorSpan2, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, string.length(), (string + string2).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new WhiteUnderlineSpan(this), string.length(), (string + string2).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleLayout = findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.addBack().addMenu().addCenterTitle().setTitleText(getString(R.string.live_me_official));
        titleLayout.setOnComponentClicked(new SysMsgTitleListener(this));
        layoutManager = new WrapContentLinearLayoutManager(this);
        msgRecyclerView = findViewById(R.id.list_msg);

        msgRecyclerView.setLayoutManager(this.layoutManager);
        footerLayout = findViewById(R.id.include_footer);
        footerLayout.setVisibility(View.GONE);

        // msgData is new here, so its size is 0 and the empty view is inflated and shown; unlike
        // updateEmptyView, this does not hide contentLayout.
        if (msgData.size() == 0) {
            // The empty view is inflated from its stub only once
            if (noMessageStub != null && !noMessageInflated) {
                // If inflation throws, the error is printed but the flag is still set, so no retry
                // follows and noMessageLayout may stay null.
                try {
                    noMessageStub.inflate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                noMessageLayout = findViewById(R.id.layout_no_message);
                noMessageInflated = true;
            }
            if (noMessageLayout != null) {
                noMessageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (noMessageLayout != null) {
                noMessageLayout.setVisibility(View.GONE);
            }
        }

        msgAdapter = new MsgAdapter(this, msgData, MsgAdapter.PAGE_TYPE.SYS, this);
        msgRecyclerView.setAdapter(this.msgAdapter);
        msgRecyclerView.addOnScrollListener(new SysMsgLoadMoreListener(this));
        // The manager keeps this activity as its callback until onDestroy clears it.
        ConversationManager.getInstance().setRecentCallback(this);

        ConversationManager.getInstance().requestMessageList(0, 1);
        Iterator iterator = msgData.items.iterator();

        // Reports each conversation; the last argument tells apart the place of the report: 3
        // here, 4 when a chat is opened and 6 on an item button click.
        while (iterator.hasNext()) {
            Conversation2 conversation = (Conversation2) iterator.next();
            UserInfo info = conversation.convInfo;
            BannerStats.reportPositive(info.unReadNum, info.userId, info.lastMsg, info.icon, info.lastMsgType, 3);
        }

        LetterDispatcher.getInstance().addSysListener(this, true);
        msgAdapter.registerAdapterDataObserver(adapterObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConversationManager.getInstance().listView = null;
        ConversationManager.getInstance().recentCallback = null;
        msgAdapter.unregisterAdapterDataObserver(this.adapterObserver);
        LetterDispatcher.getInstance().removeSysListener(this);
    }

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
        // Asks the manager to refresh the list each time the activity returns to the foreground.
        ConversationManager.getInstance().refreshListView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUserVisit(UserInfo info, ConversePushRequest request) {
    }

    @Override
    public void onLetterMsg(LetterMsg msg) {
    }

    @Override
    public void onNotifyMsg(BaseNotificationMsgContent content) {
    }

    @Override
    public void onGroupMsg(GroupMsg msg) {
    }

    /**
     * On each system message, schedules an adapter redraw 500 ms later on mainHandler and reports
     * type 2; the null check covers a redraw that runs before the adapter exists.
     */
    @Override
    public int getSysType(LetterSysMsgContent content) {
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SysMsgActivity.this.msgAdapter != null) {
                    SysMsgActivity.this.msgAdapter.notifyDataSetChanged();
                }

            }
        }, 500L);
        return 2;
    }

    @Override
    public int getRewardType(SittingRewardMsgContent content) {
        return 2;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Called by ConversationManager when the recent list changes; it redraws the list and then
     * updates the empty view.
     */
    @Override
    public void onRecentChanged() {
        if (needsScrollReset) {
            needsScrollReset = false;
            contentLayout.scrollTo(0, 0);
            footerLayout.setVisibility(View.GONE);
        }

        msgAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public final void onContentChanged() {
    }

    /**
     * When msgData is empty, shows the no-message view, inflating it on first use, and hides the
     * content; otherwise it does the reverse. A null msgData changes nothing.
     */
    public final void updateEmptyView() {
        if (msgData != null) {
            if (msgData.size() == 0) {
                if (noMessageStub != null && !noMessageInflated) {
                    try {
                        noMessageStub.inflate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    noMessageLayout = findViewById(R.id.layout_no_message);
                    noMessageInflated = true;
                }
                if (noMessageLayout != null) {
                    noMessageLayout.setVisibility(View.VISIBLE);
                }
                contentLayout.setVisibility(View.GONE);
            } else {
                if (noMessageLayout != null) {
                    noMessageLayout.setVisibility(View.GONE);
                }
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemButtonClick(Conversation2 conversation, View view, int position) {
        // The pressed view is made unclickable before the update, so repeat taps are ignored. Only
        // conversations whose userType is 2 are reported.
        view.setClickable(false);
        ConversationManager.getInstance().updateConversation(conversation);
        if (conversation != null) {
            UserInfo info = conversation.convInfo;
            if (info.userType == 2) {
                BannerStats.reportPositive(info.unReadNum, info.userId, info.lastMsg, info.icon, info.lastMsgType, 6);
            }
        }

    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO jumpTo, int position) {
        if (jumpTo == MsgAdapter.JUMP_TO.TO_SYS) {
            Conversation2 conversation = this.msgData.get(position);
            if (conversation != null) {
                UserInfo info = conversation.convInfo;
                BannerStats.reportPositive(info.unReadNum, info.userId, info.lastMsg, info.icon, info.lastMsgType, 4);
                LetterChatAct.startChatAsFollower(this, 4097, AppHelper.toAccountInfo(conversation), 1);
            }
        }

    }

    /**
     * Each callback forwards to logObserverEvent; only removals also update the empty view, since
     * removing items can leave the list empty.
     */
    public RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            SysMsgActivity.logObserverEvent(SysMsgActivity.this, "onChanged");
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            SysMsgActivity.logObserverEvent(SysMsgActivity.this, "onItemRangeChanged, positionStart : " + positionStart + ", itemCount : " + itemCount);
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            SysMsgActivity.logObserverEvent(SysMsgActivity.this, "onItemRangeInserted, positionStart : " + positionStart + ", itemCount : " + itemCount);
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            SysMsgActivity.logObserverEvent(SysMsgActivity.this, "onItemRangeMoved, fromPosition : " + fromPosition + ", toPosition : " + toPosition + ", itemCount : " + itemCount);
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            SysMsgActivity.logObserverEvent(SysMsgActivity.this, "onItemRangeRemoved, positionStart : " + positionStart + ", itemCount : " + itemCount);
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }
    };

    // The event text is not used; only the content hook is called
    public static void logObserverEvent(SysMsgActivity act, String str) {
        act.onContentChanged();
    }

    /**
     * Sets RESULT_OK (-1) and finishes, the same result onBackPressed sets.
     */
    public static void finishWithResult(SysMsgActivity act) {
        act.setResult(-1);
        act.finish();
    }


}
