/*
 * Runs a live, debounced user search inside a parent fragment's search container. Each edit of the
 * search box resets paging, URL-encodes the trimmed text and posts a SearchTask to resultHandler
 * 200 ms later, cancelling any task still waiting. The task calls requestSearch, whose callback
 * posts message 201 back to resultHandler. The handler drops replies for a keyword that is no
 * longer current, then updates pageNumber, hasMore, pull mode, the empty and loading views and the
 * adapter. onCreateView hands the fragment to listener classes that drive it, and
 * onCreate/onDestroy pair EventBus registration with cleanup of shared caches under key "7".
 */
package com.app.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.FollowQueryResult;
import app.api.FollowUser;
import app.config.AlgDataReporter;
import app.live.ui.KeyboardVisibilityWatcher;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.search.listener.ChatSearchAdapterListener;
import app.search.listener.ChatSearchEditorActionListener;
import app.search.listener.ChatSearchFocusListener;
import app.search.listener.ChatSearchItemClickListener;
import app.search.listener.ChatSearchKeyboardListener;
import app.search.listener.ChatSearchListTouchListener;
import app.search.listener.ChatSearchOverlayTouchListener;
import app.search.listener.ChatSearchPullListener;
import app.search.listener.ChatSearchRollListener;
import app.search.listener.ChatSearchRootTouchListener;
import app.search.listener.ChatSearchScrollListener;
import app.user.dialog.FollowItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.notification.NotiShowConfig;
import com.app.search.adapter.SearchAdapter;
import com.app.user.fra.BaseFra;
import com.app.view.CommonEmptyLayout;
import com.app.view.SearchLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ChatSearchFragment extends BaseFra implements View.OnClickListener {
    /**
     * Page sent with the next request. It is reset to 1 on every edit, and advanced after each
     * successful reply unless the first page came back empty.
     */
    public int pageNumber = 1;
    /**
     * Reset to 1 on every edit. When it is 2, the result handler does not clear the adapter, keeps
     * the empty view hidden and passes true to updateData.
     */
    public int searchMode = 1;
    public boolean hasMore = false;
    public View cancelButton;
    public EditText searchContent;
    public FrameLayout searchContainer;
    public PullToRefreshListView resultList;
    public SearchLinearLayout searchRootLayout;
    public ImageView deleteButton;
    public SearchAdapter adapter;
    public CommonEmptyLayout emptyLayout;
    public KeyboardVisibilityWatcher dataController;
    /**
     * Holds the text exactly as typed and drives the delete button and list visibility.
     * encodedKeyword is the trimmed, UTF-8 URL-encoded form that replies are matched against.
     */
    public String rawKeyword;
    public String encodedKeyword;
    /**
     * Makes the searchbox-click report flush at most once per fragment instance.
     */
    public boolean searchClickLogged = false;
    public long lastInputTime;
    public View loadingView;

    /**
     * Last task scheduled by the text watcher. It is kept after it runs, so its query can be
     * compared with the next edit.
     */
    public SearchTask pendingQuery;
    public boolean hasLoaded;

    public static Handler getMainHandler(ChatSearchFragment fragment) {
        return fragment.mainHandler;
    }

    public void resetSearch(){
        setNoResultVisible(false);
        // Clearing the text runs afterTextChanged, which resets paging and clears the list before
        // the keyboard is shown again.
        searchContent.setText("");
        showKeyboard();
    }
    public void clearResults(){
        adapter.clear();
    }
    public void hideKeyboard(){
        try{
            // Failures from the input service are printed rather than thrown, so a keyboard
            // problem cannot crash the fragment.
            InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchContent.getWindowToken(),0);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    public void focusSearchInput(){
        // Skips the call when the box already has focus, so repeated calls do not re-force the
        // keyboard.
        if (searchContent != null && !searchContent.hasFocus()) {
            searchContent.requestFocus();
            showKeyboard();
        }
    }
    public void updateClearVisibility(){
        // With no text, the delete button stays INVISIBLE so the layout does not shift, and the
        // result list is removed with GONE.
        if (TextUtils.isEmpty(rawKeyword) || rawKeyword.length() <= 0) {
            deleteButton.setVisibility(View.INVISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    public void showKeyboard(){
        try{
            InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchContent,InputMethodManager.SHOW_FORCED);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs SearchTasks and handles message 201 from requestSearch. Its arg1 is the state code,
     * where 1 means the request succeeded, and its obj is a FollowQueryResult or null.
     */
    public android.os.Handler resultHandler=new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId=msg.what;
            switch (msgId){
                case 201:
                    // The spinner and loading view are stopped before the stale check, so even a
                    // dropped reply ends them.
                    resultList.onRefreshComplete();
                    setLoadingVisible(ChatSearchFragment.this,false);
                    if(msg.arg1==1){
                        FollowQueryResult result = null;
                        List<FollowUser> items = null;
                        String keyword = "";
                        // A success with a null payload keeps keyword as "". Such a reply passes
                        // the check below only when the box is now empty.
                        if(msg.obj==null){
                            items=new ArrayList<>();
                        }else{
                            result=(FollowQueryResult)msg.obj;
                            if (result != null && result.code == 1 && (items = result.users) != null) {
                                // The reply's keyword is re-encoded before comparing. For example,
                                // "a b" becomes "a+b", which matches encodedKeyword for the same
                                // typed text.
                                keyword = encodeKeyword(result.keyword);
                            } else {
                                items=new ArrayList<>();
                            }
                        }

                        // Drops replies for an older keyword. For example, if the user typed "ab"
                        // and then "abc", the "ab" reply fails the check and leaves the list
                        // alone.
                        if (!TextUtils.equals(keyword, encodedKeyword)){
                            return;
                        }
                        // BOTH is restored on every accepted reply. Pulling is disabled only when
                        // page 1 comes back empty.
                        resultList.setMode(PullToRefreshBase.Mode.BOTH);
                        // A failed result code leaves pageNumber unchanged and stops further
                        // paging.
                        if (result == null || result.code != 1) {
                            hasMore = false;
                        }
                        else if (pageNumber == 1 && items.isEmpty()) {
                            hasMore = false;
                            resultList.setMode(PullToRefreshBase.Mode.DISABLED);
                        }else {
                            hasMore = true;
                            pageNumber++;
                        }
                        if (searchMode == 2) {
                            setNoResultVisible(false);
                        } else {
                            clearResults();
                            // The 401/402 result reports are posted only for a non-empty keyword.
                            if (!TextUtils.isEmpty(encodedKeyword)) {
                                setNoResultVisible(items.size() == 0);
                                if (items.size() == 0) {
                                    AlgDataReporter.postLmFunction(401);
                                }
                                else {
                                    AlgDataReporter.postLmFunction(402);
                                }
                            }
                            // This event is flushed on a response outside mode 2 that has no rows.
                            if (items.size() == 0) {
                                ReportEvent report = new KewlReport("kewl_search_result_none");
                                report.putSanitizedString("keyword", encodedKeyword != null ? encodedKeyword : "");
                                report.flush();
                            }
                        }
                        // With an empty keyword, no rows are handed over, so the list stays as
                        // cleared above.
                        if (!TextUtils.isEmpty(encodedKeyword)) {
                            adapter.updateData(items, encodedKeyword, searchMode == 2);
                        }
                    } else {
                        // Failures are not checked for staleness. Outside mode 2 they clear the
                        // list and show the empty view if a keyword is set.
                        if (searchMode != 2) {
                            if (!TextUtils.isEmpty(encodedKeyword)) {
                                setNoResultVisible(true);
                            }
                            clearResults();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CommonStrings.concat("SearchFragment hidden = ", String.valueOf(hidden));
        // userVisible tracks the inverse of hidden.
        userVisible = !hidden;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clearing the text also runs the text watcher. The parent's search container is then
            // collapsed with GONE.
            case R.id.search_cancel:
                adapter.clear();
                searchContent.setText("");
                setNoResultVisible(false);
                hideKeyboard();
                if (searchContainer != null) {
                    searchContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.search_delete:
                resetSearch();
                break;
            // Tapping the list area only dismisses the keyboard.
            case R.id.search_list:
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the visible rows after a configuration change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive FollowItem events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_chat_search, container, false);
        // Needs a parent fragment whose view already contains search_container, or this lookup
        // throws.
        searchContainer = (FrameLayout) getParentFragment().getView().findViewById(R.id.search_container);
        LinearLayout searchPanel = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        searchRootLayout = (SearchLinearLayout) rootView.findViewById(R.id.search_root);
        searchRootLayout.setmOnScrollSearch(new ChatSearchScrollListener(this));
        searchRootLayout.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.search_cancel);
        cancelButton.setOnClickListener(this);
        deleteButton = (ImageView) rootView.findViewById(R.id.search_delete);
        deleteButton.setOnClickListener(this);
        searchContent = (EditText) rootView.findViewById(R.id.search_content);
        searchContent.setOnFocusChangeListener(new ChatSearchFocusListener(this));
        searchContent.setOnEditorActionListener(new ChatSearchEditorActionListener(this));
        searchContent.addTextChangedListener(textWatcher);
        emptyLayout = (CommonEmptyLayout) rootView.findViewById(R.id.search_no_result);
        loadingView = rootView.findViewById(R.id.search_loading);
        resultList = (PullToRefreshListView) rootView.findViewById(R.id.search_list);

        // Gets only the start-side loading layout. Its labels and icon are blanked, so pulling
        // shows no text.
        com.handmark.pulltorefresh.library.ILoadingLayout loadingLayout = resultList.getLoadingLayoutProxy(true, false);
        loadingLayout.setPullLabel("");
        loadingLayout.setLastUpdatedLabel("");
        loadingLayout.setRefreshingLabel("");
        loadingLayout.setLoadingDrawable(null);
        loadingLayout.setReleaseLabel("");
        resultList.setOnTouchListener(new ChatSearchOverlayTouchListener(this));
        searchRootLayout.setOnTouchListener(new ChatSearchListTouchListener(this));
        emptyLayout.setOnTouchListener(new ChatSearchRootTouchListener(this));
        resultList.setOnItemClickListener(new ChatSearchItemClickListener(this));
        adapter = new SearchAdapter(activity, 0);
        adapter.listener=new ChatSearchAdapterListener(this);
        resultList.setAdapter(adapter);
        resultList.setMode(PullToRefreshBase.Mode.BOTH);
        resultList.setOnListViewScrollListener(new ChatSearchRollListener(this));
        resultList.setOnRefreshListener(new ChatSearchPullListener(this));
        // The keyboard watcher is bound to the activity and detached in onDestroy.
        dataController = KeyboardVisibilityWatcher.attach(activity,new ChatSearchKeyboardListener(this));
        super.cancelLoading();
        return rootView;
    }

    public final void setNoResultVisible(boolean visible) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The no-result text is set on every call, including when the view is hidden.
        emptyLayout.setText(R.string.search_no_result);
    }

    public static void setLoadingVisible(ChatSearchFragment fragment, boolean visible) {
        fragment.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit starts a fresh first-page search before the keyword is re-read.
            hasMore = false;
            pageNumber = 1;
            searchMode = 1;
            encodedKeyword = "";
            if (s != null) {
                try {
                    String message = "toString = " + s.toString();
                    rawKeyword = s.toString();
                    // Trimming means that adding a trailing space ("ab" to "ab ") gives the same
                    // encoded keyword and hits the early return below. rawKeyword keeps the
                    // untrimmed text.
                    encodedKeyword = URLEncoder.encode(s.toString().trim(), "utf-8");
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (pendingQuery != null) {
                // The same keyword as the pending task keeps that task's timer and the current
                // list. Note that this return also skips the visibility update.
                if (TextUtils.equals(pendingQuery.query, encodedKeyword)) {
                    return;
                }
                // Cancels the previous task only if it has not run yet.
                resultHandler.removeCallbacks(pendingQuery);
            }
            updateClearVisibility();


            setNoResultVisible(false);
            clearResults();

            // An empty box sends no request. Setting the task's query to "" means that going "ab"
            // → "" → "ab" does not hit the early return and searches again.
            if (TextUtils.isEmpty(encodedKeyword)) {
                setLoadingVisible(ChatSearchFragment.this, false);
                if (pendingQuery != null) {
                    pendingQuery.query = encodedKeyword;
                }
            } else {
                setLoadingVisible(ChatSearchFragment.this, true);
                // Debounce: each edit within 200 ms cancels the previous task, so typing "a",
                // "ab", "abc" quickly requests only "abc".
                pendingQuery = new SearchTask(encodedKeyword) {
                    @Override
                    public void run() {
                        // Uses the keyword captured when the task was created, together with the
                        // current pageNumber.
                        requestSearch(query);
                        if (!searchClickLogged) {
                            new KewlReport("kewl_search_searchbox_click").flush();
                            searchClickLogged = true;
                        }
                    }
                };
                resultHandler.postDelayed(pendingQuery, 200);
            }
            lastInputTime = System.currentTimeMillis();
        }
    };

    /**
     * Returns "" if encoding fails. That value then mismatches any non-empty encodedKeyword, so
     * the reply is dropped.
     */
    public final String encodeKeyword(String keyword) {
        try {
            return URLEncoder.encode(keyword, "utf-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void requestSearch(String query) {
        // Asks for 20 items of pageNumber. The callback only packs the state code and payload into
        // message 201, so all view work happens in resultHandler.
        NotiShowConfig.requestItemList(1, query, pageNumber, 20, new ResultCallback() {
            @Override
            public void onResult(int stateCode, Object obj) {
                Message msg = resultHandler.obtainMessage();
                msg.what = 201;
                msg.arg1 = stateCode;
                msg.obj = obj;
                resultHandler.sendMessage(msg);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Detaching is wrapped so a watcher error cannot stop the rest of the cleanup.
            if(dataController!=null){
                dataController.detach();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Removes every entry stored under key "7" from the shared HomePageDataMgr singleton.
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        dataMgr.homePageCaches.remove("7");
        dataMgr.liveRoomCaches.remove("7");
        dataMgr.removeCategory("7");
        dataMgr.clearKeys("7");
        EventBus.getDefault().unregister(this);
    }
    /**
     * EventBus calls this on the main thread for each posted FollowItem, and the adapter updates
     * its follow state.
     */
    public void onEventMainThread(FollowItem followItem) {
        if (followItem != null) {
            adapter.applyFollowState(followItem);
        }
    }

    /**
     * Runnable tied to the keyword it was created for. query is mutable so the text watcher can
     * overwrite it.
     */
    public abstract static class SearchTask implements Runnable {
        public String query;

        public SearchTask(String s) {
            this.query = s;
        }

    }
}
