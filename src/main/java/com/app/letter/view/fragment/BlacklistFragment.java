/*
 * Shows a paged list of users in one of two modes, 1 or 3, and in mode 1 also offers a search box
 * whose results fill a second list. Network callbacks from LetterRequests and GuardRequestManager
 * only post Messages to the handler field, and the handler then updates the adapters, the page
 * counters and the views. Every search UI change goes through applyState, fed by the text watcher,
 * click listener, searchFor results and external listeners via dispatchState. Adapters report
 * deletions through onDelete, whose request result comes back as a delete message that removes the
 * row. setMode must be called before onCreateView, since mode is read there to pick texts,
 * visibility and requests.
 */
package com.app.letter.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.letter.chat.LetterRequests;
import app.letter.fragment.listener.BlacklistAdapterListener;
import app.letter.fragment.listener.BlacklistEditorActionListener;
import app.letter.fragment.listener.BlacklistPullListener;
import app.letter.fragment.listener.BlacklistRefreshListener;
import app.letter.fragment.listener.BlacklistScrollListener;
import app.letter.fragment.listener.BlacklistSearchScrollListener;
import app.letter.fragment.listener.BlacklistSearchFocusListener;
import app.letter.fragment.listener.BlacklistTouchListener;
import app.config.ChatWindowHost;
import app.family.model.FamilyMember;
import app.im.request.BlockUserSearchRequest;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.api.UserSession;
import app.user.guardin.request.GuardRequestManager;

import com.app.BloodEyeApplication;
import com.app.letter.view.adapter.BlacklistAdapter;
import com.app.user.fra.BaseFra;
import com.app.view.SearchLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class BlacklistFragment extends BaseFra implements BlacklistAdapter.DeleteListener {

    /**
     * Message codes for the handler; each one marks which request finished and how its arg1, arg2
     * and obj are read.
     */
    private static final int MSG_LOAD_DATA_OVER = 0x123;
    private static final int MSG_DELETE_OVER = 0x124;
    private static final int MSG_DELETE_OVER2 = 0x125;
    /**
     * Search results use 1, distinct from the other codes, so the switch can tell them apart.
     */
    private static final int MSG_SEARCH_OVER = 1;
    private static final int MSG_LOAD_MUTE_OVER = 0x126;
    public View rootView;
    public ListView listView;
    public View emptyLayout;
    public TextView emptyText;
    public View progressWait; //加载Loading

    public PullToRefreshListView pullListView;
    public View footerView;

    public BlacklistAdapter adapter;

    /**
     * True while a list page request is in flight; loadData returns early while set, and the load
     * handlers clear it.
     */
    public boolean loading = false;
    /**
     * Next page to request for the main list; it starts at 1 and grows only when a page brings
     * back at least one item.
     */
    public int page = 1;
    /**
     * Selects the list kind: 1 and 3 each pick their own load and delete requests, texts and
     * search visibility.
     */
    public int mode;
    public EditText searchContent;
    public View searchBeginView;
    public TextView searchCancelView;
    public ImageView searchDeleteView;

    public RelativeLayout searchTitleLayout;

    public PullToRefreshListView searchListView;
    public BlacklistAdapter searchAdapter;

    public View searchLoadingView;
    public LinearLayout noResultView;
    /**
     * Trimmed current search text; a search result is applied only if its own keyword equals this
     * value, so results from older queries are dropped.
     */
    public String keyword;

    /**
     * Next search page to request; the debounced task resets it to 1 for each new keyword.
     */
    public int searchPage = 1;
    /**
     * Whether the box holds non-blank text; TYPE_SEARCH_NOTHING shows the no-result panel only
     * when this is true.
     */
    public boolean hasSearchText = true;

    /**
     * UI states for the search area; applyState maps each one to view visibility and keyboard
     * changes.
     */
    public enum SearchState {
        TYPE_SEARCH_CONTENT_HAVE_FOCUS,
        TYPE_SEARCH_CONTENT_LOST_FOCUS,
        TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT,
        TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT,
        TYPE_SEARCH_LOADING,
        TYPE_FOCUS_NOTEXT,
        TYPE_SEARCH_OVER_HAVE_ITEM,
        TYPE_SEARCH_NOTHING, TYPE_SEARCH_CLICK_CANCLE, TYPE_SEARCH_LIST_VIEW_TOUCH, TYPE_SEACH_DELETE_TEXT;
    }

    /**
     * Shared by the delete icon and the cancel text, routed by view id into the matching search
     * state.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_delete:
                    dispatchState(BlacklistFragment.this, SearchState.TYPE_SEACH_DELETE_TEXT);
                    break;
                case R.id.search_cancel:
                    dispatchState(BlacklistFragment.this, SearchState.TYPE_SEARCH_CLICK_CANCLE);
                    break;
            }
        }
    };

    /**
     * All request callbacks funnel through here so adapter and view changes happen on the
     * handler's thread; messages are ignored once the activity is no longer alive.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_DATA_OVER:
                    // Refresh completion, progress and the loading flag are reset whatever the
                    // status, so a failed load still lets the next pull start a request.
                    pullListView.onRefreshComplete();
                    progressWait.setVisibility(View.GONE);
                    loading = false;
                    // arg1 of 1 is the success status; any other value leaves the list as it was.
                    if (msg.arg1 == 1) {
                        Object obj = msg.obj;
                        if (obj == null || !(obj instanceof List)) {
                            break;
                        }
                        List<FamilyMember> list = (List<FamilyMember>) obj;
                        // Page 1 means a fresh load, so old rows are cleared before adding; later
                        // pages append.
                        if (page == 1) {
                            adapter.clear();
                        }
                        adapter.addItems(list);
                        updateFooterVisibility();
                        updateEmptyView();
                        // Example: page 1 returns 20 rows, so page becomes 2; an empty page leaves
                        // page unchanged and the next load asks for the same page again.
                        if (list.size() > 0) {
                            ++page;
                        }
                    }
                    break;

                case MSG_SEARCH_OVER:
                    if (msg.arg1 == 1) {
                        Object obj = msg.obj;
                        if (obj instanceof BlockUserSearchRequest.BlockUserSearchResult) {
                            BlockUserSearchRequest.BlockUserSearchResult result = (BlockUserSearchRequest.BlockUserSearchResult) obj;
                            ArrayList<FamilyMember> list = result.results;
                            String key = result.keyword;
                            // A result for a keyword the user has since changed is discarded here,
                            // but the break below still skips the fallback handling.
                            if (TextUtils.equals(keyword, key)) {
                                if (searchPage == 1) {
                                    searchAdapter.clear();
                                }
                                searchAdapter.addItems(list);
                                // Only a first page jumps back to the top; appended pages keep the
                                // scroll position.
                                if (searchPage == 1) {
                                    searchListView.getRefreshableView().setSelection(0);
                                }
                                if (list.size() > 0) {
                                    ++searchPage;
                                }
                                if (searchAdapter.getCount() == 0) {
                                    applyState(SearchState.TYPE_SEARCH_NOTHING);
                                } else {
                                    searchListView.onRefreshComplete();
                                    applyState(SearchState.TYPE_SEARCH_OVER_HAVE_ITEM);
                                }
                            }
                            break;
                        }
                    }
                    // Reached on a failed status or an object that is not a search result; the
                    // pull is finished and the empty state is shown if nothing was loaded before.
                    searchListView.onRefreshComplete();
                    if (searchAdapter.getCount() == 0) {
                        applyState(SearchState.TYPE_SEARCH_NOTHING);
                    }
                    break;

                // Mode 3 load result, handled the same way as the mode 1 load.
                case MSG_LOAD_MUTE_OVER:
                    pullListView.onRefreshComplete();
                    progressWait.setVisibility(View.GONE);
                    loading = false;
                    if (msg.arg1 == 1) {
                        Object obj = msg.obj;
                        if (obj == null || !(obj instanceof List)) {
                            break;
                        }
                        List<FamilyMember> list = (List<FamilyMember>) obj;
                        if (page == 1) {
                            adapter.clear();
                        }
                        adapter.addItems(list);
                        updateFooterVisibility();
                        updateEmptyView();
                        if (list.size() > 0) {
                            ++page;
                        }
                    }
                    break;

                case MSG_DELETE_OVER:
                    cancelLoading();
                    if (msg.arg1 == 1) {
                        Object object = msg.obj;
                        if (object != null) {
                            // The tag carries the row's position and item; selected marks a row in
                            // the search list, where position indexes searchAdapter and not the
                            // main list.
                            if (object instanceof BlacklistAdapter.ItemTag) {
                                BlacklistAdapter.ItemTag itemTag = (BlacklistAdapter.ItemTag) object;
                                int index = itemTag.position;
                                boolean selected = itemTag.selected;
                                if (selected) {
                                    if (searchAdapter != null) {
                                        searchAdapter.removeItem(index);
                                    }

                                    //同时从主列表中移除该条目
                                    int mainAdapterIndex = adapter.indexOf(itemTag.item);
                                    if (mainAdapterIndex >= 0 && mainAdapterIndex < adapter.getCount()) {
                                        adapter.removeItem(mainAdapterIndex);
                                    }
                                } else {
                                    // Not from search, so position is the row's index in the main
                                    // adapter.
                                    if (adapter != null) {
                                        adapter.removeItem(index);
                                    }
                                }
                            }
                        }
                    }
                    break;

                case MSG_DELETE_OVER2:
                    cancelLoading();
                    if (msg.arg1 == 1) {
                        // Mode 3 deletes send the main list position in arg2 instead of a tag in
                        // obj.
                        int index = msg.arg2;
                        if (adapter != null) {
                            adapter.removeItem(index);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static entry point for outside listeners to trigger the next page load.
     */
    public static void requestLoad(BlacklistFragment fragment) {
        fragment.loadData();
    }

    /**
     * 加载界面数据
     */
    public final void loadData() {
        // Guard against overlapping page requests; a second call while one is in flight does
        // nothing.
        if (loading) {
            return;
        }
        loading = true;
        // Both modes send the current page and the signed-in user's uid; the callback only
        // forwards status and object to the handler.
        if (mode == 1) {
            LetterRequests.getInstance().requestByTypeAndText(page, UserSession.instance.getUid(), new ResultCallback() {
                @Override
                public void onResult(int status, Object object) {
                    Message message = handler.obtainMessage(MSG_LOAD_DATA_OVER);
                    message.arg1 = status;
                    message.obj = object;
                    handler.sendMessage(message);
                }
            });

        } else if (mode == 3) {
            LetterRequests.getInstance().requestByIdAndText(page, UserSession.instance.getUid(), new ResultCallback() {
                @Override
                public void onResult(int status, Object object) {
                    Message message = handler.obtainMessage(MSG_LOAD_MUTE_OVER);
                    message.arg1 = status;
                    message.obj = object;
                    handler.sendMessage(message);
                }
            });
        }
    }


    public BlacklistFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the application context and no parent; the returned view is attached by
        // the fragment container.
        rootView = View.inflate(BloodEyeApplication.instance.getApplicationContext(), R.layout.fragment_blacklist, null);

        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
        progressWait = rootView.findViewById(R.id.progress_wait);

        //初始化界面
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        // BOTH lets the list be pulled from the top and the bottom; the refresh listener is passed
        // this fragment to act on.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new BlacklistRefreshListener(this));
        listView = pullListView.getRefreshableView();
        // A thin grey divider added after the last row; updateFooterVisibility hides it when the
        // list is empty.
        footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, //
                ScreenUtils2.dpToPx(0.3f)));
        footerView.setBackgroundColor(Color.parseColor("#E3E3E3"));
        listView.addFooterView(footerView);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        TextView desc = (TextView) rootView.findViewById(R.id.desc);
        // Mode 3 shows an explanatory description line; mode 1 hides it. Each mode has its own
        // empty text.
        if (mode == 1) {
            desc.setVisibility(View.GONE);
            emptyText.setText(R.string.block_empty);
        } else if (mode == 3) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(R.string.banner_desc);
            emptyText.setText(R.string.mute_empty);
        }

        // search friend
        searchListView = (PullToRefreshListView) rootView.findViewById(R.id.search_friend_list);
        rootView.setOnTouchListener(new BlacklistTouchListener(this));
        SearchLinearLayout searchLinearlayout = (SearchLinearLayout) rootView.findViewById(R.id.search_linearlayout);

        searchLinearlayout.setmOnScrollSearch(new BlacklistSearchScrollListener(this));
        searchTitleLayout = (RelativeLayout) rootView.findViewById(R.id.search_title);
        // The search bar is shown only for mode 1; in other modes the search views are still set
        // up but hidden.
        if (mode == 1) {
            searchTitleLayout.setVisibility(View.VISIBLE);
        } else {
            searchTitleLayout.setVisibility(View.GONE);
        }

        searchContent = (EditText) rootView.findViewById(R.id.search_content);
        searchContent.setOnEditorActionListener(new BlacklistEditorActionListener(this));
        searchBeginView = rootView.findViewById(R.id.search_begin);
        searchCancelView = (TextView) rootView.findViewById(R.id.search_cancel);
        searchDeleteView = (ImageView) rootView.findViewById(R.id.search_delete);
        searchLoadingView = rootView.findViewById(R.id.search_loading);
        noResultView = (LinearLayout) rootView.findViewById(R.id.search_no_result);
        noResultView = (LinearLayout) rootView.findViewById(R.id.search_no_content);

        // Search results can only be pulled from the end, which asks the pull listener for the
        // next search page.
        searchListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The search adapter is fixed to block mode 1, whatever the fragment's mode, and reports
        // deletions to this fragment like the main adapter.
        searchAdapter = new BlacklistAdapter(activity);
        searchAdapter.loading = true;
        searchAdapter.setBlockMode(1);
        searchAdapter.setDeleteListener(this);
        searchListView.setAdapter(searchAdapter);

        // Search results stay hidden until a search finishes with items.
        searchListView.setVisibility(View.GONE);
        searchDeleteView.setOnClickListener(clickListener);
        searchCancelView.setOnClickListener(clickListener);

        searchAdapter.blacklistListener = new BlacklistAdapterListener(this);
        searchContent.setOnFocusChangeListener(new BlacklistSearchFocusListener(this));

        // Typing drives the debounced search through searchWatcher.
        searchContent.addTextChangedListener(searchWatcher);
        searchListView.setOnScrollListener(new BlacklistScrollListener(this));
        searchListView.setOnRefreshListener(new BlacklistPullListener(this));


        // The main adapter is created last, and only then is the first page requested, so the
        // handler always finds an adapter when the result arrives.
        adapter = new BlacklistAdapter(getActivity());
        adapter.setBlockMode(mode);
        adapter.setDeleteListener(this);
        listView.setAdapter(adapter);
        updateFooterVisibility();

        // The first load always starts at page 1.
        page = 1;
        loadData();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Rows are cleared and listeners notified so the list holds no data after destroy.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        if (handler != null) {
            // Pending result messages are dropped so no queued callback touches views after
            // destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hiding the main list also hides its empty panel; showing it recomputes whether the empty
     * panel is needed from the adapter count.
     */
    public final void setListVisible(boolean visible) {
        if (visible) {
            pullListView.setVisibility(View.VISIBLE);
            updateEmptyView();
        } else {
            pullListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A Runnable that remembers the keyword it was created for, so the watcher can compare it with
     * newer text.
     */
    public static abstract class SearchTask implements Runnable {
        public String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * The search task posted but maybe not yet run; kept so it can be cancelled or compared
     * against new text.
     */
    public SearchTask pendingSearch;

    /**
     * search
     */
    public TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Surrounding spaces are trimmed, so typing "ab " after "ab" gives the same keyword
            // and no new search.
            keyword = s.toString();
            keyword = keyword.trim().toString();

            if (!TextUtils.isEmpty(keyword)) {
                hasSearchText = true;
                searchDeleteView.setVisibility(View.VISIBLE);

                // Debounce: an identical pending keyword is left alone; a different one is
                // cancelled before the new task is posted.
                if (pendingSearch != null) {
                    if (TextUtils.equals(pendingSearch.keyword, keyword)) {
                        return;
                    } else {
                        mainHandler.removeCallbacks(pendingSearch);
                    }
                }
                pendingSearch = new SearchTask(keyword) {
                    @Override
                    public void run() {
                        searchPage = 1;
                        searchFor(keyword);
                    }
                };
                // The search runs 200 ms after the last change; typing "a" then "ab" within that
                // time cancels the "a" search and runs only "ab".
                mainHandler.postDelayed(pendingSearch, 200);

            } else {
                hasSearchText = false;
                // Clearing the box cancels any pending search and blanks its keyword, so typing
                // the earlier keyword again is not mistaken for a duplicate. Example: search "ab",
                // clear, type "ab" again, and a new search is posted.
                mainHandler.removeCallbacks(pendingSearch);
                if (pendingSearch != null) {
                    pendingSearch.keyword = keyword;
                }
                applyState(SearchState.TYPE_FOCUS_NOTEXT);
            }
        }
    };

    /**
     * 分发搜索状态
     */
    public static void dispatchState(BlacklistFragment fragment, SearchState state) {
        fragment.applyState(state);
    }

    /**
     * 更新搜索状态
     */
    public final void applyState(SearchState state) {
        switch (state) {

            // Setting empty text fires searchWatcher, which applies TYPE_FOCUS_NOTEXT; focus and
            // keyboard stay so the user can retype.
            case TYPE_SEACH_DELETE_TEXT:
                searchContent.setText("");
                searchContent.requestFocus();
                showKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS:
                // Gaining focus hides the main list and its empty panel and shows the search start
                // and cancel views.
                setListVisible(false);
                searchBeginView.setVisibility(View.VISIBLE);
                searchCancelView.setVisibility(View.VISIBLE);
                searchDeleteView.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                showKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_LOST_FOCUS:
                // Losing focus without text brings back the main list and hides all search views.
                setListVisible(true);
                searchBeginView.setVisibility(View.GONE);
                searchCancelView.setVisibility(View.GONE);
                searchDeleteView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT:
                showKeyboard();
                break;

            case TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT:
                hideKeyboard();
                break;
            case TYPE_SEARCH_NOTHING:
                searchListView.setVisibility(View.GONE);
                searchLoadingView.setVisibility(View.GONE);
                // The no-result panel appears only when there is text; an empty box shows nothing.
                if (hasSearchText) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }
                break;

            case TYPE_FOCUS_NOTEXT:
                searchBeginView.setVisibility(View.GONE);
                searchLoadingView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                searchDeleteView.setVisibility(View.GONE);
                break;

            case TYPE_SEARCH_LOADING:
                // Applied only while the box has text; a spinner replaces the search list and the
                // main list.
                if (keyword.length() > 0) {

                    searchBeginView.setVisibility(View.GONE);
                    searchLoadingView.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    setListVisible(false);
                }
                break;
            case TYPE_SEARCH_OVER_HAVE_ITEM:

                // Results are shown only if the box still has text, so a reply that comes back
                // after clearing does not reopen the list.
                if (keyword.length() > 0) {

                    searchLoadingView.setVisibility(View.GONE);
                    searchBeginView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    setListVisible(false);
                }

                break;
            case TYPE_SEARCH_CLICK_CANCLE:
                // Clearing the text fires the watcher before the views are reset here; the main
                // list is then shown again with the keyboard hidden.
                searchContent.setText("");
                searchContent.clearFocus();
                searchBeginView.setVisibility(View.GONE);
                setListVisible(true);
                searchCancelView.setVisibility(View.GONE);
                searchDeleteView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                hideKeyboard();
                break;

            case TYPE_SEARCH_LIST_VIEW_TOUCH:
                hideKeyboard();
                break;

        }

    }

    /**
     * 根据用户搜索关键字进行搜索
     *
     * @param keyword 搜索关键字
     */
    public final void searchFor(final String keyword) {
        // Both null or empty and whitespace-only keywords are ignored.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        final String preName = keyword.trim();
        if (TextUtils.isEmpty(preName)) {
            return;
        }
        // The loading view is shown only for a first page; loading more pages keeps the current
        // results on screen.
        if (searchPage == 1) {
            applyState(SearchState.TYPE_SEARCH_LOADING);
        }

        // The trimmed keyword and current search page are sent; the result object is expected to
        // carry its keyword for the staleness check in the handler.
        LetterRequests.getInstance().requestWithLocale(preName, searchPage, new ResultCallback() {
            @Override
            public void onResult(int status, Object object) {
                Message message = handler.obtainMessage();
                message.what = MSG_SEARCH_OVER;
                message.arg1 = status;
                message.obj = object;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onDelete(BlacklistAdapter.ItemTag itemTag) {
        // Ignored after the activity is gone or when the tag has no item, since the request needs
        // the item's uid.
        if (!isActivityAlive() || itemTag == null || itemTag.item == null) {
            return;
        }
        // A loading indicator stays up until a delete message reaches the handler, which cancels
        // it.
        showLoading();
        if (mode == 1) {
            // Mode 1 passes the whole tag to the handler, which needs both its position and item
            // to update both lists.
            LetterRequests.getInstance().requestByPair(itemTag.item.uid, UserSession.instance.getUid(), new ResultCallback() {
                @Override
                public void onResult(int status, Object object) {
                    Message message = handler.obtainMessage(MSG_DELETE_OVER);
                    message.arg1 = status;
                    message.obj = itemTag;
                    handler.sendMessage(message);
                }
            });

        } else if (mode == 3) {
            // Mode 3 passes only the row position in arg2; only the main list is updated on
            // success.
            GuardRequestManager.getInstance().fetchWithType(itemTag.item.uid, "", 2, new ResultCallback() {
                @Override
                public void onResult(int status, Object object) {
                    Message message = handler.obtainMessage(MSG_DELETE_OVER2);
                    message.arg1 = status;
                    message.arg2 = itemTag.position;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * 更新缺省面板的可见性
     */
    public final void updateEmptyView() {
        // Null guards allow calls before the views and adapter exist; the empty panel shows
        // exactly when the main adapter has zero rows.
        if (adapter != null) {
            int count = adapter.getCount();
            if (emptyLayout != null) {
                emptyLayout.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 更新底部Footer可见性，当列表视图没有数据时，隐藏Footer；否则展示Footer
     */
    public final void updateFooterVisibility() {
        // Hiding the footer on an empty list keeps the divider line from showing on its own.
        if (adapter != null) {
            int count = adapter.getCount();
            if (footerView != null) {
                footerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Must be called before the view is created; later changes affect loadData and onDelete but
     * not the texts and layout already chosen.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 展示键盘
     */
    public void showKeyboard() {
        // Any failure, such as getActivity returning null once detached, is caught and printed
        // rather than thrown.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(searchContent, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Hides the keyboard using the search box's window token; errors are caught the same way
        // as in showKeyboard.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
