/*
 * Lays out sticker tiles in one horizontal row. setStickersList rebuilds the children from a list
 * of items, marking each tile 1 when its file is already downloaded or its id is "0", and 2
 * otherwise. setSelected and getSelected use status 5 on the tiles as the selection mark.
 * onMeasure makes each visible child square at the available height and makes the row at least as
 * wide as the screen. onLayout then places the children left to right after horizontalPadding.
 */
package com.app.sticker.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.download.DownloadUtil;
import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;

import java.util.List;

public class StickersLayout extends ViewGroup
{
    /**
     * Declares no methods.
     */
    public interface OnClickItemListener
    {
    }

    public Context              context       = null;
    public int                  itemSpacing   = 0;
    public int                  horizontalPadding = 0;
    public OnClickItemListener  clickListener = null;
    /**
     * Screen width, used in onMeasure as a floor so the row never measures narrower than the
     * screen.
     */
    public int                  minWidth    = 0;

    public StickersLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.context          = context;

        // Dimensions are read only when a context was given; otherwise spacing, padding and
        // minimum width stay 0.
        if(null != this.context)
        {
            Resources res         = this.getResources();
            itemSpacing     = (int)res.getDimension(R.dimen.spacing_8);
            horizontalPadding = (int)res.getDimension(R.dimen.padding_10);
            minWidth        = ScreenUtils2.getScreenWidth();
        }

    }

    public StickersLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every child is placed at the top, with its x derived from its index. Example: padding 10,
     * width 60, spacing 8 puts child 2 at 10 + 2 * 68 = 146. GONE children are skipped but still
     * count in i, so their slot stays empty. The spacing is correct only while all children
     * measure the same width.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childTop    = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if(child.getVisibility() == View.GONE) {
                continue;
            }

            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            int left = horizontalPadding + i * (measuredWidth + itemSpacing);

            child.layout(left, childTop, left + measuredWidth, childTop + measuredHeight);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Uses at least the suggested minimums, so a 0-size spec still leaves room for the
        // background's minimum size.
        int maxWidth  = Math.max(getSuggestedMinimumWidth(), widthSize);
        int maxHeight = Math.max(getSuggestedMinimumHeight(), heightSize);

        float length = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // items are measured square, sized by the available height
            int childWidthSpec = MeasureSpec.makeMeasureSpec(maxHeight, widthMode);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode);

            measureChild(child, childWidthSpec, childHeightSpec);

            // Sums one height plus one spacing per visible child. Example: 5 children, height 60,
            // spacing 8 gives 340.
            length += maxHeight + itemSpacing;
        }

        // The widest of the parent size, the summed row length and the screen width.
        int totalWidth = (int) Math.max(Math.max(maxWidth, length), minWidth);

        // An EXACTLY spec is obeyed as given. Otherwise the width gets horizontalPadding added
        // once, and the height falls back to maxHeight.
        setMeasuredDimension(
                (MeasureSpec.EXACTLY == widthMode ? widthSize : totalWidth + horizontalPadding)
                , (MeasureSpec.EXACTLY == heightMode ? heightSize : maxHeight));
    }

    /**
     * Always clears the existing tiles first, so a null or empty list leaves the row empty. Each
     * item becomes a new tile with MATCH_PARENT frame params, and its status is chosen from the
     * download check.
     */
    public void setStickersList(List<StickersItem> stickers)
    {
        this.removeAllViews();
        if(null == stickers || stickers.isEmpty()) {
            return;
        }

        for (StickersItem sticker : stickers) {
            StickersItemView item = new StickersItemView(this.context, null);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            item.setLayoutParams(params);
            item.setupView(sticker);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Checks the "stickerSrc" download record for the item's url and id. The "0" entry
            // counts as ready because it has no file.
            if(DownloadUtil.getInstance().isDownloaded(sticker.url, "stickerSrc", sticker.id, false)
                    || "0".equals(sticker.id))
            {
                item.setStatus((byte) 1);
            }
            else
            {
                item.setStatus((byte) 2);
            }
            this.addView(item);
        }

    }

    /**
     * Gives status 5 to every tile whose item id equals the given id, and resets only tiles that
     * were 5 back to 1, so tiles that are downloading or failed keep their state. Passing an id
     * that matches nothing clears the selection. Each tile's item needs a non-null id.
     */
    public void setSelected(String id) {

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if(null == childView) {
                continue;
            }

            if(childView instanceof StickersItemView) {
                StickersItemView child = (StickersItemView)childView;


                StickerBean data = child.getData();
                if(data.id.equals(id)) {
                    child.setStatus((byte) 5);
                }
                else if(5 == child.getStatus()) {
                    child.setStatus((byte) 1);
                }
            }
        }
    }

    /**
     * Applies the visibility to every child. GONE children are then skipped by onMeasure and
     * onLayout.
     */
    public void setGridChildViewVisibility(int visibility) {
        int count = this.getChildCount();
        if(count <= 0) {
            return;
        }

        for(int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if(null != v) {
                v.setVisibility(visibility);
            }
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener){
    }
    /**
     * Returns the id of the first tile in status 5, or "0", the no-sticker id, when none is
     * selected.
     */
    public String getSelected() {
            String  selectId = "0";
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (null == childView) {
                    continue;
                }

                if (childView instanceof StickersItemView) {
                    StickersItemView child = (StickersItemView) childView;

                    StickerBean data = child.getData();
                    if (child.getStatus() == 5) {

                        selectId = data.id;
                        break;
                    }
                }
            }
            return selectId;
        }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

    }

}
