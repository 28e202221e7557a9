/*
 * Shows the conversation list held in ConversationManager's shared mainList and keeps it in step
 * with that manager. onViewCreated wraps mainList in a MsgAdapter and registers this fragment as
 * the manager's chat view and tip listener. It then asks for recent users, and the manager's
 * callbacks (onDataChanged, onItemRemoved, onListChanged and the rest) drive adapter notifications
 * and updateEmptyView. updateEmptyView switches between the list and a lazily inflated empty
 * layout. Row taps reach onJumpTo, which opens chat or notice screens with request codes; codes
 * 24, 21 and 19 come back through onActivityResult to clear unread state. attachedActivity must be
 * set in onAttach(Activity) before onCreateView, which builds the layout manager from it.
 */
package com.app.letter.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.hostcheck.AppHelper;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.letter.chat.LetterChatHelper;
import app.letter.conversation.ServiceConversation;
import app.letter.conversation.SystemConversation;
import app.letter.fragment.listener.MsgFragmentLoadMoreListener;
import app.family.model.Conversation2;
import app.group.request.ConversationManager;
import app.prefs2.PrefsCache;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.stats2.BannerStats;
import app.api.UserSession;
import b.a.a.config.ConfigManager;

import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.MyFamNoticeActivity;
import com.app.letter.view.activity.StartChatActivity;
import com.app.letter.view.activity.UnFolMsgActivity;
import com.app.letter.view.adapter.MsgAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.dialog.IMMessageGuideDialog;
import com.app.letter.view.dialog.SystemGuideDialog;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.search.fragment.ChatSearchFragment;
import com.app.user.fra.BaseFra;
import com.app.user.personal.activity.MinePageActivity;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

public class MsgFragment extends BaseFra
    implements ConversationManager.ConversationView, MsgAdapter.MsgItemListener, ConversationManager.ChatTipListener, MsgAdapter.AdapterCallback
{

    /**
     * Holds the canonical class name and is assigned in the static block at the end of the class.
     */
    public static final String CLASS_NAME;
    public static final String PARAM_FROM = "param_from";
    /**
     * Static, so it is shared by every MsgFragment. It is raised in onCreate and lowered in
     * onDestroyView, and reaching zero there detaches the manager's listeners.
     */
    public static int instanceCount = 0;
    public RoundImageView avatarView;
    public FrameLayout searchContainer;
    public LinearLayout chatContainer;
    public MsgAdapter adapter;
    /**
     * Passes each adapter event to logEvent. Only removals also call updateEmptyView, so deleting
     * the last row brings up the empty layout.
     */
    public RecyclerView.AdapterDataObserver adapterObserver;
    public Activity attachedActivity;
    public ViewGroup footerView;
    public ImageView menuButton;
    public Dialog menuDialog;
    public ViewGroup msgLayout;
    public RecyclerView messageList;
    /**
     * Cleared by resetScroll and onListRefreshed, which also scroll msgLayout back to the top and
     * hide the footer.
     */
    public boolean scrolled;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayoutManager layoutManager;
    public ViewGroup loadingLayout;
    public ViewStub noMessageStub;
    public ViewGroup noMessageLayout;
    /**
     * Guards the one-time ViewStub inflation in updateEmptyView. A second inflate of the same stub
     * would throw, because the stub leaves its parent once it is inflated.
     */
    public volatile boolean noMessageInflated;
    /**
     * Set by the swipe listener and cleared in onListChanged. Pulls that arrive while it is true
     * do not start another query.
     */
    public boolean refreshing;
    public ChatSearchFragment searchFragment;

    // Adds the system conversation when the main list does not contain it yet
    public final void showGuideIfNeeded() {
        // Requires isMetaUser as well as the key lookup, so other users never get this row.
        // addSorted places the row by the list's own ordering rather than at the end.
        if (isMetaUser && ConversationManager.getInstance().mainList.getByKey(-9, "-7") == null) {
            SystemConversation sc = new SystemConversation();
            ConversationManager.Holder.INSTANCE.mainList.addSorted(sc);
        }
    }

    public MsgFragment() {
        messageList = null;
        footerView = null;
        msgLayout = null;
        noMessageLayout = null;
        loadingLayout = null;
        noMessageStub = null;
        menuDialog = null;
        layoutManager = null;
        adapter = null;
        noMessageInflated = false;
        attachedActivity = null;
        refreshing = false;
        // Every override still calls super after logging, so the observer adds behaviour without
        // changing the notification itself.
        adapterObserver = new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                logEvent("onChanged");
                super.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                logEvent((new StringBuilder()).append("onItemRangeChanged, positionStart : ").append(positionStart).append(", itemCount : ").append(itemCount).toString());
                super.onItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                logEvent((new StringBuilder()).append("onItemRangeInserted, positionStart : ").append(positionStart).append(", itemCount : ").append(itemCount).toString());
                super.onItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                logEvent((new StringBuilder()).append("onItemRangeMoved, fromPosition : ").append(fromPosition).append(", toPosition : ").append(toPosition).append(", itemCount : ").append(itemCount).toString());
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                logEvent((new StringBuilder()).append("onItemRangeRemoved, positionStart : ").append(positionStart).append(", itemCount : ").append(itemCount).toString());
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyView();
            }

        };
    }

    /**
     * The search container is made visible on every call, but the child fragment is created and
     * added only the first time. Later calls reuse it and just move focus to its input.
     */
    public final void showSearch() {
        searchContainer.setVisibility(View.VISIBLE);
        if (searchFragment == null) {
            searchFragment = new ChatSearchFragment();
            // commitAllowingStateLoss lets the add proceed even after the host has saved its
            // state, at the cost of the transaction possibly not being restored.
            getChildFragmentManager().beginTransaction().add(R.id.search_container, searchFragment, "search").commitAllowingStateLoss();
        }
        searchFragment.focusSearchInput();
    }

    /**
     * The caller's value is stored in the arguments Bundle under PARAM_FROM, so it survives
     * fragment recreation.
     */
    public static MsgFragment newInstance(String from) {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The check runs on mainHandler 50 ms later, so several calls made close together all see the
     * list as it stands after that delay. The loading layout is hidden first, even on the early
     * return.
     */
    public final void updateEmptyView() {
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                if (ConversationManager.getInstance().mainList == null) {
                    return;
                }
                if (ConversationManager.Holder.INSTANCE.getListSize() == 0) {
                    // Inflates the stub only on the first empty result. Its inflated view is then
                    // looked up by the id layout_no_message, and later calls just toggle that
                    // view.
                    if (noMessageStub != null && !noMessageInflated) {
                        try {
                            noMessageStub.inflate();
                            noMessageInflated = true;
                            noMessageLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // noMessageLayout stays null if inflation threw, so this null check keeps the
                    // empty branch from crashing; msgLayout is still hidden.
                    if (noMessageLayout != null) {
                        noMessageLayout.setVisibility(View.VISIBLE);
                    }
                    msgLayout.setVisibility(View.GONE);
                } else {
                    if (noMessageLayout != null) {
                        noMessageLayout.setVisibility(View.GONE);
                    }
                    msgLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 50L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so results that are cancelled or failed change nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                // Zeroes the unread count of the row keyed (-1, "-1") and saves that user. It
                // stores one past the row's last message time; for example, 1000 is stored as
                // 1001.
                case 24:
                    ConversationManager cm = ConversationManager.getInstance();
                    cm.refreshUnreadFlag();
                    Conversation2 momentEntryBO = cm.mainList.getByKey(-1, "-1");
                    if (momentEntryBO != null) {
                        momentEntryBO.convInfo.unReadNum = 0;
                        new StringBuilder().append("momentEntryBO.mConvInfo").append(momentEntryBO.convInfo.toString()).toString();
                        PrefsCache.getInstance(AppState.application).setLastTimeMomentEntry(momentEntryBO.convInfo.lastMsgTime + 1L);
                        ConversationManager.Holder.INSTANCE.saveUser(momentEntryBO.convInfo);
                    }
                    break;

                // Zeroes the unread count of the row keyed (7, "-2") if present. When
                // notificationList is non-empty, it stores one past the time of its first element.
                case 21:
                    ConversationManager cm2 = ConversationManager.getInstance();
                    if (cm2.mainList.containsKey(7, "-2")) {
                        UserInfo info = cm2.mainList.getByKey(7, "-2").convInfo;
                        info.unReadNum = 0;
                        ConversationManager.Holder.INSTANCE.saveUser(info);
                    }
                    if (cm2.notificationList.size() != 0) {
                        PrefsCache.getInstance(AppState.application).setLastTimeFamEntry(cm2.notificationList.get(0).time + 1L);
                    }
                    break;

                case 19:
                    ConversationManager.getInstance().clearNoticeUnread();
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every visible row so they pick up resources for the new configuration. The
        // adapter is still null if the view has not been created yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConversationAdded(Conversation2 conv) {
        // Dialogs need a live activity, so additions that arrive after the activity is gone are
        // dropped.
        if (conv == null || !isActivityAlive()) {
            return;
        }
        // Only ServiceConversation rows with code 0 or 1 show a guide dialog and set the matching
        // config flag; any other conversation or code does nothing here.
        if (conv instanceof ServiceConversation) {
            int code = ((ServiceConversation) conv).code;
            if (code == 0) {
                (new IMMessageGuideDialog(attachedActivity)).show();
                ConfigManager.getInstance().setImInnerTipFirst(true);
            } else if (code == 1) {
                (new SystemGuideDialog(attachedActivity)).show();
                ConfigManager.getInstance().setImOuterTipFirst(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_major_msg, container, false);
        searchContainer = (FrameLayout) rootView.findViewById(R.id.search_container);
        chatContainer = (LinearLayout) rootView.findViewById(R.id.chat_ll_container);
        msgLayout = (ViewGroup) rootView.findViewById(R.id.layout_msg);
        noMessageStub = (ViewStub) rootView.findViewById(R.id.stub_no_message);
        menuButton = (ImageView) rootView.findViewById(R.id.msg_menu);
        avatarView = (RoundImageView) rootView.findViewById(R.id.msg_me);
        avatarView.setBorder(1, -1);
        // The search bar row is shown and made touch-active only for isMetaUser.
        if (isMetaUser) {
            chatContainer.setVisibility(View.VISIBLE);
            chatContainer.setOnTouchListener(new android.view.View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // onTouch fires for every MotionEvent of a gesture, and returning true
                    // consumes them all, so showSearch may run several times per tap. Its null
                    // check keeps the child fragment from being added twice.
                    showSearch();
                    return true;
                }

            });
        }
        menuButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isLoggedIn returns isMetaUser. When it is true the button opens
                // StartChatActivity; otherwise it shows a menu dialog whose result id 1 reports an
                // event and resets all unread counts.
                if (isLoggedIn(MsgFragment.this)) {
                    StartChatActivity.start(attachedActivity);
                } else {
                    menuDialog = NotiShowConfig.createMessageMenuDialog(attachedActivity, new ResultCallback() {

                        @Override
                        public void onResult(int id, Object result) {
                            switch (id) {
                                case 1:
                                    ReportEvent event = new KewlReport("kewl_mes_ignoreunread");
                                    event.values.put("kid", Integer.valueOf(1));
                                    event.flush();
                                    ConversationManager.getInstance().resetUnreadCounts();
                                    break;
                            }
                        }

                    });
                    // The dialog is shown only if it was created and the activity is present and
                    // not finishing.
                    if (menuDialog != null && attachedActivity != null && !attachedActivity.isFinishing()) {
                        menuDialog.show();
                    }
                }
            }

        });
        avatarView.setOnClickListener(view -> MinePageActivity.start(attachedActivity));

        rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getHostActivity returns the inherited activity field. The transition finish runs
                // only for a BaseActivity host that is neither finishing nor destroyed.
                if (getHostActivity(MsgFragment.this) != null && (activity instanceof BaseActivity) && !activity.isFinishing() && !activity.isDestroyed()) {
                    ((BaseActivity) activity).finishWithTransition();
                }

            }
        });
        // Uses attachedActivity, which onAttach(Activity) sets before the view is created.
        layoutManager = new WrapContentLinearLayoutManager(attachedActivity);
        messageList = (RecyclerView) rootView.findViewById(R.id.list_msg);
        messageList.setLayoutManager(layoutManager);
        // Item animations are turned off here and again on each refresh.
        messageList.setItemAnimator(null);
        footerView = (ViewGroup) rootView.findViewById(R.id.include_footer);
        footerView.setVisibility(View.GONE);
        loadingLayout = (ViewGroup) rootView.findViewById(R.id.layout_loading);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (refreshing) {
                    return;
                } else {
                    refreshing = true;
                    messageList.setItemAnimator(null);
                    // The spinner stays on until the manager calls onListChanged, which clears
                    // refreshing.
                    ConversationManager.getInstance().queryRecentUsers(0);
                    return;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDataChanged() {
        // Callbacks may come from another thread, so all view work is posted to the main thread.
        postOnMain(new Runnable() {

            @Override
            public void run() {
                resetScroll(MsgFragment.this);
                try {
                    if (adapter != null) {
                        int count = adapter.getItemCount();
                        // A non-empty list gets a range change over all rows; an empty one falls
                        // back to a full data-set change. Any exception from the adapter is
                        // printed and the empty-view update still runs.
                        if (count > 0) {
                            adapter.notifyItemRangeChanged(0, count);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateEmptyView();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instanceCount--;
        // The manager's chat view and tip listener are dropped only when the shared count reaches
        // zero. Until then, another live instance keeps receiving callbacks.
        if (instanceCount == 0) {
            ConversationManager.getInstance().chatView = null;
            ConversationManager.Holder.INSTANCE.tipListener = null;
        }
        // adapter is created in onViewCreated, so this assumes the view was fully created before
        // it is destroyed.
        adapter.unregisterAdapterDataObserver(adapterObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // attachedActivity is cleared here; code that uses it after detach sees null.
        attachedActivity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-adds the system row if needed, requests a fresh list and
        // closes any open search panel.
        if (!hidden) {
            showGuideIfNeeded();
            ConversationManager.getInstance().queryRecentUsers(0);
            searchContainer.setVisibility(View.GONE);
        }
        new StringBuilder().append(" onHiddenChanged hidden   ").append(hidden).toString();
    }

    @Override
    public void onItemButtonClick(Conversation2 convi, View v, int position) {
        // Disabling the button first means further taps on the same view are not delivered, so one
        // tap removes at most one item.
        v.setClickable(false);
        ConversationManager.getInstance().removeItemAt(position);
    }

    @Override
    public void onItemClick(View v, int position) {
    }

    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO page, int position) {
        // Ignore taps that come within 800 ms of the previous one
        long now = System.currentTimeMillis();
        if (now - AppHelper.lastClickTime < 800L) {
            return;
        }
        AppHelper.lastClickTime = now;
        // Cases use the ordinal of the JUMP_TO value. Ordinals 5 and 7, and any others not listed,
        // fall to default and do nothing.
        switch (page.ordinal()) {
            case 0: {
                // Case 0 reports stat 5 and a banner statistic, with an empty string when the icon
                // is empty. It then opens chat as follower with request code 17.
                Conversation2 convUser2 = ConversationManager.getInstance().mainList.get(position);
                if (convUser2 != null) {
                    ConversationManager.Holder.INSTANCE.reportMessageStat(convUser2.convInfo.userId, 5);
                    UserInfo user = convUser2.convInfo;
                    String icon = user.icon;
                    BannerStats.reportPositive(user.unReadNum, user.userId, user.lastMsg, TextUtils.isEmpty(icon) ? "" : icon, convUser2.convInfo.lastMsgType, 4);
                    LetterChatAct.startChatAsFollower(attachedActivity, 17, AppHelper.toAccountInfo(convUser2), 1);
                }
                break;
            }

            case 1:
                // Cases 1 to 3 check the position against the list size before reading, so a stale
                // position after a removal is ignored.
                if (position < ConversationManager.getInstance().getListSize()) {
                    Conversation2 convUser = ConversationManager.Holder.INSTANCE.mainList.get(position);
                    if (convUser != null) {
                        ConversationManager.Holder.INSTANCE.reportMessageStat(convUser.convInfo.userId, 2);
                        LetterChatAct.startChatAsUser(attachedActivity, 18, AppHelper.toAccountInfo(convUser), 1);
                    }
                }
                break;

            case 2:
                if (position < ConversationManager.getInstance().getListSize()) {
                    Conversation2 multiBo = ConversationManager.Holder.INSTANCE.mainList.get(position);
                    if (multiBo != null) {
                        LetterChatAct.startChatAsUser(attachedActivity, 22, AppHelper.toAccountInfo(multiBo), 1);
                    }
                }
                break;

            case 3:
                if (position < ConversationManager.getInstance().getListSize()) {
                    Conversation2 convi = ConversationManager.Holder.INSTANCE.mainList.get(position);
                    if (convi != null) {
                        ConversationManager.Holder.INSTANCE.reportMessageStat(convi.convInfo.userId, 1);
                        // Opens chat with the inherited activity field and request code 20,
                        // reading the row again from mainList at the same position.
                        LetterChatAct.startChat(activity, 20, ConversationManager.Holder.INSTANCE.mainList.get(position).convInfo, 4, false);
                    }
                }
                break;

            case 4: {
                // Case 4 finds its row by key rather than by tapped position, so the tap works
                // wherever that row sits.
                Conversation2 tombstone = ConversationManager.getInstance().mainList.getByKey(9, "00000000");
                if (tombstone != null) {
                    // When secondary list 1 has items, the first one's last message time plus one
                    // is written both to the preference editor and to the cache under the same
                    // key.
                    if (ConversationManager.Holder.INSTANCE.getSecondaryCount(1) != 0) {
                        PrefsCache prefs = PrefsCache.getInstance(attachedActivity);
                        long lastTime = ConversationManager.Holder.INSTANCE.getSecondaryConversation(1, 0).convInfo.lastMsgTime + 1L;
                        prefs.editor.putLong("last_time_no_fol_entry", lastTime);
                        prefs.put("last_time_no_fol_entry", Long.valueOf(lastTime));
                    }
                    ConversationManager.Holder.INSTANCE.reportMessageStat(tombstone.convInfo.userId, 3);
                    // Returns with request code 19, which onActivityResult answers by clearing
                    // this folder row's unread count.
                    UnFolMsgActivity.launchForResult(attachedActivity, 19);
                }
                break;
            }

            case 6:
                // Reports stat 6 with an empty user id and opens the family notice screen with
                // request code 21, which onActivityResult handles.
                if (position < ConversationManager.getInstance().getListSize() && ConversationManager.Holder.INSTANCE.mainList.get(position) != null) {
                    ConversationManager.Holder.INSTANCE.reportMessageStat("", 6);
                    MyFamNoticeActivity.startForResult(attachedActivity, 21);
                }
                break;

            case 8:
                showSearch();
                break;

            default:
                break;
        }

    }

    @Override
    public void onListChanged() {
        // Ends the spinner only if a swipe started it, so list changes from other sources leave it
        // alone.
        if (refreshing) {
            refreshing = false;
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onListRefreshed() {
        if (scrolled) {
            scrolled = false;
            // Repeats what resetScroll does, then updates the empty view whether or not a scroll
            // reset was needed.
            msgLayout.scrollTo(0, 0);
            footerView.setVisibility(View.GONE);
        }
        updateEmptyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (avatarView != null) {
            // Reloads the avatar from the current session's face on every resume, using the
            // default avatar drawable when loading fails.
            avatarView.loadImage(UserSession.AccountManagerHolder.getInstance().face, R.drawable.cheez_default_avatar);
        }
    }

    @Override
    public void onTypeChanged() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onConversationsChanged() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onItemRemoved(int position) {
        adapter.notifyItemRemoved(position);
        updateEmptyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the adapter is built, so a system row added here is already in the list the
        // adapter wraps.
        showGuideIfNeeded();
        // The adapter reads ConversationManager's mainList directly, so every change the manager
        // makes to it must be followed by a notification from this fragment.
        adapter = new MsgAdapter(attachedActivity, ConversationManager.getInstance().mainList, MsgAdapter.PAGE_TYPE.MAJOR, this);
        adapter.setAdapterCallback(this);
        messageList.setAdapter(adapter);
        messageList.addOnScrollListener(new MsgFragmentLoadMoreListener(this));
        // Registration comes before queryRecentUsers, so results of that query can reach this
        // fragment.
        ConversationManager.Holder.INSTANCE.setChatView(this);
        ConversationManager.Holder.INSTANCE.setChatTipListener(this);
        ConversationManager.Holder.INSTANCE.queryRecentUsers(0);
        ConversationManager manager = ConversationManager.Holder.INSTANCE;
        // The empty view is updated straight away only if the manager already knows the list is
        // empty or has rows. Otherwise the loading layout stays until a callback calls
        // updateEmptyView.
        if (manager.userListEmpty || manager.getListSize() > 0) {
            updateEmptyView();
        }
        adapter.registerAdapterDataObserver(adapterObserver);
        LetterChatHelper.getInstance().impl.refresh();
    }

    public final void logEvent(String event) {
    }

    /**
     * Static helpers that take the fragment as an argument and forward to its members, for callers
     * holding only a MsgFragment reference.
     */
    public static void resetScroll(MsgFragment msgFra) {
        if (msgFra.scrolled) {
            msgFra.scrolled = false;
            msgFra.msgLayout.scrollTo(0, 0);
            msgFra.footerView.setVisibility(View.GONE);
        }
    }

    public static Activity getHostActivity(MsgFragment msgFra) {
        return msgFra.activity;
    }

    public static void showSearchPanel(MsgFragment msgFra) {
        msgFra.showSearch();
    }

    public static boolean isLoggedIn(MsgFragment fragment) {
        return fragment.isMetaUser;

    }

    public static void logAdapterEvent(MsgFragment fragment, String s) {
        fragment.logEvent(s);
    }

    @Override
    public void onAttach(Activity activity) {
        // attachedActivity is the reference used for dialogs, the layout manager and most activity
        // launches, and it stays set until onDetach.
        super.onAttach(activity);

        attachedActivity = activity;
    }

    static {
        CLASS_NAME = MsgFragment.class.getCanonicalName();
    }
}
