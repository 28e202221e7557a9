/*
 * Click handler that posts function stat 705, then opens the region's title through
 * ActivityAct.openSingleBack.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.config.AlgDataReporter;
import app.homepage.card.WorldLastRankCard;
import app.world.country.data.RegionResponse;

import com.app.notification.ActivityAct;

public class WorldLastRankClickListener implements View.OnClickListener {
    public final RegionResponse region;
    public final Context context;

    public WorldLastRankClickListener(final WorldLastRankCard card, RegionResponse region, Context context) {
        this.region = region;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The stat is posted even when the title is empty and nothing opens.
        AlgDataReporter.postLmFunction(705);
        String title = this.region.title;
        // A null or empty title leaves the click without navigation.
        if (!TextUtils.isEmpty(title)) {
            ActivityAct.openSingleBack(this.context, title, true);
        }
    }
}
