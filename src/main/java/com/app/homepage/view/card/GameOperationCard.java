/*
 * Builds and binds a home-page operation card that shows a banner image and an optional title from
 * a GameOperationBo payload. Binding fills the holder, sends a kewl_game_operation impression
 * event and sets a click listener. On a tap the listener may open a chat window through the app
 * config, then sends a click event with the same fields. Both events carry the image URL, the
 * current user id, an act code and the banner's order as position.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.homepage.data.HomeDataItem;
import app.live.uplive.select.OperationGotoSource;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.view.FrescoImageWarpper;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

public class GameOperationCard extends BaseCard {
    /**
     * Holds the title and cover views. The constructor tags the item view with the holder, and
     * bindViewHolder reads that tag back to find it.
     */
    public static class GameOperationCardHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final FrescoImageWarpper coverView;

        public GameOperationCardHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.operation_title_tv);
            this.coverView = itemView.findViewById(R.id.operation_cover_iv);
            itemView.setTag(this);
        }
    }

    public GameOperationCard() {
        super();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_operation_item, parent, false);
        view.setTag(R.id.card_id, this);
        return new GameOperationCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        View itemView;
        HomeDataItem item;
        if(holder == null) {
            return;
        }

        if(holder.itemView == null || context == null) {
            return;
        }

        // Positions outside 0 to size-1 of this type's item list return before any view is
        // touched.
        if(position < 0 || position > HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type).size() - 1) {
            return;
        }

        item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        itemView = holder.itemView;
        // currentItem is set before the tag and payload checks, so an item that fails them still
        // becomes the current one.
        this.currentItem = item;
        Object tag = itemView.getTag();
        // The view must carry a GameOperationCardHolder tag, which the holder constructor sets.
        if(tag == null || !(tag instanceof GameOperationCardHolder)) {
            return;
        }

        if(item.payload == null) {
            return;
        }

        // A payload of any other type leaves the views unchanged, and no click listener is set.
        if(!(item.payload instanceof GameOperationBo)) {
            return;
        }

        GameOperationCardHolder operationHolder = (GameOperationCardHolder)tag;
        GameOperationBo operationBo = (GameOperationBo)item.payload;
        BannerItemData bannerItemData = operationBo.bannerItemData;
        // Without banner data nothing is drawn or reported, but the click listener below is still
        // attached.
        if(bannerItemData != null) {
            String img = bannerItemData.img;
            // An empty image URL leaves the cover as it was, so a recycled view can keep an older
            // picture.
            if(!TextUtils.isEmpty(img)) {
                operationHolder.coverView.loadUri(Uri.parse(img), null);
            }

            String operationTitle = operationBo.operationTitle;
            // An empty title hides the title view; otherwise the view is shown with the text.
            if(TextUtils.isEmpty(operationTitle)) {
                operationHolder.titleView.setVisibility(View.GONE);
            }
            else {
                operationHolder.titleView.setVisibility(View.VISIBLE);
                operationHolder.titleView.setText(operationTitle);
            }

            // act 1 marks an impression and act 2 (in OperationClickListener) marks a click. Null
            // fields are sent as "". This runs on every bind, so rebinding reports again.
            ReportEvent event = new KewlReport("kewl_game_operation");
            String reportImg = bannerItemData.img;
            event.putSanitizedString("img", reportImg == null ? "" : reportImg);
            String userId = UserSession.instance.getUserId();
            event.putSanitizedString("userid2", userId == null ? "" : userId);
            event.params.put("act", Integer.valueOf(1));
            String order = bannerItemData.order;
            event.putSanitizedString("position", order == null ? "" : order);
            event.flush();
        }

        // A new listener is made on each bind, capturing this bind's context and payload.
        itemView.setOnClickListener(new OperationClickListener(this, context, operationBo));
    }

    public static class OperationClickListener implements View.OnClickListener {
        public final Context context;
        public final GameOperationBo operationBo;

        public OperationClickListener(GameOperationCard card, Context context, GameOperationBo operationBo) {
            this.context = context;
            this.operationBo = operationBo;
        }

        @Override
        public void onClick(View view) {
            // The chat window is only offered when the context is an Activity. Other contexts go
            // straight to the report.
            Context context = this.context;
            if(context instanceof Activity) {
                ((ChatWindowHost) AppState.config).openChatIfMatch(((Activity)context), new OperationGotoSource(this.operationBo), this.operationBo != null ? this.operationBo.bannerItemData : new BannerItemData());
            }

            BannerItemData bannerItemData = this.operationBo.bannerItemData;
            // The click event is sent only when the banner has a non-empty image. The impression,
            // by contrast, is sent even when the image is empty or null.
            if(bannerItemData != null && !TextUtils.isEmpty(bannerItemData.img)) {
                ReportEvent event = new KewlReport("kewl_game_operation");
                String img = this.operationBo.bannerItemData.img;
                event.putSanitizedString("img", img == null ? "" : img);
                String userId = UserSession.instance.getUserId();
                event.putSanitizedString("userid2", userId == null ? "" : userId);
                event.params.put("act", Integer.valueOf(2));
                String order = this.operationBo.bannerItemData.order;
                event.putSanitizedString("position", order == null ? "" : order);
                event.flush();
            }
        }
    }
}
