/*
 * One home-page list entry, ordered against other entries by its key string.
 */
package app.homepage.data;

import androidx.annotation.NonNull;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

/**
 * 首页数据的单个子项
 */
public class HomeDataItem implements Comparable {

    // region Fields

    public boolean pinned = false;
    public String key;                          // 用于排序比较
    public int rank;
    public int type;
    public Object payload;

    public ArrayList<VideoDataInfo> videos = new ArrayList<>();         // videos in single card.

    // endregion

    @Override
    public int compareTo(@NonNull Object o) {
        // Ordering uses key alone, not rank or pinned; a non-HomeDataItem argument throws
        // ClassCastException and a null key throws NullPointerException.
        HomeDataItem that = (HomeDataItem) o;
        return key.compareTo(that.key);
    }
}
