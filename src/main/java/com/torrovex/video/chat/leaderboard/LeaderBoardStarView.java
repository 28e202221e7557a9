/*
 * Shows a star-mission card with an icon, a "No." ranking line and a star count. setStarInfo
 * stores the entry, loads a fixed icon name and fills both text views through CommonStrings
 * helpers. The click handler, setSwitch and setListener do nothing.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.leaderboard.StarsEntranceRequest;
import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

public class LeaderBoardStarView extends FrameLayout {
    public ServerFrescoImage starImage;
    public TextView progressText;
    public TextView rankingText;

    public StarsEntranceRequest.StarsEntranceInfo starInfo;


    public LeaderBoardStarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LeaderBoardStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeaderBoardStarView(@NonNull Context context,
                               @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_star_deatil, this);

        starImage = (ServerFrescoImage) findViewById(R.id.star_mission_img);
        progressText = (TextView) findViewById(R.id.star_progress);
        rankingText = (TextView) findViewById(R.id.star_ranking);
        this.setOnClickListener(view -> {

        });
    }

    /**
     * A null entry is ignored and the previous contents stay. The icon name is the same for every
     * entry.
     */
    public void setStarInfo(StarsEntranceRequest.StarsEntranceInfo info) {
        if(info == null) return;

        this.starInfo = info;
        starImage.loadImage("task_star_mission_icon.webp");
        // Builds the ranking line from a "No." prefix followed by info.rank.
        CommonStrings.appendStrToView(CommonStrings.newBuilder("No."),
                info.rank, rankingText);

        // Writes info.starsNum into the progress text with an empty suffix.
        CommonStrings.setCountText(new StringBuilder(), info.starsNum, "", progressText);

    }

    public void setSwitch(boolean show) {

    }

    public void setListener(OnStarClickListener onStarClickListener) {
    }

    public interface OnStarClickListener {

    }

}
