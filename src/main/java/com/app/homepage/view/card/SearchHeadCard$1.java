package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;

import app.share.SupportHelper;

import com.app.notification.NotiShowConfig;
import com.app.search.activity.InterestVideoListAct;

/**
 * Opens the interest video list with mode 1 and reports the search event.
 */
public class SearchHeadCard$1 implements View.OnClickListener {
    public final SearchHeadCard card;
    public final Context context;

    public SearchHeadCard$1(SearchHeadCard card, Context context) {
        this.card = card;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // A click is accepted only when isExpired returns false for the previous click time. The
        // time is stamped before the list starts.
        if (!SupportHelper.isExpired(this.card.lastClickTime)) {
            this.card.lastClickTime = System.currentTimeMillis();
            InterestVideoListAct.start(this.context, 1, this.card.cardFlag);
            NotiShowConfig.reportSearch(2, "6", "2", "", "");
        }
    }
}
