package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.context.AppState;
import app.config.ChatWindowHost;
import app.share.LiveUtils;
import app.live.uplive.select.OperationGotoSource;
import app.homepage.card.VideoCardCallback;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.activity.VideoDataInfo;
import com.torrovex.tasksystem.banner.BannerItemData;

/**
 * Click on an image card. It reports event 25, tries openChatIfMatch, then passes a VideoDataInfo
 * for this position to the provider.
 */
public class HomeVideoShortCard$4 implements View.OnClickListener {
    public final FeedBO feed;
    public final Context context;
    public final int position;
    public final HomeVideoShortCard card;

    public HomeVideoShortCard$4(HomeVideoShortCard card, FeedBO feed, Context context, int position) {
        this.card = card;
        this.feed = feed;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        BaseCard card = this.card;
        VideoCardCallback listener = card.listener;
        if(listener != null) {
            listener.onCardEvent((byte)25, this.feed, card.currentItem.type);
        }

        Context context = this.context;
        // openChatIfMatch runs only with an Activity context. Otherwise only the event and
        // provider steps happen.
        if(context instanceof Activity) {
            AppState.Config2 config = AppState.config;
            Activity activity = (Activity) context;
            OperationGotoSource source = new OperationGotoSource(this.feed);
            BannerItemData data = LiveUtils.toBannerItem(this.feed);
            ((ChatWindowHost) config).openChatIfMatch(activity, source, data);
        }

        if(this.card.dataProvider != null) {
            VideoDataInfo info = FeedBO.fillVideoDataInfo(null, this.feed);
            // The status is set before reload and before the extra title, then the flag is raised.
            info.proxy.access_status(3, 2);
            info.reload();
            info.setExtraTitle(this.feed.getExtraA());
            info.setFlagA(true);
            this.card.dataProvider.onVideoShot(info, null, this.position);
        }

    }
}
