/*
 * Requests one page of the country video feed and parses it into FeedItem groups, each pairing a
 * country with its videos. getParams sends the page index, a fixed page size of 10 and fixed pid
 * and posid values, adding spi only when mode is 1. On a non-empty reply, setVisitorPwd reads rid
 * first, then parses each video_info entry through parseVideo, which tags every video with that
 * rid, so rid must be set before the loop. The groups and next_page end up in a FeedPayload stored
 * as the response body.
 */
package app.country.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.country.data.FeedItem;
import app.core.CountryUtil;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.live.activity.VideoDataInfo;
import com.app.user.global.presenter.bo.CountryBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedResponse extends SessionManager.BaseSessionMsg {

    /**
     * Page to request, sent as page_index.
     */
    public int pageIndex;
    /**
     * Only the value 1 changes the request, by adding spi=015.
     */
    public int mode;
    /**
     * Request id read from the reply; it starts empty and is copied onto every parsed video as its
     * extra title.
     */
    public String rid = "";

    public FeedResponse(int pageIndex, ResultCallback callback, int mode) {
        super(true);
        this.pageIndex = pageIndex;
        this.mode = mode;

        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }

        canBatch = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/CountryLive/getCountryVideoThree");
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        CommonStrings.appendParam(new StringBuilder(), pageIndex, "", map, "page_index");
        map.put("page_size", "10");
        map.put("pid", "3");
        map.put("posid", "8008");
        if (mode == 1) {
            map.put("spi", "015");
        }
        return map;
    }

    @Override
    public String getTextParam() {
        return null;
    }

    // Parses the response; returns 1 on success, 2 on failure.
    @Override
    public int setVisitorPwd(String content) {
        // An empty reply fails at once, without parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        } else {
            try {
                ArrayList<FeedItem> feedItems = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(content);
                // A missing data object or video_info array throws JSONException and the method
                // returns 2.
                JSONObject data = jsonObject.getJSONObject("data");

                rid = data.optString("rid");
                JSONArray jsonArray = data.getJSONArray("video_info");
                for (int i = 0; i < jsonArray.length(); i++) {
                    FeedItem feedItem = parseVideo(jsonArray.optJSONObject(i));
                    // Entries that are null, have no list, or have an empty list are dropped, so
                    // every stored group holds at least one video.
                    if (feedItem!=null && feedItem.videos!=null && feedItem.videos.size()>0) {
                        feedItems.add(feedItem);
                    }
                }
                FeedPayload payload = new FeedPayload();
                payload.videos = feedItems;
                // next_page is read from the top level, not from data, and is 0 when absent.
                payload.nextPage = jsonObject.optInt("next_page");

                responseBody = payload;
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * Returns null for a null entry; otherwise a group whose video list is null when the list key
     * is missing.
     */
    public final FeedItem parseVideo(JSONObject video) {
        if (video == null) {
            return null;
        }
        FeedItem feeds = new FeedItem();

        CountryBo bo = new CountryBo();
        bo.setCode(video.optString("countryName"));
        bo.setShortName(video.optString("countryCode"));
        bo.setSort(video.optInt("countryNum"));
        bo.setName(video.optString("countryName"));

        // Coordinates use the same keys and mapping as the country list request, and are NaN when
        // absent.
        bo.setLongitude(video.optDouble("countryLat"));
        bo.setLatitude(video.optDouble("countryLnt"));

        ArrayList<VideoDataInfo> videoList = null;
        JSONArray list = video.optJSONArray("list");
        if (list != null) {
            videoList = new ArrayList<>();
            for (int i = 0; i < list.length(); ++i) {
                VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(list.optJSONObject(i));
                videoDataInfo.setExtraTitle(rid);
                videoList.add(videoDataInfo);
            }
        }

        feeds.country = bo;
        feeds.videos = videoList;

        return feeds;
    }

    /**
     * Result of one feed page: the non-empty country groups and the page number the server names
     * as next.
     */
    public static class FeedPayload {
        public ArrayList<FeedItem> videos;
        public int nextPage;
    }
}
