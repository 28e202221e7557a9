/*
 * Shows the signed-in user's friends as a searchable list, and opens a chat, a live video or a
 * story from a row. onCreate wires the views, builds the adapter and starts loadFriends, which
 * requests pages of 50 friends. Each reply reaches FriendListHandler as message 1. The handler
 * appends the page to friendList and asks for the next page while pages come back full; once a
 * page is short, it sorts by nickname and hands the list to the adapter. filterFriends narrows
 * what the adapter shows without changing friendList, and refreshTitle replaces the friend count
 * in the title once the server returns the account.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.api.UserSession;
import app.user.personal.repository.NetRequestManager;
import app.letter.dataoper.MsgTableNames;
import app.letter.listener.ChatCallbackHolder;
import app.letter.listener.ChatKeyListener;
import app.letter.listener.ChatRefreshListener;
import app.main.letter.view.listener.ChatTextWatcher;
import app.letter.listener.ChatTouchHideListener;
import app.letter.listener.ChatTouchListener;
import app.letter.listener.StartChatRefreshRunnable;

import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.CustomSwipeRefreshLayout;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.story.StoryActivity;
import com.app.view.CommonEmptyLayout;
import com.app.view.StoryRingLayout;
import com.joyinme.cheezlive.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StartChatActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleText;
    public ImageView backButton;
    public ImageView deleteButton;
    public EditText searchInput;
    public RecyclerView msgList;
    public CommonEmptyLayout emptyLayout = null;
    public CustomSwipeRefreshLayout refreshLayout;
    /**
     * All friends loaded so far, gathered across pages; it is the source for both the full list
     * and search results, and is cleared only when a page-1 reply succeeds.
     */
    public List<AnchorFriend> friendList = new ArrayList<>();
    public StartChatAdapter adapter;
    /**
     * One-based page number sent with the next request; onCreate resets it to 1, and the handler
     * increments it after each full page.
     */
    public int pageIndex = 1;

    /**
     * An empty query restores the whole friendList; any other query keeps friends whose nickname
     * contains it, ignoring case, so "an" matches "Anna" because both sides are lowercased.
     */
    public final void filterFriends(String str) {
        List<AnchorFriend> arrayList = new ArrayList();
        if (TextUtils.isEmpty(str)) {
            this.adapter.items.clear();
            this.adapter.notifyDataSetChanged();
            // setItems copies friendList into the adapter, dropping entries that are already
            // present.
            this.adapter.setItems(this.friendList);
            this.emptyLayout.setVisibility(this.friendList.size() == 0 ? View.VISIBLE : View.GONE);
            return;
        }

        for (int i = 0; i < this.friendList.size(); i++) {
            AnchorFriend friend = this.friendList.get(i);
            if (friend.accountInfo.nickname.toLowerCase().contains(str.toLowerCase())) {
                arrayList.add(friend);
            }
        }
        this.adapter.setItems(arrayList);
        // The empty layout appears whenever no friend matches, e.g. a query of "zz" against
        // nicknames that lack it.
        this.emptyLayout.setVisibility(arrayList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The back button hides the soft keyboard before finishing; the delete button only empties
        // the search field.
        int id = view.getId();
        if (id == R.id.img_back) {
            hideSoftInput();
            finish();
        } else if (id == R.id.search_delete) {
            this.searchInput.setText("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_chat);
        titleText = findViewById(R.id.txt_title);
        // Shows the friend count from the cached account first; refreshTitle later replaces it
        // with the server value.
        titleText.setText(getString(R.string.friends_count, UserSession.AccountManagerHolder.getAccount().friendCount + ""));

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.search_delete);
        deleteButton.setOnClickListener(this);

        searchInput = findViewById(R.id.tv_select);
        searchInput.setOnClickListener(this);

        msgList = findViewById(R.id.list_msg);

        emptyLayout = findViewById(R.id.stub_no_message);
        emptyLayout.setText(R.string.not_mutual_friend);

        refreshLayout = findViewById(R.id.contact_select_refesh);
        refreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
        refreshLayout.setOnTouchListener(new ChatTouchListener(this));
        searchInput.addTextChangedListener(new ChatTextWatcher(this));
        searchInput.setOnKeyListener(new ChatKeyListener(this));
        msgList.setOnTouchListener(new ChatTouchHideListener(this));

        msgList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StartChatAdapter(this);
        // The row click handlers cast this listener to ChatCallbackHolder and use its activity, so
        // it must be of that type.
        adapter.chatSelectListener = new ChatCallbackHolder(this);
        msgList.setAdapter(adapter);
        // The handler must exist before loadFriends runs, because the request callback posts its
        // result to it.
        if (this.handler == null) {
            this.handler = new FriendListHandler(this);
        }
        refreshLayout.post(new StartChatRefreshRunnable(this));
        // The list stays hidden until the handler shows it or the empty state, and pageIndex is
        // set to 1 so the first reply clears friendList before appending.
        msgList.setVisibility(View.INVISIBLE);
        this.pageIndex = 1;
        loadFriends();
        refreshTitle();
    }

    public FriendListHandler handler;

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a closed
     * activity reachable; a message that arrives after the activity is gone is ignored.
     */
    public static class FriendListHandler extends Handler {
        public WeakReference<StartChatActivity> activityRef;

        public FriendListHandler(StartChatActivity act) {
            activityRef = new WeakReference(act);
        }

        @Override
        public void handleMessage(Message msg) {
            StartChatActivity act = activityRef.get();
            if (act != null) {
                switch (msg.what) {
                    case 1:
                        // arg1 carries the request's result code; only 1 takes the success path,
                        // and any other value shows the network error.
                        if (msg.arg1 == 1) {
                            // A page-1 reply starts a fresh list, while later pages append to what
                            // is already loaded.
                            if (act.pageIndex == 1) {
                                act.friendList.clear();
                            }

                            List<AnchorFriend> result = (List<AnchorFriend>) msg.obj;
                            act.friendList.addAll(result);
                            // A full page means more friends may be left to load
                            if (result != null && result.size() == 50) {
                                act.pageIndex++;
                                loadNextPage(act);
                            } else if (act.pageIndex == 1 && result.size() == 0) {
                                act.emptyLayout.setVisibility(View.VISIBLE);
                                act.msgList.setVisibility(View.GONE);
                                act.refreshLayout.setRefreshing(false);
                            } else {
                                // String.compareTo orders by character code, so uppercase sorts
                                // before lowercase: "Zed" comes before "anna".
                                Collections.sort(act.friendList, new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        AnchorFriend anchor1 = (AnchorFriend) o1;
                                        AnchorFriend anchor2 = (AnchorFriend) o2;
                                        return anchor1.accountInfo.nickname.compareTo(anchor2.accountInfo.nickname);
                                    }
                                });
                                String countText = "act.mFriendList" + act.friendList.size();
                                // Clears the adapter and redraws it before the sorted list is set.
                                act.adapter.items.clear();
                                act.adapter.notifyDataSetChanged();

                                act.adapter.setItems(act.friendList);
                                act.msgList.setVisibility(View.VISIBLE);
                                act.emptyLayout.setVisibility(View.GONE);
                                act.refreshLayout.setRefreshing(false);
                            }
                        } else {
                            // On a failed request, any friends loaded from earlier pages stay in
                            // friendList but are hidden behind the empty layout and a toast.
                            act.refreshLayout.setRefreshing(false);
                            act.msgList.setVisibility(View.GONE);
                            act.emptyLayout.setVisibility(View.VISIBLE);
                            act.showToastRes(R.string.network_unstable);
                        }
                    default:
                }
            }
        }
    }

    /**
     * Requests page pageIndex with a page size of 50. Each reply is wrapped in message 1 (arg1
     * result code, arg2 the page at reply time, obj the list), so the list work runs on the
     * handler's thread.
     */
    public final void loadFriends() {
        NetRequestManager.getInstance().sendRequestForUser(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                Message msg = handler.obtainMessage(1);
                msg.arg1 = resultCode;
                msg.arg2 = pageIndex;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }, pageIndex, 50, "");
    }

    /**
     * Fetches the current user's account. On success it copies the login type and flag from the
     * cached account onto the fetched one before storing it, so those two values survive the
     * replacement. The title is then rebuilt from the new friend count on mainHandler.
     */
    public final void refreshTitle() {
        NotiShowConfig.requestByIdNumber(UserSession.AccountManagerHolder.getUid(), 1, new ResultCallback() {
            @Override
            public void onResult(int resultCode, final Object data) {
                StartChatActivity.getHandler(StartChatActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 1) {
                            AccountInfo info = (AccountInfo) data;
                            if (info != null) {
                                info.loginType.type = UserSession.AccountManagerHolder.getAccount().loginType.type;
                                info.loginType.flag = UserSession.AccountManagerHolder.getAccount().loginType.flag;
                                UserSession.AccountManagerHolder.setAccount(info);
                                StartChatActivity.this.titleText.setText(getString(R.string.friends_count,
                                        UserSession.AccountManagerHolder.getAccount().friendCount + ""));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Static forwarders so that helper classes and the static handler can reach the activity's
     * members.
     */
    public static void clearSearch(StartChatActivity act) {
        act.searchInput.setText("");
    }

    public static Handler getHandler(StartChatActivity act) {
        return act.mainHandler;
    }

    /**
     * The handler calls this after incrementing pageIndex, so loadFriends asks for the following
     * page.
     */
    public static void loadNextPage(StartChatActivity act) {
        act.loadFriends();
    }

    public static UserInfo convertFriend(StartChatActivity act, AnchorFriend friend) {
        return act.toUserInfo(friend);
    }

    /**
     * Holds friends as plain Objects; onBindViewHolder casts each back to AnchorFriend.
     */
    public class StartChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Object> items = new ArrayList();
        public LayoutInflater inflater;
        public ChatSelectListener chatSelectListener;

        public StartChatAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the items with the list, skipping any entry already added; contains is a linear
         * scan, so the cost grows with the square of the list length.
         */
        public void setItems(List<AnchorFriend> list) {
            this.items.clear();
            for (int i = 0; i < list.size(); i++) {
                if (!this.items.contains(list.get(i))) {
                    this.items.add(list.get(i));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so its layout params from the XML are dropped;
            // onBindViewHolder sets fixed ones.
            View view = this.inflater.inflate(R.layout.item_cheez_contact, null);
            return new StartChatAdapter.UserViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            UserViewHolder vh = (UserViewHolder) holder;
            final AnchorFriend anchor = (AnchorFriend) this.items.get(position);
            // Each row is made the full screen width and 80 dp high.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils2.getScreenWidth(), ScreenUtils2.dp2px(80.0F));
            vh.rootView.setLayoutParams(params);
            vh.nameText.setText(anchor.accountInfo.nickname);
            AccountInfo accountInfo = anchor.accountInfo;
            // The story ring is drawn only when the friend's storyRing flag equals 1.
            vh.storyRing.setStoryRing(accountInfo.face, accountInfo.getOnline(), anchor.storyRing == 1);
            // Tapping a row hides the keyboard, then opens a chat with the friend converted by
            // toUserInfo.
            vh.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatSelectListener listener = StartChatAdapter.this.chatSelectListener;
                    if (listener != null) {
                        AnchorFriend friend = anchor;
                        ChatCallbackHolder callbackHolder = (ChatCallbackHolder) listener;
                        callbackHolder.activity.hideSoftInput();
                        if (friend != null) {
                            StartChatActivity act = callbackHolder.activity;
                            LetterChatAct.startChat(act, 0, StartChatActivity.convertFriend(act, friend), 0, false);
                        }
                    }
                }
            });
            // Tapping the avatar ring also hides the keyboard first.
            vh.storyRing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatSelectListener listener = StartChatAdapter.this.chatSelectListener;
                    if (listener != null) {
                        AccountInfo info = anchor.accountInfo;
                        String uid = info.uid;
                        String videoId = info.getVideoId();
                        ChatCallbackHolder callbackHolder = (ChatCallbackHolder) listener;
                        callbackHolder.activity.hideSoftInput();
                        // Open the running live video if there is one, else the user's stories
                        if (!TextUtils.isEmpty(videoId)) {
                            Intent intent = new Intent();
                            LiveVideoPlayerFragment.attachReplayExtras(intent, videoId, 121, true);
                            intent.setClass(callbackHolder.activity, LiveVideoPlayerActivity.class);
                            callbackHolder.activity.startActivity(intent);
                        } else {
                            StoryActivity.launch(callbackHolder.activity, uid);
                        }
                    }
                }
            });
        }

        public class UserViewHolder extends RecyclerView.ViewHolder {
            public StoryRingLayout storyRing;
            public TextView nameText;
            public View rootView;

            public UserViewHolder(View view) {
                super(view);
                this.nameText = (TextView) view.findViewById(R.id.msg_contact_username);
                this.storyRing = (StoryRingLayout) view.findViewById(R.id.layout_story);
                this.rootView = view;
            }
        }
    }

    /**
     * An empty marker type; the adapter casts its instance to ChatCallbackHolder to reach the
     * activity.
     */
    public interface ChatSelectListener {
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, StartChatActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds the chat partner's UserInfo from the friend's account. Gender "0" or "1" maps to the
     * matching table value, and any other gender leaves userSex unset. userType is always 1, and
     * level is cast to int.
     */
    public final UserInfo toUserInfo(AnchorFriend data) {
        UserInfo info = new UserInfo();
        info.userId = data.accountInfo.uid;
        String sex = data.accountInfo.gender;
        if ("0".equals(sex)) {
            info.userSex = MsgTableNames.VALUE_ZERO;
        } else if ("1".equals(data.accountInfo.gender)) {
            info.userSex = MsgTableNames.VALUE_ONE;
        }

        info.verifyType = data.accountInfo.isVerified;
        info.level = (int) data.accountInfo.level;
        info.userNickName = data.accountInfo.nickname;
        info.icon = data.accountInfo.face;
        info.userType = 1;
        info.followStatus = data.accountInfo.followType;
        info.wornBadge = data.accountInfo.badgeUrl;
        return info;
    }
}
