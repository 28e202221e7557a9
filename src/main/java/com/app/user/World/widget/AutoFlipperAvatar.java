/*
 * Shows one leaderboard category as a card: a ViewFlipper of ThreeAvatarView pages, one per
 * InterRegion, over a background image and a colored title. setData rebuilds the pages and
 * restyles the card. flipNext advances one page; because auto-start is off, pages change only
 * through it. A click opens the first entry's subtitle as a URL and reports a code chosen by that
 * entry's title, using the list that setData kept in items.
 */
package com.app.user.World.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.world.country.data.InterRegion;
import app.config.LocaleInfo;
import app.config.AlgDataReporter;
import app.context.AppState;

import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.view.ServerImageView;

import java.util.List;

public class AutoFlipperAvatar extends FrameLayout implements View.OnClickListener {

    public Context context;
    public ViewFlipper flipper;
    public ServerImageView bgImage;
    public TextView title;
    /**
     * Last non-empty list given to setData, kept whole with any null entries; onClick reads only
     * its first element.
     */
    public List<InterRegion> items;

    public AutoFlipperAvatar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AutoFlipperAvatar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoFlipperAvatar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context mContext) {
        this.context = mContext;
        // Inflating with this as root makes the layout's views children of this FrameLayout, so
        // the findViewById calls below can reach them at once.
        View view = LayoutInflater.from(context).inflate(R.layout.view_world_flipper_avatar, this);
        flipper = view.findViewById(R.id.world_flipper_root);
        bgImage = view.findViewById(R.id.world_flipper_bg);
        title = view.findViewById(R.id.world_flipper_title);

        flipper.setInAnimation(context, R.anim.voice_vote_in);
        flipper.setOutAnimation(context, R.anim.voice_vote_out);
        // With auto-start off the flipper does not cycle on its own when attached; pages advance
        // only when flipNext is called.
        flipper.setAutoStart(false);
        flipper.setFlipInterval(3000);
        setOnClickListener(this);
    }

    public void setData(List<InterRegion> data) {
        if (this.flipper == null || this.bgImage == null || this.title == null) {
            return;
        }
        // A null or empty list keeps the old pages and items; only the RTL mirroring below still
        // runs.
        if (data != null && data.size() > 0) {
            this.items = data;
            flipper.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                ThreeAvatarView view = new ThreeAvatarView(context);
                InterRegion interRegion = data.get(i);
                // Null entries are skipped, so the page count can be smaller than data.size().
                // Background and title are overwritten on every pass, so the card shows the last
                // non-null entry: for [sender, receiver] the title becomes the receiver string.
                if(interRegion != null){
                    view.setData(interRegion.regions);
                    flipper.addView(view);
                    bgImage.loadImage(interRegion.code,0);
                    // Known keywords map to localized strings; any other title is shown verbatim.
                    title.setText(TextUtils.equals(interRegion.title,"sender") ? AppState.application.getString(R.string.world_board_gifter) :
                            (TextUtils.equals(interRegion.title, "receiver") ? AppState.application.getString(R.string.world_board_diamond):
                                    (TextUtils.equals(interRegion.title,"recharge") ? AppState.application.getString(R.string.world_board_recharge) : interRegion.title)));
                    // Each keyword gets its own fixed color and anything else a default; every
                    // literal here is a valid format for Color.parseColor, which throws on
                    // malformed input.
                    title.setTextColor(Color.parseColor(TextUtils.equals(interRegion.title,"sender") ? "#FF9301" :
                            (TextUtils.equals(interRegion.title, "receiver") ? "#199EFF" :
                                    (TextUtils.equals(interRegion.title,"recharge") ? "#993CF5" : "#FF000000"))));
                }
            }
        }
        // Mirror the background for right-to-left layouts
        if (LocaleInfo.isRtlLayout()) {
            // A 180-degree turn about the Y axis flips the image horizontally; the else branch
            // resets it so an earlier mirror does not persist.
            bgImage.setRotationY(180);
        } else {
            bgImage.setRotationY(0);
        }
    }

    public void flipNext() {
        if(flipper != null){
            // showNext wraps from the last page back to the first.
            flipper.showNext();
        }
    }

    @Override
    public void onClick(View v) {
        if (items != null && items.size() > 0) {
            String subtitle = items.get(0).subtitle;
            // Without a subtitle the click does nothing, and no report is sent.
            if (TextUtils.isEmpty(subtitle)) {
                return;
            }
            ActivityAct.openUrl(context, subtitle, true);
            // The report code follows the first entry's title; any other title opens the URL but
            // reports nothing.
            if (TextUtils.equals(items.get(0).title, "sender")) {
                AlgDataReporter.postLmFunction(701);
            } else if (TextUtils.equals(items.get(0).title, "receiver")) {
                AlgDataReporter.postLmFunction(702);
            } else if (TextUtils.equals(items.get(0).title, "recharge")) {
                AlgDataReporter.postLmFunction(703);
            }
        }
    }
}
