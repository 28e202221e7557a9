/*
 * Pages through a fixed set of full-width image views, creating one ScaleImageView per URL in the
 * constructor. The URLs are only stored and no image is loaded here, so callers get the views
 * through getImageViews and fill them. instantiateItem and destroyItem add and remove those same
 * views in the ViewPager and keep them in the list for reuse.
 */
package com.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.view.LowMemImageView;
import com.app.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowImageAdapter extends PagerAdapter {
    public List<LowMemImageView> imageViews = null;
    public List<String> imageUrls = null;

    public ShowImageAdapter(Context context, List<String> urls) {
        // A null context throws here, before any view is constructed.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        imageUrls = urls;
        // With null or empty URLs the view list stays null and getCount returns 0.
        if (imageUrls != null && imageUrls.size() != 0) {
            imageViews = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView scaleImageView = new ScaleImageView(context, null);
                scaleImageView.setLayoutParams(new
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((List) imageViews).add(scaleImageView);
            }
        }
    }

    public List<LowMemImageView> getImageViews() {
        return imageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container but stays in the list, so returning to the page adds it
        // back.
        container.removeView(imageViews.get(position));
    }

    @Override
    public int getCount() {
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself serves as the page key, which isViewFromObject checks by identity.
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
