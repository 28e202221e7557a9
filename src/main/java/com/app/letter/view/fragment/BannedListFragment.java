/*
 * Shows a paged list of FamilyMember entries for targetId, with an inline search overlay and
 * per-row removal. listType chooses the source: 2 uses requestByTypeAndText, 1 uses
 * requestByIdAndText, and any other value uses GuardRequestManager.fetchDefault; the search title
 * is shown only for type 2. Every network callback is turned into a message on handler: 101 for a
 * list page, 102 for a removal, 1 for a search page. The UI is therefore changed on the handler's
 * thread, and the update is dropped once the activity is no longer alive. setState drives the
 * visibility of the main list, the search list, the loading and empty views, and the keyboard. The
 * text watcher delays each search by 200 ms. newInstance sets key, targetId and listType, which
 * onCreateView and the requests read.
 */
package com.app.letter.view.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.config.AlgDataReporter;
import app.letter.chat.LetterRequests;
import app.letter.fragment.listener.BannedAdapterClickListener;
import app.letter.fragment.listener.BannedAdapterListener;
import app.letter.fragment.listener.BannedEditorActionListener;
import app.letter.fragment.listener.BannedListScrollListener;
import app.letter.fragment.listener.BannedLoadMoreScrollListener;
import app.letter.fragment.listener.BannedRemoveCallback;
import app.letter.fragment.listener.BannedSearchCallback;
import app.letter.fragment.listener.BannedSearchFocusListener;
import app.letter.fragment.listener.BannedTouchListener;
import app.letter.fragment.listener.SearchBoxListener;
import app.family.model.FamilyMember;
import app.im.request.BlockUserSearchRequest;
import app.user.guardin.request.GuardRequestManager;

import com.app.letter.view.adapter.BannedAdapter;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.view.CommonEmptyLayout;
import com.app.view.SearchLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BannedListFragment extends BaseFra {

    public View rootView6;
    public RecyclerView list;
    public View loadingView;
    public CommonEmptyLayout emptyLayout;
    public BannedAdapter adapter;
    /**
     * Page requested by loadData. A value of 1 makes the result replace the adapter's items; any
     * other value appends them.
     */
    public int pageIndex = 1;
    /**
     * Set to true when loadData starts and back to false when message 101 is handled, whether the
     * load succeeded or failed.
     */
    public boolean requesting = false;
    public int listType;
    public String targetId;
    public String key = "";

    public String searchKeyword;
    public SearchTask searchTask;
    public RecyclerView searchList;
    /**
     * While true, updateEmptyView keeps the main empty layout hidden, so it does not show through
     * the search overlay.
     */
    public boolean searchActive;
    public RelativeLayout searchTitle;
    public EditText searchInput;
    public View searchBegin;
    public TextView cancelButton;
    public ImageView deleteButton;
    public View searchLoading;
    public LinearLayout searchEmptyLayout;
    public BannedAdapter searchAdapter;
    /**
     * Next search page. It is reset to 1 each time a debounced search runs, and it advances only
     * when a page returns at least one result.
     */
    public int searchPage = 1;
    /**
     * Cleared when the input becomes empty, so a search failure arriving late cannot show the
     * no-result view over an empty field.
     */
    public boolean showNoResult = true;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            int what = msg.what;
            // A page counts as loaded only when arg1 is 1 and the payload is a List. Any other
            // outcome falls through to the network_unstable toast, and the items already listed
            // are kept.
            if (what == 101) {
                requesting = false;
                loadingView.setVisibility(View.GONE);
                if (msg.arg1 == 1) {
                    Object data = msg.obj;
                    if (data != null && data instanceof List) {
                        List<FamilyMember> items = (List<FamilyMember>) data;
                        if (pageIndex == 1) {
                            adapter.setItems(items);
                        } else {
                            adapter.addItems(items);
                        }
                        if (adapter.getItemCount() == 0) { // empty
                            list.setVisibility(View.GONE);
                        } else {
                            list.setVisibility(View.VISIBLE);
                        }
                        setListVisible(true);
                        return;
                    }
                }
                ToastUtils.showToastRes(AppState.application, R.string.network_unstable, Toast.LENGTH_SHORT);
            } else if (what == 102) {
                // Removes the row whose name matches the user id in msg.obj, then updates the list
                // and the empty view from the new count.
                loadingView.setVisibility(View.GONE);
                if (msg.arg1 == 1) {
                    String userId = (String) msg.obj;
                    adapter.removeItemByName(userId);
                    if (adapter.getItemCount() == 0) { // empty
                        list.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.VISIBLE);
                    }
                    updateEmptyView();
                }
            } else if (what == 1) {
                if (msg.arg1 == 1) {
                    Object info = msg.obj;
                    if (info instanceof BlockUserSearchRequest.BlockUserSearchResult) {
                        BlockUserSearchRequest.BlockUserSearchResult searchResult = (BlockUserSearchRequest.BlockUserSearchResult) info;
                        ArrayList<FamilyMember> list = searchResult.results;
                        String keyword = searchResult.keyword;
                        // A result for a keyword that no longer matches the input is discarded, so
                        // a slow reply cannot overwrite newer results. For example, if "ab" is
                        // typed after "a", a late reply for "a" is ignored.
                        if (TextUtils.equals(searchKeyword, keyword)) {
                            if (searchPage == 1) {
                                searchAdapter.setItems(list);
                            } else {
                                searchAdapter.addItems(list);
                            }
                            // An empty page does not advance the counter. Example: page 1 returns
                            // 10 rows, so searchPage becomes 2. If page 2 returns none, searchPage
                            // stays 2 and the state stays OVER_HAVE_ITEM, because the adapter
                            // still holds 10 rows.
                            if (!list.isEmpty()) {
                                searchPage++;
                            }
                            if (searchAdapter.getItemCount() == 0) {
                                setState(SearchState.TYPE_SEARCH_NOTHING);
                            } else {
                                setState(SearchState.TYPE_SEARCH_OVER_HAVE_ITEM);
                            }
                        }
                        return;
                    }
                }
                // On failure or an unexpected payload, the no-result view is shown if nothing is
                // listed yet or a first page failed. Earlier results of later pages stay on screen.
                if (searchAdapter.getItemCount() == 0 || searchPage == 1) {
                    setState(SearchState.TYPE_SEARCH_NOTHING);
                }
            }
        }
    };

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The input is trimmed, so text made only of spaces counts as empty and runs no
            // search.
            searchKeyword = s.toString();
            searchKeyword = searchKeyword.trim().toString();
            if (!TextUtils.isEmpty(searchKeyword)) {
                showNoResult = true;
                deleteButton.setVisibility(View.VISIBLE);
                // A new search is scheduled only when the trimmed text differs from the pending
                // task's keyword. Any earlier pending task is cancelled first, so a burst of
                // typing sends just one request, 200 ms after the last change.
                if (searchTask == null || !TextUtils.equals(searchTask.keyword, searchKeyword)) {
                    if (searchTask != null) {
                        mainHandler.removeCallbacks(searchTask);
                    }
                    searchTask = new SearchTask(searchKeyword) {
                        @Override
                        public void run() {
                            searchPage = 1;
                            search(keyword);
                        }
                    };
                    mainHandler.postDelayed(searchTask, 200);
                }
            } else {
                showNoResult = false;
                // Cancels the pending search and blanks its keyword. Retyping the same word then
                // counts as a new keyword and schedules a fresh search.
                mainHandler.removeCallbacks(searchTask);
                if (searchTask != null) {
                    searchTask.keyword = searchKeyword;
                }
                setState(SearchState.TYPE_FOCUS_NOTEXT);
            }
        }
    };

    public static void updateState(BannedListFragment fragment, SearchState state) {
        fragment.setState(state);
    }

    /**
     * Maps each SearchState to view visibility and keyboard actions. Several states only show or
     * hide the keyboard and leave the views as they are.
     */
    public final void setState(SearchState state) {
        switch (state) {
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS:
                // searchActive is set before the main list is hidden, so later updateEmptyView
                // calls keep the main empty layout hidden while searching.
                searchActive = true;
                setListVisible(false);
                searchBegin.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                searchEmptyLayout.setVisibility(View.GONE);
                showKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_LOST_FOCUS:
                searchActive = false;
                setListVisible(true);
                searchBegin.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                searchEmptyLayout.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT:
                showKeyboard();
                break;
            case TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT:
                hideKeyboard();
                break;
            case TYPE_SEARCH_LOADING:
                // The loading view and the results view are applied only when the keyword is
                // non-empty. This stops a search that finishes after the field was cleared from
                // reopening the overlay.
                if (searchKeyword.length() > 0) {
                    searchBegin.setVisibility(View.GONE);
                    searchLoading.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    searchEmptyLayout.setVisibility(View.GONE);
                    setListVisible(false);
                }
                break;
            case TYPE_FOCUS_NOTEXT:
                searchBegin.setVisibility(View.GONE);
                searchLoading.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                searchEmptyLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                break;
            case TYPE_SEARCH_OVER_HAVE_ITEM:
                if (searchKeyword.length() > 0) {
                    searchLoading.setVisibility(View.GONE);
                    searchBegin.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                    searchEmptyLayout.setVisibility(View.GONE);
                    setListVisible(false);
                }
                break;
            case TYPE_SEARCH_NOTHING:
                searchList.setVisibility(View.GONE);
                searchLoading.setVisibility(View.GONE);
                if (showNoResult) {
                    searchEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    searchEmptyLayout.setVisibility(View.GONE);
                }
                break;
            case TYPE_SEARCH_CLICK_CANCLE:
                // searchActive is cleared before setListVisible(true), so the main empty layout
                // can reappear if the list is empty. Setting the text to "" also runs the text
                // watcher, which cancels any pending search.
                searchActive = false;
                searchInput.setText("");
                searchInput.clearFocus();
                searchBegin.setVisibility(View.GONE);
                setListVisible(true);
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                searchEmptyLayout.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case TYPE_SEARCH_LIST_VIEW_TOUCH:
                hideKeyboard();
                break;
            case TYPE_SEACH_DELETE_TEXT:
                // Clears the text but keeps focus and the keyboard, so the user can type again at
                // once. The watcher handles the now-empty text.
                searchInput.setText("");
                searchInput.requestFocus();
                showKeyboard();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused. The scroll and text listeners below are
        // cleared before being added, so recreating the view does not register them twice.
        if (rootView6 == null) {
            rootView6 = inflater.inflate(R.layout.fra_user_banned, container, false);
        }
        list = (RecyclerView) rootView6.findViewById(R.id.recycler_banned);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        loadingView = rootView6.findViewById(R.id.layout_loading);
        emptyLayout = (CommonEmptyLayout) rootView6.findViewById(R.id.layout_empty);
        // The main list and the search list each get their own BannedAdapter, built with the same
        // key and listType but different listeners.
        adapter = new BannedAdapter(getActivity(), key, listType, new BannedAdapterListener(this));
        list.setAdapter(adapter);
        list.clearOnScrollListeners();
        list.addOnScrollListener(new BannedLoadMoreScrollListener(this));
        // Chooses the empty-list text by listType: block_empty for 2, mute_empty for 1,
        // admin_empty for 3. Any other type keeps the layout's default text.
        if (listType == 2) {
            emptyLayout.setText(R.string.block_empty);
        } else if (listType == 1) {
            emptyLayout.setText(R.string.mute_empty);
        } else if (listType == 3) {
            emptyLayout.setText(R.string.admin_empty);
        }
        searchList = (RecyclerView) rootView6.findViewById(R.id.search_friend_list);
        rootView6.setOnTouchListener(new BannedTouchListener(this));
        SearchLinearLayout verticalContainer = (SearchLinearLayout) rootView6.findViewById(R.id.search_linearlayout);
        verticalContainer.setmOnScrollSearch(new SearchBoxListener(this));
        searchTitle = (RelativeLayout) rootView6.findViewById(R.id.search_title);
        if (listType == 2) {
            searchTitle.setVisibility(View.VISIBLE);
        } else {
            searchTitle.setVisibility(View.GONE);
        }

        searchInput = (EditText) rootView6.findViewById(R.id.search_content);
        searchInput.setOnEditorActionListener(new BannedEditorActionListener(this));
        searchBegin = rootView6.findViewById(R.id.search_begin);
        cancelButton = (TextView) rootView6.findViewById(R.id.search_cancel);
        deleteButton = (ImageView) rootView6.findViewById(R.id.search_delete);
        searchLoading = rootView6.findViewById(R.id.search_loading);
        searchEmptyLayout = (LinearLayout) rootView6.findViewById(R.id.search_no_result);
        searchEmptyLayout = (LinearLayout) rootView6.findViewById(R.id.search_no_content);
        searchAdapter = new BannedAdapter(getActivity(), key, listType, new BannedAdapterClickListener(this));
        searchList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        searchList.setAdapter(searchAdapter);
        searchList.setVisibility(View.GONE);


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateState(BannedListFragment.this, SearchState.TYPE_SEACH_DELETE_TEXT);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateState(BannedListFragment.this, SearchState.TYPE_SEARCH_CLICK_CANCLE);
            }
        });
        searchInput.setOnFocusChangeListener(new BannedSearchFocusListener(this));
        searchInput.removeTextChangedListener(searchWatcher);
        searchInput.addTextChangedListener(searchWatcher);
        searchList.clearOnScrollListeners();
        searchList.addOnScrollListener(new BannedListScrollListener(this));
        // The first page is loaded as soon as the view is built, with loading shown until message
        // 101 arrives.
        loadingView.setVisibility(View.VISIBLE);
        pageIndex = 1;
        loadData();
        return rootView6;
    }

    /**
     * Shows the empty layout only when the main adapter has no items and search is not active. It
     * does nothing before the adapter or the layout exists.
     */
    public final void updateEmptyView() {
        if (adapter != null) {
            int count = adapter.getItemCount();
            if (emptyLayout != null) {
                emptyLayout.setVisibility(count == 0 && !searchActive ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Showing the list also re-checks the empty view. Hiding it always hides the empty layout too,
     * whatever the item count.
     */
    public final void setListVisible(boolean visible) {
        if (visible) {
            list.setVisibility(View.VISIBLE);
            updateEmptyView();
        } else {
            list.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public static BannedListFragment newInstance(String key, String targetId, int listType) {
        BannedListFragment fragment = new BannedListFragment();
        fragment.listType = listType;
        fragment.key = key;
        fragment.targetId = targetId;
        return fragment;
    }

    /**
     * All three branches send their result to message 101 with the result code in arg1, so loading
     * and paging are handled in one place.
     */
    public final void loadData() {
        requesting = true;
        if (listType == 2) {
            LetterRequests.getInstance().requestByTypeAndText(pageIndex, targetId, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object specialInfo) {
                    Message msg = handler.obtainMessage(101);
                    msg.arg1 = resultCode;
                    msg.obj = specialInfo;
                    handler.sendMessage(msg);
                }
            });
        } else {
            if (listType == 1) {
                LetterRequests.getInstance().requestByIdAndText(pageIndex, targetId, new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object specialInfo) {
                        Message msg = handler.obtainMessage(101);
                        msg.arg1 = resultCode;
                        msg.obj = specialInfo;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                GuardRequestManager.getInstance().fetchDefault(new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object specialInfo) {
                        Message msg = handler.obtainMessage(101);
                        msg.arg1 = resultCode;
                        msg.obj = specialInfo;
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    }

    /**
     * Carries the keyword it was scheduled for. The text watcher compares that keyword with the
     * input to decide whether a new search is needed, and blanks it when the field is cleared.
     */
    public abstract static class SearchTask implements Runnable {
        public String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Returns without a request when the key is empty or only spaces. Only page 1 switches to the
     * loading state, so results already shown stay visible while later pages load.
     */
    public final void search(String key) {
        String searchLog = "search: key = " + key + ", mSearchPageIndex = " + searchPage;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        key = key.trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (searchPage == 1) {
            setState(SearchState.TYPE_SEARCH_LOADING);
        }
        // The search result is posted as message 1, with the result code in arg1 and the result
        // object in obj.
        LetterRequests.getInstance().requestWithCode(
                targetId, key, searchPage, new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object specialInfo) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = resultCode;
                        msg.obj = specialInfo;
                        handler.sendMessage(msg);
                    }
                }
        );
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        try {
            // Any exception is caught and only printed. For example, getActivity() returns null
            // after the fragment is detached, and the resulting NullPointerException is swallowed
            // here.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        try {
            // Hides the keyboard using the input's window token. As in showKeyboard, failures are
            // only printed.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On success, the user is removed from both the main and the search adapters, so the row
     * disappears in either view. The empty state follows the main adapter only. On failure, the
     * mute flag chooses which permission message is shown.
     */
    public static void handleRemoveResult(BannedListFragment fragment, int result, String userId, boolean mute) {
        fragment.loadingView.setVisibility(View.GONE);
        if (result == 1) {
            fragment.adapter.removeItemByName(userId);
            fragment.searchAdapter.removeItemByName(userId);
            if (fragment.adapter.getItemCount() == 0) {
                fragment.list.setVisibility(View.GONE);
            } else {
                fragment.list.setVisibility(View.VISIBLE);
            }
            fragment.updateEmptyView();
        } else {
            ToastUtils.showToastRes(fragment.getContext(), mute ? R.string.admin_no_have_pre_mute : R.string.admin_no_have_pre_block, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows loading before the request. Each list type first reports its own function code, then
     * sends its own removal call. Types 2 and 1 use BannedRemoveCallback; any other type uses
     * BannedSearchCallback.
     */
    public static void removeUser(BannedListFragment fragment, String userId) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        int listType = fragment.listType;
        if (listType == 2) {
            AlgDataReporter.postLmFunction(161015);
            LetterRequests.getInstance().requestByPair(userId, fragment.targetId, new BannedRemoveCallback(fragment, userId));
        } else if (listType == 1) {
            AlgDataReporter.postLmFunction(161017);
            GuardRequestManager.getInstance().fetchWithType(userId, fragment.key, 2, new BannedRemoveCallback(fragment, userId));
        } else {
            AlgDataReporter.postLmFunction(161012);
            GuardRequestManager.getInstance().submitRequest(userId, fragment.key, new BannedSearchCallback(fragment, userId));
        }
    }

    /**
     * Every value is handled by setState. The listener classes and button clicks pass these values
     * in through updateState.
     */
    public enum SearchState {
        TYPE_SEARCH_CONTENT_HAVE_FOCUS,
        TYPE_SEARCH_CONTENT_LOST_FOCUS,
        TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT,
        TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT,
        TYPE_SEARCH_LOADING,
        TYPE_FOCUS_NOTEXT,
        TYPE_SEARCH_OVER_HAVE_ITEM,
        TYPE_SEARCH_NOTHING,
        TYPE_SEARCH_CLICK_CANCLE,
        TYPE_SEARCH_LIST_VIEW_TOUCH,
        TYPE_SEACH_DELETE_TEXT
    }
}
