/*
 * Feeds the home page RecyclerView from the shared HomePageDataMgr instance. It reads the
 * HOME_PAGE list under key "1" on every count, id, type and bind call instead of keeping a copy.
 * Each item maps to a BaseCard.CardType whose ordinal is the view type, and onCreateViewHolder
 * turns that ordinal back into a type so CardFactory can build the holder. onBindViewHolder takes
 * the card stored on the item view, wires in the listeners set through the setters, then lets the
 * card bind itself. As a data change listener it redraws everything on onDataChanged and keeps the
 * last card's state from onItemChanged.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AppUtils;
import app.feed.VideoInfoCallback;
import app.feed.VideoListLoader;
import app.homepage.card.CardFactory;
import app.homepage.card.VideoCardCallback;
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BannerCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.FlavorVideoFeatureCard;
import com.app.homepage.view.card.GameBannerCard;
import com.app.homepage.view.card.VideoFeatureOperationCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.view.ListAnimImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener, View.OnClickListener
{
    public HomePageDataMgr dataMgr = null;
    /**
     * Last value passed to onItemChanged, handed to each VideoLastCard as its loadState on bind.
     */
    public int lastCardPosition = 0;
    /**
     * Ranks whose load time still has to be reported; true means not yet reported.
     */
    public Map<Integer,Boolean> exposedRanks = null;
    public Context context;
    public VideoInfoCallback gameListener;
    public VideoCardCallback cardCallback;
    public VideoFeatureOperationCard.OperationListener operationListener;
    public VideoListLoader itemListener;

    public MainVideoListAdapter(Context context)
    {
        this.context = context;
        if (exposedRanks == null)
        {
            // Ranks 1 to 3 start out pending, so only those ranks are ever timed.
            exposedRanks =new HashMap<>();
            exposedRanks.put(1,true);
            exposedRanks.put(2,true);
            exposedRanks.put(3,true);
        }

        dataMgr = HomePageDataMgr.Holder.INSTANCE;

        // Stable ids rely on getItemId, which uses each item's hashCode.
        setHasStableIds(true);
    }

    /**
     * 清除首页的数据重新加载
     */
    public void clearHomeData()
    {
        // Drops the cached home page entry, clears the live room cache for page "1" through
        // CommonStrings, then refreshes. The counts then reflect whatever the data manager holds.
        dataMgr.homePageCaches.remove("1");
        CommonStrings.clearPageEntry(dataMgr.liveRoomCaches, "1", dataMgr, "1", "1");
        notifyDataSetChanged();
    }

    public List<HomeDataItem> getLiveRoomData()
    {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.LIVE_ROOM, "1");
    }

    public void reload()
    {
        clearHomeData();
    }

    public List<HomeDataItem> getData()
    {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "1");
    }

    @Override
    public int getItemCount()
    {
        List<HomeDataItem> homeDataList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "1");
        // A missing list counts as empty.
        if (homeDataList != null)
            return homeDataList.size();

        return 0;
    }

    @Override
    public long getItemId(int position)
    {
        List<HomeDataItem> homeDataList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "1");
        // Does not check for a missing list; this holds whenever getItemCount has reported the
        // position.
        return homeDataList.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position)
    {
        List<HomeDataItem> dataList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "1");

        // A missing list or an out-of-range position falls back to the undefined card type.
        if(null == dataList)
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();

        if (position >= dataList.size())
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();

        HomeDataItem dataItem = dataList.get(position);
        // A pinned item always becomes the last card, whatever its type. Otherwise type 1 is a
        // video feature, 1020 and 1062 are banners, 1061 is an operation card, 1069 is a game
        // banner, 1077 is a rank item, and anything else is undefined.
        if (dataItem.pinned)
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        else if (dataItem.type == 1)
        {
            return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
        }else if(dataItem.type==1020|| dataItem.type==1062){
            return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
        }else if(dataItem.type==1061){
            return BaseCard.CardType.CARD_FEATURE_OPERATION.ordinal();
        }else if(dataItem.type==1069){
            return BaseCard.CardType.CARD_FEATURE_GAME_BANNER.ordinal();
        }else if(dataItem.type==1077){
            return BaseCard.CardType.CARD_FEATURE_RANK_ITEM.ordinal();
        }
        else
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (null == holder || null == holder.itemView)
            return;

        View itemView = holder.itemView;
        // Only holders whose item view carries a BaseCard under card_id are bound; any other
        // holder is left unchanged.
        Object obj = itemView.getTag(R.id.card_id);
        if (null != obj && obj instanceof BaseCard)
        {
            BaseCard card = (BaseCard)obj;
            if(card instanceof FlavorVideoFeatureCard){
                FlavorVideoFeatureCard flavorCard = (FlavorVideoFeatureCard) card;
                // Feature cards report screenshots and animation starts through animListener.
                flavorCard.dataProvider = animListener;
            }
            else if (card instanceof VideoLastCard)
                ((VideoLastCard) card).loadState = lastCardPosition;
            else if(card instanceof BannerCard){
                BannerCard bannerCard = (BannerCard) card;
            }else if(card instanceof VideoFeatureOperationCard){
                VideoFeatureOperationCard opCard = (VideoFeatureOperationCard) card;
                opCard.listener12 = operationListener;
            }else if(card instanceof GameBannerCard){
                GameBannerCard gameCard =(GameBannerCard)card;
                gameCard.pageInfo = itemListener;
                gameCard.scrollListener = gameListener;
                // Game banners get both of these fields set to 110 on every bind.
                gameCard.cardFlag = 110;
                gameCard.cardState = 110;
            }
            // After the type-specific wiring, every card gets the inherited visibility policy, the
            // card callback and a main-thread handler before it binds itself.
            card.visibilityChecker = visibilityPolicy;
            card.setListener(cardCallback);
            card.handler = AppUtils.getMainHandler(context);
            card.bindViewHolder(holder, position, context, "1");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The view type is a CardType ordinal from getItemViewType, so the enum's order must stay
        // fixed for this reverse lookup.
        BaseCard.CardType type = BaseCard.CardType.values()[viewType];
        return CardFactory.createCard(type).createViewHolder(parent, viewType, this.context, "1");
    }

    public VideoPlayCallback animListener = new VideoPlayCallback() {
        @Override
        public void onVideoShot(VideoDataInfo video, Bitmap bmp, int position)
        {
            // Forwards a video tap and its bitmap to the inherited itemClickListener when one is
            // set.
            if (itemClickListener != null)
                itemClickListener.onItemClick(video, bmp, position);
        }

        @Override
        public void onCardDataChanged(HomeDataItem item, int position) {

        }

        @Override
        public void onAnimationStart(ListAnimImageView.ImageRequestInfo requestInfo) {
            // Reports only the first animation start for ranks 1 to 3: the entry turns false after
            // its report, and ranks absent from the map give null and are skipped. A request
            // stamped at 1000 ms whose animation starts at 1450 ms reports a length of 450.
            Boolean isExposed = exposedRanks.get(requestInfo.position);
            if(isExposed != null && isExposed) {
                exposedRanks.put(requestInfo.position, false);
                long now = System.currentTimeMillis();
                // This is the elapsed milliseconds from requestInfo.timestamp until the animation
                // starts.
                long length = now - requestInfo.timestamp;
                ReportEvent report = new KewlReport("kewl_home_time");
                report.values.put("length", length);
                report.values.put("rank", requestInfo.position);
                report.flush();
            }
        }
    };

    @Override
    public void onDataChanged()
    {
        // The adapter keeps no copy to diff, so any data change redraws every row.
        notifyDataSetChanged();
    }

    @Override
    public void onItemChanged(int type) {
        // Only stored here; the new state reaches VideoLastCard on its next bind.
        lastCardPosition = type;
    }

    @Override
    public void onClick(View v)
    {
    }

    public void setItemListener(VideoListLoader listener)
    {
        this.itemListener =listener;
    }

    public void setOperationListener(VideoFeatureOperationCard.OperationListener listener)
    {
        this.operationListener =listener;
    }

    public void setGameListener(VideoInfoCallback listener)
    {
        this.gameListener =listener;
    }
}
