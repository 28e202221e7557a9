/*
 * Shows a paged banner of AccountPoster items with a row of indicator dots beneath it. Each
 * constructor calls init, which inflates the banner layout into this view, finds the pager, dot
 * row and shadow, creates the adapter, and registers PageChangeListener. init also swaps the
 * pager's private scroller for a FixedDurationScroller through reflection. setData hands the
 * posters to the adapter and rebuilds one dot per poster. After that, the listener moves the
 * highlight as pages change, and it shares the posters and selectedDot fields with setData.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import app.config.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.share.SupportHelper;

import com.app.user.AnchorBannerAdapter;
import com.app.user.account.AccountPoster;
import com.app.view.RtlViewPager;
import com.joyinme.cheezlive.R;

import java.lang.reflect.Field;
import java.util.List;

public class PhotoBanner extends FrameLayout
{

    public AnchorBannerAdapter adapter;

    public Context                 context;

    public View                    header;

    public LinearLayout            dotGroup;

    public RtlViewPager            viewPager;

    public List<AccountPoster>        posters;

    /**
     * Index of the dot child currently drawn as the highlighted rectangle. setData and
     * onPageSelected both write it, so the listener knows which dot to turn back into a circle.
     */
    public int                     selectedDot = 0;

    public View bottomShadow;

    /**
     * Static accessors used by the inner listener. Each call builds a new LayoutParams, so no
     * params object is shared between dots.
     */
    public static LinearLayout.LayoutParams circleParamsOf(PhotoBanner banner){
        return banner.getCircleParams();
    }

    public static LinearLayout.LayoutParams rectangleParamsOf(PhotoBanner banner) {
        return banner.getRectangleParams();
    }

    /**
     * Unselected dot: 3 by 3 dp with a 4 dp end margin. The selected dot below keeps the same
     * height and margin but is 12 dp wide.
     */
    private LinearLayout.LayoutParams getCircleParams(){
        LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(
                ScreenUtils2.dpToPx(3), ScreenUtils2.dpToPx(3));
        circleParams.setMarginEnd(ScreenUtils2.dpToPx(4));
        return circleParams;
    }

    private LinearLayout.LayoutParams getRectangleParams(){
        LinearLayout.LayoutParams rectangleParams = new LinearLayout.LayoutParams(
                ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(3));
        rectangleParams.setMarginEnd(ScreenUtils2.dpToPx(4));
        return rectangleParams;
    }

    /**
     * A null or empty list is ignored, which leaves the previous posters and dots in place. The
     * adapter is attached before the dots are built, so getCurrentItem below is read from the
     * pager with the new adapter.
     */
    public void setData(List<AccountPoster> posters) {
        if (posters != null && posters.size() > 0) {
            adapter.setPosters(posters);
            viewPager.setAdapter(adapter);
            this.posters = posters;
            CommonStrings.newBuilder("size = ").append(this.posters.size()).toString();
            int size = posters.size();
            // Old dots are cleared first, so repeated calls replace the row instead of appending a
            // second set.
            this.dotGroup.removeAllViews();
            for (int i = 0; i < size; i++) {
                View dot = new View(context);
                dot.setBackgroundResource(R.drawable.dot_bg_write);
                // Only the dot at the pager's current item is highlighted, and selectedDot is
                // set to its index.
                if (i == this.viewPager.getCurrentItem()) {
                    selectedDot = i;
                    dot.setBackgroundResource(R.drawable.dot_background);
                    dot.setLayoutParams(getRectangleParams());
                } else {
                    dot.setLayoutParams(getCircleParams());
                }
                this.dotGroup.addView(dot);
            }
            // With a single poster, paging is turned off and the dot row is hidden. Two or more
            // posters enable both.
            viewPager.setPagingEnabled(posters.size() > 1);
            dotGroup.setVisibility(posters.size() > 1 ? VISIBLE : GONE);
            // Making the pager visible is posted to the pager's message queue, so it runs after
            // this call returns and the new adapter and dots are in place.
            this.viewPager.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.setViewVisibility(viewPager, VISIBLE);
                }
            });
        }
    }

    /**
     * 调整底部小圆点和viewpager之间的间距
     */
    public void setDotPaddingBottom(int padding) {
        if (this.dotGroup == null) {
            return;
        }
        this.dotGroup.setPadding(0, 0, 0, padding);
    }

    /**
     * 调整viewpager高度
     */
    public void setViewPagerHeight(int height) {
        requestLayout();
        // The height is written into the pager's existing params object. The following
        // viewPager.requestLayout makes the new height take effect.
        ViewGroup.LayoutParams viewPagerParams = viewPager.getLayoutParams();
        viewPagerParams.height = height;
        viewPager.requestLayout();
    }

    /**
     * 调整底部阴影的高度（阴影高度调整为0，则阴影会消失）
     */
    public void setShadowBottomHeight(int shadowHeight){
        ViewGroup.LayoutParams shadowParams = bottomShadow.getLayoutParams();
        shadowParams.height = shadowHeight;
        bottomShadow.setLayoutParams(shadowParams);
    }

    public void init(Context context) {
        this.context = context;
        SupportHelper.getMainHandler(this.context);
        // Inflating with this as root attaches the layout's views as children of the banner, and
        // the call then returns the root. So header is this banner, and the lookups below search
        // its children.
        header = LayoutInflater.from(this.context).inflate(R.layout.anchor_header_banner, this);
        dotGroup = header.findViewById(R.id.ll_dot_group);
        bottomShadow = header.findViewById(R.id.layout_bottom_shadow);
        viewPager = header.findViewById(R.id.viewpager);
        adapter = new AnchorBannerAdapter(this.context);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // The replaced scroller makes page animations use a fixed duration. Any reflection
        // failure, such as the field being absent, is swallowed and the pager keeps its default
        // scroller.
        Field mScroller;
        try {
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            // Ignore
        }
    }

    public PhotoBanner(Context context) {
        super(context);
        init(context);
    }

    public PhotoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Pauses the adapter's video. The null check lets this be called at any point without failing.
     */
    public void recycle() {
        if (adapter != null) {
            adapter.pauseVideo();
        }
    }

    /**
     * Both startScroll overloads ignore any requested duration and use the duration field instead.
     * So every scroll the pager starts through this scroller takes 1000 ms.
     */
    public class FixedDurationScroller extends Scroller {

        public int duration = 1000;

        public FixedDurationScroller(final Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }


    //翻页事件监听
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The adapter is told about the page change before the poster check, so it is notified
            // even when there are no posters.
            adapter.onPageChanged(position);
            if (posters != null && posters.size() > 0) {
                // The position is taken modulo the poster count so it always maps to a dot index.
                // For example, with 3 posters, position 7 gives dot 1. The size check above rules
                // out division by zero.
                int realPosition = position%posters.size();
                if (dotGroup != null) {
                    // The old dot is reverted before the new one is highlighted. If both indexes
                    // are equal, the same dot ends up highlighted.
                    View oldView = dotGroup.getChildAt(selectedDot);
                    if (oldView != null) {
                        oldView.setBackgroundResource(R.drawable.dot_bg_write);
                        LinearLayout.LayoutParams circleParams = circleParamsOf(PhotoBanner.this);
                        oldView.setLayoutParams(circleParams);
                    }
                    View newView = dotGroup.getChildAt(realPosition);
                    if (newView != null) {
                        newView.setBackgroundResource(R.drawable.dot_background);
                        LinearLayout.LayoutParams rectangleParams = rectangleParamsOf(PhotoBanner.this);
                        newView.setLayoutParams(rectangleParams);
                    }
                }
                selectedDot = realPosition;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
