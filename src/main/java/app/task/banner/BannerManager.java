/*
 * Holds app-wide banner, feature-tag and featured-video data in one lazily built shared instance.
 * Its constructor starts a background BannerFetcher that fills the fields from cache files. Both
 * JSON parsers accept only a status of 200. parseFeatureTags returns its result for the caller to
 * store, while parseVideos writes straight into videos under the instance lock. cacheVideoData
 * writes raw video JSON to the same file the fetcher reads, and every cache path lives in the
 * app's files directory.
 */
package app.task.banner;

import android.text.TextUtils;

import app.context.AppState;
import app.image.AppUtils;
import app.live.request.NavigationRequest.NavigationResult;
import app.task.ThreadPool;
import app.video.group.VideoTypeInfo;

import com.app.live.activity.VideoDataInfo;
import com.torrovex.tasksystem.banner.BannerData;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built manager to other
     * threads.
     */
    public static volatile BannerManager instance = null;
    public BannerData bannerData = null;
    public NavigationResult featureTags;
    public ArrayList<VideoDataInfo> videos = new ArrayList();

    public BannerManager() {
        // The fetcher runs on the pool, so right after construction the fields may still hold
        // their defaults.
        ThreadPool.execute2(new BannerFetcher(this));
    }

    public static BannerManager getInstance() {
        if (instance == null) {
            // Locks on a string literal. Literals are interned, so any other code synchronizing on
            // the same text shares this lock.
            synchronized ("BannerManager") {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    public boolean hasActiveFeature() {
        boolean z = false;
        if (this.featureTags == null || this.featureTags.items == null || this.featureTags.items.isEmpty()) {
            return false;
        }
        // Stops at the first non-null item whose type is 1. For example, items of types 3 then 1
        // give true, while a null, empty or all-other-type list gives false.
        for (int i = 0; i < this.featureTags.items.size(); i++) {
            VideoTypeInfo videoTypeInfo = this.featureTags.items.get(i);
            if (videoTypeInfo != null && videoTypeInfo.type == 1) {
                z = true;
                break;
            }
        }
        return z;
    }

    public final NavigationResult parseFeatureTags(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject jSONObject;
        JSONArray optJSONArray;
        int i;
        JSONObject jSONObject2;
        VideoTypeInfo videoTypeInfo;
        try {
            jSONObject = new JSONObject(str);
            // Any other status, including a missing one (optInt gives 0), returns null rather than
            // an empty result.
            if (jSONObject.optInt("status") == 200) {
                NavigationResult navigationResult = new NavigationResult();
                optJSONArray = jSONObject.optJSONArray("data");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (i = 0; i < optJSONArray.length(); i++) {
                        // getJSONObject throws if an element is not an object, which ends the loop
                        // and makes the method return null through the catch below.
                        jSONObject2 = optJSONArray.getJSONObject(i);
                        if (jSONObject2 != null) {
                            videoTypeInfo = new VideoTypeInfo();
                            videoTypeInfo.type = jSONObject2.optInt("type");
                            videoTypeInfo.title = jSONObject2.optString("name");
                            jSONObject2.optString("area");
                            videoTypeInfo.coverUrl = jSONObject2.optString("icon");
                            jSONObject2.optString("navigation_id");
                            // Only items that isVisibleType accepts are kept, so the result can be
                            // empty even when data has entries.
                            if (videoTypeInfo.isVisibleType()) {
                                navigationResult.items.add(videoTypeInfo);
                            }
                        }
                    }
                }
                return navigationResult;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void parseVideos(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        JSONArray optJSONArray;
        JSONObject jSONObject;
        JSONObject jSONObject2;
        ArrayList arrayList;
        try {
            jSONObject = new JSONObject(str);
            // The list is replaced only for status 200 with a non-empty video_info array. Any
            // other input leaves the current videos untouched.
            if (jSONObject.optInt("status") == 200) {
                jSONObject2 = jSONObject.optJSONObject("data");
                if (jSONObject2 != null) {
                    optJSONArray = jSONObject2.optJSONArray("video_info");
                    if (optJSONArray != null) {
                        int length = optJSONArray.length();
                        if (length > 0) {
                            arrayList = new ArrayList();
                            for (int i = 0; i < length; i++) {
                                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                                if (optJSONObject != null) {
                                    // Entries that are not objects are skipped instead of failing
                                    // the whole parse.
                                    arrayList.add(VideoDataInfo.fromJson(optJSONObject));
                                }
                            }
                            // The new list is built outside the lock and then copied in with clear
                            // and addAll. This keeps the same list object and holds the lock only
                            // briefly.
                            synchronized (this) {
                                if (this.videos == null) {
                                    this.videos = new ArrayList();
                                }
                                this.videos.clear();
                                this.videos.addAll(arrayList);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getFeatureTagPath() {
        // Each path getter returns null when getFilesDir gives null.
        File filesDir = AppState.application.getFilesDir();
        if (filesDir != null) {
            return filesDir.getAbsolutePath() + File.separatorChar + "feature_tag_data";
        }
        return null;
    }

    public final String getVideoDataPath() {
        File filesDir = AppState.application.getFilesDir();
        if (filesDir != null) {
            return filesDir.getAbsolutePath() + File.separatorChar + "feature_video_data";
        }
        return null;
    }

    /**
     * Empty input is ignored. The write runs on the pool, so it may finish after this returns, and
     * it only stores text: videos changes only when parseVideos runs.
     */
    public void cacheVideoData(final String str) {
        if (!TextUtils.isEmpty(str)) {
            ThreadPool.execute2(new Runnable() {
                @Override
                public void run() {
                    AppUtils.writeStringToFile(str, BannerManager.this.getVideoDataPath());
                }
            });
        }
    }

    /**
     * Hands back the live list itself, the one parseVideos later clears and refills in place. The
     * lock covers only reading the field.
     */
    public ArrayList<VideoDataInfo> getVideos() {
        ArrayList<VideoDataInfo> arrayList;
        synchronized (this) {
            arrayList = this.videos;
        }
        return arrayList;
    }

    public String getBannerPath() {
        File filesDir = AppState.application.getFilesDir();
        if (filesDir != null) {
            return filesDir.getAbsolutePath() + File.separatorChar + "banner_data";
        }
        return null;
    }
}
