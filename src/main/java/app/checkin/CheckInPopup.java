/*
 * Shows up to three check-in rewards in a popup window, each as an image with an amount label. The
 * constructor inflates the layout once and caches the three image and text slots in parallel
 * arrays. showRewards then fills slot i from reward i and hides the slots left without a reward.
 */
package app.checkin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.checkin.info.GiftInfo;
import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.user.checkin.presenter.info.RewardItem;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;

import java.util.ArrayList;

public class CheckInPopup {
    public  LinearLayout rootLayout;//pop弹框窗口跟布局
    public View view;
    public  RTLPopupWindow pop;
    /**
     * Paired by index with descViews, so imageViews[i] and descViews[i] always show the same
     * reward.
     */
    public LowMemImageView[] imageViews = new LowMemImageView[3];
    public TextView[] descViews = new TextView[3];

    public CheckInPopup(Context activity) {
        View view = View.inflate(activity, R.layout.item_check_in_popupwindow, null);
        this.view = view;
        pop = new RTLPopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setContentView(view);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        // Together with the focusable flag and the background drawable, this lets a touch outside
        // the popup reach the window.
        pop.setOutsideTouchable(true);
        pop.setClippingEnabled(false);

        TextView tv_title = (TextView) view.findViewById(R.id.check_in_pop_title);
        imageViews[0] = (LowMemImageView) view.findViewById(R.id.check_in_pop_img_one);
        descViews[0] = (TextView) view.findViewById(R.id.check_in_pop_desc_one);
        imageViews[1] = (LowMemImageView) view.findViewById(R.id.check_in_pop_img_two);
        descViews[1] = (TextView) view.findViewById(R.id.check_in_pop_desc_two);
        imageViews[2] = (LowMemImageView) view.findViewById(R.id.check_in_pop_img_three);
        descViews[2] = (TextView) view.findViewById(R.id.check_in_pop_desc_three);
        this.rootLayout = (LinearLayout) view.findViewById(R.id.check_in_pop_root);
    }

    public void showRewards(GiftInfo bean) {
        // Null info or an empty reward list returns early and leaves every slot as it was.
        if (bean == null || bean.rewards == null || bean.rewards.isEmpty()) {
            return;
        }
        ArrayList<RewardItem> rewards = bean.rewards;
        int len = rewards.size();
        for (int i = 0; i < len; ++i) {
            // Rewards past the third are skipped because there are only three slots.
            if (i == 3) break;
            TextView tv = descViews[i];
            CommonStrings.setAmountText(CommonStrings.newBuilder("X"), rewards.get(i).amount, tv);
            imageViews[i].loadImage(rewards.get(i).imageUrl, 0);
        }
        // hide the trailing slots that have no reward
        int less = 3 - len;
        // Example: two rewards give less = 1, which hides index 2 only. One reward gives less = 2,
        // which hides indexes 2 and 1. Three or more rewards make less zero or negative, so
        // nothing is hidden.
        if (less > 0 && less < 3) {
            len = imageViews.length-1;
            for(int i = 0; i < less; ++i) {
                int index = len - i;
                if (index >= 0) {
                    imageViews[index].setVisibility(View.GONE);
                    descViews[index].setVisibility(View.GONE);
                }
            }
        }
    }
}
