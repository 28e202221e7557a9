/*
 * Supplies gift cells to an AdapterView from a list of GiftListItem entries, and each entry is
 * treated as a Gift. getView inflates a row only when it is not given a recycled one. It keeps the
 * row's child views in a ViewHolder stored as the row's tag. On every call it resets and refills
 * them: the image, a level or lock label, the coin icon, lock dimming that depends on layoutType
 * and the current user's account, the price text and a coming-soon state. GiftItemClickListener
 * reads the holder's comingSoon flag when a row is tapped.
 */
package app.bonus.dialog.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UserSession;
import app.gift.model.Gift;
import app.gift.model.GiftListItem;
import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
    public ArrayList<GiftListItem> mItems;
    public LayoutInflater mInflater;

    /**
     * Value 1 picks the chat_gift_chat_item layout and never shows locks. Any other value picks
     * chat_gift_item and checks each lock against the current user.
     */
    public int layoutType = 1;

    public GiftAdapter(Context context, ArrayList<GiftListItem> gifts) {
        this.mItems = gifts;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (mItems != null) {
            return mItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or the position is past its end.
        if (mItems != null && mItems.size() > position) {
            return mItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of the list and are not tied to
        // a gift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old tag and contents, so everything below is set on every call
        // rather than only after inflating.
        if (convertView == null) {
            int layout = R.layout.chat_gift_item;
            if (layoutType == 1) {
                layout = R.layout.chat_gift_chat_item;
            }
            convertView = mInflater.inflate(layout, null);
            ViewHolder h = new ViewHolder();
            h.giftImage = convertView.findViewById(R.id.gift_item);
            h.lockIcon = (ImageView) convertView.findViewById(R.id.gift_item_lock);
            h.coinIcon = (ImageView) convertView.findViewById(R.id.gift_item_icon);
            h.nameText = (TextView) convertView.findViewById(R.id.gift_item_text);
            h.lockBadge = convertView.findViewById(R.id.gift_lock);
            h.tagText = convertView.findViewById(R.id.gift_tag);
            h.levelText = convertView.findViewById(R.id.gift_level);
            h.comingSoon = false;
            convertView.setTag(h);
        }
        final GiftListItem g = (GiftListItem) getItem(position);
        ViewHolder hx = (ViewHolder) convertView.getTag();
        hx.giftImage.setClickable(false);
        // Every item must be a Gift; for any other type the cast throws.
        hx.giftImage.loadImage(((Gift) g).imgUrl, 0);
        hx.giftImage.setTag(g);
        hx.lockIcon.setClickable(false);

        Gift gift = (Gift) g;
        // The order of the checks decides which label wins. A VIP gift shows "VIP" even if it also
        // needs a level, and the lock types 3, 4 and 5 are only reached when levelRequired is 0 or
        // less.
        if (gift.isLockType2()) {
            hx.levelText.setVisibility(View.VISIBLE);
            hx.levelText.setText("VIP");
            hx.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
        } else if (gift.levelRequired > 0) {
            hx.levelText.setVisibility(View.VISIBLE);
            // The label is built from the "Lv." prefix followed by levelRequired.
            CommonStrings.appendIntToView(CommonStrings.newBuilder("Lv."), gift.levelRequired, hx.levelText);
            hx.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
        } else if (gift.isLockType3()) {
            hx.levelText.setVisibility(View.VISIBLE);
            hx.levelText.setText("");
            hx.levelText.setBackgroundResource(R.drawable.guardian_gift_bag);
        } else if (gift.isLockType4()) {
            hx.levelText.setVisibility(View.VISIBLE);
            hx.levelText.setText("");
            hx.levelText.setBackgroundResource(R.drawable.guardian_height_gift_bag);
        } else if (gift.isLockType5()) {
            hx.levelText.setVisibility(View.VISIBLE);
            hx.levelText.setText("");
            hx.levelText.setBackgroundResource(R.drawable.fans_gift_bag);
        } else {
            hx.levelText.setVisibility(View.GONE);
        }

        if (gift.isFinan102()) {
            hx.coinIcon.setImageResource(R.drawable.task_star_icon);
        } else {
            hx.coinIcon.setImageResource(R.drawable.com_coin);
        }

        // In the chat layout the lock icon is always hidden and the image stays fully opaque,
        // whatever the gift's locks.
        if (layoutType == 1) {
            hx.lockIcon.setVisibility(View.GONE);
            hx.giftImage.setAlpha(1.0f);
        } else {
            // 锁定type2的vip礼物, 并且当前用户不是vip
            if (gift.isLockType2() && !UserSession.instance.getAccount().isVip()) {
                hx.lockIcon.setVisibility(View.VISIBLE);
                hx.giftImage.setAlpha(0.4f);
            } else if (gift.levelRequired > UserSession.instance.getAccount().level) { // 等级不足
                hx.lockIcon.setVisibility(View.VISIBLE);
                hx.giftImage.setAlpha(0.4f);
            } else if (gift.isLockType5()) { // fans
                hx.lockIcon.setVisibility(View.VISIBLE);
                hx.giftImage.setAlpha(0.4f);
            } else if (gift.isLockType3()) { // 守护
                hx.lockIcon.setVisibility(View.VISIBLE);
                hx.giftImage.setAlpha(0.4f);
            } else if (gift.isLockType4()) { // 守护
                hx.lockIcon.setVisibility(View.VISIBLE);
                hx.giftImage.setAlpha(0.4f);
            } else {
                hx.lockIcon.setVisibility(View.GONE);
                hx.giftImage.setAlpha(1.0f);
            }

        }

        hx.nameText.setText(gift.getGoldText());

        // These resets undo what an earlier gift may have set on a recycled row.
        hx.lockBadge.setVisibility(View.GONE);
        hx.tagText.setVisibility(View.GONE);
        hx.coinIcon.setVisibility(View.VISIBLE);

        // Without this reset, a recycled row would keep a true flag from an earlier gift, and taps
        // on it would wrongly show the coming-soon toast.
        hx.comingSoon = false;

        // This comes after the lock branch, so these animation types are dimmed and flagged even
        // in the chat layout, overriding the alpha of 1.0 set above.
        if (gift.animationType == 4200 || gift
                .animationType == 4201 || gift.animationType == 4202) {
            hx.lockBadge.setVisibility(View.VISIBLE);
            hx.giftImage.setAlpha(0.4f);
            hx.comingSoon = true;
        }

        // This runs after the coin icon was made visible and the price text was set, so for these
        // gifts the icon is hidden and the name replaces the price.
        if (gift.animationType == 3000 || gift
                .isLockType10()) {
            hx.coinIcon.setVisibility(View.GONE);
            hx.nameText.setText(gift.name);
        }

        return convertView;
    }

    public static class ViewHolder {
        public FrescoImageWarpper giftImage;
        public ImageView lockIcon;
        public ImageView coinIcon;
        public TextView nameText;
        public ImageView lockBadge;
        public TextView tagText;
        public TextView levelText;
        public boolean comingSoon;
    }
}
