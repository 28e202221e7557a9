package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.context.AppState;
import app.config.ChatWindowHost;
import app.api.UserSession;
import app.live.uplive.select.OperationGotoSource;

import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

/**
 * Click handler for a game operation card. The card argument is accepted but not kept.
 */
public class GameOperationCard$1 implements View.OnClickListener {
    public final Context context;
    public final GameOperationBo operationBo;

    public GameOperationCard$1(GameOperationCard card, Context context, GameOperationBo operationBo) {
        this.context = context;
        this.operationBo = operationBo;
    }

    @Override
    public void onClick(View view) {
        Context context = this.context;
        // Navigation needs an Activity context. For any other context only the click report runs.
        if(context instanceof Activity) {
            ((ChatWindowHost) AppState.config).openChatIfMatch(((Activity)context), new OperationGotoSource(this.operationBo), this.operationBo != null ? this.operationBo.bannerItemData : new BannerItemData());
        }

        BannerItemData bannerItemData = this.operationBo.bannerItemData;
        // A click is only reported when the banner data has a non-empty img. It uses act 2 to tell
        // it apart from the act 1 impression sent on bind.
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
