/*
 * Shows the gifts of one gift bag as a four-column grid, with level or lock badges and a price
 * line. onCreate sends a RedpacketTaskListRequest for giftBagId, with a GiftFragmentCallback
 * wrapping this fragment, and onCreateView builds the grid. initAdapter attaches a GiftAdapter
 * that holds the gifts list itself rather than a copy, so the grid reflects whatever that list
 * contains. giftBagId must be set before onCreate, and recyclerView exists only after
 * onCreateView.
 */
package com.torrovex.video.chat.bonus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bonus.dialog.listeners.GiftFragmentCallback;
import app.gift.request.RedpacketTaskListRequest;
import app.gift.model.Gift;
import app.gift.model.GiftListItem;
import app.context.AppState;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.view.FrescoImageWarpper;

import java.util.ArrayList;

public class BonusGiftFragment extends BaseFra {

    public RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter built in initAdapter. It starts empty, so the grid has
     * no cells until entries are added.
     */
    public ArrayList<GiftListItem> gifts = new ArrayList<>();
    /**
     * Read in onCreate to build the request, so it has to be assigned before the fragment is
     * created.
     */
    public String giftBagId;

    // Gives outside code access to the fragment's handler
    public static Handler getHandler(BonusGiftFragment fragment) {
        return fragment.mainHandler;
    }


    /**
     * Binds entries to chat_gift_item cells. Every entry is cast to Gift, so the list must hold
     * only Gift instances.
     */
    public class GiftAdapter extends RecyclerView.Adapter {

        public ArrayList<GiftListItem> items;

        public GiftAdapter(ArrayList<GiftListItem> list, Context context) {
            items = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public LayoutInflater inflater;
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            GiftViewHolder holder = (GiftViewHolder) holder1;
            GiftListItem item = items.get(position);

            // Cells are display-only: the image and lock views have clicks turned off, and the
            // item is kept as the image's tag.
            holder.giftImage.setClickable(false);
            holder.giftImage.loadImage(((Gift)item).imgUrl, 0);
            holder.giftImage.setTag(item);
            holder.lockIcon.setClickable(false);

            // Badge checks run in priority order, so only the first match shows. For example, a
            // gift with levelRequired 5 that is also lock type 3 shows the badge "Lv.5". Every
            // branch sets visibility, so a recycled cell never keeps the previous gift's badge.
            if (((Gift) item).isLockType2()) {
                holder.giftLevel.setVisibility(View.VISIBLE);
                holder.giftLevel.setText("VIP");
                holder.giftLevel.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (((Gift) item).levelRequired > 0) {
                holder.giftLevel.setVisibility(View.VISIBLE);
                TextView textView = holder.giftLevel;
                textView.setText("Lv." + ((Gift) item).levelRequired);
                holder.giftLevel.setBackgroundResource(R.drawable.gift_bag_level_bg);
            } else if (((Gift) item).isLockType3()) {
                holder.giftLevel.setVisibility(View.VISIBLE);
                // Clears any text left by a VIP or level badge on a recycled cell, since these
                // types show only a background image.
                holder.giftLevel.setText("");
                holder.giftLevel.setBackgroundResource(R.drawable.guardian_gift_bag);
            } else if (((Gift) item).isLockType4()) {
                holder.giftLevel.setVisibility(View.VISIBLE);
                holder.giftLevel.setText("");
                holder.giftLevel.setBackgroundResource(R.drawable.guardian_height_gift_bag);
            } else if (((Gift) item).isLockType5()) {
                holder.giftLevel.setVisibility(View.VISIBLE);
                holder.giftLevel.setText("");
                holder.giftLevel.setBackgroundResource(R.drawable.fans_gift_bag);
            } else {
                holder.giftLevel.setVisibility(View.GONE);
            }

            // The price icon is a star for isFinan102 gifts and a coin for all others.
            if (((Gift) item).isFinan102()){
                holder.iconImage.setImageResource(R.drawable.task_star_icon);
            }else {
                holder.iconImage.setImageResource(R.drawable.com_coin);
            }

            holder.giftText.setText(((Gift) item).getGoldText());
            // Lock and tag views are hidden for every gift.
            holder.giftLock.setVisibility(View.GONE);
            holder.giftTag.setVisibility(View.GONE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout params on the item's root in the XML are not
            // applied.
            View convertView = inflater.inflate(R.layout.chat_gift_item, null);
            GiftViewHolder holder = new GiftViewHolder(convertView);

            return holder;
        }

        public class GiftViewHolder extends RecyclerView.ViewHolder {
            public FrescoImageWarpper giftImage;
            public ImageView iconImage;
            public ImageView lockIcon;
            public TextView giftText;
            public TextView giftTag;
            public TextView giftLevel;
            public ImageView giftLock;

            public GiftViewHolder(View view) {
                super(view);
                giftImage = (FrescoImageWarpper) view.findViewById(R.id.gift_item);
                lockIcon = (ImageView) view.findViewById(R.id.gift_item_lock);
                iconImage = (ImageView) view.findViewById(R.id.gift_item_icon);
                giftText = (TextView) view.findViewById(R.id.gift_item_text);
                giftLock = (ImageView) view.findViewById(R.id.gift_lock);
                giftTag = (TextView) view.findViewById(R.id.gift_tag);
                giftLevel = (TextView) view.findViewById(R.id.gift_level);
            }
        }
    }


    public void initAdapter() {
        // Builds the adapter with the application context from AppState rather than the fragment's
        // own. recyclerView is only assigned in onCreateView, so this must run after it.
        GiftAdapter mAdapter = new GiftAdapter(gifts, AppState.context);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final RedpacketTaskListRequest request = new RedpacketTaskListRequest(giftBagId, new GiftFragmentCallback(this));

        // The request is sent as soon as the fragment is created, before its view exists, and the
        // callback receives this fragment.
        HttpManager.getInstance().send(request);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is a single RecyclerView created in code, with a four-column grid; the
        // inflater and container are not used.
        recyclerView = new RecyclerView(AppState.context);
        recyclerView.setLayoutManager(new GridLayoutManager(AppState.context, 4));
        return recyclerView;
    }
}
