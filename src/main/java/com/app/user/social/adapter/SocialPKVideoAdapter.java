/*
 * List adapter whose items are read on every query from the shared HomePageDataMgr cache under the
 * key "69", so onDataChanged only redraws. Pinned items become a VideoLastCard, type 1 a PK video
 * card and type 1020 a banner. CardFactory builds each card, and onBindViewHolder finds it again
 * through the R.id.card_id tag to give it inputs before binding. PK cards pass video shots on to
 * the inherited item click listener. No span lookup is installed, so the layout manager alone
 * decides each item's size.
 */
package com.app.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;
import app.homepage.card.CardFactory;
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import app.social.card.PkVideoCard;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.List;

public class SocialPKVideoAdapter extends AbsRecyclerViewAdapter
        implements HomePageDataMgr.DataChangeListener {
    public String dataKey;// 缓存用的key
    public VideoPlayCallback cardListener;
    public Context context;
    /**
     * Last position reported through onItemChanged. It is given to a VideoLastCard as loadState
     * when the card is bound.
     */
    public int cardPosition = 0;

    public SocialPKVideoAdapter(Context context) {
        this.context = context;
        this.dataKey = "69";
        // Stable ids rely on getItemId returning each item's hashCode.
        setHasStableIds(true);
        // Only onVideoShot acts. It forwards the video, bitmap and position to itemClickListener
        // when one is set.
        cardListener = new VideoPlayCallback() {
            @Override
            public void onAnimationStart(ListAnimImageView.ImageRequestInfo ev) {
            }

            @Override
            public void onCardDataChanged(HomeDataItem item, int position) {
            }

            @Override
            public void onVideoShot(VideoDataInfo video, Bitmap bm, int pos) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(video, bm, pos);
                }
            }
        };
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    public void clearCache() {
        // Drops this adapter's category from the shared cache without notifying the view.
        HomePageDataMgr.Holder.INSTANCE.removeCategory(dataKey);
    }

    /**
     * 获取数据
     */
    public ArrayList<HomeDataItem> getData() {
        return HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeDataItem> data = getData();
        // A missing list counts as zero items.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // There is no null or range check here, so the position must exist in the current list.
        List<HomeDataItem> items = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        HomeDataItem item = items.get(position);
        return item.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<HomeDataItem> data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // Missing data, a position past the end and an unmatched type all give -1 rather than a
        // CardType ordinal.
        if (data == null || position >= data.size()) {
            return -1;
        }
        HomeDataItem item = data.get(position);
        // pinned wins over type. For example, a pinned item of type 1020 becomes a VideoLastCard,
        // and the same item unpinned becomes a banner.
        if (item.pinned) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        } else if (item.type == 1) {
            return BaseCard.CardType.CARD_SOCIAL_PK_VIDEO.ordinal();
        } else if (item.type == 1020) {
            return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder != null ? holder.itemView : null;
        if (v != null) {
            Object holderObj = v.getTag(R.id.card_id);
            if (holderObj != null && (holderObj instanceof BaseCard)) {
                BaseCard card = (BaseCard) holderObj;
                // PK cards get the shot-forwarding callback, and a VideoLastCard gets the last
                // onItemChanged position. Both kinds then get the visibility policy, the main
                // handler and key "69".
                if (card instanceof PkVideoCard) {
                    card.dataProvider = cardListener;
                } else if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).loadState = cardPosition;
                }
                card.visibilityChecker = visibilityPolicy;
                card.handler = AppUtils.getMainHandler(context);
                card.bindViewHolder(holder, position, context, dataKey);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is read as a CardType ordinal and used as an index into values().
        BaseCard.CardType cardType = BaseCard.CardType.values()[viewType];
        BaseCard card = CardFactory.createCard(cardType);
        return card.createViewHolder(parent, viewType, context, dataKey);
    }

    @Override
    public void onItemChanged(int position) {
        // The position is only stored. It is read on the next bind of a VideoLastCard.
        cardPosition = position;
    }
}
