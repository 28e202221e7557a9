/*
 * Shows a list of GiftData in a grid RecyclerView and picks one of three cell layouts from each
 * item's type: danmaku cards, progress-style bag items and normal gifts. The outer view owns the
 * list, the click listener and its tag, and the Handler, and the inner adapter reads all of them
 * directly. setData stores the list and triggers a full rebind. A tap reports the item and its
 * adapter position to the listener. Callers then call refreshItem or notifyItem so that a single
 * cell is redrawn, either by a full rebind or by a string payload that redraws only its timer,
 * count or grade tag.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.config.CountdownTimer;
import app.context.AppState;
import app.gift.request.GiftPreviewPopup;
import app.gift.model.BagItemInfo;
import app.gift.model.GiftData;
import app.guard.info.GuardInfo;
import app.log2.CommonStrings;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;

import java.util.List;

/**
 * A grid of bag items whose cells are redrawn in place. Item animations are switched off, so
 * notifyItemChanged redraws a cell without a cross-fade.
 */
public class GiftBagGridView extends RecyclerView {

    /**
     * Created on the constructing thread. It is passed to GiftGridView.playSelectAnimation when a
     * selected gift animates.
     */
    public Handler handler = new Handler();
    /**
     * Held by reference as passed to setData, and the adapter reads it on every bind. A caller
     * that changes the list afterwards must notify the adapter itself.
     */
    public List<GiftData> gifts;
    /**
     * Only its starting value of 4 reaches the layout manager in the constructor. Assigning the
     * field directly does not change the grid, so use setNumColumns instead.
     */
    public int numColumns = 4;
    /**
     * Stays null until setClickListener is called, and while it is null taps are ignored.
     */
    public OnGiftClickListener listener = null;
    /**
     * Handed back unchanged with every click event, so one listener can tell several grids apart.
     */
    public String clickTag;
    public GridLayoutManager layoutManager;
    public int position;
    public GiftGridAdapter adapter;

    public GiftBagGridView(Context context) {
        this(context, null);
    }

    public GiftBagGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run before this body, so the layout manager is built with 4 columns. The
     * adapter is an inner class and reads this view's fields, so it is created only after they
     * exist.
     */
    public GiftBagGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setItemAnimator(null);
        layoutManager = new GridLayoutManager(getContext(), numColumns);
        setLayoutManager(layoutManager);
        adapter = new GiftGridAdapter(context);
        setAdapter(adapter);
    }

    public List<GiftData> getGiftList() {
        return gifts;
    }

    public GridLayoutManager getLayoutManage() {
        return layoutManager;
    }

    public int getPosition() {
        return position;
    }

    /**
     * A null list is ignored and the previous list stays shown. Items with clickStyle 3 and a
     * non-empty previewUrl have their preview image loaded ahead of time. refreshItem shows a
     * popup for exactly those items when they are selected.
     */
    public void setData(List<GiftData> gifts) {
        if (gifts == null) {
            return;
        }

        this.gifts = gifts;
        adapter.notifyDataSetChanged();
        if (this.gifts != null && !this.gifts.isEmpty()) {
            for (GiftData g : this.gifts) {
                if (g != null
                        && g.gift != null
                        && g.gift.clickStyle == 3
                        && !TextUtils.isEmpty(g.gift.previewUrl)
                ) {
                    CommonsSDK.loadImageWithCallback(g.gift.previewUrl, null);
                }
            }
        }
    }

    /**
     * Updates the live layout manager's span count, so the grid reflows on its next layout.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        layoutManager.setSpanCount(this.numColumns);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Finds the first entry whose name and type equal giftData's, not the same object, acts on it
     * and stops. The action is 0 to deselect, 1 to select, 2 to redraw the timer and count, and 3
     * to redraw the grade tag. With any other action the match is still found but nothing changes.
     * A null giftData matches nothing.
     */
    public void refreshItem(GiftData giftData, int action) {
        int cnt = gifts.size();
        int pos = 0;
        for(int i = 0; i < cnt; i++) {
            GiftData g = gifts.get(i);
            if(g == null) {
                continue;
            }
            if(giftData != null && TextUtils.equals(g.name, giftData.name) && g.type == giftData.type) {
                pos = i;

                // Clearing count makes bindGradeTag fall back to "X1" the next time this item is
                // selected without a count.
                if(action == 0) {// deselect
                    g.selected = false;
                    g.count = null;
                    adapter.notifyItemChanged(pos);
                }else if (action == 1) {// select
                    g.selected = true;
                    // The count is copied from the caller's object, so the badge shows the
                    // caller's chosen amount after the full rebind below.
                    g.count = giftData.count;
                    if(giftData.gift != null && giftData.gift.clickStyle == 3) {
                        // The preview popup is anchored to the view the layout manager holds for
                        // the adapter position pos.
                        View view = layoutManager.findViewByPosition(pos);
                        GiftPreviewPopup giftPreviewPopup = GiftPreviewPopup.getInstance();
                        giftPreviewPopup.showPreview(view, giftData.gift.previewUrl, giftData.gift.id);
                    }
                    adapter.notifyItemChanged(pos);
                }else if(action==2) {// refresh remaining time and count
                    adapter.notifyItemChanged(pos, GiftGridAdapter.REFRESH_TIME);
                    adapter.notifyItemChanged(pos, GiftGridAdapter.REFRESH_COUNT);
                }else if(action == 3){
                    adapter.notifyItemChanged(pos, GiftGridAdapter.REFRESH_GRADE_TAG);
                }
                break;
            }
        }
    }

    /**
     * Matches with List.indexOf, which uses GiftData's equals, while refreshItem matches on name
     * and type. The object is passed on as the payload. Only the three adapter string constants
     * redraw anything, so any other non-null payload leaves the cell unchanged.
     */
    public void notifyItem(GiftData giftData, Object object) {
        if (adapter == null || gifts == null) {
            return;
        }
        int index = gifts.indexOf(giftData);
        if (index > -1) {
            adapter.notifyItemChanged(index, object);
        }
    }

    public void setClickListener(OnGiftClickListener listener, String clickTag) {
        this.listener = listener;
        this.clickTag = clickTag;
    }

    /**
     * Counts under 1000 are shown as they are. For larger counts the value is divided by 1000 and
     * the cast drops the fraction: 1500 becomes 1.5, then 1, shown with the suffix " K".
     */
    public final String formatCount(int count) {
        if (count < 1000) {
            return CommonStrings.concatIntStr(count, "");
        } else {
            return CommonStrings.concatIntStr((int) (count / 1e3), " K");
        }
    }

    /**
     * Holder for normal gifts. giftImageWebp stays hidden unless a selected item has clickStyle 2.
     * bindGradeTag hides leftGradeTag every time it runs.
     */
    public static class GiftViewHolder extends RecyclerView.ViewHolder implements GiftHolderMarker {
        public TextView itemText;
        public TextView countdownText;
        public TextView countText;
        public TextView leftGradeTag;
        public TextView rightGradeTag;
        public FrescoImageWarpper giftImage;
        public FrescoImageWarpper giftImageWebp;
        public View tagView;

        public GiftViewHolder(View view) {
            super(view);
            tagView = view.findViewById(R.id.gift_tag_content);
            giftImage = (FrescoImageWarpper) view.findViewById(R.id.gift_item);
            giftImageWebp = (FrescoImageWarpper) view.findViewById(R.id.gift_item_webp);
            itemText = (TextView) view.findViewById(R.id.gift_item_text);
            countdownText = (TextView) view.findViewById(R.id.tv_gift_count_down);
            countText = (TextView) view.findViewById(R.id.gift_cnt);
            leftGradeTag = view.findViewById(R.id.grade_tag_view_left);
            rightGradeTag = view.findViewById(R.id.grade_tag_view_right);
        }
    }

    /**
     * Holder for the card layout used by the quarterly types that GuardInfo recognises.
     */
    public static class DanmakuViewHolder extends RecyclerView.ViewHolder implements GiftHolderMarker {
        public LowMemImageView background;
        public RoundImageView avatar;
        public TextView nameText;
        public TextView countText;
        public TextView countdownText;

        public DanmakuViewHolder(View view) {
            super(view);
            View container = view.findViewById(R.id.gift_tag_content);
            background = (LowMemImageView) view.findViewById(R.id.danmaku_bg);
            avatar = (RoundImageView) view.findViewById(R.id.iv_head);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            countdownText = (TextView) view.findViewById(R.id.tv_countdown);
            countText = (TextView) view.findViewById(R.id.danmaku_cnt);
        }
    }

    /**
     * Holder for items of type 18. It shows the collected amount against a limit with a progress
     * bar. animating is reset to false on every full bind.
     */
    public static class BagItemViewHolder extends RecyclerView.ViewHolder implements GiftHolderMarker {
        public LowMemImageView image;
        public TextView nameText;
        public TextView countdownText;
        public TextView progressText;
        public ProgressBar progressBar;
        public boolean animating;

        public BagItemViewHolder(View view) {
            super(view);
            View container = view.findViewById(R.id.gift_tag_content);
            image = (LowMemImageView) view.findViewById(R.id.img_gift);
            countdownText = (TextView) view.findViewById(R.id.tv_gift_count_down);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            progressText = (TextView) view.findViewById(R.id.txt_progress);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_count);
        }
    }

    /**
     * One instance serves as the click listener for every cell and finds the tapped item from the
     * Integer tag that the full bind stores on each cell.
     */
    public class GiftGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        public LayoutInflater inflater;
        /**
         * Payload keys for partial rebinds. They are compared by text in the payload bind.
         */
        static final String REFRESH_TIME = "refresh_time";
        static final String REFRESH_COUNT = "refresh_count";
        static final String REFRESH_GRADE_TAG = "refresh_grade";

        /**
         * Returns null when there is no list or pos is past its end, so callers treat null as
         * "nothing to draw".
         */
        public GiftData getItem(int pos) {
            return gifts != null && gifts.size() > pos ? gifts.get(pos) : null;
        }

        public GiftGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return gifts != null ? gifts.size() : 0;
        }

        /**
         * Ids equal positions, so an id follows the slot in the grid, not the item that fills it.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The quarterly check runs first, so a type counted as quarterly gets the card layout even
         * if it also equals 18. A missing item falls back to the normal layout.
         */
        @Override
        public int getItemViewType(int position) {
            GiftData g = getItem(position);
            if (g == null) {
                return GiftHolderType.KEY_TYPE_NORMAL;
            }
            int type = g.type;
            if (GuardInfo.isQuarterlyType(type)) {
                return GiftHolderType.KEY_TYPE_DANMU;
            }
            if (type == 18) {
                return GiftHolderType.KEY_TYPE_BAG_ITEM;
            }
            return GiftHolderType.KEY_TYPE_NORMAL;
        }

        /**
         * Any view type other than the card and bag-item values inflates the normal gift cell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == GiftHolderType.KEY_TYPE_DANMU) {
                View root = inflater.inflate(R.layout.chat_gift_bag_item_danmaku_x4, parent, false);
                return new DanmakuViewHolder(root);
            } else if (viewType == GiftHolderType.KEY_TYPE_BAG_ITEM) {
                View root = inflater.inflate(R.layout.chat_fragment_bag_item_x4, parent, false);
                return new BagItemViewHolder(root);
            } else {
                View root = inflater.inflate(R.layout.chat_gift_bag_item_x4, parent, false);
                return new GiftViewHolder(root);
            }
        }

        /**
         * Only normal gift cells react to payloads. For card and bag-item cells a payload bind
         * changes nothing. An empty or null payload list falls through to a full bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, List<Object> payloads) {
            if (payloads != null && !payloads.isEmpty()) {
                for (Object obj : payloads) {
                    if (obj != null && obj instanceof String) {
                        String refreshType = (String) obj;
                        int viewType = getItemViewType(pos);
                        if (viewType == GiftHolderType.KEY_TYPE_NORMAL && holder instanceof GiftViewHolder) {
                            GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
                            GiftData giftData = getItem(pos);
                            if (giftData == null || giftViewHolder == null) {
                                continue;
                            }
                            if (TextUtils.equals(refreshType, REFRESH_TIME)) {
                                long time = giftData.timestamp;
                                // A timestamp of -1 marks a permanent item. Other values are taken
                                // as seconds left: 200000 divides by 86400 to 2 and is shown in
                                // days, while 50000 divides to 0 and is shown as a formatted
                                // countdown.
                                if (time == -1) {
                                    giftViewHolder.countdownText.setText(R.string.gift_bag_permanent);
                                } else {
                                    time = time / 86400;
                                    if (time > 0) {
                                        giftViewHolder.countdownText.setText(time + " " + AppState.application.getResources().getString(R.string.guard_days));
                                    } else {
                                        // The full timestamp, not the day count, goes to the
                                        // formatter, cast to int.
                                        giftViewHolder.countdownText.setText(CountdownTimer.formatSeconds((int) giftData.timestamp));
                                    }
                                }
                            } else if (TextUtils.equals(refreshType, REFRESH_COUNT)) {
                                ((GiftViewHolder) holder).countText.setText(formatCount(giftData.index));
                            } else if (TextUtils.equals(refreshType, REFRESH_GRADE_TAG)) {
                                bindGradeTag(giftViewHolder, giftData);
                            }
                        }
                    }
                }
            } else {
                onBindViewHolder(holder, pos);
            }
        }

        /**
         * Does a full bind. The path is chosen by view type and holder class together, so a
         * recycled holder of the wrong class gets no content. A position without an item returns
         * before the click wiring at the end.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            if (holder == null) {
                return;
            }
            GiftData g = getItem(pos);
            if (g == null) {
                return;
            }

            int viewType = getItemViewType(pos);
            if (viewType == GiftHolderType.KEY_TYPE_DANMU && holder instanceof DanmakuViewHolder) {
                DanmakuViewHolder danmakuViewHolder = (DanmakuViewHolder) holder;
                GiftData giftData = getItem(pos);
                if (giftData != null) {
                    // Type 13 uses a fixed background and label. Every other card type reads
                    // giftData.detail, so detail must be set for those items.
                    if (giftData.type == 13) {
                        danmakuViewHolder.background.setResource(R.drawable.bg_danmaku_normal);
                        danmakuViewHolder.nameText.setText(R.string.bagproduct_item_freedanmaku);
                    } else {
                        danmakuViewHolder.background.loadImage(giftData.detail.getImageUrl(), R.drawable.bg_danmaku_normal);
                        danmakuViewHolder.nameText.setText(giftData.detail.name);
                    }
                    danmakuViewHolder.avatar.setClickable(false);
                    // The avatar is always the signed-in account's face image, not anything taken
                    // from the item. An empty URL shows the default icon as a background, and an
                    // exception thrown while loading is discarded.
                    String url = UserSession.AccountManagerHolder.getInstance().face;
                    try {
                        if (TextUtils.isEmpty(url)) {
                            danmakuViewHolder.avatar.setImageResource(0);
                            danmakuViewHolder.avatar.setBackgroundResource(R.drawable.default_icon);
                        } else {
                            danmakuViewHolder.avatar.setBackgroundResource(0);
                            danmakuViewHolder.avatar.loadImageSized(url, R.drawable.default_icon);
                        }
                    } catch (Exception e) {
                    }
                    danmakuViewHolder.countText.setText(formatCount(giftData.index));

                    long time = giftData.timestamp;
                    if (time == -1) {
                        danmakuViewHolder.countdownText.setText(R.string.gift_bag_permanent);
                    } else {
                        time = time / 86400;
                        if (time > 0) {
                            danmakuViewHolder.countdownText.setText(time + " " + AppState.application.getResources().getString(R.string.guard_days));
                        } else {
                            danmakuViewHolder.countdownText.setText(CountdownTimer.formatSeconds((int) giftData.timestamp));
                        }
                    }
                }
            } else if (viewType == GiftHolderType.KEY_TYPE_BAG_ITEM && holder instanceof BagItemViewHolder) {
                BagItemViewHolder viewHolder = ((BagItemViewHolder) holder);
                GiftData data = getItem(pos);
                if (data != null) {
                    BagItemInfo itemInfo = data.detail;
                    if (itemInfo != null) {
                        viewHolder.image.loadImage(itemInfo.pieceImg, 0);
                        // Full opacity only once the collected amount reaches the limit: with
                        // index 3 and limit 5 the image is drawn at 0.5.
                        viewHolder.image.setAlpha(data.index >= data.detail.limit ? 1f : 0.5f);
                        viewHolder.image.setTag(data);
                        viewHolder.nameText.setText(data.detail.giftName);
                        // Builds the text as the formatted amount plus "/" and hands the limit to
                        // setCountText, for example "3/" followed by 5. The bar below uses the
                        // same two numbers.
                        CommonStrings.setCountText(new StringBuilder().append(formatCount(data.index)).append("/"), data.detail.limit, viewHolder.progressText);
                        viewHolder.progressBar.setMax(data.detail.limit);
                        viewHolder.progressBar.setProgress(data.index);
                        viewHolder.animating = false;
                        long time = data.timestamp;
                        if (time == -1) {
                            viewHolder.countdownText.setText(R.string.gift_bag_permanent);
                        } else {
                            time = time / 86400;
                            if (time > 0) {
                                viewHolder.countdownText.setText(time + " " + AppState.application.getResources().getString(R.string.guard_days));
                            } else {
                                viewHolder.countdownText.setText(CountdownTimer.formatSeconds((int) data.timestamp));
                            }
                        }
                    }
                }
            } else if (holder instanceof GiftViewHolder) {
                GiftViewHolder viewHolder = ((GiftViewHolder) holder);
                GiftData data = getItem(pos);
                if (data != null) {
                    BagItemInfo itemInfo = data.detail;
                    if (itemInfo != null) {
                        // Recycled holders may still carry an earlier item's animation or preview,
                        // so the image is reset and the preview image hidden before this item is
                        // drawn.
                        viewHolder.giftImage.setClickable(false);
                        viewHolder.giftImage.clearAnimation();
                        viewHolder.giftImage.loadImage(itemInfo.getImageUrl(), 0);
                        viewHolder.giftImage.setTag(data);
                        viewHolder.giftImage.setVisibility(View.VISIBLE);
                        viewHolder.giftImageWebp.setVisibility(View.GONE);
                        viewHolder.itemText.setVisibility(View.VISIBLE);
                        if (data.type == 2) {
                            viewHolder.itemText.setText(itemInfo.name);
                            // In compact mode the name of a type 2 item is hidden.
                            if (CommonsSDK.isCompactMode()) {
                                viewHolder.itemText.setVisibility(View.GONE);
                            }
                        } else if (data.type == 25) {
                            viewHolder.itemText.setText(itemInfo.name);
                        } else {
                            viewHolder.itemText.setText(itemInfo.name);
                        }
                        viewHolder.countText.setText(formatCount(data.index));

                        long time = data.timestamp;
                        if (time == -1) {
                            viewHolder.countdownText.setText(R.string.gift_bag_permanent);
                        } else {
                            time = time / 86400;
                            if (time > 0) {
                                viewHolder.countdownText.setText(time + " " + AppState.application.getResources().getString(R.string.guard_days));
                            } else {
                                viewHolder.countdownText.setText(CountdownTimer.formatSeconds((int) data.timestamp));
                            }
                        }

                        // clickStyle decides the selected effect: 1 plays the select animation on
                        // every full bind, and 2 loads previewUrl into the preview image. Other
                        // styles add no effect here.
                        int level = itemInfo.clickStyle;
                        if (data.isSelected()) {
                            viewHolder.tagView.setBackgroundResource(R.drawable.live_gift_bag_bg_selected);
                            // locked is consumed once. The first bind after it is set plays the
                            // select animation and clears it, so later binds of the same selected
                            // item follow clickStyle instead.
                            if(data.locked) {
                                data.locked = false;
                                GiftGridView.playSelectAnimation(viewHolder.giftImage, handler);
                            }else {
                                switch (level) {
                                    case 1:
                                        GiftGridView.playSelectAnimation(viewHolder.giftImage, handler);
                                        break;
                                    case 2:
                                        viewHolder.giftImageWebp.setVisibility(VISIBLE);
                                        viewHolder.giftImageWebp.loadImage(itemInfo.previewUrl, 0);
                                        break;
                                }
                            }
                        } else {
                            viewHolder.tagView.setBackgroundResource(R.drawable.live_gift_bag_bg_unselected);
                        }
                        bindGradeTag(viewHolder, data);
                    }
                }
            }

            // The position is stored as the tag that onClick reads back, so a cell reports the
            // position of its most recent full bind.
            holder.itemView.setTag(pos);
            holder.itemView.setOnClickListener(this);
        }

        /**
         * Both tags are hidden and their animations cleared first, because holders are recycled.
         * For a selected item only the right tag is shown again. It reads "X" and the chosen count
         * when the gift has send counts and a count is set, and "X1" otherwise.
         */
        public final void bindGradeTag(GiftViewHolder viewHolder, GiftData data) {
            viewHolder.leftGradeTag.setVisibility(GONE);
            viewHolder.leftGradeTag.clearAnimation();
            viewHolder.rightGradeTag.setVisibility(GONE);
            viewHolder.rightGradeTag.clearAnimation();

            TextView tagView = viewHolder.rightGradeTag;
            boolean isSelected = data.selected;
            if(isSelected) {
                tagView.setVisibility(VISIBLE);
                if(data.gift != null && data.gift.hasSendCounts() && data.count != null) {
                    CommonStrings.setCountText(CommonStrings.newBuilder("X"), data.count.count, tagView);
                }else {
                    tagView.setText("X1"); // default count
                }
            }else {
                tagView.setVisibility(GONE);
            }
        }

        /**
         * Tags that are missing, not Integer, or past the end of the list are ignored. The
         * listener is always called with action 0, and any exception it throws is discarded.
         */
        public void onClick(View view) {
            if (view.getTag() != null && view.getTag() instanceof Integer) {
                int pos = (Integer) view.getTag();
                if (gifts != null && pos < gifts.size()) {
                    GiftData giftData = gifts.get(pos);
                    try {
                        if (listener != null) {
                            GiftClickEvent event = new GiftClickEvent(giftData);
                            event.position = pos;
                            listener.onGiftClick(0, event, clickTag);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    // 点击事件接口类
    public static interface OnGiftClickListener {
        /**
         * Receives the action code, the tapped item with its position, and the tag given in
         * setClickListener.
         */
        void onGiftClick(int action, GiftClickEvent event, String clickTag);
    }

    /**
     * Carries the tapped item and its adapter position. onClick sets the position after
     * construction.
     */
    public static class GiftClickEvent {
        public int position;
        public GiftData gift;

        public GiftClickEvent(GiftData giftData) {
            gift = giftData;
        }
    }

    /**
     * Has no members. All three holder classes implement it.
     */
    public interface GiftHolderMarker {
    }

    /**
     * View type values returned by getItemViewType and compared in onCreateViewHolder and the bind
     * methods.
     */
    private static class GiftHolderType {
        // view types
        public static final int KEY_TYPE_NORMAL = 1;
        public static final int KEY_TYPE_DANMU = 5;
        public static final int KEY_TYPE_BAG_ITEM = 18;
    }
}
