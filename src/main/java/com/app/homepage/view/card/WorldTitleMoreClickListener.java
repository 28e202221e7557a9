/*
 * Handles clicks on the "more" control of a world title card and acts only when the cursor's
 * position is 3. It drops rapid repeat clicks, using a timestamp kept on the card. Otherwise it
 * reports function event 11 and opens the global list through the app navigator.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;

import app.homepage.card.WorldTitleCard;
import app.world.country.data.PageCursor;
import app.navigation.ServiceLocator;
import app.config.AlgDataReporter;
import app.config.AppNavigator;

import com.app.live.utils.CommonsSDK;

public class WorldTitleMoreClickListener implements View.OnClickListener {
    public final WorldTitleCard presenter;

    public final Context context;

    public final PageCursor item;

    public WorldTitleMoreClickListener(WorldTitleCard paramWorldTitleCardBinder, PageCursor paramPageCursor, Context paramContext) {
        this.presenter = paramWorldTitleCardBinder;
        this.item = paramPageCursor;
        this.context = paramContext;
    }

    @Override
    public void onClick(View paramView) {
        if (3 == this.item.position) {
            // The timestamp lives on the card, so every listener built for the same card shares
            // one debounce window.
            if (CommonsSDK.isRecentClick(this.presenter.timestamp)) {
                return;
            }
            this.presenter.timestamp = System.currentTimeMillis();
            AlgDataReporter.postLmFunction(11);
            ((AppNavigator) ServiceLocator.getInstance().navigator).openGlobalList(this.context, System.currentTimeMillis());
        }
    }
}
