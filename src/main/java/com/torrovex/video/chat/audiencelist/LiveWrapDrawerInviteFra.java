/*
 * Drives a drawer for inviting friends to a live room, made of a vertical list fed by
 * WrapDrawerInviteAdapter, a search box and a horizontal row of share targets. The view is
 * inflated once and kept in rootView64. Creating it starts the friend load and, in recommend mode,
 * the recommend load, whose results reach the adapter inside runnables posted through
 * BackgroundExecutor. Typing schedules a delayed SearchTask on mainHandler that calls
 * searchFriends, and each search response is checked against the current searchKey so answers for
 * older text are dropped. The adapter gets this fragment as its invite listener, so invite taps
 * come back to onInvite, which sends a request for liveId.
 */
package com.torrovex.video.chat.audiencelist;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.FollowQueryResult;
import app.api.FollowUser;
import app.analytics.KewlReport;
import app.live.ui.KeyboardVisibilityWatcher;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.live.audiencelist.callback.InviteInputListener;
import app.live.audiencelist.callback.InviteFocusListener;
import app.live.audiencelist.callback.InviteEditorActionListener;
import app.live.audiencelist.callback.NoopCallback;
import app.live.audiencelist.callback.FriendsListRequest;
import app.live.audiencelist.callback.InviteFriendsRequest;
import app.live.audiencelist.callback.RecommendListRequest;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.ShareBaseFragment;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.recycler.CustomRecyclerView;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LiveWrapDrawerInviteFra extends ShareBaseFragment implements View.OnClickListener, WrapDrawerInviteHeaderViewHolder.InviteListener {
    public CustomRecyclerView inviteRecycler = null;
    public WrapDrawerInviteAdapter inviteAdapter;
    /**
     * Keeps loadRecommend to one request at a time. It is set before the request is sent and
     * cleared when its callback runs, whatever the result.
     */
    public boolean isLoadingRecommend = false;

    /**
     * Last recommend list received. The adapter copies it rather than keeping this reference.
     */
    public ArrayList<HeadIcon> recommendList = null;
    public LinearLayout noFriendsLayout = null;
    public LowMemImageView noFriendsImage;

    public ImageView searchDelete;
    public TextView searchCancel;
    /**
     * Attached to the activity in onCreateView and detached in onDestroy.
     */
    public KeyboardVisibilityWatcher shareHelper;
    /**
     * True after the last friend load returned an empty list. The search watcher uses it to bring
     * the no-friends view back when the search box is emptied.
     */
    public boolean noFriendsShown = false;
    /**
     * Room id sent with every invite request from onInvite.
     */
    public String liveId;
    /** Whether the viewer is the room's host. */
    public boolean isOwner;
    /**
     * Trimmed, URL-encoded text of the search box. Search responses are compared against it to
     * discard answers for older text.
     */
    public String searchKey;
    /**
     * Page sent with the next search. It is reset to 1 on every edit and advanced after a
     * successful response.
     */
    public int pageIndex = 1;
    public EditText searchEdit;
    /**
     * Handed to the adapter when the view is built, so it must be set before onCreateView to reach
     * the list.
     */
    public HeadIconAdapter.HeadIconCallback iconListener;
    public FrameLayout shareLayout;
    public LinearLayout noSearchLayout = null;
    public AudienceListController.AudienceMarker controllerListener;
    /**
     * Selects share mode 1 instead of 2, and makes view creation also load the recommend list.
     */
    public boolean recommendMode = false;
    /**
     * Cached root view. onCreateView builds it and starts the loads only on the first call; later
     * calls return it unchanged.
     */
    public View rootView64;

    public RecyclerView shareRecycler;
    public VideoDataInfo videoInfo;
    /**
     * Limits the search analytics event to one per fragment instance.
     */
    public boolean searchReported = false;

    /**
     * Parallel arrays indexed by share-list position, giving the type, title and icon of each
     * share target. ShareListAdapter takes its item count from shareTypes, so the other two need
     * at least as many entries.
     */
    public int[] shareTypes = {105, 100, 111, 103, 118};
    public int[] shareTitles = {R.string.snapchat, R.string.facebook, R.string.whatsapp, R.string.share_dialog_copy_link, R.string.email_login_title};
    public int[] shareIcons = {R.drawable.share_snapchat, R.drawable.share_facebook, R.drawable.share_whatsapp, R.drawable.share_copy_link, R.drawable.login_icon_big_email_new};




    @Override
    public int getShareSourceId() {
        return 35;
    }

    @Override
    public int getShareMode() {
        return recommendMode ? 1 : 2;
    }

    /**
     * Can run before or after the view exists. The requests are sent at once, but their results
     * are applied only if inviteAdapter is set when each callback runs. Friends are always
     * reloaded; the recommend load is skipped while one is in flight.
     */
    public void setRecommendMode(boolean recommendMode) {
        this.recommendMode = recommendMode;
        if (this.recommendMode) {
            loadRecommend();
        }
        loadFriends();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView64 == null) {
            rootView64 = inflater.inflate(R.layout.dialog_live_warpdrawer_invite, container, false);
            inviteRecycler = (CustomRecyclerView) rootView64.findViewById(R.id.audience_warpdrawer_invite_recy);
            noFriendsLayout = (LinearLayout) rootView64.findViewById(R.id.nofriends_img);
            noSearchLayout = (LinearLayout) rootView64.findViewById(R.id.nosearch_img);
            noFriendsImage = (LowMemImageView) rootView64.findViewById(R.id.none_friends_img);
            noFriendsLayout.setVisibility(View.GONE);
            noSearchLayout.setVisibility(View.GONE);
            noFriendsImage.loadImage("https://cdn.example/liveglb/cloudres/android/none_follow.png", R.drawable.default_bmp);
            searchEdit = (EditText) rootView64.findViewById(R.id.search_content);
            searchDelete = (ImageView) rootView64.findViewById(R.id.search_delete);
            searchCancel = (TextView) rootView64.findViewById(R.id.search_cancel);
            searchDelete.setVisibility(View.GONE);
            searchCancel.setVisibility(View.GONE);
            searchCancel.setOnClickListener(this);
            searchDelete.setOnClickListener(this);
            shareLayout = (FrameLayout) rootView64.findViewById(R.id.share_lin);
            shareRecycler = (RecyclerView) rootView64.findViewById(R.id.share_recycler);

            LinearLayoutManager shareManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            shareRecycler.setLayoutManager(shareManager);
            shareRecycler.setItemAnimator(null);
            shareRecycler.setAdapter(new ShareListAdapter());
            shareRecycler.setVisibility(View.VISIBLE);

            // Keyboard, focus and editor-action events go to helper listeners that are given this
            // fragment.
            shareHelper = KeyboardVisibilityWatcher.attach(activity, new InviteInputListener(this));
            searchEdit.setOnFocusChangeListener(new InviteFocusListener(this));
            searchEdit.setOnEditorActionListener(new InviteEditorActionListener(this));
            searchEdit.addTextChangedListener(searchWatcher);
            if (inviteRecycler != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                inviteRecycler.setLayoutManager(layoutManager);
            }

            inviteAdapter = new WrapDrawerInviteAdapter(getContext(), this, iconListener);
            inviteRecycler.setAdapter(inviteAdapter);
            if (recommendMode) {
                loadRecommend();
            }

            loadFriends();
        }
        return rootView64;
    }


    /**
     * Only an ArrayList result is applied. Any other result, or a null adapter, leaves the
     * recommend header as it was. The busy flag is still cleared in either case, so a later
     * refresh can retry.
     */
    public final void loadRecommend() {
        if (isLoadingRecommend) {
            return;
        }
        isLoadingRecommend = true;

        RecommendListRequest listRequest = new RecommendListRequest(true, new ResultCallback() {
            @Override
            public void onResult(final int codeId, final Object result) {

                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoadingRecommend = false;
                        if (result instanceof ArrayList && inviteAdapter != null) {
                            recommendList = (ArrayList) result;
                            inviteAdapter.setRecommendList(recommendList);

                        }

                    }
                });
            }
        });
        HttpManager.getInstance().send(listRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (shareHelper != null) {
                shareHelper.detach();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a LinkedList result is handled. A non-empty one replaces the adapter's friends and
     * hides the no-friends view; an empty one shows that view and sets noFriendsShown. Any other
     * result changes nothing. Unlike loadRecommend there is no in-flight guard, so overlapping
     * calls each apply their own result.
     */
    public void loadFriends() {
        FriendsListRequest friendsListRequest = new FriendsListRequest(true, new ResultCallback() {
            @Override
            public void onResult(final int codeId, final Object result) {
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof LinkedList && inviteAdapter != null) {
                            LinkedList friends = (LinkedList) result;
                            if (!friends.isEmpty()) {
                                noFriendsShown = false;
                                inviteAdapter.setFriends(friends);
                                noFriendsLayout.setVisibility(View.GONE);
                            } else {
                                noFriendsShown = true;
                                noFriendsLayout.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                });
            }
        });

        HttpManager.getInstance().send(friendsListRequest);
    }


    /**
     * Reloads only the recommend list; the friend list is left as it is.
     */
    @Override
    public void onRefresh() {
        loadRecommend();
    }

    public void setVideoInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void onInvite(String uid) {
        // The response is ignored through NoopCallback. The adapter has already shown the row as
        // invited before this call.
        InviteFriendsRequest request = new InviteFriendsRequest(true, liveId, uid, new NoopCallback(this));
        HttpManager.getInstance().send(request);
    }

    /**
     * Uses the same UTF-8 URL encoding the search watcher applies to searchKey, so a keyword from
     * the server can be compared with it. Returns an empty string if the encoding is unsupported.
     */
    public final String encodeUtf8(String utf8String) {
        String result;
        try {
            result = URLEncoder.encode(utf8String, "utf-8");
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Requests the page at pageIndex for the encoded text, then filters the response in steps. A
     * failed call, a keyword that no longer matches searchKey, or an empty list each end early.
     * Only a non-empty list for the current key reaches the adapter.
     */
    public void searchFriends(final String utf8Content) {
        NotiShowConfig.requestItemList(1, utf8Content, pageIndex, 40, new ResultCallback() {
            @Override
            public void onResult(final int codeId, final Object result) {

                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        // Any codeId other than 1 counts as a failure. It shows the no-result
                        // view only while the request's text is still the current searchKey.
                        if (codeId != 1) {
                            if (TextUtils.equals(utf8Content, searchKey)) {
                                noSearchLayout.setVisibility(View.VISIBLE);
                            }
                            return;
                        }

                        // A null result, a code other than 1, or a missing user list all become an
                        // empty list with an empty key. The key check below lets these through
                        // only when searchKey is also empty; during a non-empty search they are
                        // dropped without showing the no-result view.
                        FollowQueryResult queryResult = (FollowQueryResult) result;
                        List<FollowUser> list = null;
                        String resKey = "";
                        if (queryResult == null) {
                            list = new ArrayList<>();
                        } else if (queryResult == null || queryResult.code != 1 || queryResult.users == null) {
                            list = new ArrayList<>();
                        } else {
                            list = queryResult.users;
                            resKey = encodeUtf8(queryResult.keyword);
                        }

                        // Example: searchKey is "ab" and a late answer carries keyword "a". Its
                        // encoded key "a" differs, so the method returns without touching the
                        // list.
                        if (!TextUtils.equals(resKey, searchKey)) {
                            return;
                        }

                        // The page advances after a successful call, except for an empty first
                        // page. pageIndex 1 with no users stays at 1, while pageIndex 2 becomes 3
                        // even with no users.
                        if (queryResult != null && queryResult.code == 1 && (pageIndex != 1 || !list.isEmpty())) {
                            pageIndex++;
                        }

                        if (TextUtils.isEmpty(searchKey) || list.isEmpty()) {
                            noSearchLayout.setVisibility(View.VISIBLE);
                            return;
                        }

                        //notify list
                        ArrayList<HeadIcon> headIcons = new ArrayList<>();
                        // Each FollowUser becomes a HeadIcon of uid, nickname and face.
                        // setSearchResults ignores the list if the adapter has left search mode in
                        // the meantime.
                        for (int i = 0; i < list.size(); i++) {
                            FollowUser followUser = list.get(i);
                            headIcons.add(new HeadIcon(followUser.uid, followUser.nickname, followUser.face));
                        }
                        if (inviteAdapter != null) {
                            inviteAdapter.setSearchResults(headIcons);
                        }
                    }
                });
            }
        });
    }

    /**
     * Latest scheduled search. The watcher compares new text against its keyword to skip edits
     * that leave the key unchanged.
     */
    public SearchTask searchTask;

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Every edit resets paging to page 1 and stores the trimmed, URL-encoded text in
        // searchKey; an edit that changes the key hides both placeholders. The search then runs
        // 200 ms after the last edit.
        @Override
        public void afterTextChanged(Editable s) {
            searchKey = "";
            pageIndex = 1;
            if (s != null) {
                try {
                    String debugText = "toString = " + s.toString();
                    searchKey = URLEncoder.encode(s.toString().trim(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Example: the box holds "ab" and a space is typed. The trimmed key is still "ab", so
            // the method returns here and the search already scheduled or finished for "ab"
            // stands, even though pageIndex was reset to 1.
            if (searchTask != null) {
                if (TextUtils.equals(searchTask.keyword, searchKey)) {
                    return;
                }
                // Drops the pending search for the old key, so at most one task is queued.
                mainHandler.removeCallbacks(searchTask);
            }
            noSearchLayout.setVisibility(View.GONE);
            noFriendsLayout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(searchKey)) {
                cancelLoading();
                if (searchTask != null) {
                    // Blanking the task's keyword lets retyping the previous text start a fresh
                    // search instead of matching the old task and returning early.
                    searchTask.keyword = searchKey;
                }
                if (inviteAdapter != null) {
                    inviteAdapter.setSearchMode(false);
                }
                searchDelete.setVisibility(View.GONE);
                // Restores the no-friends view that was hidden above, if the last friend load was
                // empty.
                if (noFriendsShown) {
                    noFriendsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                searchDelete.setVisibility(View.VISIBLE);
                showLoading2();
                if (inviteAdapter != null) {
                    inviteAdapter.setSearchMode(true);
                }
                // The task searches its own keyword, not searchKey at run time. The two match
                // because any later change of key removes this task before it runs.
                searchTask = new SearchTask(searchKey) {
                    @Override
                    public void run() {
                        searchFriends(keyword);
                        if (!searchReported) {
                            KewlReport report = new KewlReport("kewl_search_searchbox_click");
                            report.flush();
                            searchReported = true;
                        }
                    }
                };

                mainHandler.postDelayed(searchTask, 200);
            }
        }
    };


    /**
     * The delete icon only empties the box; cancel also hides the keyboard and calls
     * cancelLoading.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search_delete) {
            clearSearch();
        } else if (viewId == R.id.search_cancel) {
            clearSearch();
            hideKeyboard();
            cancelLoading();
        }
    }

    /**
     * 清理搜索框
     */
    public final void clearSearch() {
        if (inviteAdapter != null) {
            inviteAdapter.setSearchMode(false);
        }
        searchDelete.setVisibility(View.GONE);
        // Setting empty text runs the search watcher. Unless the box was already empty, this takes
        // the watcher's empty-key branch and resets the key and page.
        searchEdit.setText("");
        mainHandler.removeCallbacks(searchTask);
        searchEdit.clearFocus();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Any exception is printed and ignored.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A Runnable that remembers the key it was created for, so the watcher can tell whether new
     * text changes the search. Subclasses supply run.
     */
    public static abstract class SearchTask implements Runnable {
        public String keyword;

        public SearchTask(String key) {
            keyword = key;
        }
    }


    /**
     * Each position's view type and item id equal its share type, and every type uses the same
     * item layout. Tapping an item shares videoInfo with that type, and does nothing until
     * setVideoInfo has supplied one.
     */
    public class ShareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public long getItemId(int position) {
            return shareTypes[position];
        }

        @Override
        public int getItemViewType(int position) {
            return shareTypes[position];
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final int shareType = shareTypes[position];
            ShareViewHolder shareHolder = (ShareViewHolder) holder;
            shareHolder.titleView.setText(shareTitles[position]);
            shareHolder.iconView.setImageResource(shareIcons[position]);
            shareHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoInfo != null) {
                        share(videoInfo, shareType, 228);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return shareTypes.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ShareViewHolder shareViewHolder = new ShareViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_audience_list_share, null));
            return shareViewHolder;
        }

        public class ShareViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public LowMemImageView iconView;

            public ShareViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.share_tv);
                iconView = (LowMemImageView) itemView.findViewById(R.id.share_img);
            }
        }
    }
}
