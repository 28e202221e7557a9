/*
 * Shows one page of gifts in a GridView and reports taps through a callback. The owner sets
 * columns, gifts and callback directly on the instance. columns is read only once, in
 * onViewCreated. The inner adapter reads gifts again on every count and item request, so a null
 * list shows an empty grid. A tap looks up its item through the adapter and passes it to callback
 * as a Gift.
 */
package com.app.ralrovex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.stats2.FrescoImageListener;
import app.gift.model.Gift;
import app.gift.model.GiftListItem;

import com.app.chatview.R;
import com.app.view.FrescoImageWarpper;

import java.util.ArrayList;

public class GiftGridFragment extends Fragment {
    /**
     * Applied only when the view is created; changing it later leaves an existing grid as it is.
     */
    public int columns = 4;
    public GiftClickCallback callback = null;
    /**
     * Each element is cast to Gift in getView and on click, so the list must hold Gift instances.
     */
    public ArrayList<GiftListItem> gifts = null;
    public GridView gridView = null;

    public static class ViewHolder {
        public FrescoImageWarpper image;
        public ImageView icon;
        public TextView text;
    }

    public interface GiftClickCallback {
        void onGiftClick(Gift gift);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument plays no part in the layout params.
        return View.inflate(getActivity(), R.layout.gift_grid_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView gridView = (GridView) view.findViewById(R.id.gift_grid_view);
        this.gridView = gridView;
        gridView.setNumColumns(this.columns);
        this.gridView.setAdapter(new GiftGridAdapter(view.getContext()));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftClickCallback callback = GiftGridFragment.this.callback;
                // With no callback set, taps are ignored.
                if (callback != null) {
                    Gift gift = (Gift) parent.getItemAtPosition(position);
                    callback.onGiftClick(gift);
                }
            }
        });
    }

    public class GiftGridAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public GiftGridAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (GiftGridFragment.this.gifts != null) {
                return GiftGridFragment.this.gifts.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when there is no list or the position is past its end, instead of
            // throwing.
            if (GiftGridFragment.this.gifts == null || position >= GiftGridFragment.this.gifts.size()) {
                return null;
            }
            return GiftGridFragment.this.gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftListItem gift = (GiftListItem) getItem(position);
            // A row view and its holder are built only when the grid has no recycled view to
            // reuse; a recycled view already carries its holder in its tag.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_letter_gift, null);
                ViewHolder holder = new ViewHolder();
                holder.image = (FrescoImageWarpper) convertView.findViewById(R.id.gift_item);
                holder.icon = (ImageView) convertView.findViewById(R.id.gift_item_icon);
                holder.text = (TextView) convertView.findViewById(R.id.gift_item_text);
                convertView.setTag(holder);
            }
            ViewHolder holder2 = (ViewHolder) convertView.getTag();
            // Making the image non-clickable leaves the tap to the grid, so the item click
            // listener set in onViewCreated still fires.
            holder2.image.setClickable(false);
            holder2.image.loadImageWithListener(((Gift) gift).imgUrl, 0, new FrescoImageListener(((Gift) gift).imgUrl, 1));
            // The current item is stored as the image's tag on every bind, replacing the item from
            // the recycled view's previous position.
            holder2.image.setTag(gift);
            holder2.icon.setImageResource(R.drawable.com_coin);
            TextView textView = holder2.text;
            textView.setText(((Gift) gift).getGoldText());
            return convertView;
        }
    }
}
