/*
 * PagerAdapter that builds one banner page per BannerItem. Each page inflates a layout, loads the
 * item's imageUrl into the image view, and tags both the page and its text view with the page
 * position, so the one shared clickListener can tell which banner was tapped. getCount and
 * instantiateItem read items and context directly, so both must be set before the pager asks for
 * pages.
 */
package com.app.market.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.market.model.BannerItem;

import com.app.view.ServerFrescoImage;
import com.joyinme.cheezlive.R;

import java.util.List;

public class ActivityBannerPageAdapter extends PagerAdapter {

    public View.OnClickListener clickListener;
    public List<BannerItem> items;
    public Context context;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the page view that instantiateItem returned, so it can be
        // removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_banner_item_layout, null);

        ((ServerFrescoImage) view.findViewById(R.id.banner_image)).loadUri(Uri.parse(items.get(position).imageUrl), null);
        TextView desc = (TextView) view.findViewById(R.id.banner_tag_text);

        view.setOnClickListener(clickListener);
        // The position is stored as an Integer tag; clickListener reads it back through getTag to
        // find the tapped item.
        view.setTag(position);

        desc.setOnClickListener(clickListener);
        desc.setTag(position);

        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page view itself as its key object, so an identity check is
        // enough.
        return o == v;
    }
}
