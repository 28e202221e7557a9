/*
 * Fills the anchor reward fragment from fetched live-activity data. It copies every data field
 * into the fragment and hides the loading view. It then shows or hides the banner from the first
 * banner item and builds the live and diamond titles, inserting a diamond icon into the diamond
 * title. Next it sets the coupon views, sizes the reward list to hold three items per row, and
 * passes the items to the adapter. The content view is shown last, once everything has been
 * filled.
 */
package app.market.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.log2.CommonStrings;
import app.market.model.BannerItem;
import app.market.model.RewardItem2;
import app.activity.reward.LiveActiveRequest;
import app.net.callback.ScreenUtils2;
import app.share.WeakImageSpan;

import com.app.BloodEyeApplication;
import com.app.market.fragment.AnchorExcitationFragment;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorUpdateTask implements Runnable {
    /**
     * Despite its name, this field holds the callback. The fragment itself is reached through
     * fragment.fragment.
     */
    public final AnchorDataCallback fragment;
    public final LiveActiveRequest.LiveActiveData data;

    public AnchorUpdateTask(AnchorDataCallback callback, LiveActiveRequest.LiveActiveData data) {
        this.fragment = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // A null payload leaves the loading view visible and the content view hidden.
        if (data == null) {
            return;
        }
        // The copies must come first, because the view code below reads the fragment fields rather
        // than the data object.
        fragment.fragment.bannerList = data.bannerList;
        fragment.fragment.activeCoupon = data.activeCoupon;
        fragment.fragment.couponName = data.couponName;
        fragment.fragment.liveTimePre = data.liveTimePre;
        fragment.fragment.liveMax = data.liveMax;
        fragment.fragment.liveLength = data.liveLength;
        fragment.fragment.diamondPre = data.diamondPre;
        fragment.fragment.diamondSum = data.diamondSum;
        fragment.fragment.currentCoupon = data.currentCoupon;
        fragment.fragment.introduce = data.introduce;
        // The cast requires data.itemList to be an ArrayList or null. Any other List type throws
        // ClassCastException.
        fragment.fragment.itemList = (ArrayList<RewardItem2>) data.itemList;

        fragment.fragment.loadingView.setVisibility(View.GONE);

        List<BannerItem> bannerItemList = fragment.fragment.bannerList;
        // Only the first banner is used. The banner is shown only when that item exists and has a
        // non-empty image URL.
        if (bannerItemList != null && bannerItemList.size() > 0) {
            BannerItem bannerItem = bannerItemList.get(0);
            if (bannerItem != null && !TextUtils.isEmpty(bannerItem.imageUrl)) {
                String targetId = bannerItem.targetId;
                fragment.fragment.bannerView.setVisibility(View.VISIBLE);
                fragment.fragment.bannerView.loadImage(bannerItem.imageUrl, 0);
                // The listener captures targetId from this banner for its clicks.
                fragment.fragment.bannerView.setOnClickListener(new AnchorExcitationFragment.OnAnchorBannerListener(fragment.fragment, targetId));
            } else {
                fragment.fragment.bannerView.setVisibility(View.GONE);
            }
        } else {
            fragment.fragment.bannerView.setVisibility(View.GONE);
        }
        // liveTimePre / 60 is integer division. For example, 150 gives "2" and 59 gives "0".
        fragment.fragment.liveTitleView.setText(BloodEyeApplication.instance.getString(R.string.center_anchor_live_title, "" + fragment.fragment.liveTimePre / 60, fragment.fragment.couponName));
        fragment.fragment.liveTipView.setText(BloodEyeApplication.instance.getString(R.string.center_anchor_live_tip, CommonStrings.appendIntStrReturn(new StringBuilder(), fragment.fragment.liveMax, "")));
        fragment.fragment.updateLiveProgress();
        String content = BloodEyeApplication.instance.getString(R.string.center_anchor_diamond_title, CommonStrings.appendIntStrReturn(new StringBuilder(), fragment.fragment.diamondPre, ""), fragment.fragment.couponName);
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // replace the "diamond_image" placeholder with the diamond icon
        int index = spannable.toString().indexOf("diamond_image");
        if (index >= 0) {
            // Decodes the icon and scales it to a 15 dp square on every run.
            Bitmap bitmap = BitmapFactory.decodeResource(BloodEyeApplication.instance.getResources(), R.drawable.k_diamond);
            int offset = 15;
            int size = ScreenUtils2.dpToPx(offset);
            // The span covers the 13 characters of "diamond_image". For example, a match at index
            // 10 spans 10 to 23, so the text is drawn as the icon.
            int length = index + 13;
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            WeakImageSpan imageSpan = new WeakImageSpan(BloodEyeApplication.instance, newBitmap, 0);
            spannable.setSpan(imageSpan, index, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        fragment.fragment.diamondTitleView.setText(spannable);
        fragment.fragment.updateDiamondProgress();
        fragment.fragment.couponTitleView.setText(BloodEyeApplication.instance.getString(R.string.center_anchor_mycoupon_title, fragment.fragment.couponName));
        fragment.fragment.couponView.loadImage(fragment.fragment.activeCoupon, 0);
        TextView textView = fragment.fragment.couponCountView;
        CommonStrings.appendValueTo(new StringBuilder(), fragment.fragment.currentCoupon, "", textView);
        // Only the height field of the existing layout params is changed.
        ViewGroup.LayoutParams params = fragment.fragment.rewardListView.getLayoutParams();
        if (fragment.fragment.itemList != null && fragment.fragment.itemList.size() > 0) {
            // three rewards per row
            int row = fragment.fragment.itemList.size() % 3 == 0 ? 0 : 1;
            row += fragment.fragment.itemList.size() / 3;
            params.height = ScreenUtils2.dpToPx(155f) * row;
        } else {
            // An empty or null list collapses the reward list to zero height.
            params.height = 0;
        }
        fragment.fragment.rewardAdapter.updateData(fragment.fragment.activeCoupon, fragment.fragment.currentCoupon, fragment.fragment.itemList);

        // The content becomes visible only after every view above has been filled.
        fragment.fragment.contentView.setVisibility(View.VISIBLE);
    }

}
