/*
 * Puts a StickersLayout inside a HorizontalScrollView, both built in code in the constructor, so
 * the sticker row can be scrolled sideways. The list, selection and visibility calls are forwarded
 * to the inner layout. Measuring gives both views the fixed itemHeight, and gives the inner layout
 * an UNSPECIFIED width so it can grow wider than this view and scroll.
 */
package com.app.sticker.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import app.log2.CommonStrings;
import app.config.AppUtils;

import com.app.livesdk.R;

import java.util.List;

public class StickersScrollView extends ViewGroup
{
    public    static final String TAG = StickersScrollView.class.getCanonicalName();
    public    Context context             = null;
    public    HorizontalScrollView scrollView            = null;
    public    StickersLayout       stickersLayout = null;
    public    int                  horizontalPadding     = 0;
    public    int                  verticalPadding       = 0;
    public    int                  itemHeight            = 0;
    public    int                  backgroundColor;

    public StickersScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public StickersScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;
        AppUtils.getMainHandler(this.context);

        // With a null context no children are created, and the later methods would dereference the
        // null scroll view and layout.
        if(null != this.context)
        {
            Resources res = this.getResources();
            this.horizontalPadding = (int)res.getDimension(R.dimen.padding_10);
            this.verticalPadding = (int)res.getDimension(R.dimen.padding_14);;
            res.getDimension(R.dimen.size_88);
            this.itemHeight = (int)res.getDimension(R.dimen.size_60);;
            this.backgroundColor = res.getColor(R.color.bg_stickers_scroll);

            if(null != this.context)
            {
                this.scrollView = new HorizontalScrollView(this.context);
                this.scrollView.setHorizontalScrollBarEnabled(false);
                this.scrollView.setBackgroundColor(this.backgroundColor);
                // The vertical padding sits at the top and bottom of the scroll view, around the
                // row.
                this.scrollView.setPaddingRelative(0, this.verticalPadding, 0, this.verticalPadding);
                this.scrollView.setAlpha(1.0F);
                this.addView(this.scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                this.stickersLayout = new StickersLayout(this.context, null);
                // StickersLayout's onLayout offsets children by its own horizontalPadding field
                // and does not read view padding.
                this.stickersLayout.setPaddingRelative(this.horizontalPadding, 0, 0, 0);
                this.scrollView.addView(this.stickersLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * The scroll view fills the whole area; the inner layout is positioned by the scroll view.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        this.scrollView.layout(0, 0, width, height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int maxWidth = Math.max(getSuggestedMinimumWidth(), widthSize);
        int maxHeight = Math.max(getSuggestedMinimumHeight(), heightSize);

        // The children's height comes from the itemHeight dimension, whatever height the parent
        // offers.
        int childWidth = maxWidth;
        int childHeight = this.itemHeight;
        this.measureChild(this.scrollView, MeasureSpec.makeMeasureSpec(childWidth, widthMode)
                , MeasureSpec.makeMeasureSpec(childHeight, heightMode));
        // UNSPECIFIED width lets the row report its full summed length rather than being clipped
        // to this view's width.
        this.measureChild(this.stickersLayout, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.UNSPECIFIED)
                , MeasureSpec.makeMeasureSpec(childHeight, heightMode));

        // The height falls back to the parent's offered size, not itemHeight, when the spec is not
        // EXACTLY.
        setMeasuredDimension((MeasureSpec.EXACTLY == widthMode ? widthSize : childWidth)
                , (MeasureSpec.EXACTLY == heightMode ? heightSize : maxHeight));
        CommonStrings.concat("childWidth : ", childWidth, ", childHeight : ", childHeight);

    }


    public void setOnClickStickersItemListener(StickersLayout.OnClickItemListener listener)
    {
        this.stickersLayout.setOnClickItemListener(listener);
    }

    public void setStickersList(List<StickersItem> stickers)
    {
        this.stickersLayout.setStickersList(stickers);
    }

    public void setSelectedView(String id)
    {
        this.stickersLayout.setSelected(id);
    }

    public void setGridChildViewVisibility(int visibility) {
        this.stickersLayout.setGridChildViewVisibility(visibility);
    }

    /**
     * Returns "0" both when there is no layout and when nothing is selected.
     */
    public String getSelectedId()
    {
        String id = "0";
        if(null != this.stickersLayout)
        {
            id = this.stickersLayout.getSelected();
        }

        return id;
    }

    /**
     * The scroll view's current horizontal offset in pixels, or 0 when there is no scroll view.
     */
    public float getStickerScrollX()
    {
        float x = 0;
        if(null != this.scrollView)
        {
            x = this.scrollView.getScrollX();
        }

        return x;
    }
}
