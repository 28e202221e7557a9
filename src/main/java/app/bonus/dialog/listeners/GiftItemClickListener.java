/*
 * Handles taps on gift rows. A row whose holder is flagged coming soon only shows a short toast,
 * and any other row's gift id and image URL are passed to the dialog's onGiftSelected. Any
 * exception thrown while handling the tap is caught and dropped.
 */
package app.bonus.dialog.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.gift.model.Gift;
import app.gift.model.GiftListItem;
import app.util.ToastUtils;

import com.app.livesdk.R;
import com.torrovex.video.chat.bonus.BonusSettingDialog;

public class GiftItemClickListener implements AdapterView.OnItemClickListener {

    public final BonusSettingDialog dialog;

    public GiftItemClickListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        try {
            final Object tag = v.getTag();
            // The flag comes from the tapped row's tag, which is the ViewHolder that GiftAdapter
            // stored. A row with no such tag counts as selectable.
            boolean comingSoon = (tag != null && tag instanceof GiftAdapter.ViewHolder) && ((GiftAdapter.ViewHolder) tag).comingSoon;
            if (!comingSoon) {
                final GiftListItem gift = (GiftListItem) adapter.getItemAtPosition(position);
                dialog.onGiftSelected(((Gift) gift).id, ((Gift) gift).imgUrl);
            } else {
                ToastUtils.showToastRes(dialog.context, R.string.ghost_coming_soon, Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {

        }
    }
}
