package com.app.user.social.card;

import android.content.Context;
import android.view.View;

import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import app.pk.model.TypeHolder;
import app.social.card.SocialTitleCard;

/**
 * Title click handler that routes by holder.type and posts a function event for each route.
 */
public class SocialTitleItemCard$1 implements View.OnClickListener {
    public final TypeHolder holder;
    public final Context context;

    public SocialTitleItemCard$1(SocialTitleCard card, TypeHolder typeHolder, Context context) {
        this.holder = typeHolder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Type 3 opens the list and posts 4; type 2 opens the PK list with argument 1 and posts 6;
        // other types do nothing. The navigator must be an AppNavigator, or the cast throws.
        if (3 == this.holder.type) {
            ((AppNavigator) ServiceLocator.getInstance().navigator).openSevenVcallList(this.context);
            AlgDataReporter.postLmFunction(4);
        } else if (2 == this.holder.type) {
            ((AppNavigator) ServiceLocator.getInstance().navigator).openPkVideoList(this.context, 1);
            AlgDataReporter.postLmFunction(6);
        }
    }
}
