/*
 * Shows one small dot per item of a RecyclerViewBanner in a horizontal row and widens the dot of
 * the current item. setBannerView stores the banner, registers a DotsIndicatorObserver on its
 * adapter and builds the dots. rebuildDots also runs when the view is attached, and detaching
 * removes the dots. rebuildDots inflates the dot views and then calls updateCurrentDot, which
 * shrinks the previous current dot and widens the one at the banner's current position.
 * setPosition moves the wide dot to a given index, rebuilding first when the banner has more items
 * than dots.
 */
package com.app.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;
import app.widget.avatarbanner.DotsIndicatorObserver;
import app.log2.CommonStrings;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class DotsIndicator extends LinearLayout {
    public RecyclerViewBanner bannerView;
    /**
     * Index into dots of the widened dot; updateCurrentDot clamps it to the last dot and
     * setPosition only assigns indices below dots.size().
     */
    public int currentPosition;
    public List<ImageView> dots;

    public float dotSize; // The normal size of every dot
    public float spacing; // Spacing between the dots
    public float radius; // Radius of the dot
    public int color; // Color of the dot
    public float scale; // Scale value of highlighted dot

    public DotsIndicator(Context context) {
        super(context);
        init();
    }

    public DotsIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotsIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        dots = new ArrayList<>();

        setOrientation(LinearLayout.HORIZONTAL);

        // Defaults: each dot is 4dp with 3dp on both sides, so it takes 10dp of the row, and the
        // current dot is 4 × 2.5 = 10dp wide. Color -1 is opaque white as an ARGB int.
        dotSize = ScreenUtils2.dpToPx(4.0F);
        spacing = ScreenUtils2.dpToPx(3.0F);
        radius = dotSize / 2;
        color =
                -1;
        scale = 2.5f;

        // dots is still empty at this point, so no dot is painted here; dots get their color when
        // rebuildDots creates them.
        setUpCircleColors(color);
    }

    private void setUpCircleColors(final int color) {
        if (dots == null) {
            return;
        }

        for (ImageView view : dots) {
            ((GradientDrawable) view.getBackground()).setColor(color);
        }
    }


    public void rebuildDots() {
        if (bannerView == null) {
            return;
        }
        int count = bannerView.getItemCount();
        // A count of 0 leaves the existing dots as they are; a count of 1 removes all dots, so a
        // single item shows no indicator.
        if (bannerView != null && count > 0) {
            if(count == 1){
                if(dots != null && dots.size()>0){
                    dots.clear();
                    removeAllViews();
                }
                return;
            }
            // Each rebuild starts from an empty row, so dots and the child views match one to one,
            // index for index.
            dots.clear();
            removeAllViews();

            for (int i = 0; i < count; i++) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.dot_layout, this, false);
                ImageView dot = (ImageView) v.findViewById(R.id.dot);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dot.getLayoutParams();
                params.width = params.height = (int) dotSize;
                params.setMargins((int) spacing, 0, (int) spacing, 0);
                ((GradientDrawable) dot.getBackground()).setCornerRadius(radius);
                ((GradientDrawable) dot.getBackground()).setColor(color);

                dots.add(dot);
                addView(v);
            }

            updateCurrentDot();
        }
    }

    public void updateCurrentDot() {
        if (bannerView == null || bannerView.getItemCount() <= 0) return;

        // Shrink the previous current dot back to dotSize first; the bounds check covers a row
        // that was rebuilt with fewer dots.
        if (this.currentPosition < dots.size()){
            View dotView = dots.get(this.currentPosition);
            if (dotView != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dotView.getLayoutParams();
                params.width = (int) dotSize;
                dotView.setLayoutParams(params);
            }
        }

        this.currentPosition = bannerView.getCurrentPosition();
        // Clamp to the last dot: with 4 dots and a banner position of 6, dot 3 is widened.
        if(this.currentPosition >= dots.size()){
            this.currentPosition = dots.size() - 1;
        }
        View dotView = dots.get(this.currentPosition);
        if (dotView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dotView.getLayoutParams();
            params.width = (int) (dotSize * scale);
            dotView.setLayoutParams(params);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        rebuildDots();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(dots != null){
            dots.clear();
            removeAllViews();
        }
    }

    public void setBannerView(RecyclerViewBanner bannerView) {
        this.bannerView = bannerView;
        if (this.bannerView != null) {
            // The observer is registered on the banner's adapter, so the banner's RecyclerView
            // must already have an adapter.
            bannerView.getRecyclerView().getAdapter().registerAdapterDataObserver(new DotsIndicatorObserver(this));
        }
        rebuildDots();
    }

    /**
     * Only stores the value: dots that already exist keep their color, and the next rebuildDots
     * uses the new one. setRadius and setSpace work the same way.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setPosition(int positionOffset) {
        if(dots == null || dots.size() <= 0){
            return;
        }
        // The index is past the last dot while the banner has more items than dots: rebuild the
        // row and resync currentPosition from the banner.
        if(positionOffset >= dots.size() && bannerView.getItemCount() > dots.size()){
            rebuildDots();
            this.currentPosition = bannerView.getCurrentPosition();
        }
        int position = positionOffset;
        // Still out of range, with or without a rebuild: nothing changes.
        if(positionOffset >= dots.size()){
            return;
        }
        //some times position jump not step by step
        if (position != this.currentPosition && this.currentPosition < position) {
            setDotWidth(dots.get(this.currentPosition), (int)dotSize);
            this.currentPosition = position;
        }

        // Any move, forward or back, first resets the old dot. For a move from 3 to 1, dot 3 goes
        // back to dotSize and 1 becomes current.
        if (Math.abs(this.currentPosition - position) >= 1) {
            setDotWidth(dots.get(this.currentPosition), (int)dotSize);
            this.currentPosition = position;
        }

        ImageView dot = dots.get(this.currentPosition);
        // The current dot's width comes from CommonStrings.lerpValue, using scale and dotSize.
        float newWidth = CommonStrings.lerpValue(scale, 1f, dotSize, dotSize);
        setDotWidth(dot, (int)newWidth);
    }

    /**
     * Only the width changes; the height set in rebuildDots stays.
     */
    public final void setDotWidth(ImageView view,  int width){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSpace(int spacing) {
        this.spacing = spacing;
    }
}
