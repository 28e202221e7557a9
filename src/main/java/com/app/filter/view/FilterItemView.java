/*
 * Renders one filter tile: an image loaded from the item's name, a border, a progress bar, status,
 * lock and none icons, and a level text. setupView binds a FilterItem and resets the tile, then
 * shows the none icon for id 0 or applies status 2. setStatus stores a code on the bound item and
 * sets the border, progress bar, status icon and dimming from it. Every constructor calls init,
 * which finds the views these methods use.
 */
package com.app.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.UserSession;
import app.filter.ui.FilterItem;
import app.log2.CommonStrings;

import com.app.LiveMeCommonFlavor;
import com.app.livesdk.R;
import com.app.sticker.view.StickersDownloadProgressBar;
import com.app.view.ServerFrescoImage;

public class FilterItemView extends FrameLayout {
    public  View stickerBolder;
    public  View stickerBackground;
    public  ServerFrescoImage stickerImage;
    public  StickersDownloadProgressBar progressBar;
    public  ImageView statusIcon;
    public  ImageView lockIcon;
    public  ImageView noneIcon;
    public TextView levelLimitText;
    public FilterItem data = null;


    public FilterItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FilterItem getData() {
        return data;
    }

    /**
     * Without bound data this reports 2, the code setupView applies to nonzero ids.
     */
    public byte getStatus() {
        if (data == null) return 2;
        return data.status;
    }

    public void setProgress(float progress) {
        if (progressBar != null) progressBar.setProgress(progress);
    }

    /**
     * Does nothing until an item is bound, and it writes into that FilterItem object; the switch
     * reads the code back through data.getStatus(). Codes 1 and 5 show the tile at full opacity,
     * and 5 also shows the border. Code 4 shows the progress bar, and 2 and 3 show the status icon
     * with different images. Codes 4, 2 and 3 dim the tile to 0.4, and other codes change no
     * views.
     */
    public void setStatus(byte status) {
        if (data == null) return;
        data.status = status;
        byte flag = data.getStatus();
        switch (flag) {
            case 1:
                statusIcon.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                stickerBolder.setVisibility(INVISIBLE);
                stickerBackground.setAlpha(1.0f);
                stickerImage.setAlpha(1.0f);
                break;
            case 5:
                statusIcon.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                stickerBolder.setVisibility(VISIBLE);
                stickerBackground.setAlpha(1.0f);
                stickerImage.setAlpha(1.0f);
                break;
            case 4:
                statusIcon.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                stickerBolder.setVisibility(INVISIBLE);
                stickerBackground.setAlpha(0.4f);
                stickerImage.setAlpha(0.4f);
                break;
            case 2:
                statusIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stickerBolder.setVisibility(INVISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_sticker_download_new);
                stickerBackground.setAlpha(0.4f);
                stickerImage.setAlpha(0.4f);
                break;
            case 3:
                statusIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stickerBolder.setVisibility(INVISIBLE);
                statusIcon.setImageResource(R.mipmap.ic_sticker_download_failed);
                stickerBackground.setAlpha(0.4f);
                stickerImage.setAlpha(0.4f);
                break;
        }
        if (UserSession.AccountManagerHolder.getInstance().level < data.type) {
            LiveMeCommonFlavor.isRestricted();
        }
    }

    public void setupView(FilterItem item) {
        data = item;
        stickerImage.loadImage(item.name, 0);
        CommonStrings.appendToText(CommonStrings.newBuilder("BLv."), item.type, levelLimitText);
        // For nonzero ids, the setStatus(2) call below hides the border again.
        if (item.selected)
            stickerBolder.setVisibility(VISIBLE);
        else
            stickerBolder.setVisibility(INVISIBLE);

        if (UserSession.AccountManagerHolder.getInstance().level < item.type) {
            LiveMeCommonFlavor.isRestricted();
        }

        // Each bind resets lock, level text and opacity, so a previously bound view starts from
        // the same state.
        lockIcon.setVisibility(GONE);
        levelLimitText.setVisibility(GONE);
        stickerBackground.setAlpha(1.0f);
        stickerImage.setAlpha(1.0f);

        // Id 0 gets only the none icon; any other id is set to status 2, which shows the status
        // icon and dims the tile.
        if (item.id == 0) {
           lockIcon.setVisibility(GONE);
           statusIcon.setVisibility(GONE);
           progressBar.setVisibility(GONE);
           noneIcon.setVisibility(VISIBLE);
        } else {
           noneIcon.setVisibility(GONE);
           setStatus((byte) 2);
        }
    }

    public FilterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.filter_item_view, this);
        stickerBolder = findViewById(R.id.sticker_bolder);
        stickerBackground = findViewById(R.id.sticker_background);
        stickerImage = (ServerFrescoImage) findViewById(R.id.sticker_img);
        lockIcon = (ImageView) findViewById(R.id.iv_lock);
        // Hidden here and set to GONE on each setupView, so this class never shows the lock icon.
        lockIcon.setVisibility(INVISIBLE);
        noneIcon = (ImageView) findViewById(R.id.iv_filter_none);
        levelLimitText = (TextView) findViewById(R.id.tv_level_limit);
        progressBar = (StickersDownloadProgressBar) findViewById(R.id.sticker_progress);
        statusIcon = (ImageView) findViewById(R.id.sticker_status_icon);
    }
}
