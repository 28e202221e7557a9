/*
 * A sticker tile whose children come from the sticker_item_view layout. setupView binds a
 * StickersItem: the id "0" entry gets a fixed "none" icon, any other entry loads its bitmap path
 * and shows the dimensions badge only for type "3002". setStatus writes a status byte into the
 * bound item and then switches which overlay is shown (status icon, progress bar or border) and
 * how opaque the tile is. A new view starts in status 1 with the lock and time views hidden.
 */
package com.app.sticker.view;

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

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

public class StickersItemView2 extends FrameLayout
{
    /**
     * Starts as a fresh item rather than null, so the setStatus call at the end of initView has an
     * item to store into before setupView replaces it.
     */
    public StickersItem data           = new StickersItem();
    public ImageView    statusIcon     = null;
    public TextView     timeText = null;
    public StickersDownloadProgressBar progressBar    = null;

    public View        backgroundView     = null;
    public View        bolderView         = null;
    public LowMemImageView stickerImageView     = null;
    public LowMemImageView dimensionsImageView = null;

    public ImageView lockIcon = null;

    public StickersItemView2(@NonNull Context context)
    {
        super(context);
        this.initView(context);
    }

    public StickersItemView2(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.initView(context);
    }

    public StickersItemView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's views as children, so the findViewById
     * lookups must come after it. The layout must contain every view looked up here except
     * dimensions_img, which is the only one null-checked later. The final setStatus(1) also
     * dereferences the status icon, progress bar, border, background and image views.
     */
    public final void initView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.sticker_item_view, this);

        this.bolderView         = this.findViewById(R.id.sticker_bolder);
        this.backgroundView     = this.findViewById(R.id.sticker_background);
        this.stickerImageView   = this.findViewById(R.id.sticker_img);
        this.statusIcon         = this.findViewById(R.id.sticker_status_icon);
        this.progressBar        = this.findViewById(R.id.sticker_progress);

        this.lockIcon = this.findViewById(R.id.maskgame_lock);
        this.timeText = this.findViewById(R.id.maskgame_time);
        this.dimensionsImageView = this.findViewById(R.id.dimensions_img);

        // INVISIBLE keeps the lock and time views' space in the layout while hiding them;
        // hideLockAndTime restores this same state.
        this.lockIcon.setVisibility(INVISIBLE);
        this.timeText.setVisibility(INVISIBLE);
        this.setStatus((byte) 1);
    }

    public StickersItem getData() {
        return data;
    }

    /**
     * Returns the tag that setupView sets to the bitmap path, or null if there is no image view.
     */
    public Object getImgTag()
    {
        if(null != this.stickerImageView)
        {
            return this.stickerImageView.getTag();
        }
        return null;
    }

    /**
     * Falls back to 2 only when data is null; otherwise the status comes from the bound item,
     * which setStatus also writes.
     */
    public byte getStatus()
    {
        byte status = 2;
        if(null == this.data)
        {
            return status;
        }

        return this.data.getStatus();
    }

    /**
     * Only updates the bar's value; the bar is visible only while the status is 4.
     */
    public void setDownloadProgress(float progress) {
        this.progressBar.setProgress(progress);
    }
    /**
     * Stores the status first and then switches on the item's read-back value. A value outside 1
     * to 5 is still stored but leaves every view as it was. With a null item nothing happens at
     * all.
     */
    public void setStatus(byte status)
    {
        if(null == this.data)
        {
            return;
        }

        this.data.setStatus(status);
        switch (this.data.getStatus())
        {
            case 1: // idle
                this.statusIcon.setVisibility(GONE);
                this.progressBar.setVisibility(GONE);
                // The border is hidden in every handled state except 5, so the selection mark is
                // never left on a tile that has moved on to another state.
                this.bolderView.setVisibility(INVISIBLE);
                this.backgroundView.setAlpha(1.0F);
                this.stickerImageView.setAlpha(1.0F);
                break;
            case 2: // not downloaded yet
                this.statusIcon.setVisibility(VISIBLE);
                this.progressBar.setVisibility(GONE);
                this.bolderView.setVisibility(INVISIBLE);
                this.statusIcon.setImageResource(R.mipmap.ic_sticker_download_new);
                this.backgroundView.setAlpha(1.0F);
                this.stickerImageView.setAlpha(1.0F);
                break;
            case 3: // download failed
                this.statusIcon.setVisibility(VISIBLE);
                this.progressBar.setVisibility(GONE);
                this.bolderView.setVisibility(INVISIBLE);
                this.statusIcon.setImageResource(R.mipmap.ic_sticker_download_failed);
                this.backgroundView.setAlpha(1.0F);
                this.stickerImageView.setAlpha(1.0F);
                break;
            case 4: // downloading
                this.statusIcon.setVisibility(GONE);
                this.progressBar.setVisibility(VISIBLE);
                this.bolderView.setVisibility(INVISIBLE);
                // While downloading, the background and image drop to 40% opacity; every other
                // handled state sets them back to full opacity.
                this.backgroundView.setAlpha(0.4F);
                this.stickerImageView.setAlpha(0.4F);
                break;
            case 5: // selected
                this.statusIcon.setVisibility(GONE);
                this.progressBar.setVisibility(GONE);
                this.bolderView.setVisibility(VISIBLE);
                this.backgroundView.setAlpha(1.0F);
                this.stickerImageView.setAlpha(1.0F);
                break;
        }
    }

    /**
     * A null item is ignored and the previous binding is kept. Otherwise the item replaces data,
     * so later setStatus calls write into the caller's own object.
     */
    public void setupView(StickersItem data)
    {
        if(null == data)
        {
            return;
        }

        this.data = data;
        // The "0" id is the no-sticker entry: it shows the fixed icon, sets no tag and always
        // hides the badge.
        if("0".equals(data.id))
        {
            this.stickerImageView.setImageResource(R.mipmap.ic_sticker_none);
            if(null != this.dimensionsImageView)
            {
                this.dimensionsImageView.setVisibility(GONE);
            }
        }
        else
        {
            // The same path is stored as the tag so getImgTag can report which path this view was
            // bound to.
            this.stickerImageView.loadImage(data.getBitmapPath(), R.drawable.sticker_icon);
            this.stickerImageView.setTag(data.getBitmapPath());
            if(null != this.dimensionsImageView)
            {
                // Needs a non-null type for every item whose id is not "0".
                if(data.type.equalsIgnoreCase("3002"))
                {
                    this.dimensionsImageView.setVisibility(VISIBLE);
                }
                else
                {
                    this.dimensionsImageView.setVisibility(GONE);
                }
            }
        }
    }

    public void hideLockAndTime(){
        lockIcon.setVisibility(INVISIBLE);
        timeText.setVisibility(INVISIBLE);
    }
}
