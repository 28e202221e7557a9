/*
 * Shows a list of bonus entries as list-view rows. Each row's child views are looked up once and
 * kept in a BonusUserHolder stored in the row's tag. getView maps the item's fields onto the row:
 * subtitle is the avatar image, points the verified type, count the gender icon, title the name,
 * rank the top icon and imageUrl the value text.
 */
package app.live.bonus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.live.gift.bonus.BonusConfig;
import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class BonusUserAdapter extends BaseAdapter {
    public List<BonusConfig.BonusItem> items = new ArrayList<>();
    public Context context;

    public BonusUserAdapter(Context context, List<BonusConfig.BonusItem> items) {
        this.context = context;
        // This replaces the default empty list, so a null list here makes getCount and getView
        // throw.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot and not the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BonusConfig.BonusItem info = items.get(position);
        BonusUserHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder saved with
        // setTag is reused, which skips the findViewById lookups.
        if (convertView==null) {
            holder = new BonusUserHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bonus_user_adapter_layout, null);
            holder.avatar = convertView.findViewById(R.id.user_icon);
            holder.nameText = convertView.findViewById(R.id.user_name);
            holder.genderIcon =  convertView.findViewById(R.id.img_gender);
            holder.topIcon = convertView.findViewById(R.id.top_icon);
            holder.valueText = convertView.findViewById(R.id.bonus_value);
            convertView.setTag(holder);
        } else {
            holder = (BonusUserHolder) convertView.getTag();
        }

        holder.avatar.loadImageSized(info.subtitle, R.drawable.default_icon);
        holder.avatar.setVirefiedType(info.points);
        // count is compared as text, so 0 shows the female icon and any other value, such as 1 or
        // 2, shows the male icon.
        String genderType = CommonStrings.startBuilder("").append(info.count).toString();
        if (!TextUtils.equals(genderType, "0")) {
            holder.genderIcon.setImageResource(R.drawable.male);
        } else {
            holder.genderIcon.setImageResource(R.drawable.female);
        }
        // A title longer than 13 characters is shortened with a "..." suffix and written back into
        // the item, so the full title is gone for later binds of the same entry.
        if(info.title.length()>13){
            info.title = CommonStrings.truncateText(info.title, 0, 13, new StringBuilder(), "...");
        }
        holder.nameText.setText(info.title);
        // Only rank 1 shows the top icon. INVISIBLE keeps the icon's space, so all rows keep the
        // same layout.
        holder.topIcon.setVisibility(info.rank ==1?View.VISIBLE:View.INVISIBLE);
        holder.valueText.setText(info.imageUrl);


        return convertView;
    }

    public static class BonusUserHolder {
        public RoundImageView avatar;
        public TextView nameText;
        public ImageView genderIcon;
        public View topIcon;
        public TextView valueText;
    }

}
