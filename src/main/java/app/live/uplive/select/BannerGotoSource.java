/*
 * Adapts a banner item to GotoSource. The source is always BANNER, the page comes from the item,
 * and the item's type string picks an inner, outer or error type.
 */
package app.live.uplive.select;

import android.text.TextUtils;

import com.app.live.utils.GotoStaticUtil;
import com.torrovex.tasksystem.banner.BannerItemData;

public class BannerGotoSource implements GotoSource {

    /**
     * Must be non-null before getPage or getType is called, since both read it without a check.
     */
    public BannerItemData bannerItem = null;

    public BannerGotoSource(BannerItemData item) {
        bannerItem = item;
    }

    @Override
    public int getPage() {
        return bannerItem.getPage();
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.BANNER;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        // Type "2" maps to INNER and "1" to OUTER; anything else, including null, gives ERROR.
        if (TextUtils.equals(bannerItem.type, "2")) {
            return GotoStaticUtil.TYPE.INNER;
        } else if (TextUtils.equals(bannerItem.type, "1")) {
            return GotoStaticUtil.TYPE.OUTER;
        } else {
            return GotoStaticUtil.TYPE.ERROR;
        }
    }
}
