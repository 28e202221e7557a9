/*
 * Shows one page of gifts as a grid of cells in a RecyclerView, with an activity banner layered
 * over it. The owner feeds it a list through setData, sets its page with setPageOfTab and its
 * listener with setSelectListener. The adapter binds each cell from that shared list. It dims
 * gifts the current account can't use and reacts to selection with a bounce, an animated preview
 * or a popup. Each cell carries its position as a tag, and onClick maps that tag back to the list
 * to report the chosen gift with its page and source.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.live.game.GiftEntry;
import app.stats2.FrescoImageListener;
import app.stats2.ImageLoadListener;
import app.gift.request.GiftPreviewPopup;
import app.gift.model.Gift;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.torrovex.video.chat.gift_v2.view.GiftActivityBanner;

import java.util.List;


public class GiftGridView extends FrameLayout implements View.OnClickListener {

    public GridLayoutManager layoutManager;
    /**
     * Span count used when the layout manager is created in the constructor; setNumColumns keeps
     * the field and the layout manager in step afterwards.
     */
    public int numColumns = 4;
    public RecyclerView recyclerView;

    public GiftActivityBanner activityBanner;
    public GiftAdapter adapter;
    /**
     * Handler bound to the looper of the thread that builds the view; playSelectAnimation posts
     * the shrink-back step on it, and getHandler exposes it.
     */
    public Handler handler = new Handler();

    /**
     * Shared with the adapter: item count, binding and click lookup all read this list, so a
     * change to it only shows after setData or an adapter notify.
     */
    public List<Gift> gifts;
    /**
     * Page of the tab this grid shows; only page 0 can show the activity banner, and the value is
     * passed back in onGiftSelected.
     */
    public int pageIndex;
    public GiftSelectListener listener = null;

    /**
     * Label handed through to onGiftSelected unchanged.
     */
    public String pageSource;

    public GiftGridView(Context context) {
        this(context,null);
    }

    public GiftGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setClipChildren(false);
        addView(recyclerView,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        activityBanner = new GiftActivityBanner(context,null);
        activityBanner.setOnBannerClickListener(new GiftActivityBanner.OnBannerClickListener() {
            @Override
            public void onClick(GiftEntry info) {
                if (listener != null) {
                    listener.onActivityBannerClick(info);
                }
            }
        });
        // Added after the recycler view, so the banner draws on top of the grid while it is
        // visible.
        addView(activityBanner,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // With no item animator, notifyDataSetChanged and payload refreshes redraw cells without
        // animation.
        recyclerView.setItemAnimator(null);

        layoutManager = new GridLayoutManager(getContext(), numColumns);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and unregistered in onDetachedFromWindow, so the view only gets bus
        // events while attached; onEventMainThread receives them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        // The tag is the adapter position set in onBindViewHolder; views without an Integer tag
        // are ignored.
        if(view.getTag() == null || !(view.getTag() instanceof Integer)) {
            return;
        }
        int position = (int) view.getTag();
        try {
            // A position past the end of the current list is dropped before it reaches get.
            if(gifts == null || position >= gifts.size()) {
                return;
            }
            Gift clickGift = gifts.get(position);

            if(listener == null) {
                return;
            }

            // Example: tapping the third cell on page 1 calls onGiftSelected(1, info with position
            // 2, pageSource).
            GiftClickInfo info = new GiftClickInfo(clickGift);
            info.position = position;
            // Exceptions from the listener are swallowed, so a failing callback leaves the grid as
            // it was.
            try {
                listener.onGiftSelected(pageIndex,info,pageSource);
            }catch (Exception e){

            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setActivityInfo(GiftEntry entry){
        if(activityBanner == null){
            return;
        }
        // The banner shows only on the first page and only for entries whose type passes
        // isSpecialType; every other case, including a null entry, hides it. pageIndex must
        // already be set through setPageOfTab for this check to see the right page.
        if(pageIndex == 0 && entry != null && GiftEntry.isSpecialType(entry.type)){
            activityBanner.setVisibility(VISIBLE);
            activityBanner.setGiftActivityInfo(entry);
            activityBanner.loadImage(entry.iconUrl);
        }
        else {
            activityBanner.setVisibility(GONE);
        }
    }

    /**
     * Updates the field and the live layout manager together, so the grid lays out again with the
     * new span count.
     */
    public void setNumColumns(int numColumns)
    {
        this.numColumns = numColumns;
        layoutManager.setSpanCount(numColumns);
    }

    public void setData(List<Gift> gifts)
    {
        // A null list is ignored and keeps the previous data; an empty list clears the grid.
        if(gifts == null) {
            return;
        }
        this.gifts = gifts;
        adapter.notifyDataSetChanged();

        if(!this.gifts.isEmpty()) {
            for (Gift gift : this.gifts) {
                // Starts loading the preview image for each gift with clickStyle 3, the style
                // whose selection opens GiftPreviewPopup with that same preview URL.
                if (gift != null && gift.clickStyle == 3 && !TextUtils.isEmpty(gift.previewUrl)) {
                    CommonsSDK.loadImageWithCallback(gift.previewUrl, new ImageLoadListener(gift.previewUrl, 3));
                }
            }
        }
    }

    public void setPageOfTab(int page) {
        this.pageIndex = page;
    }

    /**
     * Selection bounce of a gift icon: grows to 1.2x, and handler brings it back after 150 ms.
     */
    public static void playSelectAnimation(final View icon, Handler handler) {
        icon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                icon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
            }
        }, 150);
    }

    /**
     * Listener and page source are stored together; taps before this call reach no listener.
     */
    public void setSelectListener(GiftSelectListener listener, String pageSource) {
        this.listener = listener;
        this.pageSource = pageSource;
    }

    // Subscriber method looked up by name by the event bus.
    public void onEventMainThread(String action) {
        // Only the string event onConfigurationChanged is handled, and only while the banner is
        // showing; it makes the banner measure and lay out again.
        if ("onConfigurationChanged".equals(action) && activityBanner != null && activityBanner.getVisibility() == VISIBLE) {
            activityBanner.requestLayout();
        }
    }

    /**
     * Holds the cell's child views, looked up by id in the chat_gift_item_v2 layout.
     */
    public static class GiftItemViewHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper giftIcon;
        public ImageView lockIcon;
        public FrescoImageWarpper webpIcon;
        public TextView gradeLeftText;
        public TextView gradeRightText;
        public TextView nameText;
        public ImageView coinIcon;
        public TextView priceText;
        public TextView tagText;
        public FrescoImageWarpper tagBackground;

        public GiftItemViewHolder(View itemView) {
            super(itemView);
            giftIcon = (FrescoImageWarpper) itemView.findViewById(R.id.gift_item);
            lockIcon = (ImageView) itemView.findViewById(R.id.gift_item_lock);
            webpIcon = (FrescoImageWarpper) itemView.findViewById(R.id.gift_item_webp);
            nameText = (TextView) itemView.findViewById(R.id.gift_name_tv);
            coinIcon = (ImageView) itemView.findViewById(R.id.gift_item_icon);
            priceText = (TextView) itemView.findViewById(R.id.gift_item_text);
            tagText = (TextView) itemView.findViewById(R.id.gift_tag_tv);
            tagBackground = (FrescoImageWarpper) itemView.findViewById(R.id.gift_tag_bg);
            gradeLeftText = (TextView) itemView.findViewById(R.id.grade_tag_view_left);
            gradeRightText = (TextView) itemView.findViewById(R.id.grade_tag_view_right);
        }
    }

    /**
     * Declared as an inner class so it reads the grid's gifts list and handler and sends cell taps
     * to the grid itself.
     */
    public class GiftAdapter extends RecyclerView.Adapter<GiftItemViewHolder> {
        public LayoutInflater inflater;

        public GiftAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public GiftItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.chat_gift_item_v2, parent, false);
            // Every cell reports taps to the grid's onClick, which reads the position tag set at
            // bind time.
            itemView.setOnClickListener(GiftGridView.this);
            return new GiftItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GiftItemViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            // Stored for onClick; rebinding a recycled holder overwrites the tag with the current
            // position.
            holder.itemView.setTag(position);
            Gift gift = gifts.get(position);
            // Placeholder gifts keep their slot in the list, but their cell is hidden.
            if (gift.placeholder) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                // These resets undo state that a recycled holder may carry from another gift
                // before the new gift is applied.
                holder.giftIcon.setClickable(false);
                holder.giftIcon.clearAnimation();
                holder.giftIcon.setVisibility(View.VISIBLE);
                holder.webpIcon.setVisibility(View.GONE);

                // Dims or restores the cell for this gift; the returned lock flag is not used
                // here.
                applyItemState(gift, holder);

                holder.giftIcon.loadImageWithListener(gift.imgUrl,0,new FrescoImageListener(gift.imgUrl,3));
                int clickStyle = gift.clickStyle;
                // A selected gift gets the selected background and one selection effect chosen by
                // clickStyle.
                if (gift.isSelected()) {
                    holder.itemView.setBackgroundResource(R.drawable.chat_gift_selected_bg);
                    // A selected gift that is locked is unlocked on the model and only bounced, so
                    // its clickStyle effect runs only on a later bind once it is unlocked.
                    if (gift.locked) {
                        gift.setLocked(false);
                        playSelectAnimation(holder.giftIcon, handler);
                    } else {
                        switch (clickStyle) {
                            case 1:
                                playSelectAnimation(holder.giftIcon, handler);
                                break;
                            // Shows the previewUrl in the webp view over the static icon; the load
                            // listener is given imgUrl.
                            case 2:
                                String imgUrl = gift.previewUrl;
                                String previewImgUrl = gift.imgUrl;
                                holder.webpIcon.loadImageWithListener(imgUrl,0,new FrescoImageListener(previewImgUrl,3));
                                holder.webpIcon.setVisibility(View.VISIBLE);
                                break;
                            // Opens the shared popup anchored on this cell with the preview URL
                            // and the gift id.
                            case 3:
                                View view = holder.itemView;
                                String giftId = gift.id;
                                GiftPreviewPopup.getInstance().showPreview(view, gift.previewUrl, giftId);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // When a custom gift background is active, the cell's own background is
                    // cleared so the custom one shows through.
                    if (!CommonsSDK.hasCustomGiftBackground()) {
                        holder.itemView.setBackgroundResource(R.drawable.chat_gift_unselected_bg);
                    } else {
                        holder.itemView.setBackgroundResource(0);
                    }
                }
                // Gifts with animationType 3000 or lock type 10 show only their name: no coin icon
                // and an empty price.
                if (gift.animationType == 3000 || gift.isLockType10()) {
                    holder.nameText.setText(gift.name);
                    holder.coinIcon.setVisibility(View.GONE);
                    holder.priceText.setText("");
                }
                else {
                    holder.nameText.setText(gift.name);
                    holder.coinIcon.setVisibility(View.VISIBLE);
                    // isFinan102 gifts show a star icon instead of a coin.
                    if (gift.isFinan102()) {
                        holder.coinIcon.setImageResource(R.drawable.task_star_icon);
                    }
                    else {
                        // Currency types 2 and 1 pick different coin images; for any other value
                        // the coin view keeps the image it already had.
                        int currencyType = ParamEncoder.getCurrencyType();
                        if (currencyType == 2) {
                            holder.coinIcon.setImageResource(R.drawable.com_coin);
                        }
                        else if (currencyType == 1){
                            holder.coinIcon.setImageResource(R.drawable.twoo_coin_img);
                        }
                    }
                    holder.priceText.setText(gift.getGoldText());
                }
                // Runs after all other binding, so the grade tag reflects the gift's current
                // selection.
                bindGradeTag(holder, gift);
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they identify slots rather than gifts.
            return position;
        }

        @Override
        public int getItemCount() {
            return gifts != null ? gifts.size() : 0;
        }

        @Override
        public void onBindViewHolder(GiftItemViewHolder holder, int position, List payloads) {
            // Without payloads this is a full bind; with payloads only the matching partial update
            // runs.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                for (Object payload : payloads) {
                    if (payload != null && (payload instanceof String) && gifts != null && gifts.size() > position) {
                        String data = (String) payload;
                        Gift gift = gifts.size() > position ? gifts.get(position) : null;
                        // Only the payload_refresh_grade string is handled, so a cell can refresh
                        // its count tag without reloading images; other payloads do nothing.
                        if (gift != null && holder != null && TextUtils.equals(data, "payload_refresh_grade")) {
                            bindGradeTag(holder, gift);
                        }
                    }
                }
            }
        }

        /**
         * Selected gifts show a count such as X5 from their send count, or X1 without one, and
         * hide the tag. Unselected gifts show the tag text and the tag background when each is
         * set. The left grade text is hidden in every case.
         */
        public final void bindGradeTag(GiftItemViewHolder holder, Gift gift) {
            holder.gradeLeftText.setVisibility(View.GONE);
            holder.gradeLeftText.clearAnimation();
            holder.gradeRightText.setVisibility(View.GONE);
            holder.gradeRightText.clearAnimation();
            TextView rightText = holder.gradeRightText;
            if (gift.selected) {
                rightText.setVisibility(View.VISIBLE);
                if (gift.hasSendCounts() && gift.count != null) {
                    CommonStrings.setCountText(CommonStrings.newBuilder("X"), gift.count.count, rightText);
                } else {
                    rightText.setText("X1");
                }
                holder.tagText.setVisibility(View.GONE);
                holder.tagBackground.setVisibility(View.GONE);
            } else {
                rightText.setVisibility(View.GONE);
                if (TextUtils.isEmpty(gift.tagContent)) {
                    holder.tagText.setVisibility(View.GONE);
                } else {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(gift.tagContent);
                }
                if (TextUtils.isEmpty(gift.tagUrl)) {
                    // INVISIBLE rather than GONE keeps the tag background's space in the layout.
                    holder.tagBackground.setVisibility(View.INVISIBLE);
                } else {
                    holder.tagBackground.setVisibility(View.VISIBLE);
                    holder.tagBackground.loadImage(gift.tagUrl, 0);
                }
            }
        }

    }

    /**
     * Checks lock conditions in order: lock type 2 without VIP, a required level above the account
     * level, then lock types 5, 3 and 4. The first match dims the cell and returns true. If none
     * match, full opacity is restored and it returns false. Example: levelRequired 10 with account
     * level 8 dims the cell. A null gift returns false without touching the holder.
     */
    public final boolean applyItemState(Gift gift, GiftItemViewHolder holder) {
        if (gift == null) {
            return false;
        }
        if (gift.isLockType2() && !UserSession.instance.getAccount().isVip()) {
            setItemDimmed(holder,true);
            return true;
        }
        if (gift.levelRequired > UserSession.instance.getAccount().level) {
            setItemDimmed(holder,true);
            return true;
        }
        if (gift.isLockType5()) {
            setItemDimmed(holder,true);
            return true;
        }
        if (gift.isLockType3()) {
            setItemDimmed(holder,true);
            return true;
        }
        if (gift.isLockType4()) {
            setItemDimmed(holder,true);
            return true;
        }
        setItemDimmed(holder,false);
        return false;
    }

    /**
     * Dimmed parts drop to half opacity; the lock icon is hidden either way.
     */
    public final void setItemDimmed(GiftItemViewHolder holder, boolean dimmed) {
        if (holder == null) {
            return;
        }
        holder.lockIcon.setVisibility(View.GONE);
        holder.giftIcon.setAlpha(dimmed ? 0.5f : 1.0f);
        holder.nameText.setAlpha(dimmed ? 0.5f : 1.0f);
        holder.coinIcon.setAlpha(dimmed ? 0.5f : 1.0f);
        holder.priceText.setAlpha(dimmed ? 0.5f : 1.0f);
    }

    /**
     * Static accessor that lets other code reach the grid's handler.
     */
    public static Handler getHandler(GiftGridView view) {
        return view.handler;
    }

    /**
     * Gift taps arrive through onGiftSelected and banner taps through onActivityBannerClick.
     */
    public interface GiftSelectListener {
        void onGiftSelected(int page, GiftClickInfo info, String pageSource);

        void onActivityBannerClick(GiftEntry info);
    }

    /**
     * Carries the tapped gift and its list position to the listener.
     */
    public static class GiftClickInfo {
        public GiftClickInfo(Gift gift) {
            this.gift = gift;
        }

        public int position;

        public Gift gift;
    }
}
