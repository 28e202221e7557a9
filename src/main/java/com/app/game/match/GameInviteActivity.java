/*
 * Lists the user's friends for invitation, loading them page by page and offering a nickname
 * filter. onCreate builds the title bar, contact adapter and search box, sets page to 1 and calls
 * loadFriends. Each response is posted to uiHandler as message 1, carrying the result code, page
 * and list. The handler accumulates pages into friends and requests the next page whenever a full
 * page of 50 comes back. Once the last page arrives, it sorts everything by nickname and hands the
 * result to MsgContactAdapter. filterFriends, reached through the static search helper, rebuilds
 * the adapter either from all friends or from a case-insensitive subset.
 */
package com.app.game.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ResultCallback;
import app.user.personal.repository.NetRequestManager;
import app.game.match.listener.InviteFocusListener;
import app.game.match.listener.InviteSearchWatcher;

import com.app.letter.view.adapter.MsgContactAdapter;
import com.app.live.activity.BaseActivity;
import com.app.user.account.AnchorFriend;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameInviteActivity extends BaseActivity {

    public MsgContactAdapter contactAdapter;
    public TextView friendsTag;
    public RecyclerView friendsList;
    public View emptyView;

    public View titleView;
    public EditText searchInput;
    public TextView searchCancel;

    /**
     * One-based index of the page being requested; the handler advances it after each full page.
     */
    public int page;

    /**
     * Accumulates friends across pages and is cleared when a page-1 response arrives.
     */
    public List<AnchorFriend> friends = new ArrayList<AnchorFriend>();


    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so all view changes in handleMessage run there.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    // Clearing on page 1 makes a fresh load start from an empty list instead of
                    // appending duplicates.
                    if (GameInviteActivity.this.page == 1) {
                        GameInviteActivity.this.friends.clear();
                    }
                    final List<AnchorFriend> list = (List<AnchorFriend>) msg.obj;

                    friends.addAll(list);

                    // A page of exactly 50 may have more behind it. With 120 friends, pages of 50,
                    // 50 and 20 arrive, and only the third triggers sorting and display of all
                    // 120.
                    if (list != null && list.size() == 50) {
                        GameInviteActivity.this.page++;
                        loadFriends();
                    } else if (GameInviteActivity.this.page == 1 && list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        friendsTag.setVisibility(View.GONE);
                        friendsList.setVisibility(View.GONE);
                    } else {
                        // String.compareTo is case-sensitive, so uppercase initials sort before
                        // lowercase ones, for example "Zed" before "amy".
                        Collections.sort(friends, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                AnchorFriend anchorFriend = (AnchorFriend) o1;
                                AnchorFriend anchorFriend2 = (AnchorFriend) o2;
                                return anchorFriend.accountInfo.nickname.compareTo(anchorFriend2.accountInfo.nickname);
                            }
                        });
                        // This clear, letter-index, add and cleanup sequence is the same one
                        // filterFriends uses to restore the full list.
                        contactAdapter.clear();
                        contactAdapter.addLetterIndex();
                        contactAdapter.addFriendsSorted(friends);
                        friendsList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        friendsTag.setVisibility(View.VISIBLE);
                        contactAdapter.cleanupHeaders();
                    }
                } else if (GameInviteActivity.this.page > 1) {
                    // A later page failed: show the friends already loaded.
                    sendMessage(obtainMessage(1, 1, GameInviteActivity.this.page, new ArrayList<AnchorFriend>()));
                    // The message re-posted above carries result 1 and an empty list, so it falls
                    // into the sorting branch. For example, if page 3 fails after 100 friends have
                    // loaded, those 100 are shown and a toast warns about the network.
                    showToastRes(R.string.network_unstable);
                } else {
                    // The first page failed, so nothing is loaded and the empty state is shown.
                    friendsList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    friendsTag.setVisibility(View.GONE);
                    showToastRes(R.string.network_unstable);
                }
            }
        }
    };


    /**
     * Static entry point to filterFriends.
     */
    public static void search(GameInviteActivity activity, String s) {
        activity.filterFriends(s);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GameInviteActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, since starting
        // an activity from any other context requires it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final void hideKeyboard(final View view) {
        // Posting defers the call to the view's message queue. Any exception is printed, so a
        // failure to hide the keyboard does not stop the activity.
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) GameInviteActivity.this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_invite);

        titleView = findViewById(com.facebook.R.id.title);
        View leftArea = findViewById(R.id.left_area);
        leftArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) titleView.findViewById(R.id.title_text)).setText(R.string.invite_friends);
        titleView.findViewById(R.id.title_right).setVisibility(View.GONE);
        titleView.findViewById(R.id.title_left).setVisibility(View.GONE);

        emptyView = findViewById(R.id.layout_empty_contact);
        friendsTag = (TextView) findViewById(R.id.tag_friends_list);

        friendsList = findViewById(R.id.friends_recycler);
        friendsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contactAdapter = new MsgContactAdapter(this, true);
        friendsList.setAdapter(contactAdapter);

        titleView = findViewById(com.facebook.R.id.title);
        searchInput = findViewById(R.id.friend_search_content);
        searchCancel = findViewById(R.id.friend_search_cancel);

        // Resets the search: it drops focus, clears the text, hides the cancel button and
        // keyboard, and scrolls back to the top.
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.clearFocus();
                searchInput.getText().clear();
                searchCancel.setVisibility(View.GONE);
                hideKeyboard(view);
                friendsList.scrollToPosition(0);
            }
        });
        searchInput.addTextChangedListener(new InviteSearchWatcher(this));
        searchInput.setOnFocusChangeListener(new InviteFocusListener(this));

        // INVISIBLE keeps the list's space in the layout until the handler decides between showing
        // it and showing the empty view.
        friendsList.setVisibility(View.INVISIBLE);


        this.page = 1;
        loadFriends();
    }

    public final void loadFriends() {
        // Page size 50 must match the full-page check in uiHandler. Routing the result through
        // uiHandler moves its handling onto the main thread whatever thread the callback runs on.
        NetRequestManager.getInstance().sendRequestForUser(new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                Message m = uiHandler.obtainMessage(1);
                m.arg1 = result;
                m.arg2 = page;
                m.obj = data;
                uiHandler.sendMessage(m);
            }
        }, this.page, 50, "");
    }

    public final void filterFriends(String filterContent) {
        int i;
        List<AnchorFriend> filterList = new ArrayList<AnchorFriend>();

        // An empty filter restores the full list, and the empty view appears only when no friends
        // are loaded.
        if (TextUtils.isEmpty(filterContent)) {
            this.contactAdapter.clear();
            this.contactAdapter.addLetterIndex();
            this.contactAdapter.addFriendsSorted(this.friends);
            this.contactAdapter.cleanupHeaders();
            this.emptyView.setVisibility(this.friends.size() == 0 ? View.VISIBLE : View.GONE);
            this.friendsTag.setVisibility(this.friends.size() == 0 ? View.GONE : View.VISIBLE);
        } else {
            // Matching is a case-insensitive substring test, so "an" matches both "Ann" and
            // "Diana". Results keep the order of friends, which is sorted once loading has
            // finished.
            for (i = 0; i < this.friends.size(); i++) {
                AnchorFriend anchorFriend = this.friends.get(i);
                if (anchorFriend.accountInfo.nickname.toLowerCase().contains(filterContent.toLowerCase())) {
                    filterList.add(anchorFriend);
                }
            }
            this.contactAdapter.setSearchKey(filterContent);
            this.contactAdapter.setFriends(filterList);
            this.emptyView.setVisibility(filterList.size() == 0 ? View.VISIBLE : View.GONE);
            this.friendsTag.setVisibility(filterList.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
