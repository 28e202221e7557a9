/*
 * Runs a type-ahead user search. Text typed into etContent becomes an encoded keyword, and after a
 * 200 ms pause a SearchTask calls requestSearch; its callback posts MSG_RESPONSE_SUCCESS to
 * handler. The handler drops any reply whose keyword no longer matches, then updates the paging
 * fields, the no-result view and the SearchAdapter. The fields keyword, page, loadMode and hasMore
 * are public, so the listener objects built with this fragment can read and change them. A child
 * SearchDataFragment and a recommended-friends view are shown or hidden around the result list,
 * and EventBus delivers FollowItem changes between onCreate and onDestroy.
 */
package com.app.search.fragment;

import de.greenrobot.event.EventBus;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.FollowQueryResult;
import app.api.FollowUser;
import app.user.dialog.FollowItem;
import app.config.AlgDataReporter;
import app.net.callback.ResultCallback;
import app.search.listener.SearchAdapterListener;
import app.search.listener.SearchChooseFriendsListener;
import app.search.listener.SearchEditorActionListener;
import app.search.listener.SearchFocusListener;
import app.search.listener.SearchItemClickListener;
import app.search.listener.SearchKeyboardListener;
import app.search.listener.SearchLayoutListener;
import app.search.listener.SearchPullListener;
import app.search.listener.SearchRollListener;
import app.search.listener.SearchTouchListener;
import app.live.ui.KeyboardVisibilityWatcher;

import com.handmark.pulltorefresh.library.ILoadingLayout;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.notification.NotiShowConfig;
import com.app.search.activity.SearchActivity;
import com.app.search.adapter.SearchAdapter;
import com.app.user.fra.BaseFra;
import com.app.user.recommend.view.view.SearchChooseFriendsView;
import com.app.view.SearchLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFra implements View.OnClickListener {
    public SearchLinearLayout llRoot;
    public KeyboardVisibilityWatcher recommendHelper;

    public View searchRoot;
    public SearchChooseFriendsView resRecommendFriendsView;

    public ImageView etDelete;
    public EditText etContent;
    public PullToRefreshListView mBodyPullToRefreshLayout;
    public View llNoResult;
    public View rlLoading;
    public View tvCancel;
    public SearchDataFragment searchDataFragment;
    public View llBack;

    /**
     * keyword holds the trimmed, URL-encoded text and originalKeyword holds the raw text; typing "
     * a b " gives originalKeyword " a b " and keyword "a+b", because URLEncoder turns a space into
     * a plus sign.
     */
    public String keyword;
    public String originalKeyword;

    /**
     * The next page number to request; each text change resets it to 1, and a successful reply
     * raises it.
     */
    public int page = 1;
    private static final int LM_LOAD_MODE_ALL = 1;
    private static final int LM_LOAD_MODE_MORE = 2;
    /**
     * LM_LOAD_MODE_ALL makes a reply replace the list and LM_LOAD_MODE_MORE makes it append; every
     * text change sets it back to LM_LOAD_MODE_ALL.
     */
    public int loadMode = LM_LOAD_MODE_ALL;
    public boolean hasMore = false;
    /**
     * Decides whether emptying the box brings the friends view back and where the cancel button
     * sends focus.
     */
    public boolean isFragmentInSearchMode = false;
    public static final int MSG_RESPONSE_SUCCESS = 201;
    public SearchAdapter mSearchAdapter;
    /**
     * Set to the current time in milliseconds at the end of each afterTextChanged that is not cut
     * short as a duplicate.
     */
    public long lastInputTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister at the end of onDestroy, so onEventMainThread receives
        // FollowItem events only while the fragment exists.
        EventBus.getDefault().register(this);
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
    public void onDestroy() {
        super.onDestroy();
        // A failure in detach is printed rather than thrown, so the cache cleanup and the EventBus
        // unregister below still run.
        try {
            if (recommendHelper != null) {
                recommendHelper.detach();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Drops everything stored under the key "7" in the shared HomePageDataMgr instance, so
        // none of it outlives this fragment.
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        dataMgr.homePageCaches.remove("7");
        dataMgr.liveRoomCaches.remove("7");
        dataMgr.removeCategory("7");
        dataMgr.clearKeys("7");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; network results reach the views only through this handler.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESPONSE_SUCCESS:
                    mBodyPullToRefreshLayout.onRefreshComplete();
                    setLoadingVisible(SearchFragment.this, false);
                    // arg1 carries resCode from requestSearch; only 1 is handled as a usable
                    // reply, and any other code goes to the else branch.
                    if (msg.arg1 == 1) {
                        List<FollowUser> list;
                        FollowQueryResult resultQuery;
                        String key;
                        // A null payload becomes an empty list with key "", so it passes the stale
                        // check below only when keyword is empty as well.
                        if (msg.obj == null) {
                            list = new ArrayList<>();
                            key = "";
                            resultQuery = null;
                        } else {
                            resultQuery = (FollowQueryResult) msg.obj;
                            // A reply with a code other than 1, or with null users, is treated
                            // like a null payload.
                            if (resultQuery == null || resultQuery.code != 1 || resultQuery.users == null) {
                                list = new ArrayList<>();
                                key = "";
                            } else {
                                list = resultQuery.users;
                                // The reply keyword is encoded the same way as the field, so a
                                // reply for "a b" becomes "a+b" and can match keyword.
                                key = encodeKeyword(resultQuery.keyword);
                            }
                        }

                        //TODO 这里对key进行判断是防止用户在结果返回之前又输入了新的关径词
                        if (!TextUtils.equals(key, keyword)) {
                            return;
                        }
                        // Pulling is re-enabled on every reply and switched off again only when
                        // the first page comes back empty.
                        mBodyPullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        if (resultQuery != null && resultQuery.code == 1) {
                            // A first page with no users ends paging; any other successful reply
                            // sets hasMore and moves on, so page 1 with 20 users leaves page at 2.
                            if (page == 1 && list.isEmpty()) {
                                hasMore = false;
                                mBodyPullToRefreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                hasMore = true;
                                page++;
                            }
                        } else {
                            hasMore = false;
                        }

                        // An appended page keeps the current list; a full load first clears the
                        // adapter and then decides whether to show the no-result view.
                        if (loadMode == LM_LOAD_MODE_MORE) {
                            setNoResultVisible(false);
                        } else {
                            resetResultState();
                            if (!TextUtils.isEmpty(keyword)) {
                                setNoResultVisible(list.size() == 0);
                                if (list.size() == 0) {
                                    // 401 is posted for an empty result and 402 for a non-empty
                                    // one, and only when a keyword is present.
                                    AlgDataReporter.postLmFunction(401);
                                } else {
                                    AlgDataReporter.postLmFunction(402);
                                }
                            }
                            if (list.size() == 0) {
                                // Sent for every empty full load, even when the keyword is empty;
                                // a null keyword is reported as "".
                                ReportEvent report = new KewlReport("kewl_search_result_none");
                                report.putSanitizedString("keyword", keyword != null ? keyword : "");
                                report.flush();
                            }
                        }

                        if (!TextUtils.isEmpty(keyword)) {
                            // The third argument is true in LM_LOAD_MODE_MORE, so the adapter
                            // appends instead of replacing.
                            mSearchAdapter.updateData(list, keyword, loadMode == LM_LOAD_MODE_MORE);
                        }
                    } else {
                        // After a failed request, appended pages stay as they are; a full load is
                        // cleared, and the no-result view is shown if a keyword is present.
                        if (loadMode != LM_LOAD_MODE_MORE) {
                            if (!TextUtils.isEmpty(keyword)) {
                                setNoResultVisible(true);
                            }
                            resetResultState();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * The most recently scheduled task; its keyword is compared with new input so the same search
     * is not scheduled twice.
     */
    public SearchTask searchTask;

    /**
     * search搜索任务要等待 200ms 后才触发，,这样可以等待键盘输入
     * 如果过程中键盘又有新的输入，那么会移除之前的搜索任务
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit starts a fresh first-page search, whatever page was reached before.
            loadMode = LM_LOAD_MODE_ALL;
            page = 1;
            keyword="";
            hasMore = false;
            if (s != null) {
                try {
                    String str = "toString = " + s.toString();
                    originalKeyword = s.toString();
                    // If encoding fails, keyword stays "" from the reset above, so no search is
                    // scheduled.
                    keyword = URLEncoder.encode(s.toString().trim(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The friends view hides while there is text; on empty text it comes back only in
                // search mode.
                if (s.length() > 0) {
                    setFriendsVisible(View.GONE);
                } else {
                    if(isFragmentInSearchMode) {
                        setFriendsVisible(View.VISIBLE);
                    }
                }

            } else {
                tvCancel.setVisibility(View.GONE);
                setFriendsVisible(View.VISIBLE);
            }
            if (searchTask != null) {
                // Input that encodes to the scheduled keyword returns early: adding a trailing
                // space to "ab" still gives "ab", so no request is sent and the loading and
                // no-result views stay untouched.
                if (TextUtils.equals(searchTask.keyword, keyword)) {
                    return;
                }
                // Removing the pending task before a new one is posted is what makes the 200 ms
                // wait restart on each keystroke.
                handler.removeCallbacks(searchTask);
            }
            updateDeleteButton();
            setNoResultVisible(false);
            resetResultState();

            if(TextUtils.isEmpty(keyword)) {
                setLoadingVisible(SearchFragment.this, false);
                if(searchTask != null) {
                    // Blanking the old task's keyword means typing the previous word again is not
                    // mistaken for a duplicate and does schedule a search.
                    searchTask.keyword = keyword;
                }

            } else {
                setLoadingVisible(SearchFragment.this, true);
                // Inside run, keyword resolves to the task's own inherited field rather than the
                // fragment's, so the request uses the text captured when the task was scheduled.
                searchTask = new SearchTask(keyword) {
                    @Override
                    public void run() {
                        requestSearch(keyword);
                        // The searchbox click event goes out once per fragment instance, on the
                        // first search that actually runs.
                        if(!searchClickReported) {
                            new KewlReport("kewl_search_searchbox_click").flush();
                            searchClickReported = true;
                        }
                    }
                };
                handler.postDelayed(searchTask, 200);
            }
            lastInputTime = System.currentTimeMillis();
        }
    };
    public boolean searchClickReported = false;

    /**
     * A Runnable that carries the encoded keyword it was scheduled for, so the text watcher can
     * compare it with new input.
     */
    public abstract static class SearchTask implements Runnable {
        public String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is the field used by BaseFra; the listeners wired below each receive this
        // fragment so they can reach its public state.
        rootView  = inflater.inflate(R.layout.act_search, container, false);
        View view = rootView;
        llBack = view.findViewById(R.id.search_back);
        // The back button appears only when the host activity is a SearchActivity; see
        // setBackVisible.
        setBackVisible(true);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSearchActivity(SearchFragment.this);
            }
        });
        llRoot = view.findViewById(R.id.search_root);
        llRoot.setmOnScrollSearch(new SearchLayoutListener(this));

        llRoot.setOnClickListener(this);

        tvCancel = view.findViewById(R.id.search_cancel);
        tvCancel.setOnClickListener(this);

        etDelete = view.findViewById(R.id.search_delete);
        etDelete.setOnClickListener(this);

        etContent = view.findViewById(R.id.search_content);
        etContent.setOnFocusChangeListener(new SearchFocusListener(this));
        etContent.setOnEditorActionListener(new SearchEditorActionListener(this));
        etContent.addTextChangedListener(textWatcher);

        llNoResult = view.findViewById(R.id.search_no_result);
        rlLoading = view.findViewById(R.id.search_loading);

        mBodyPullToRefreshLayout = (PullToRefreshListView) view.findViewById(R.id.search_list);
        // Blanks every label and the drawable of the pull-down header, so refreshing shows no
        // text.
        ILoadingLayout headerLoadingLayout = mBodyPullToRefreshLayout.getLoadingLayoutProxy(true, false);
        headerLoadingLayout.setPullLabel("");
        headerLoadingLayout.setLastUpdatedLabel("");
        headerLoadingLayout.setRefreshingLabel("");
        headerLoadingLayout.setLoadingDrawable(null);
        headerLoadingLayout.setReleaseLabel("");

        mBodyPullToRefreshLayout.setOnTouchListener(new SearchTouchListener(this));
        mBodyPullToRefreshLayout.setOnItemClickListener(new SearchItemClickListener(this));
        mSearchAdapter = new SearchAdapter(activity, 0);
        mSearchAdapter.listener = new SearchAdapterListener(this);
        mBodyPullToRefreshLayout.setAdapter(mSearchAdapter);
        // Starts with both pull directions; replies later keep this or switch to DISABLED.
        mBodyPullToRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        mBodyPullToRefreshLayout.setOnListViewScrollListener(new SearchRollListener(this));

        mBodyPullToRefreshLayout.setOnRefreshListener(new SearchPullListener(this));

        searchRoot = view.findViewById(R.id.search_rl);
        resRecommendFriendsView = view.findViewById(R.id.search_firends);


        // Kept in a field so onDestroy can detach it.
        recommendHelper = KeyboardVisibilityWatcher.attach(activity, new SearchKeyboardListener(this));

        super.cancelLoading();

        // Recommendations are loaded only for users who are not meta users, and setFriendsVisible
        // keeps the view gone for the others.
        if (!isMetaUser) {
            resRecommendFriendsView.getRecommendFriends();
            resRecommendFriendsView.setGoOutLitener(new SearchChooseFriendsListener(this));
        }
        setFriendsVisible(View.GONE);

        searchDataFragment = new SearchDataFragment();
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved, at the risk of the transaction not being restored.
        getChildFragmentManager().beginTransaction().add(R.id.search_content_layout, searchDataFragment,"SearchDataFragment").commitAllowingStateLoss();
        return rootView;
    }

    /**
     * Shows the back button only if asked to and the host is a SearchActivity; in every other case
     * it is hidden.
     */
    public final void setBackVisible(boolean isVisible){
        if( isVisible && activity instanceof SearchActivity){
            llBack.setVisibility(View.VISIBLE);
        }else{
            llBack.setVisibility(View.GONE);
        }

    }

    /**
     * Resets the tip text to the standard no-result string on every call, whether showing or
     * hiding.
     */
    public final void setNoResultVisible(boolean instates) {
        llNoResult.setVisibility(instates ? View.VISIBLE : View.GONE);
        TextView tvTip = llNoResult.findViewById(R.id.search_no_result_tv);
        tvTip.setText(R.string.search_no_result);
    }

    /**
     * Static so the text watcher, handler and outside callers can toggle the loading view through
     * a fragment reference.
     */
    public static void setLoadingVisible(SearchFragment fragment, boolean instates) {
        fragment.rlLoading.setVisibility(instates ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the current page for key; the callback turns the result into a handler message, so
     * views are updated only by handleMessage.
     */
    public void requestSearch(String key) {
        NotiShowConfig.requestItemList(1, key, page, 20, new ResultCallback() {
            @Override
            public void onResult(int resCode, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_RESPONSE_SUCCESS;
                msg.arg1 = resCode;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Returns "" if the encoding throws, and that never matches a non-empty keyword.
     */
    public final String encodeKeyword(String oldKeyword) {
        String key = "";
        try {
            key = URLEncoder.encode(oldKeyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return key;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing the text fires textWatcher, which cancels any pending search and resets
            // paging.
            case R.id.search_delete://删除
                clearInput();
                break;
            case R.id.search_cancel://取消
                // setText("") also runs textWatcher; after that, search mode only moves focus to
                // searchRoot, while otherwise the data fragment returns, cancel hides and back
                // shows.
                etContent.setText("");
                if(isFragmentInSearchMode) {
                    searchRoot.requestFocus();
                }else {
                    showDataFragment();
                    tvCancel.setVisibility(View.GONE);
                    setBackVisible(true);
                }
                setNoResultVisible(false);
                hideKeyboard();
                break;
            case R.id.search_list://item点击收键盘
                hideKeyboard();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus calls this on the main thread; the adapter updates the follow state of the matching
     * user.
     */
    public void onEventMainThread(FollowItem result) {
                if (result != null) {
                    mSearchAdapter.applyFollowState(result);
                }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String log = "SearchFragment hidden = " + hidden;
    }

    /**
     * Meta users never see the friends view, whatever visibility is asked for.
     */
    public final void setFriendsVisible(int visibility) {
        if (isMetaUser) {
            resRecommendFriendsView.setVisibility(View.GONE);
        } else {
            resRecommendFriendsView.setVisibility(visibility);
        }
    }
    /**
     * 清除输入以及隐藏错误提示，回到输入初始状态
     */
    public void clearInput() {
        setNoResultVisible(false);
        etContent.setText("");
        showKeyboard();
        setFriendsVisible(View.VISIBLE);
    }

    /**
     * Empties the result list; paging fields are left to the callers.
     */
    public void resetResultState() {
        mSearchAdapter.clear();
    }

    public void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED opens the keyboard even when it would not normally appear; any exception
            // is printed and ignored.
            imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard attached to etContent's window; flags 0 means no special hiding
            // behaviour.
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the raw text, not the encoded one, so whitespace-only input "  " shows the delete
     * button and the list even though keyword is "".
     */
    public void updateDeleteButton() {
        if (TextUtils.isEmpty(originalKeyword) || originalKeyword.length() <= 0) {
            etDelete.setVisibility(View.INVISIBLE);
            mBodyPullToRefreshLayout.setVisibility(View.GONE);
        } else {
            etDelete.setVisibility(View.VISIBLE);
            mBodyPullToRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the host to refresh only when it is a SearchActivity; for any other host it does
     * nothing.
     */
    public static void finishSearchActivity(SearchFragment fragment){
        Activity activity = fragment.activity;
        if(activity instanceof SearchActivity){
            ((SearchActivity) activity).refreshContent();
        }

    }

    /**
     * Lets outside code post to the same handler that processes search replies.
     */
    public static Handler getBaseHandler(SearchFragment fragment) {
        return fragment.handler;
    }

    /**
     * Does nothing until onCreateView has created searchDataFragment.
     */
    public final void showDataFragment(){
        if(searchDataFragment != null){
            getChildFragmentManager().beginTransaction().show(searchDataFragment).commitAllowingStateLoss();
        }

    }

    /**
     * The static counterpart of showDataFragment, with the same null check.
     */
    public static void hideDataFragment(SearchFragment fragment){
        if(fragment.searchDataFragment != null){
            fragment.getChildFragmentManager().beginTransaction().hide(fragment.searchDataFragment).commitAllowingStateLoss();
        }

    }
}
