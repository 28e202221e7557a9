/*
 * Shows the users who liked a feed in a ListView, with a load-more header row and a be-first
 * prompt. The LikeManager passed to setLikeData holds the feed, the page, the loaded likes and a
 * loading flag. It must be set before onViewCreated, which builds the adapter and runs the first
 * loadLikes. Responses reach loadLikes' callback through LikeResultCallback and update the prompt,
 * the header row and the parent CommentLikeFragment's like count. updateSelfLike adds or removes
 * the current user's own entry on mainHandler.
 */
package com.app.dynamic.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.dynamic.feed.presenter.LikeManager;
import app.dynamic.feed.presenter.LikeResultCallback;
import app.dynamic.request.LikeListRequest;
import app.dynamic.likelist.LikeListAdapter;
import app.dynamic.comment.CommentListenerMarker;
import app.dynamic.comment.ReplayLikeScrollListener;
import app.dynamic.comment.ReplayLikeTouchListener;
import app.api.UserSession;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.presenter.bo.LikeConfig;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;

import java.util.List;

public class ReplayLikeFragment extends BaseFra {
    public View loadMoreItemView = null;
    public View loadMoreContainer = null;
    public TextView loadMoreText = null;
    public TextView loadMoreDivider = null;
    public TextView firstLikeText = null;
    public ViewGroup firstLikeContainer = null;
    public ListView likeListView = null;
    public CommentListenerMarker listener;
    /**
     * initialLoad stays true until the first successful LikeConfig response, so the more-than-ten
     * reveal and scheduleReplyRefresh happen once.
     */
    public boolean showLoadMore = true, initialLoad = true, userVisible3 = true;
    public int source;
    public FeedBO feed = null;
    public LikeManager likeData = null;
    public LikeListAdapter likeAdapter = null;


    public void setLikeData(LikeManager likeData) {
        this.likeData = likeData;
    }

    public void setListener(CommentListenerMarker listener) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to source 1; the values 2 and 1 choose the colour schemes
            // used in onCreateView and onViewCreated.
            source = getArguments().getInt("param_source", 1);
            feed = getArguments().getParcelable("param_feed");
            feed.isValid();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_like, container, false);
        this.firstLikeContainer = rootView.findViewById(R.id.layout_be_first_like);
        this.firstLikeText = rootView.findViewById(R.id.txt_be_first_like);
        this.likeListView = rootView.findViewById(R.id.list_likes);
        this.likeListView.setOnScrollListener(new ReplayLikeScrollListener(this));
        this.likeListView.setOnTouchListener(new ReplayLikeTouchListener(this));

        // Header row inflated with no parent and added before onViewCreated sets the adapter, so
        // getCount includes it.
        this.loadMoreItemView = LayoutInflater.from(AppState.application).inflate(R.layout.item_load_more, null);
        this.loadMoreContainer = this.loadMoreItemView.findViewById(R.id.layout_load_more_container);
        this.loadMoreText = loadMoreItemView.findViewById(R.id.txt_load_more);
        this.loadMoreDivider = loadMoreItemView.findViewById(R.id.txt_load_more_divider);
        this.loadMoreText.setText(R.string.load_more_like);
        if (this.source == 2) {
            this.loadMoreText.setTextColor(Color.WHITE);
            this.loadMoreDivider.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        } else if (this.source == 1) {
            this.loadMoreText.setTextColor(Color.parseColor("#99333333"));
            this.loadMoreDivider.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        }
        // A click runs another load; once a load has succeeded, initialLoad is false and this
        // cannot re-reveal the row.
        this.loadMoreItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadMore = true;
                loadLikes();
            }
        });
        // Hidden until a first response reports more than ten likes.
        this.loadMoreContainer.setVisibility(View.GONE);
        this.likeListView.addHeaderView(this.loadMoreItemView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (this.source == 2) {
            this.firstLikeText.setTextColor(Color.WHITE);
        } else if (this.source == 1) {
            this.firstLikeText.setTextColor(Color.parseColor("#99333333"));
        }
        // Needs likeData from setLikeData, because loadLikes reads it right after.
        this.likeAdapter = new LikeListAdapter(this.activity, this.likeData, this.source);
        this.likeListView.setAdapter(this.likeAdapter);
        loadLikes();
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible3 = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Code 1 refreshes the adapter even when the param is not a LikeConfig. Code 2 shows a toast.
     * Code 4 hides the load-more row while the activity is alive and always shows the prompt.
     */
    public final void loadLikes() {
        LikeManager likeData = this.likeData;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object param) {
                if (code == 1) {
                    if (param != null && param instanceof LikeConfig) {
                        LikeConfig config = (LikeConfig) param;
                        if (config.getLikeCount() != 0) {
                            firstLikeContainer.setVisibility(View.GONE);
                        } else {
                            firstLikeContainer.setVisibility(View.VISIBLE);
                        }
                        Fragment parentFragment = getParentFragment();
                        CommentListenerMarker listener = ReplayLikeFragment.this.listener;
                        if(parentFragment != null && parentFragment instanceof CommentLikeFragment) {
                            ((CommentLikeFragment) parentFragment).getTabs().setLikeNum(config.getLikeCount());
                        }
                        if (initialLoad) {
                            initialLoad = false;
                            if (config.getLikeCount() > 10) {
                                if (loadMoreContainer != null) {
                                    loadMoreContainer.setVisibility(View.VISIBLE);
                                }
                            }
                            if (parentFragment != null && parentFragment instanceof CommentLikeFragment) {
                                ((CommentLikeFragment) parentFragment).scheduleReplyRefresh();
                            }
                        }
                        // Example: 30 likes loaded against a parent feed view count of 30 hides
                        // the row again, even on the first response.
                        if(parentFragment != null && parentFragment instanceof CommentLikeFragment
                                && ReplayLikeFragment.this.likeData.getLikeList().size() >= ((CommentLikeFragment) parentFragment).feed.getViewCount()) {
                            if (loadMoreContainer != null) {
                                loadMoreContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                    likeAdapter.notifyDataSetChanged();
                } else if (code == 2) {
                    ToastUtils.showToastRes(activity, R.string.connect_failure, Toast.LENGTH_SHORT);
                } else if (code == 4) {
                    if(getActivity() != null && !getActivity().isFinishing()
                            && !getActivity().isDestroyed()){
                        if (loadMoreContainer != null) {
                            loadMoreContainer.setVisibility(View.GONE);
                        }
                    }
                    firstLikeContainer.setVisibility(View.VISIBLE);
                }
            }
        };
        // Only one like list request runs at a time
        if (!likeData.loading) {
            // Nothing in this class sets the flag back to false, so a later request goes out only
            // after other code holding this LikeManager clears it.
            likeData.loading = true;
            // The anchor is the first loaded like's create time, or 0 when none are loaded; it is
            // sent with the manager's page number and the feed's id, legacy url and type.
            LikeListRequest request = new LikeListRequest(likeData.page, likeData.feed.getFeedId(),
                    likeData.feed.getLegacyUrl(),
                    likeData.likeConfig.getLikeList().size() == 0 ? 0L : likeData.likeConfig.getLikeList().get(0).getCreateTime(),
                    likeData.feed.getType(), new LikeResultCallback(likeData, callback));
            HttpManager.getInstance().send(request);
        }
    }

    public void scrollToBottom() {
        if (this.likeListView != null) {
            // getCount includes the header row, so the last position is the last like, or the
            // header when the list is empty.
            likeListView.setSelection(likeListView.getCount() - 1);
        }
    }

    public void updateSelfLike(final boolean add) {
        // Posted to mainHandler, so the list edit and the view updates run there rather than on
        // the calling thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<LikeBO> likeList = likeData.getLikeList();
                // The account is cloned, and its uid, head image, nickname, level and verified
                // value fill the new LikeBO.
                AccountInfo clone = UserSession.instance.getAccount().clone();
                if(add){
                    LikeBO likeBO = new LikeBO();
                    likeBO.setUserId(clone.uid);
                    likeBO.setAvatar(clone.bigHeadImgUrl);
                    likeBO.setNickname(clone.nickname);
                    likeBO.setUserId(clone.uid);
                    likeBO.setScore( (int)clone.level);
                    likeBO.setLevel( clone.isVerified);
                    likeList.add(likeBO);
                }else {
                    if(likeList.size() != 0){
                        for (int i = 0; i < likeList.size(); i++){
                            // Every entry with the current uid is removed; i-- keeps the index on
                            // the element that shifted into the removed slot. Example: [A, me, me,
                            // B] removes index 1, steps back, then removes the next "me", leaving
                            // [A, B].
                            if(TextUtils.equals(likeList.get(i).getUserId(), clone.uid)){
                                likeList.remove(i);
                                i--;
                            }
                        }
                    }
                }
                // An empty list shows the prompt and hides the load-more row.
                if(likeList.size() == 0){
                    firstLikeContainer.setVisibility(View.VISIBLE);
                    if(loadMoreContainer != null){
                        loadMoreContainer.setVisibility(View.GONE);
                    }
                }else {
                    firstLikeContainer.setVisibility(View.GONE);
                }
                likeAdapter.notifyDataSetChanged();
            }
        });

    }
}
