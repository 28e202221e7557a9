/*
 * Sends a follow or unfollow request for one user and, once it completes, updates local state: it
 * posts a FollowItem on the EventBus, flags the home page for refresh and calls removeGroupMessage
 * on the app config. The constructor copies the request fields and turns on reportV2Enabled and
 * signEnabled. getUrl picks the endpoint from follow, and getParams sends the remaining fields as
 * form fields. When the callback is a FollowCallback its item becomes responseBody, and an
 * unfollowed uid is dropped from the per-user do-not-disturb list.
 */
package app.api;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import app.api.SessionManager.BaseSessionMsg;
import app.user.dialog.FollowItem;

import app.config.ChatWindowHost;
import app.context.AppState;
import app.dialog.support.FollowManager;
import app.net.callback.ResultCallback;
import app.prefs.KvStore;
import app.share.ShareUrls;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注
 * 取消关注
 */
public class FollowMessage extends BaseSessionMsg {
    public boolean follow;
    public String openId;
    public int from;
    public int msg = 0;
    public String vid;
    public int source;

    public FollowMessage(FollowManager.FollowRequest req, ResultCallback callback) {
        super(true);
        // follow comes from req.notify and decides both the endpoint and the item posted when no
        // FollowCallback is used.
        follow = req.notify;
        openId = req.userId;
        from = req.targetId;
        msg = req.followSource;
        vid = req.extra;
        source = req.followType;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }

        reportV2Enabled = true;
        signEnabled = true;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        if (follow) {
            url.append(ShareUrls.getH5Host());
            url.append("/follow/following");
        } else {
            url.append(ShareUrls.getH5Host());
            url.append("/follow/unfollowing");
        }
        return url.toString();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("open_id", openId);
        map.put("from", String.valueOf(from));
        map.put("msg", msg + "");
        // vid is sent only when non-empty; the other fields are always present, with ints written
        // as decimal text.
        if (!TextUtils.isEmpty(vid))
            map.put("vid", vid);
        map.put("source", source + "");
        return map;
    }

    @Override
    public int setVisitorPwd(String rawResult) {
        // The outcome comes from the callback's item or the request fields, not from rawResult,
        // and each path returns 1.
        if (callback3 instanceof FollowCallback) {
            FollowItem resultItem = ((FollowCallback) callback3).result;
            responseBody = resultItem;
            // Keyed on the item's selected flag, not on follow: an unselected item with a uid
            // counts as an unfollow.
            if (!resultItem.selected && !TextUtils.isEmpty(resultItem.uid)) {
                //用户取消关注, 将用户从免打扰列表移除
                String notifiKey = "notifi_blacklist";  //免打扰
                KvStore share = KvStore.openNamed(AppState.application, "notifi_mamager_sp_name" + UserSession.getInstance().getUserId());
                String origin = share.mmkv.getString(notifiKey, "");
                if (!TextUtils.isEmpty(origin)) {
                    String[] disturb = origin.split(",");
                    if (disturb != null && disturb.length > 0 && !TextUtils.isEmpty(disturb[0])) {
                        StringBuilder builder = new StringBuilder();
                        // Rebuilds the comma list without the uid and keeps a trailing comma, so
                        // "a,b,c" minus "b" gives "a,c,".
                        for (String iid : disturb) {
                            if (!iid.equals(resultItem.uid)) {
                                builder.append(iid + ",");
                            }
                        }
                        SharedPreferences.Editor editor = share.edit();
                        editor.putString(notifiKey, builder.toString());
                        int sdkInt = Build.VERSION.SDK_INT;
                        editor.apply();
                    }
                }
            }
            EventBus.getDefault().post(resultItem);
            HomePageDataMgr.Holder.INSTANCE.needsRefresh = true;
        } else {
            FollowItem item = new FollowItem();
            item.uid = openId;
            item.selected = follow;
            EventBus.getDefault().post(item);
            HomePageDataMgr.Holder.INSTANCE.needsRefresh = true;
        }
        ((ChatWindowHost) AppState.config).removeGroupMessage(openId, follow);
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
