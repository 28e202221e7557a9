/*
 * Inflates a header layout whose scan area opens the scan screen, and pages through recommended
 * friends. getRecommendFriends asks RecommendPresenter for the current page; on success it updates
 * page and hasMore, then copies extra, total and the new page into recommendData in a background
 * task. The scan click also hides the keyboard through goOutListener, which onClick casts to
 * SearchChooseFriendsListener.
 */
package com.app.user.recommend.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.net.callback.ResultCallback;
import app.search.listener.SearchChooseFriendsListener;
import app.task.BackgroundExecutor;
import app.log2.CommonStrings;
import app.user.recommend.presenter.model.RecFriendResult;
import app.user.recommend.presenter.RecommendPresenter;

import com.app.user.lib_zxing.activity.ScanActivity;
import com.app.user.recommend.presenter.BO.RecFriendBO;
import com.joyinme.cheezlive.R;

import java.util.List;

public class SearchChooseFriendsView extends LinearLayout implements View.OnClickListener {


    public Context context;

    public LinearLayout scanLayout;


    /**
     * Starts at 1; getRecommendFriends either increments it or replaces it with the server's page.
     */
    public int page = 1;

    /**
     * Set only when a response carries both more and cursor; otherwise it keeps its previous
     * value.
     */
    public boolean hasMore;

    public OnGoOutListener goOutListener = null;


    /**
     * Declares no methods; onClick casts the registered instance to SearchChooseFriendsListener to
     * reach its fragment.
     */
    public interface OnGoOutListener {
    }

    public SearchChooseFriendsView(Context context) {
        this(context, null);
    }

    public SearchChooseFriendsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here. The layout is inflated into this view itself, so it must
     * contain layout_scan or setOnClickListener throws on a null view.
     */
    public SearchChooseFriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_search_friends_header, this);
        this.scanLayout = findViewById(R.id.layout_scan);
        this.scanLayout.setOnClickListener(this);
    }


    /**
     * Filled by the background task in getRecommendFriends with extra, total and page from the
     * latest successful response.
     */
    public RecFriendResult recommendData = new RecFriendResult();

    public void getRecommendFriends() {
        // Asks for 30 "recommend" entries of the current page. Only code 1 with a RecFriendResult
        // result is handled; any other outcome leaves page and recommendData untouched.
        RecommendPresenter.getInstance().loadFriends("recommend", 30, page, true, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if (code == 1) {
                    if (obj == null || !(obj instanceof RecFriendResult)) {
                        return;
                    }

                    final RecFriendResult response = (RecFriendResult) obj;
                    List<RecFriendBO> friendBOList = response.list;
                    // Advances locally only when both hasMore and cursor are non-empty; hasMore is
                    // true only for "1". Otherwise the server's page is taken when present, which
                    // must then be numeric or parseInt throws.
                    if (!(TextUtils.isEmpty(response.more) || TextUtils.isEmpty(response.cursor))) {
                        // For example, more "1" with a non-empty cursor gives hasMore true and
                        // moves page from 1 to 2; more "0" gives false but still advances page.
                        hasMore = response.more.equals("1");
                        page++;
                    } else {
                        // without paging info the server's page number is taken over
                        if (!TextUtils.isEmpty(response.page)) {
                            page = Integer.parseInt(response.page);
                        }
                    }
                    // The task reads the field page when it runs, so it stores whatever value page
                    // holds at that moment.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            recommendData.extra = response.extra;
                            recommendData.total = response.total;
                            recommendData.page = CommonStrings.appendInt(new StringBuilder(), page, "");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the scan screen first, then hides the keyboard only if a listener has been set.
        if (id == R.id.layout_scan) {
            ScanActivity.start(context);
            if(goOutListener != null) {
                ((SearchChooseFriendsListener) goOutListener).fragment.hideKeyboard();
            }
        }
    }

    public void setGoOutLitener(OnGoOutListener goOutLitener) {
            this.goOutListener = goOutLitener;
    }
}
