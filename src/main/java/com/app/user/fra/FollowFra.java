/*
 * Shows one user's followers, followings or friends as a pull-to-refresh paged list. When the list
 * belongs to the signed-in user, it also offers a keyword search over it in a second list. Network
 * callbacks never touch views directly: they post a Message to messageHandler (what 201 for a list
 * page, what 1 for a search page), and the handler updates adapters, page counters and visibility.
 * Typing in the search box is debounced through SearchTask on mainHandler; loadSearchResults then
 * sends the query, and refreshSearchView switches which of the list, loading, empty and result
 * views is shown. Listener classes built with this fragment call back in through the static
 * helpers at the bottom and the public fields.
 */
package com.app.user.fra;

import de.greenrobot.event.EventBus;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.FollowQueryResult;
import app.api.FollowUser;
import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.follow.listener.FavorCallback;
import app.follow.listener.FollowScrollListener;
import app.follow.listener.SearchCallback;
import app.follow.listener.SearchEditorActionListener;
import app.follow.listener.SearchFocusListener;
import app.follow.listener.SearchListScrollListener;
import app.follow.listener.SearchRefreshListener;
import app.follow.listener.SearchScrollCallback;
import app.follow.listener.SearchTouchListener;
import app.live.request.FollowQueryRequest;
import app.net.callback.ResultCallback;
import app.user.dialog.FollowItem;
import app.user.personal.repository.NetRequestManager;
import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.EditBaseFra;
import com.app.notification.NotiShowConfig;
import com.app.search.adapter.SearchAdapter;
import com.app.user.FavorActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.account.BasicUserInfo;
import com.app.user.adapter.FollowAdapter;
import com.app.util.UserUtils;
import com.app.view.CommonEmptyLayout;
import com.app.view.SearchLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener2 so the main list's pull-down and pull-up gestures arrive at
 * onPullDownToRefresh and onPullUpToRefresh; the search list has its own refresh listener.
 */
public class FollowFra extends EditBaseFra implements PullToRefreshBase.OnRefreshListener2
{
    /**
     * Filled from the fragment arguments in onCreate; pageType picks the empty-list wording in
     * showNoTip, and followType picks which relation is loaded and searched.
     */
    public UserUtils.PageType pageType;
    public UserUtils.FollowType followType;
    public UserUtils.PageKind pageKind;
    /**
     * Owner of the list; its uid is copied into userId, which both list request branches send.
     */
    public AccountInfo accountInfo;
    public String userId;

    public RelativeLayout searchTitleLayout;

    public PullToRefreshListView followersListView;

    public ListView listView;

    public View progressWaitView;


    public PullToRefreshListView searchListView;

    public FollowAdapter followAdapter;

    public SearchAdapter searchAdapter;

    public View rootView52;

    public EditText searchEditText;

    public ImageView searchDeleteView;

    public TextView searchCancelView;

    public View searchBeginView;


    public RelativeLayout searchLoadingLayout;

    public CommonEmptyLayout searchNoContentLayout;

    /**
     * Trimmed text of the search box, set by searchTextWatcher; a search response that names a
     * different keyword is dropped as stale.
     */
    public String searchKeyword;
    public TextView noTipView;

    /**
     * Rows requested per search page; the main list requests pass a literal 20 instead.
     */
    public int pageSize = 20;
    /**
     * 1-based page of the main list: set to 1 on first load and on pull-down, advanced on pull-up,
     * and stepped back when a page request fails.
     */
    public int pageIndex;

    /**
     * Page of the current search: loadSearchResults sets it to 0 for a new keyword and then
     * increments it before each request, so a new search asks for page 1 and each pull-up asks for
     * the next.
     */
    public int searchPageIndex = 0;
    /**
     * Row count that decides whether the empty tip shows, both after a list page arrives and when
     * the search UI is closed.
     */
    public int searchResultCount;
    /**
     * Pending or last debounced search, kept so a newer keystroke can cancel it and an unchanged
     * keyword can be skipped.
     */
    public SearchTask searchTask;



    /**
     * True while a main-list request is in flight; queryFollowPage sets it and its callback clears
     * it, so overlapping pulls are ignored.
     */
    public boolean isQuerying = false;
    public boolean showTitle = false;
    /**
     * False while the search box is empty, which keeps the no-result view hidden if a late empty
     * result arrives.
     */
    public boolean searchHasText = true;
    /**
     * True only when the shown account is the signed-in user and pageType is not ME_TAG; it
     * enables the search UI and the search reports.
     */
    public boolean isSelf = false;

    /**
     * Bound to the Looper of the thread that creates the fragment, so network callbacks hand over
     * results as Messages instead of touching views themselves.
     */
    public Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {

                case 1://查询好友并搜索
                    // arg1 carries the request's result code; 1 is handled as success and anything
                    // else as failure.
                    if (msg.arg1 == 1)
                    {
                        FollowQueryResult result = (FollowQueryResult)msg.obj;
                        List<FollowUser> list;
                        String keyword = "";
                        if (result != null && result.users != null)
                        {
                            // When the response names its keyword, it must match the current box
                            // text, so a slow reply for "ab" that arrives after the user typed
                            // "abc" is discarded. A response without a keyword is accepted.
                            if (result.keyword != null)
                            {
                                keyword = result.keyword;
                                if (!TextUtils.equals(searchKeyword, keyword))
                                {
                                    break;
                                }
                            }
                            list = (ArrayList<FollowUser>)result.users;
                        }
                        else
                        {
                            // A success with no user list is handled as an empty page, which can
                            // lead to the no-result view.
                            list = new ArrayList<FollowUser>();
                        }
                        // Page 1 means a fresh search: rows from the previous keyword are cleared
                        // before adding, and the list scrolls back to the top afterwards. Later
                        // pages append.
                        if (searchPageIndex == 1)
                        {
                            searchAdapter.clear();
                            String data = "clear执行,keyWord = " + keyword;

                        }
                        searchAdapter.updateData(list, keyword, true);
                        if (searchPageIndex == 1)
                        {
                            searchListView.getRefreshableView().setSelection(0);
                        }
                        // Checked after adding, so an empty follow-up page keeps the rows already
                        // shown and still counts as having items.
                        if (searchAdapter.getCount() == 0)
                        {
                            refreshSearchView(SearchOperation.TYPE_SEARCH_NOTHING);
                        }
                        else
                        {
                            // The pull-up spinner is completed here on success; in the empty case
                            // the search list is hidden instead.
                            searchListView.onRefreshComplete();
                            refreshSearchView(SearchOperation.TYPE_SEARCH_OVER_HAVE_ITEM);
                        }

                    }
                    else
                    {
                        searchListView.onRefreshComplete();
                        // Rolls back the page counter so the next pull-up retries the failed page;
                        // a failed page 3 leaves searchPageIndex at 2, and the retry increments it
                        // back to 3.
                        if (searchPageIndex > 0)
                        {
                            searchPageIndex--;
                        }
                        if (searchAdapter.getCount() == 0)
                        {
                            refreshSearchView(SearchOperation.TYPE_SEARCH_NOTHING);
                        }
                    }

                    break;
                case 201://查询列表
                    // Both the first-load spinner and the pull spinner stop whether the page
                    // succeeded or failed.
                    progressWaitView.setVisibility(View.GONE);
                    followersListView.onRefreshComplete();
                    if (msg.arg1 == 1)
                    {
                        List<AnchorFriend> anchorFriends = (List<AnchorFriend>)msg.obj;
                        LogHelper.d("FollowFra", "mFollowType = " + followType + ", anchorFriends = " + (anchorFriends == null ? "null" : "" + anchorFriends.size()));
                        // A successful reply with a null list changes nothing, not even the empty
                        // tip.
                        if (anchorFriends != null)
                        {
                            // Page 1 replaces the data, so the adapter's rows and both group flags
                            // are reset before the new rows go in.
                            if (pageIndex == 1)
                            {
                                followAdapter.friends.clear();
                                followAdapter.hasSecondGroup = false;
                                followAdapter.hasFirstGroup = false;
                            }
                            // Computed before addFriends, so it is the new rows plus what the
                            // adapter already held. Page 2 with 20 shown and 5 new gives 25; a
                            // first page with no rows gives 0 and shows the empty tip.
                            searchResultCount = anchorFriends.size()+followAdapter.getCount();
                            showNoTip(searchResultCount == 0);
                            followAdapter.addFriends(anchorFriends);
                            followAdapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        // Undoes the increment from onPullUpToRefresh so the same page is
                        // requested next time; page 1 is never stepped below 1.
                        if (pageIndex > 1)
                        {
                            pageIndex--;
                        }
                        // Uses the application instance rather than the fragment's activity to
                        // show the connection error.
                        ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.tips_connection_error, Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wrapped in try because getActivity() is null once the fragment is detached, and
     * searchEditText is null when the search UI was never built (for example, onPause on someone
     * else's list). The exception is only printed.
     */
    public void hideKeyboard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyboard does on
     * cancel, list touch, focus loss and pause.
     */
    public void showKeyboard()
    {
        try
        {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 搜索框按钮点击事件
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Cancel reports flag 2 before closing the search UI; delete clears the text but keeps
            // focus and keyboard so the user can type again.
            switch (v.getId())
            {
                case R.id.search_cancel:
                    sendSearchReport(FollowFra.this, 2);
                    refreshSearchView(SearchOperation.TYPE_SEARCH_CLICK_CANCLE);

                    break;
                case R.id.search_delete:
                    applySearchOperation(FollowFra.this, SearchOperation.TYPE_SEACH_DELETE_TEXT);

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
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.flagReady = true;

        // Each enum argument is checked with instanceof, so a missing or wrong-typed value leaves
        // its field null instead of throwing.
        Bundle args = getArguments();
        if (null != args) {
            Object kind = args.getSerializable("pageType");
            if(kind instanceof UserUtils.PageType) {
                pageType = (UserUtils.PageType) kind;
            }

            kind = args.getSerializable("followType");
            if(kind instanceof UserUtils.FollowType) {
                followType = (UserUtils.FollowType) kind;
            }

            kind = args.getSerializable("page_kind");
            if(kind instanceof UserUtils.PageKind) {
                pageKind = (UserUtils.PageKind) kind;
            }
            accountInfo = (AccountInfo) args.getParcelable("accountInfo");
            showTitle = args.getBoolean("showtitle", false);
        }
        if(accountInfo != null){
            userId = accountInfo.uid;
        }
        // isSelf and the FavorActivity callback are set only when page type, follow type and owner
        // id all arrived. Otherwise isSelf stays false and no search UI is built.
        if (pageType != null && followType != null && userId != null) {
            // ME_TAG pages never count as self, even for the signed-in user's own list, so they
            // get no search box.
            if(pageType != UserUtils.PageType.ME_TAG) {
                if(accountInfo != null && TextUtils.equals(accountInfo.uid, UserSession.instance.getUserId())) {
                    isSelf = true;
                }
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                if (getActivity() instanceof FavorActivity) {
                    ((FavorActivity) getActivity()).setListener(new FavorCallback(this));
                }
            }
        }
        // Flag 0 marks opening the list; it follows the isSelf check because reportSearch only
        // sends when isSelf is already true.
        reportSearch(0);

        // The isRegistered check avoids a second registration, which greenrobot EventBus refuses
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LogHelper.d("FollowFra", "onCreateView mView = " + rootView52 + ", savedInstanceState = " + savedInstanceState);

        // The inflated view is kept in rootView52 and returned again when the view is recreated,
        // so listeners are wired and page 1 is fetched only the first time.
        if(this.rootView52 == null) {

            rootView52 = inflater.inflate(R.layout.fra_anchor_followers, container, false);

            this.followersListView = (PullToRefreshListView) this.rootView52.findViewById(R.id.followers_list);
            // BOTH lets pull-down reload page 1 and pull-up load the next page through the
            // OnRefreshListener2 methods below.
            followersListView.setMode(PullToRefreshBase.Mode.BOTH);
            followersListView.setOnRefreshListener(this);
            followersListView.setOnScrollListener(new FollowScrollListener(this));

            this.progressWaitView = rootView52.findViewById(R.id.progress_wait);

            this.listView = this.followersListView.getRefreshableView();
            this.followAdapter = new FollowAdapter(activity);
            this.followAdapter.setPageInfo(pageType, followType, pageKind);
            followAdapter.updateSelfFlag(userId);
            this.listView.setAdapter(this.followAdapter);

            this.noTipView = (TextView) rootView52.findViewById(R.id.no_tip);
            final View view = rootView52;
            {
                View title = view.findViewById(com.facebook.R.id.title);
                // The in-fragment title bar appears only when the "showtitle" argument was true;
                // its left text follows followType and stays unset for any other type.
                if (this.showTitle) {
                    title.setVisibility(View.VISIBLE);
                    View leftTitle = view.findViewById(R.id.left_area);
                    leftTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In a VideoEditActivity host, tapping the left area clears the chosen
                            // publish account, the same step onEditPrepare takes.
                            if(getActivity() instanceof VideoEditActivity) {
                                ((VideoEditActivity) getActivity()).setPublishAccount((AccountInfo) null);
                            }
                        }
                    });
                    TextView titleTV = (TextView) view.findViewById(R.id.title_text);
                    titleTV.setVisibility(View.GONE);
                    TextView leftTV = (TextView) view.findViewById(R.id.title_left);
                    leftTV.setVisibility(View.VISIBLE);
                    if (followType == UserUtils.FollowType.FOLLOWERS) {
                        leftTV.setText(R.string.my_followers);

                    } else if (followType == UserUtils.FollowType.FOLLOWING) {
                        leftTV.setText(R.string.my_following);

                    } else if (followType == UserUtils.FollowType.FRIEND) {
                        leftTV.setText(R.string.me_friend);

                    }

                    TextView rightTV = (TextView) view.findViewById(R.id.title_right);
                    rightTV.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.GONE);
                }

            }

            // The spinner stays until the first what=201 message arrives, success or failure.
            this.progressWaitView.setVisibility(View.VISIBLE);
            this.pageIndex = 1;
            queryFollowPage(pageIndex);


            this.searchListView = (PullToRefreshListView)view.findViewById(R.id.search_friend_list);
            // The search box, its buttons and the search adapter are wired only for the user's own
            // list; otherwise those fields stay null, so refreshSearchView and the search
            // callbacks expect isSelf.
            if(isSelf && this.followersListView != null) {
                view.setOnTouchListener(new SearchTouchListener(this));
                ((SearchLinearLayout)view.findViewById(R.id.search_linearlayout)).setmOnScrollSearch(new SearchScrollCallback(this));
                this.searchTitleLayout = (RelativeLayout)view.findViewById(R.id.search_title);
                searchTitleLayout.setVisibility(View.VISIBLE);
                searchEditText =(EditText)view.findViewById(R.id.search_content);
                searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
                searchBeginView = view.findViewById(R.id.search_begin);
                searchCancelView = (TextView)view.findViewById(R.id.search_cancel);
                searchDeleteView = (ImageView)view.findViewById(R.id.search_delete);
                searchLoadingLayout = (RelativeLayout)view.findViewById(R.id.search_loading);
                searchNoContentLayout = (CommonEmptyLayout)view.findViewById(R.id.search_no_content);
                searchNoContentLayout.setText(R.string.search_no_result);
                // PULL_FROM_END means search results can only be extended downward; a new keyword,
                // not a pull-down, restarts the search.
                searchListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                searchAdapter = new SearchAdapter(activity, 1);
                // Follow buttons in search rows are hidden only for the signed-in user's own
                // following list; every other list shows them.
                if (accountInfo != null && TextUtils.equals(accountInfo.uid, UserSession.instance.getUserId()) && followType== UserUtils.FollowType.FOLLOWING) {
                    searchAdapter.setHideFollowButton(true);
                }
                else {
                    searchAdapter.setHideFollowButton(false);
                }
                searchListView.setAdapter(searchAdapter);
                searchListView.setVisibility(View.GONE);
                searchDeleteView.setOnClickListener(searchClickListener);
                searchCancelView.setOnClickListener(searchClickListener);
                // Adapter events come back through SearchCallback, and scroll, pull-up, focus and
                // editor actions through their own listener objects; each holds this fragment.
                searchAdapter.listener = new SearchCallback(this);
                searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
                searchEditText.addTextChangedListener(searchTextWatcher);
                searchListView.setOnScrollListener(new SearchListScrollListener(this));
                searchListView.setOnRefreshListener(new SearchRefreshListener(this));
            } else if(!isSelf){
                searchListView.setVisibility(View.GONE);
            }

        }
        return rootView52;
    }

    /** A tap on the favour screen's tab bar brings the list back to its first row. */
    public void onTabClick() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onEditPrepare() {
        // Clears the publish account only when hosted by VideoEditActivity; any other host is left
        // alone.
        if (activity != null && activity instanceof VideoEditActivity) {
            ((VideoEditActivity) activity).setPublishAccount((AccountInfo)null);
        }
    }

    @Override
    public void onDestroy()
    {
        // Pending result messages and any debounced SearchTask are dropped first, so a late
        // network reply or keystroke timer cannot update views after destroy.
        messageHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        // Flag 3 marks leaving the list and is sent only when isSelf.
        reportSearch(3);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        hideKeyboard();//隐藏软键盘
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase)
    {
        // Pull-down always restarts from page 1, and the handler replaces the adapter rows when
        // page 1 arrives.
        pageIndex = 1;
        queryFollowPage(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase)
    {
        // Without this guard, pageIndex would advance while queryFollowPage drops the call, so a
        // page would be skipped. For example, with page 2 in flight, a second pull would move the
        // index to 3 and request nothing.
        if (isQuerying)
        {
            return;
        }
        pageIndex++;
        queryFollowPage(pageIndex);
    }

    public final void showNoTip(boolean isVisible)
    {
        LogHelper.d("FollowFra", "setNoTip mFollowType = " + followType+", isVisible = "+isVisible);
        // Hiding uses INVISIBLE, which keeps the tip's space in the layout, while the search
        // states hide it with GONE.
        if (isVisible)
        {
            noTipView.setVisibility(View.VISIBLE);

            // ME and ME_TAG use the first-person wording, and every other page type uses the
            // wording for someone else's list. An unrecognised followType leaves the previous text
            // in place.
            if (pageType == UserUtils.PageType.ME || pageType == UserUtils.PageType.ME_TAG)
            {
                if (followType == UserUtils.FollowType.FOLLOWERS)
                {
                    noTipView.setText(R.string.followers_no_tip_my);
                }
                else if (followType == UserUtils.FollowType.FOLLOWING)
                {
                    noTipView.setText(R.string.following_no_tip_my);
                }
                else if (followType == UserUtils.FollowType.FRIEND)
                {
                    noTipView.setText(R.string.friend_no_tip_my);
                }
            }
            else
            {
                if (followType == UserUtils.FollowType.FOLLOWERS)
                {
                    noTipView.setText(R.string.followers_no_tip_other);
                }
                else if (followType == UserUtils.FollowType.FOLLOWING)
                {
                    noTipView.setText(R.string.following_no_tip_other);
                }
                else if (followType == UserUtils.FollowType.FRIEND)
                {
                    noTipView.setText(R.string.friend_no_tip_other);
                }
            }
        }
        else
        {
            noTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Delivered on the main thread by EventBus; it mirrors event.selected into the matching row's
     * ship field (1 when selected, 0 otherwise).
     */
    public void onEventMainThread(final FollowItem event)
    {
        if (event == null)
        {
            return;
        }
        if(followAdapter == null) {
            return;
        }
        List<AnchorFriend> friends = followAdapter.friends;
        if (friends != null && friends.size() != 0)
        {
            for (AnchorFriend item : followAdapter.friends)
            {
                BasicUserInfo user = item.accountInfo;
                if (user == null) {
                    continue;
                }
                if(TextUtils.equals(event.uid, user.uid)) {
                    // Only a real change triggers a redraw, and the loop stops at that row. A
                    // matching row already in the right state is passed over, and the loop goes
                    // on.
                    if(event.selected != (item.ship == 1)) {
                        item.ship = event.selected ? 1 : 0;
                        followAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 加载搜索结果数据，分为首次和非首次加载
     */
    public final void loadSearchResults(String keyword, boolean isPutoRefresh)
    {
        // Keywords that are empty or only blanks are ignored, so neither a request nor the loading
        // state follows.
        if (TextUtils.isEmpty(keyword))
        {
            return;
        }
        keyword = keyword.trim();
        String key1 = keyword.trim().toString();


        if (TextUtils.isEmpty(key1))
        {
            return;
        }


        // followType maps to the type string sent with the query; any other type sends an empty
        // string.
        String type = "";
        if(followType == UserUtils.FollowType.FOLLOWING) {
            type = "following";
        }
        else if(followType == UserUtils.FollowType.FOLLOWERS) {
            type = "follower";
        }
        else if(followType == UserUtils.FollowType.FRIEND) {
            type = "friend";
        }
        String message = "isPutoRefresh = " + isPutoRefresh + ", key1 = " + key1;
        // A fresh search (isPutoRefresh false) resets paging and shows the loading view. A pull-up
        // keeps searchPageIndex, so the increment below asks for the next page, for example 1
        // becomes 2.
        if (!isPutoRefresh )
        {
            searchPageIndex = 0;
            refreshSearchView(SearchOperation.TYPE_SEARCH_LOADING);
        }

        searchPageIndex += 1;
        // The callback only reports flag 1 and forwards the result code and payload as a what=1
        // message; all view work happens in messageHandler.
        FollowQueryRequest request = new FollowQueryRequest(type, key1, searchPageIndex, pageSize, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                sendSearchReport(FollowFra.this, 1);
                Message message = messageHandler.obtainMessage();
                message.what = 1;
                message.arg1 = result;
                message.obj = objParam;
                messageHandler.sendMessage(message);
            }
        });
        HttpManager.getInstance().send(request);

    }

    /**
     * The parameter shadows the pageIndex field: the followers and following branch sends the
     * parameter, and the FRIEND branch sends the field.
     */
    public final void queryFollowPage(final int pageIndex)
    {
        LogHelper.d("FollowFra", "queryFollow: mFollowType = " + followType + ", pageIndex = " + pageIndex + ", isQuerying = " + isQuerying);
        // Allows one request at a time: a call while another is pending is dropped, and isQuerying
        // is cleared in the callback before the result message is posted.
        if (isQuerying == true)
        {
            return;
        }
        isQuerying = true;

        // FRIEND pages come from NetRequestManager; the others come from NotiShowConfig, with 2
        // for FOLLOWING and 1 otherwise. Both reply with a what=201 message and ask for 20 rows
        // per page.
        if (followType == UserUtils.FollowType.FRIEND) {
            NetRequestManager.getInstance().sendRequestForUser(new ResultCallback()
            {
                @Override
                public void onResult(final int resultCode, final Object objParam)
                {
                    LogHelper.d("FollowFra", "queryMutualFriends mFollowType = " + followType + ", result = " + resultCode + ", objParam = " + objParam);

                    isQuerying = false;

                    {
                        Message message = messageHandler.obtainMessage(201);
                        message.arg1 = resultCode;
                        message.obj = objParam;
                        messageHandler.sendMessage(message);
                    }
                }
            }, this.pageIndex, 20, this.userId);
        } else {
            NotiShowConfig.requestPageData(followType == UserUtils.FollowType.FOLLOWING ? 2 : 1, this.userId, pageIndex, 20, new ResultCallback()
            {
                @Override
                public void onResult(final int resultCode, final Object objParam)
                {
                    LogHelper.d("FollowFra", "queryFriend2 mFollowType = " + followType+ ", result = " + resultCode + ", objParam = " + objParam);

                    isQuerying = false;

                    {
                        Message message = messageHandler.obtainMessage(201);
                        message.arg1 = resultCode;
                        message.obj = objParam;
                        messageHandler.sendMessage(message);
                    }
                }
            });
        }
    }
    /**
     * 刷新搜索
     *
     */
    public enum SearchOperation
    {
        //焦点在内容上，但是为空字符串，文本编辑状态
        TYPE_SEARCH_CONTENT_HAVE_FOCUS,
        //失去焦点在内容为空的状态
        TYPE_SEARCH_CONTENT_LOST_FOCUS,

        //焦点在内容上，有字符串，文本编辑状态
        TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT,
        //失去焦点在内容有文本的状态
        TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT,

        //loading状态
        TYPE_SEARCH_LOADING,
        //无文本状态
        TYPE_FOCUS_NOTEXT,

        //重搜索之后，找到列表项的状态
        TYPE_SEARCH_OVER_HAVE_ITEM,
        //找不到listviewItem的状态
        TYPE_SEARCH_NOTHING,

        //搜索界面背景按钮,取消键按钮点击
        TYPE_SEARCH_CLICK_CANCLE,
        //搜索界面列表项touch操作
        TYPE_SEARCH_LIST_VIEW_TOUCH,
        //删除文本 关键字
        TYPE_SEACH_DELETE_TEXT
    }

    /**
     * Moves the search UI between its states by setting visibility on the main list, search list,
     * loading, no-result and tip views; several states only show or hide the keyboard.
     */
    public final void refreshSearchView(SearchOperation OperationType)
    {

        LogHelper.d("FollowFra", "refreshView4Search mFollowType = " + followType + ", OperationType = " + OperationType);
        switch (OperationType)
        {


            case TYPE_SEACH_DELETE_TEXT:
            {
                searchEditText.setText("");
                searchEditText.requestFocus();
                showKeyboard();
                break;
            }


            case TYPE_FOCUS_NOTEXT:
            {
                searchBeginView.setVisibility(View.GONE);
                searchLoadingLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                searchNoContentLayout.setVisibility(View.GONE);
                searchDeleteView.setVisibility(View.GONE);
                noTipView.setVisibility(View.GONE);



                break;
            }
            case TYPE_SEARCH_LOADING:
            {
                // searchKeyword is filled by the text watcher before the debounced search calls in
                // here; an empty keyword leaves the views as they are.
                if (searchKeyword.length() > 0)
                {
                    searchBeginView.setVisibility(View.GONE);
                    searchLoadingLayout.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    searchNoContentLayout.setVisibility(View.GONE);
                    followersListView.setVisibility(View.GONE);
                    noTipView.setVisibility(View.GONE);
                }
                break;
            }
            case TYPE_SEARCH_OVER_HAVE_ITEM:
            {
                if (searchKeyword.length() > 0)
                {
                    searchLoadingLayout.setVisibility(View.GONE);
                    searchBeginView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                    searchNoContentLayout.setVisibility(View.GONE);
                    followersListView.setVisibility(View.GONE);
                }

                break;

            }
            case TYPE_SEARCH_NOTHING:
            {
                searchListView.setVisibility(View.GONE);
                searchLoadingLayout.setVisibility(View.GONE);

                // If the box was emptied meanwhile, the no-result view stays hidden so an empty
                // box does not claim there were no matches.
                if (searchHasText)
                {
                    searchNoContentLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    searchNoContentLayout.setVisibility(View.GONE);
                }
                noTipView.setVisibility(View.GONE);
                break;
            }
            case TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT:
            {
                hideKeyboard();
                break;
            }
            case TYPE_SEARCH_CONTENT_LOST_FOCUS:
            {
                // Leaving an empty box restores the main list and its empty tip, judged by the row
                // count from the last list page.
                followersListView.setVisibility(View.VISIBLE);
                searchBeginView.setVisibility(View.GONE);
                searchCancelView.setVisibility(View.GONE);
                searchDeleteView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                searchNoContentLayout.setVisibility(View.GONE);
                showNoTip(searchResultCount == 0);
                hideKeyboard();
                break;
            }
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS:
            {
                // Entering the box covers the main list with the search start view and shows
                // cancel; delete stays hidden until text is typed.
                followersListView.setVisibility(View.GONE);
                searchBeginView.setVisibility(View.VISIBLE);
                searchCancelView.setVisibility(View.VISIBLE);
                searchDeleteView.setVisibility(View.GONE);
                searchNoContentLayout.setVisibility(View.GONE);
                noTipView.setVisibility(View.GONE);
                showKeyboard();
                break;
            }
            case TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT:
            {
                showKeyboard();
                break;
            }
            case TYPE_SEARCH_CLICK_CANCLE:
            {
                // setText("") runs the text watcher first, which cancels any pending search and
                // applies TYPE_FOCUS_NOTEXT, hiding the tip. That is why showNoTip must run at the
                // end of this case.
                searchEditText.setText("");
                searchEditText.clearFocus();
                searchBeginView.setVisibility(View.GONE);
                followersListView.setVisibility(View.VISIBLE);
                searchCancelView.setVisibility(View.GONE);
                searchDeleteView.setVisibility(View.GONE);
                searchListView.setVisibility(View.GONE);
                searchNoContentLayout.setVisibility(View.GONE);

                hideKeyboard();
                showNoTip(searchResultCount == 0);

                break;
            }
            case TYPE_SEARCH_LIST_VIEW_TOUCH:
            {
                hideKeyboard();
                break;
            }
            default:
                break;

        }

    }

    /**
     * Sends the kewl_follow_list_search event with the signed-in user id (empty when there is
     * none) and the flag as kid. In this class the flags are 0 on create, 1 on a search reply, 2
     * on cancel and 3 on destroy.
     */
    public final void reportSearch(int flag){
        if(isSelf) {
            ReportEvent event = new KewlReport("kewl_follow_list_search");
            String userId = UserSession.instance.getUserId();
            if (userId == null) {
                userId = "";
            }
            event.putSanitizedString("userid2", userId);
            event.values.put("kid", Integer.valueOf(flag));
            event.flush();
        }
    }

    /**
     * 文本输入框文本变化侦听器
     */
    public TextWatcher searchTextWatcher =new TextWatcher()
    {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        // Debounces the search: each change with non-blank text cancels the pending task and posts
        // a new one 200 ms later, so typing a, ab, abc quickly sends only abc.
        @Override
        public void afterTextChanged(Editable s)
        {
            searchKeyword = s.toString();
            searchKeyword = searchKeyword.trim().toString();

            if (!TextUtils.isEmpty(searchKeyword))
            {
                searchHasText = true;
                searchDeleteView.setVisibility(View.VISIBLE);
                if (searchTask != null)
                {
                    // Text that trims to the same keyword, such as an added trailing space,
                    // neither cancels nor restarts the search.
                    if (TextUtils.equals(searchTask.keyword, searchKeyword))
                    {
                        return;
                    }
                    mainHandler.removeCallbacks(searchTask);
                }
                searchTask = new SearchTask(searchKeyword)
                {
                    @Override
                    public void run()
                    {
                        // isPutoRefresh false makes this a fresh first-page search.
                        startSearch(FollowFra.this, this.keyword, false);
                    }
                };
                mainHandler.postDelayed(searchTask, 200);

            }
            else
            {
                searchHasText = false;
                mainHandler.removeCallbacks(searchTask);
                if (searchTask != null)
                {
                    // Resetting the task keyword to the empty text means that typing the same word
                    // again after clearing the box is not taken for an unchanged keyword, so it
                    // searches again.
                    searchTask.keyword = searchKeyword;
                }
                refreshSearchView(SearchOperation.TYPE_FOCUS_NOTEXT);
            }

        }
    };

    /**
     * The three static helpers are used by the listener classes built in onCreateView; each one
     * calls the matching instance method on the given fragment.
     */
    public static void sendSearchReport(final FollowFra searchFra, int flag)
    {
        searchFra.reportSearch(flag);
    }

    public static void applySearchOperation(final FollowFra searchFra, SearchOperation type)
    {
        searchFra.refreshSearchView(type);

    }

    public static void startSearch(final FollowFra searchFra, final String keyword, boolean isFirst)
    {
        searchFra.loadSearchResults(keyword, isFirst);
    }

    /**
     * A Runnable tagged with the keyword it will search; the keyword field is mutable so the
     * watcher can clear it when the box is emptied.
     */
    public abstract static class SearchTask implements Runnable
    {
        public String keyword;

        public SearchTask(String keyword)
        {
            this.keyword = keyword;
        }
    }
}
