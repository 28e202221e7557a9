/*
 * Section result produced by the follow loaders; two results count as equal whenever their ids
 * match, whatever their data, items or flags.
 */
package app.follow.model;

import android.text.TextUtils;

import app.homepage.data.HomeDataItem;

import java.util.ArrayList;
import java.util.List;

public class FollowBatchResult {
    public String id;// 标识模块的唯一ID
    public Object data;// 服务器返回的数据
    public List<HomeDataItem> items = new ArrayList<>();// 解析好的数据集合
    public int type;// 1=数据正常，0=数据异常
    public boolean selected;// 是否已经被选中

    /**
     * 比较两个FollowBatchResult是否相同
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FollowBatchResult)) {
            return false;
        }

        return id.equals(((FollowBatchResult) obj).id);
    }

    @Override
    public int hashCode() {
        // Null and empty ids both hash to 0, and equal ids give equal hashes, matching equals.
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }
}
