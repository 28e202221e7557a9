package com.app.homepage.view.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.HeaderLayoutRunnable;
import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.view.FrescoImageWarpper;

import org.json.JSONObject;

/**
 * Header card of an activity's video list (card type 24): a banner image over a description.
 * HeaderLayoutRunnable sizes the banner from the description's height once it is laid out.
 */
public class VideoActivityHeaderCard extends BaseCard {

    public static class VideoActivityHeaderCardHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper image;
        public TextView descText;

        public VideoActivityHeaderCardHolder(LinearLayout itemView) {
            super(itemView);
            this.image = new FrescoImageWarpper(itemView.getContext());
            this.descText = new TextView(itemView.getContext());
            itemView.addView(this.image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.addView(this.descText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setTag(this);
        }
    }

    /** Position minus the description height, set by HeaderLayoutRunnable; negative when the text is taller. */
    public int index;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        return new VideoActivityHeaderCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        if (!(holder instanceof VideoActivityHeaderCardHolder)) {
            return;
        }
        java.util.List<?> items = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type);
        if (position < 0 || position >= items.size()) {
            return;
        }
        HomeDataItem item = (HomeDataItem) items.get(position);
        if (!(item.payload instanceof JSONObject)) {
            return;
        }
        JSONObject data = (JSONObject) item.payload;
        VideoActivityHeaderCardHolder cardHolder = (VideoActivityHeaderCardHolder) holder;
        cardHolder.descText.setText(data.optString("desc"));
        cardHolder.descText.post(new HeaderLayoutRunnable(this, position, cardHolder, holder.itemView, data));
    }

    /** Limits the description to the lines that fit when it is taller than the header. */
    public void clampLines(TextView descText, int height) {
        int lineHeight = descText.getLineHeight();
        if (lineHeight > 0) {
            descText.setMaxLines(Math.max(1, height / lineHeight));
        }
    }

    public void loadBanner(String url, FrescoImageWarpper image) {
        image.loadImage(url, 0);
    }
}
