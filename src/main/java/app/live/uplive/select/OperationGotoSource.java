/*
 * Adapts an operation item to GotoSource by holding a BannerItemData; the item can be built from a
 * feed object, a game operation or a banner item. getType maps the item's type string the same way
 * a banner does. getPage turns the item's url string into a page number, returning -1 for outer
 * items and unknown values.
 */
package app.live.uplive.select;

import android.text.TextUtils;

import app.share.LiveUtils;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.utils.GotoStaticUtil;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

public class OperationGotoSource implements GotoSource {

    public BannerItemData bannerItem;

    public OperationGotoSource(FeedBO bo) {
        bannerItem = LiveUtils.toBannerItem(bo);
    }

    public OperationGotoSource(GameOperationBo bo) {
        // A null game operation gets an empty BannerItemData instead of null; the other
        // constructors store whatever they receive.
        bannerItem = (bo != null) ? bo.bannerItemData : new BannerItemData();
    }

    public OperationGotoSource(BannerItemData bannerItemData) {
        bannerItem = bannerItemData;
    }

    @Override
    public int getPage() {
        // Type "1" is checked first, so outer items give -1 without the url being read.
        if (TextUtils.equals(bannerItem.type, "1")) {
            return -1;
        }
        String url = bannerItem.url;

        // Numbers above 100 are returned as they are, for example "150" gives 150. Smaller numbers
        // and non-numeric text fall through to the table below.
        try {
            int page = Integer.parseInt(url);
            if (page > 100) {
                return page;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Most listed codes map to themselves, but "29", "33" and "34" map to 35, 41 and 42.
        // Unlisted values such as "12" give -1.
        switch (url) {
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            case "4":
                return 4;
            case "5":
                return 5;
            case "6":
                return 6;
            case "7":
                return 7;
            case "8":
                return 8;
            case "9":
                return 9;
            case "10":
                return 10;
            case "11":
                return 11;
            case "13":
                return 13;
            case "19":
                return 19;
            case "21":
                return 21;
            case "29":
                return 35;
            case "33":
                return 41;
            case "34":
                return 42;
            default:
                return -1;
        }
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.OPERATION;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        if (TextUtils.equals(bannerItem.type, "2")) {
            return GotoStaticUtil.TYPE.INNER;
        } else if (TextUtils.equals(bannerItem.type, "1")) {
            return GotoStaticUtil.TYPE.OUTER;
        } else {
            return GotoStaticUtil.TYPE.ERROR;
        }
    }
}
