/*
 * Shows a paged, pull-to-refresh list of a user's fans, with a total count and, when someone
 * else's list is open, the viewer's own rank row. loadNextPage asks NotiShowConfig for 20 entries
 * of the page chosen by refreshMode and pageIndex. Its callback posts a 201 or 401 message to the
 * handler, which stops the refresh indicator and then either passes the result to showFans or
 * switches to the empty state. showFans decides what the top, bottom and no-result areas show,
 * from the result and from whether userId is the logged-in account, and hands the page to
 * FansAdapter to merge, sort and draw. The views must be found in onViewCreated before the first
 * load, because the handler and showFans write to them.
 */
package com.app.user.syviFen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.config.AppNavigator;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.api.UserSession;
import app.syvifen.FansRefreshListener;
import app.syvifen.HeadIconComparator;
import app.syvifen.model.FanInfo;
import app.syvifen.model.TagInfo;
import app.syvifen.request.FansListRequest;

import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.bag.view.LevelHeadView;
import com.app.user.fra.BaseFra;
import com.app.view.ServerFrescoImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the views found in onViewCreated and the paging state shared by loadNextPage, its callback
 * and showFans.
 */
public class FansFragment extends BaseFra {
    public Activity activity;
    public View rootView;
    public View progressView;
    public PullToRefreshListView listView;
    public FansAdapter adapter;
    /**
     * Set while a request is in flight; loadNextPage returns at once while it is true, so a second
     * call does nothing until the callback clears it.
     */
    public boolean loading = false;
    /**
     * True makes the next load restart at page 1 and replace the adapter's rows; false makes it
     * advance one page and append.
     */
    public boolean refreshMode = true;
    public int totalCount;
    /**
     * One-based number of the page last asked for: reset to 1 on refresh and stepped back after a
     * failed load-more.
     */
    public int pageIndex = 1;
    public View topAmountLayout;
    public TextView topAmountText;
    public View bottomLayout;
    public ViewGroup othersWithTagLayout;
    public TextView othersWithoutTagText;
    public TextView otherNumberText;
    public LevelHeadView headIcon;
    public TextView nameText;
    public ServerFrescoImage levelImage;
    public SyviFenView cardView;
    public ServerFrescoImage groupImage;
    public TextView heatValueText;
    public ViewGroup noResultLayout;
    public TextView noTagsText;
    public String userId;


    public int rank;//排名
    public int rankType;//零是空
    public FanInfo myFan;//if (myFan == null) There is no label Rank > 0
    /**
     * Built on the thread that creates the fragment, so the network result is handled there. A
     * what of 201 carries the result in obj with arg1 set to 1; a what of 401 marks a failed load.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201: {
                    listView.onRefreshComplete();
                    progressView.setVisibility(View.GONE);
                    // arg1 holds the callback's status code, which loadNextPage sets to 1 on every
                    // 201 message it sends.
                    if (msg.arg1 == 1) {
                        final FansListRequest.FansListResult map = (FansListRequest.FansListResult) msg.obj;
                        if (null != map) {
                            showFans(map);
                        } else {
                            setEmptyState(true);
                        }
                    } else {
                        setEmptyState(true);
                    }
                }
                break;
                case 401: {
                    listView.onRefreshComplete();
                    progressView.setVisibility(View.GONE);
                    setEmptyState(true);
                }
                break;
            }
        }
    };
    /**
     * Static entry that forces a reload from page 1, the same as refreshFirstPage.
     */
    public static void reload(FansFragment fansFragment) {
        fansFragment.refreshMode = true;
        fansFragment.loadNextPage();
    }
    /**
     * Starts one request for the page picked by refreshMode. Example: after pages 1 and 2 have
     * loaded with refreshMode false, the next call asks for page 3; with refreshMode true it asks
     * for page 1 again.
     */
    public final void loadNextPage() {
        if (loading) {
            return;
        }
        if (refreshMode) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        loading = true;
        String log = "pageIndex = " + pageIndex;
        // The request is made for the fragment's userId, so onViewCreated must set it before the
        // first load.
        NotiShowConfig.loadUserPage(userId, pageIndex, 20, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                // A result that arrives after the fragment has left its activity is dropped
                // without touching any view.
                if (!isActivityAlive() || !isAdded()) {
                    return;
                }
                loading = false;
                Message msg = null;
                // Status 1 posts the result to the handler as a 201 message; status 2 posts a 401
                // message.
                if (i == 1) {  // success
                    msg = handler.obtainMessage();
                    msg.what = 201;
                    msg.arg1 = i;
                    msg.obj = o;
                } else if (i == 2) {  // fail
                    // The failed page is asked for again by the next load-more call.
                    if (pageIndex > 1) {
                        // The guard keeps pageIndex at 1 or above, so after a failed refresh the
                        // next load-more still asks for page 2.
                        pageIndex--;
                    }
                    msg = new Message();
                    msg.what = 401;
                }
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Used for the first load; it forces page 1 whatever value refreshMode held before.
     */
    public final void refreshFirstPage() {
        refreshMode = true;
        loadNextPage();
    }
    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        this.activity = activity1;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and returned again when the view is recreated, so the same
        // hierarchy is reused instead of a new one being inflated.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fans_tag, container, false);
            // The empty listener makes the root clickable, so taps on blank areas are consumed
            // here and not passed to views beneath the fragment.
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        return this.rootView;
    }
    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops any pending 201 or 401 message so none is handled after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        // The arguments must be set and must name the user whose fans are listed; a null Bundle
        // would throw here.
        userId = bundle.getString("fragment_userid");

        progressView = rootView.findViewById(R.id.progress_wait);
        listView = rootView.findViewById(R.id.top_fan_list);
        // BOTH enables pulling at both the top and the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new FansAdapter(this.activity);
        listView.setAdapter(adapter);
        //top result
        topAmountLayout = rootView.findViewById(R.id.fans_top_amount);
        topAmountText = topAmountLayout.findViewById(R.id.fans_top_number);
        //bottom my/host/user records
        bottomLayout = rootView.findViewById(R.id.fans_bottom);
        othersWithTagLayout = bottomLayout.findViewById(R.id.fans_open_others_with_fantag);
        othersWithoutTagText = bottomLayout.findViewById(R.id.fans_open_others_without_fantag);
        //ranking
        otherNumberText = othersWithTagLayout.findViewById(R.id.fans_other_number);
        //user icon
        headIcon = othersWithTagLayout.findViewById(R.id.fans_head_icon);
        //user name
        nameText = othersWithTagLayout.findViewById(R.id.fans_name);
        //level value - no show
        levelImage = othersWithTagLayout.findViewById(R.id.fans_level);

        cardView = othersWithTagLayout.findViewById(R.id.fans_card_backgrounf);
        groupImage = othersWithTagLayout.findViewById(R.id.fans_group_img);
        //group value
        heatValueText = othersWithTagLayout.findViewById(R.id.fans_heat_value);
        ServerFrescoImage bottomRightImage = bottomLayout.findViewById(R.id.fans_bottom_right);
        //no results layout
        noResultLayout = rootView.findViewById(R.id.fans_no_resuls);
        noTagsText = noResultLayout.findViewById(R.id.fans_no_tags);
        // The listener is given the fragment itself. The first page is requested only after every
        // view above has been found, because the handler and showFans write to them.
        listView.setOnRefreshListener(new FansRefreshListener(this));
        refreshFirstPage();
    }
    /**
     * True hides the count and the bottom row and shows the no-result area; false does the
     * reverse. Callers set noTagsText afterwards when they need a specific message.
     */
    public void setEmptyState(boolean mode) {
        if (mode) {
            this.topAmountLayout.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.GONE);
            this.noResultLayout.setVisibility(View.VISIBLE);
        } else {
            this.topAmountLayout.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.noResultLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Returns the first fan whose tag uid equals uid, or null for a null or empty list or when
     * nothing matches. The outer loop runs once, and the inner do-while walks the iterator until a
     * match or the end.
     */
    public FanInfo findFan(ArrayList<FanInfo> list, String uid) {
        if (list != null && list.size() > 0) {
            Iterator t = list.iterator();
            while (true) {

                FanInfo s;

                do {
                    if (!t.hasNext()) {
                        return null;
                    }

                    s = (FanInfo) t.next();
                } while (!s.tag.uid.equals(uid));
                return s;
            }
        }
        return null;
    }
    /**
     * Stores the viewer's rank, the tag flag and the total first, then picks a layout depending on
     * whether the listed user is the logged-in account.
     */
    public void showFans(FansListRequest.FansListResult result) {
        rank = result.myRank;
        rankType = result.createTag;
        totalCount = result.fansNum;
        ArrayList<FanInfo> fanInfos = result.fans;
        String uid = UserSession.instance.getAccount().uid;
        // On the user's own list no personal rank row is shown; a thanks text takes its place.
        if (userId.equals(uid)) {
            if (totalCount <= 0) {
                setEmptyState(true);
                noTagsText.setText(R.string.fans_no_results);
            } else {
                setEmptyState(false);
                this.othersWithTagLayout.setVisibility(View.GONE);
                this.othersWithoutTagText.setVisibility(View.VISIBLE);
                this.othersWithoutTagText.setText(R.string.welvilio_no_result_thanks);

                topAmountText.setText(getString(R.string.fans_top_amount, totalCount));
                // An empty page leaves the adapter's rows unchanged, even on a refresh.
                if (fanInfos != null && fanInfos.size() > 0) {
                    boolean isLoadMore = false;
                    if (refreshMode) {
                        isLoadMore = false;
                    } else {
                        isLoadMore = true;
                    }
                    adapter.setFans(fanInfos, isLoadMore);
                }
            }
        } else if (!userId.equals(uid)) {
            int fansType = this.rankType;
            if (fansType == 0) {
                this.setEmptyState(true);
                this.noTagsText.setText(R.string.syvifen_board_empty);
            }else if (fansType == 1) {//有标签 others
                if (totalCount <= 0) {
                    setEmptyState(true);
                    noTagsText.setText(R.string.syvifen_broadcaster_no_fans);
                }else {
                    setEmptyState(false);
                    topAmountText.setText(getString(R.string.fans_top_amount, totalCount));
                    // A rank of 0 or less shows the text line in place of the viewer's row.
                    if (rank <= 0) {
                        this.othersWithoutTagText.setVisibility(View.VISIBLE);
                        this.othersWithTagLayout.setVisibility(View.GONE);
                    }else {
                        // Only this page's fans are searched, so myFan is null when the viewer is
                        // not on it. The row then shows the rank, avatar and name but keeps the
                        // card, group image and heat value from before.
                        myFan = this.findFan(result.fans, UserSession.instance.getAccount().uid);
                        this.othersWithoutTagText.setVisibility(View.GONE);
                        this.othersWithTagLayout.setVisibility(View.VISIBLE);
                        this.otherNumberText.setVisibility(View.VISIBLE);
                        this.otherNumberText.setText(Integer.toString(rank));
                        this.headIcon.updateLevel(UserSession.instance.getAccount().face, R.drawable.default_icon, true,null);
                        this.nameText.setText(UserSession.instance.getAccount().nickname);
                        this.levelImage.setVisibility(View.GONE);
                        FanInfo fan = this.myFan;
                        if(fan != null){
                            ViewGroup.LayoutParams params = this.cardView.getLayoutParams();
                            // The raw height given as heightMeasureSpec reads in
                            // SyviFenView.onMeasure as a 25dp height, so the tag is scaled by
                            // 25/54 ≈ 0.46.
                            params.height = ScreenUtils2.dp2px(25.0F);
                            this.cardView.measure(-2, params.height);
                            this.cardView.bindTag(fan.tag);
                            this.groupImage.loadImage(fan.tag.url, -1);
                            this.heatValueText.setText(Long.toString(fan.tagExpCur));
                        }
                    }

                    // A refresh replaces the adapter's rows; a load-more appends to them.
                    boolean isLoadMore = false;
                    if (refreshMode) {
                        isLoadMore = false;
                    } else {
                        isLoadMore = true;
                    }
                    if (fanInfos != null && fanInfos.size() > 0) {
                        adapter.setFans(fanInfos, isLoadMore);
                    }
                }
            }
        }
    }


    /**
     * Keeps the merged, sorted fan rows and opens a fan's page when that fan's avatar or name is
     * tapped.
     */
    public static class FansAdapter extends BaseAdapter implements View.OnClickListener {
        public List<FanInfo> fans = new ArrayList<FanInfo>();
        public Context context;

        public FansAdapter(Context context) {
            this.context = context;
        }

        /**
         * Null or empty input is ignored. Otherwise the page replaces or extends the list, and the
         * whole list is sorted again with HeadIconComparator, so appended rows can move above
         * earlier ones and the shown ranks follow the sorted order.
         */
        public void setFans(List<FanInfo> map, boolean isLoadMore) {
            if (map == null || map.size() == 0) {
                return;
            }
            if (isLoadMore) {
                fans.addAll(map);
            } else {
                fans.clear();
                fans.addAll(map);
            }
            Collections.sort(fans, new HeadIconComparator(this));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fans.size();
        }

        @Override
        public Object getItem(int i) {
            return fans.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id comes from the entry's hashCode, not from its position.
            return fans.get(i).hashCode();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final FanInfo fanInfo = fans.get(i);
            final HeadIcon user = fanInfo.user;
            final TagInfo tag = fanInfo.tag;
            // The one-based display rank, taken from the entry's position in the sorted list.
            final int order = i + 1;
            ViewHolder holder = null;
            // A new row is inflated and its views cached in a ViewHolder; a recycled row reuses
            // its holder.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                view = layoutInflater.inflate(R.layout.fans_order_list, null);
                holder.rankImage = view.findViewById(R.id.fans_top_number);
                holder.rankText = view.findViewById(R.id.fans_other_number);
                holder.headIcon = view.findViewById(R.id.fans_head_icon);//icon
                holder.levelImage = view.findViewById(R.id.fans_level);
                holder.cardView = view.findViewById(R.id.fans_card_backgrounf);//dynamic
                holder.nameText = view.findViewById(R.id.fans_name);
                holder.heatValueText = view.findViewById(R.id.fans_heat_value);
                holder.groupImage = view.findViewById(R.id.fans_group_img);
                ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
                // The tag card is sized to a 25dp height once for each inflated row, as showFans
                // does for the viewer's row.
                params.height = ScreenUtils2.dp2px(25.0F);
                holder.cardView.measure(-2, params.height);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            int length = fans.size();
            if (length > 0) {
                // Ranks 1 to 3 show an image and later ranks show the number; both views are
                // toggled each time because rows are recycled.
                if (order < 4) {
                    holder.rankText.setVisibility(View.GONE);
                    holder.rankImage.setVisibility(View.VISIBLE);
                    if (order == 1) {
                        holder.rankImage.loadImage("fans_no1.png");
                    } else if (order == 2) {
                        holder.rankImage.loadImage("fans_no2.png");
                    } else if (order == 3) {
                        holder.rankImage.loadImage("fans_no3.png");
                    }
                } else {
                    holder.rankImage.setVisibility(View.GONE);
                    holder.rankText.setVisibility(View.VISIBLE);
                    holder.rankText.setText(Integer.toString(order));
                }
                holder.headIcon.updateLevel(user.face, R.drawable.default_icon, true, null);
                holder.nameText.setText(user.name);
                holder.levelImage.setVisibility(View.GONE);
                holder.cardView.bindTag(tag);
                holder.heatValueText.setText(Long.toString(fanInfo.tagExpCur));
                // The fan's tag uid is stored on both clickable views so that onClick can open
                // that fan's page.
                holder.headIcon.setTag(tag.uid);
                holder.nameText.setTag(tag.uid);
                holder.groupImage.loadImage(tag.url, -1);
                // The adapter itself handles the clicks for every row.
                holder.headIcon.setOnClickListener(this);
                holder.nameText.setOnClickListener(this);
            }
            return view;
        }
        @Override
        public void onClick(View view) {
            // Only the avatar and the name react, and the page opened is for the uid stored in the
            // view's tag.
            int id = view.getId();
            if (id == R.id.fans_head_icon || id == R.id.fans_name) {
                // The located queue must be an AppNavigator, or the cast throws.
                AudioQueue queue = ServiceLocator.getInstance().navigator;
                ((AppNavigator) queue).openAnchorPage(view.getContext(), view.getTag().toString(), null, 0, false, -1);
            }
        }
        /**
         * Caches one row's views so that recycled rows skip findViewById.
         */
        public static class ViewHolder {
            public ServerFrescoImage rankImage;
            public TextView rankText;
            public LevelHeadView headIcon;
            public TextView nameText;
            public ServerFrescoImage levelImage;
            public com.app.user.syviFen.SyviFenView cardView;
            public ServerFrescoImage groupImage;
            public TextView heatValueText;
            public ViewHolder() {
            }
        }
    }
}
