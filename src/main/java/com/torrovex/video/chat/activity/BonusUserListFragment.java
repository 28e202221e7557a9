/*
 * Shows a paged list of the users who took part in one bonus, named by the "bonusId" argument.
 * BonusManager answers through requestCallback, which forwards the result to handler, so
 * updatePageState runs on the handler's looper. The first page fills the header and every page
 * with items is appended. Pulling at the list end asks for the next page. Loading starts in
 * onCreate, before any view exists. updatePageState therefore does nothing until viewReady, and
 * onViewCreated replays the stored pageState. A one-shot layout listener then decides whether the
 * bottom text fits under the list or moves into a footer.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;
import app.live.bonus.BonusUserAdapter;
import app.live.gift.bonus.BonusConfig;
import app.live.gift.bonus.BonusManager;

import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BonusUserListFragment extends BaseFra {

    /**
     * Set true once views are built and false by finish; reported as isUserVisible.
     */
    public boolean isActive;

    @Override
    public boolean isUserVisible() {
        return isActive;
    }

    /**
     * Page states handled by updatePageState and kept in pageState.
     */
    private static final int FLAG_LOADING = 1;
    private static final int FLAG_SUCCESS = 2;
    private static final int FLAG_ERROR = 3;

    /**
     * Message codes for handler; UPDATE_DATA and UPDATE_ERROR equal result codes 1 and 2, because
     * requestCallback uses the result code as the message's what.
     */
    private static final int UPDATE_DATA = 1;
    private static final int UPDATE_ERROR = 2;
    private static final int UPDATE_BOTTOM_TEXT = 4;

    public View rootView;
    public View bonusInfoLayout;
    public RoundImageView ownerIcon;
    public TextView usersGiveawayText;
    public TextView nameText;
    public TextView descText;
    public TextView goldText;
    public PullToRefreshListView userList;
    public View noTipView;
    public ProgressBar progressBar;

    public BonusUserAdapter adapter;

    public BonusConfig bonusInfo;

    public View backButton;
    /**
     * Last state reached, replayed by onViewCreated if data arrived before the views existed.
     */
    public int pageState = FLAG_LOADING;

    /**
     * Stays false until onViewCreated has found every view, so updatePageState cannot touch null
     * views.
     */
    public boolean viewReady = false;

    /**
     * Set when a query goes out and cleared in requestCallback; while true, further loads are
     * dropped.
     */
    public boolean isRequesting;

    /**
     * Next page to request, starting at 1; advanced only when a page brings items.
     */
    public int pageIndex = 1;

    /**
     * Inflated in onViewCreated but attached to the list only when the layout check finds the list
     * too tall.
     */
    public View footerView;

    public TextView bottomText;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Built with the no-argument Handler, so it uses the looper of the thread that creates the
     * fragment. It stops early once the activity is no longer alive.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == UPDATE_ERROR) {
                // A failed later page keeps the loaded results and only ends the pull.
                if (pageIndex > 1) {
                    userList.onRefreshComplete();
                    return;
                }
                // A failure on the first page shows the no-data tip in place of the list.
                pageState = FLAG_ERROR;
                updatePageState(pageState);
            } else if (msg.what == UPDATE_DATA) {
                // The object is whatever BonusManager passed with result code 1.
                bonusInfo = (BonusConfig) msg.obj;
                pageState = FLAG_SUCCESS;
                updatePageState(pageState);
            } else if (msg.what == UPDATE_BOTTOM_TEXT) {
                // Removing the listener first makes the fit decision happen once; otherwise every
                // layout pass would add the footer again.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

                // 列表放得下时显示底部文字，否则改用列表页脚
                boolean fit = (boolean) msg.obj;
                if (fit) {
                    bottomText.setVisibility(View.VISIBLE);
                } else {
                    userList.getRefreshableView().addFooterView(footerView);
                    footerView.setVisibility(View.VISIBLE);
                    bottomText.setVisibility(View.GONE);
                }
            }
        }
    };

    public ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onResult(int resultCode, Object objParam) {
            // Cleared for every result code; codes other than 1 and 2 post nothing and leave the
            // page as it was.
            isRequesting = false;
            if (resultCode == 1) {
                Message msg = handler.obtainMessage(resultCode);
                msg.obj = objParam;
                handler.sendMessage(msg);
            } else if (resultCode == 2) {
                Message msg = handler.obtainMessage(resultCode);
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Ignored while a query is pending. Needs arguments holding "bonusId", and sends the current
     * pageIndex.
     */
    public final void loadBonusUsers() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        String id = getArguments().getString("bonusId");
        BonusManager.getInstance().sendCountQuery(id, pageIndex, requestCallback);
    }

    /**
     * Entry point used by the pull-to-refresh listener to load the next page.
     */
    public static void requestFromFragment(BonusUserListFragment fragment) {
        fragment.loadBonusUsers();
    }

    /**
     * Only marks the fragment as no longer visible; views and pending requests are left alone.
     */
    @Override
    public void finish() {
        isActive = false;
    }


    /**
     * Returns without effect until views are ready and the fragment is attached; pageState still
     * holds the state for a later replay.
     */
    public final void updatePageState(int state) {
        if (!viewReady || !isAdded()) {
            return;
        }
        switch (state) {
            case FLAG_SUCCESS:
                userList.onRefreshComplete();
                progressBar.setVisibility(View.INVISIBLE);
                bonusInfoLayout.setVisibility(View.VISIBLE);
                userList.setVisibility(View.VISIBLE);
                usersGiveawayText.setVisibility(View.VISIBLE);
                noTipView.setVisibility(View.INVISIBLE);

                // Only the first page fills the header. pageIndex then becomes 2, so later pages
                // leave it alone. For example, the first reply fills the header and the second
                // only adds rows.
                if (pageIndex == 1) {
                    // The header takes startTime as its name text, message as its description, "+"
                    // followed by remaining as its gold text, endTime as its icon image, and total
                    // and used in the summary line.
                    nameText.setText(bonusInfo.startTime);
                    if (TextUtils.isEmpty(bonusInfo.message)) {
                        descText.setVisibility(View.GONE);
                    } else {
                        descText.setText(bonusInfo.message);
                    }
                    CommonStrings.appendAndSet(CommonStrings.startBuilder("+"), bonusInfo.remaining, goldText);
                    ownerIcon.loadImageSized(bonusInfo.endTime, R.drawable.default_icon);
                    usersGiveawayText.setText(
                            getString(R.string.bonus_new_coin_drop_detail, bonusInfo.total,
                                    bonusInfo.used));
                }

                List<BonusConfig.BonusItem> items = bonusInfo.items;
                // An empty page returns before pageIndex advances, so the next pull asks for the
                // same page again; the pull was already ended above.
                if (items == null || items.size() == 0) {
                    return;
                }
                pageIndex++;
                List<BonusConfig.BonusItem> adapterItems = adapter.items;
                // Rows are appended to the adapter's own list, which onViewCreated created empty.
                if (adapterItems != null) {
                    adapterItems.addAll(bonusInfo.items);
                }
                adapter.notifyDataSetChanged();
                break;
            // Loading and error both hide the content and footer, and differ only in showing the
            // progress bar or the no-data tip.
            case FLAG_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                bonusInfoLayout.setVisibility(View.INVISIBLE);
                usersGiveawayText.setVisibility(View.INVISIBLE);
                userList.setVisibility(View.INVISIBLE);
                noTipView.setVisibility(View.INVISIBLE);
                footerView.setVisibility(View.INVISIBLE);
                break;
            case FLAG_ERROR:
                progressBar.setVisibility(View.INVISIBLE);
                bonusInfoLayout.setVisibility(View.INVISIBLE);
                usersGiveawayText.setVisibility(View.INVISIBLE);
                userList.setVisibility(View.INVISIBLE);
                noTipView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first page at once unless a query is already pending.
        if (!isRequesting) {
            pageIndex = 1;
            loadBonusUsers();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bonus_list, null);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Giving the root a click listener makes it take taps, so they do not reach views beneath
        // the fragment.
        view.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });
        rootView = view;
        bonusInfoLayout = view.findViewById(R.id.bonus_info_layout);
        ownerIcon = (RoundImageView) view.findViewById(R.id.owner_icon);
        usersGiveawayText = (TextView) view.findViewById(R.id.users_gaveaway);
        nameText = (TextView) view.findViewById(R.id.name_txt);
        descText = (TextView) view.findViewById(R.id.desc_txt);
        goldText = (TextView) view.findViewById(R.id.gold_txt);
        userList = (PullToRefreshListView) view.findViewById(R.id.user_list);

        // Refresh is offered only at the bottom of the list, where it loads the next page.
        userList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        userList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFromFragment(BonusUserListFragment.this);
            }
        });
        noTipView = view.findViewById(R.id.no_tip);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_wait);
        adapter = new BonusUserAdapter(getActivity(), new ArrayList<BonusConfig.BonusItem>());
        userList.setAdapter(adapter);
        backButton = view.findViewById(R.id.icon_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        footerView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_bonuslist_layout, null,
                false);
        bottomText = (TextView) view.findViewById(R.id.bonus_bottom);
        viewReady = true;
        isActive = true;
        // Estimates the list height as the row count times 50dp and compares it with the list
        // view's height. For example, 6 rows at 50dp is 300dp; with a 40dp bottom text and a 400dp
        // list, 340 is at most 400, so the text stays visible.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Message msg = new Message();
                msg.what = UPDATE_BOTTOM_TEXT;
                int itemHeight = ScreenUtils2.dpToPx(50f);
                int listVisibleCount = userList.getRefreshableView().getCount();
                int listHeight = listVisibleCount * itemHeight;
                boolean fit = listHeight + bottomText.getHeight() <= userList.getHeight();
                msg.obj = fit;
                // The result is sent through handler, which removes this listener and applies the
                // choice.
                handler.sendMessage(msg);
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Applies whatever state was reached while the view was being built, for example data that
        // arrived during onCreate.
        updatePageState(pageState);
    }
}
