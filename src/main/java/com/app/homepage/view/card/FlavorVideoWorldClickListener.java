/*
 * Handles a tap on a flavor video-world item by opening the player on the first video of a list
 * captured at construction, then reporting an impression for that same video through the card's
 * reporter. The card, list, context, holder and position are fixed when the listener is built, so
 * a tap acts on the data of that bind.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;

import app.config.AlgDataReporter;
import app.homepage.card.FlavorVideoWorldCard;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

public class FlavorVideoWorldClickListener implements View.OnClickListener {
    public final FlavorVideoWorldCard card;
    public final ArrayList list;
    public final Context context;
    public final FlavorVideoWorldCard.VideoWorldHolder source;
    public final int position;

    public FlavorVideoWorldClickListener(FlavorVideoWorldCard card, ArrayList list, Context context, FlavorVideoWorldCard.VideoWorldHolder source, int position) {
        this.card = card;
        this.list = list;
        this.context = context;
        this.source = source;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A null or empty list makes the tap do nothing, with no launch and no report.
        if(this.list != null && this.list.size() > 0) {
            LiveVideoPlayerFragment.launchPlayer(this.context, (VideoDataInfo) this.list.get(0), this.card.player, this.source.videoShot.getCapture(), 106, -1, this.card.cardFlag, this.card.cardState);
            VideoDataInfo video = (VideoDataInfo) this.list.get(0);
            byte reportType = this.card.reporter.resolveReportType(video, ((byte)0));
            // The position is narrowed to short, so values above 32767 wrap around.
            this.card.reporter.postItemImpression("b.a.a0.r.b.q", 106, video.getVid(), video.getUserId(), (((short)this.position)), (byte) 3, AlgDataReporter.getVideoRank(video), AlgDataReporter.getVideoId(video), reportType, (byte) 2);
        }
    }
}
