/*
 * Turns a world page response into the ordered HomeDataItem rows the page shows. Unless lite mode
 * is on, parseResult first appends a regional row (type 1064) and a before_data row (1074). It
 * then appends the first video (1066), the remaining videos (1), an optional placeholder (1076),
 * and a cursor row (1067) followed by global videos (1078). It also writes paging values and the
 * country cache key into the CountryRepository config, then hands items to listener. Network
 * results arrive through WorldDataCallback, and preload results through handleResult or
 * postHandleResult.
 */
package app.world;

import android.os.Handler;
import android.text.TextUtils;

import app.api.UserSession;
import app.context.AppState;
import app.homepage.data.HomeDataItem;
import app.homepage.tab.HomePageCallback;
import app.preload.PreloadEntry;
import app.prefs2.PrefsCache;
import app.world.country.data.CountryListData;
import app.world.country.data.CountryRepository;
import app.world.country.data.CountryResponse;
import app.world.country.data.CountryTag;
import app.world.country.data.InterRegion;
import app.world.country.data.PageCursor;
import app.world.country.data.RegionItem;
import app.world.country.data.RegionResponse;
import app.world.country.data.RegionSection;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.World.VideoWorldFra;
import com.app.user.World.bean.CountryBean;
import com.app.user.World.bean.VideoDataExtendInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 世界页数据管理器，负责解析和构建数据
 *
 * - parseResult() 解析接口/预加载数据
 * - handleResult() / postHandleResult() 处理预加载结果
 */
public class WorldDataManager {

    /**
     * 数据管理器的回调接口，用于通知页面层数据已就绪
     */
    public interface WorldDataListener {
        /**
         * fromPreload is true for rows from a PreloadEntry and false for a network callback. list
         * is the manager's own items on success and a fresh empty list on failure.
         */
        void onDataLoaded(ArrayList<HomeDataItem> list, CountryResponse response, boolean fromPreload);
    }

    /**
     * 每次解析结果前先通知
     */
    public HomePageCallback loadingIndicator;

    /**
     * 数据变化监听器
     */
    public WorldDataListener listener;

    /**
     * parseResult only appends to this list and never clears it, so rows from successive calls
     * accumulate. The listener is given this same instance, not a copy.
     */
    public ArrayList<HomeDataItem> items = new ArrayList();

    /**
     * 是否有下一页
     */
    public boolean hasNextPage;

    /**
     * 查询 key
     */
    public String queryKey;

    /**
     * 设置查询 key，空值忽略
     */
    public void setQueryKey(String key) {
        // A null or empty key leaves the previous queryKey in place, so this method can set a key
        // but never clear one.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.queryKey = key;
    }

    /**
     * Parses a preload entry synchronously on the calling thread with fromPreload true; unlike
     * postHandleResult, it does not check entry for null.
     */
    public void handleResult(PreloadEntry entry) {
        parseResult(entry.resultCode, entry.data, true);
    }

    /**
     * 通过 handler 提交预加载结果
     */
    public void postHandleResult(Handler handler, PreloadEntry entry) {
        if (entry == null || handler == null) {
            return;
        }
        // The entry is parsed when the posted task runs on the handler's thread, so the listener
        // is also called there.
        handler.post(() -> parseResult(entry.resultCode, entry.data, true));
    }

    public final void parseResult(int resultCode, Object jsonObject, boolean fromPreload) {
        if (loadingIndicator != null) {
            // The indicator is notified before any validation, so it fires for failed and empty
            // results too.
            loadingIndicator.onRefresh();
        }
        // A code other than 1, or data that is not a JSONObject (null included), gives a fresh
        // empty list and a null response. items is left untouched, and without a listener nothing
        // is reported.
        if (resultCode != 1 || !(jsonObject instanceof JSONObject)) {
            if (listener != null) {
                listener.onDataLoaded(new ArrayList(), null, fromPreload);
                return;
            }
            return;
        }
        JSONObject data = ((JSONObject) jsonObject).optJSONObject("data");
        // Like the failure path above, a missing "data" object gives the listener a fresh empty
        // list and a null country response.
        if (data == null) {
            LogHelper.d("WorldDataManager", "parseWorldListResult jsonObject == null");
            if (listener != null) {
                listener.onDataLoaded(new ArrayList(), null, fromPreload);
            }
            return;
        }
        // responseBean is used again at the end, both as the listener's argument and as the source
        // of the current country code for the cache key.
        CountryResponse responseBean = CountryResponse.fromJson(data.optJSONObject("country_list"));
        // Lite mode skips both the regional and the before_data blocks; the video parsing below
        // still runs.
        if (!CommonsSDK.isLiteMode()) {
            JSONArray regionalArray = data.optJSONArray("regional_data");
            List<CountryListData> regionalDataList = null;
            // A regional_data array that is present but empty gives an empty list here, which the
            // isEmpty check below then keeps out of items.
            if (regionalArray != null) {
                regionalDataList = new ArrayList();
                if (regionalArray.length() > 0) {
                    for (int i = 0; i < regionalArray.length(); i++) {
                        CountryListData bean = new CountryListData();
                        JSONObject regionalObject = regionalArray.optJSONObject(i);
                        bean.total = regionalObject.optInt("rank_time_type");
                        JSONArray rankListArray = regionalObject.optJSONArray("rank_list");
                        List<InterRegion> gridList = new ArrayList();
                        // bean.items is always set, and is an empty list when rank_list is missing
                        // or empty.
                        if (rankListArray == null || rankListArray.length() <= 0) {
                            bean.items = gridList;
                        } else {
                            for (int j = 0; j < rankListArray.length(); j++) {
                                InterRegion gridBean = null;
                                JSONObject gridObject = rankListArray.optJSONObject(j);
                                if (gridObject != null) {
                                    gridBean = new InterRegion();
                                    gridBean.title = gridObject.optString("rank_type");
                                    String bgColor = gridObject.optString("bgcolor");
                                    gridBean.code = gridObject.optString("icon");
                                    gridBean.subtitle = gridObject.optString("link");
                                    JSONArray userListArray = gridObject.optJSONArray("userlist");
                                    List<CountryTag> userList = new ArrayList();
                                    if (userListArray != null && userListArray.length() > 0) {
                                        for (int k = 0; k < userListArray.length(); k++) {
                                            CountryTag userBean = new CountryTag();
                                            JSONObject userObject = userListArray.optJSONObject(k);
                                            if (userObject != null) {
                                                userBean.name = userObject.optString("face");
                                                String countryCode = userObject.optString("country_code");
                                                String uid = userObject.optString("uid");
                                            }
                                            // The tag is added even when the element is not an
                                            // object, so userList has one entry per element of
                                            // userlist, blank ones included.
                                            userList.add(userBean);
                                        }
                                    }
                                    gridBean.regions = userList;
                                }
                                gridList.add(gridBean);
                            }
                            bean.items = gridList;
                        }
                        regionalDataList.add(bean);
                    }
                }
            }
            // A single type 1064 row carries the whole regional list as its payload.
            if (regionalDataList != null && !regionalDataList.isEmpty()) {
                HomeDataItem regionalDataItem = new HomeDataItem();
                regionalDataItem.type = 1064;
                regionalDataItem.payload = regionalDataList;
                items.add(regionalDataItem);
            }
            JSONObject beforeDataObject = data.optJSONObject("before_data");
            RegionResponse regionResponseBean = null;
            if (beforeDataObject != null) {
                RegionResponse responseBean2 = new RegionResponse();
                // From before_data, countdown becomes updateTime, link becomes title, and each
                // object in rank_list becomes a section. A section keeps only face and
                // crown_image, and its region items keep only face.
                responseBean2.updateTime = beforeDataObject.optLong("countdown");
                responseBean2.title = beforeDataObject.optString("link");
                JSONArray sectionArray = beforeDataObject.optJSONArray("rank_list");
                List<RegionSection> sections = new ArrayList();
                if (sectionArray != null && sectionArray.length() > 0) {
                    for (int i = 0; i < sectionArray.length(); i++) {
                        JSONObject sectionObject = sectionArray.optJSONObject(i);
                        if (sectionObject != null) {
                            RegionSection countryTagSectionBean = new RegionSection();
                            String vid = sectionObject.optString("vid");
                            String uid2 = sectionObject.optString("uid");
                            String diamondNumStr = sectionObject.optString("diamond_num");
                            countryTagSectionBean.sectionCode = sectionObject.optString("face");
                            String nickName = sectionObject.optString("nickname");
                            countryTagSectionBean.sectionName = sectionObject.optString("crown_image");
                            JSONArray regionArray = sectionObject.optJSONArray("quality_rank_list");
                            List<RegionItem> regions = new ArrayList();
                            if (regionArray != null && regionArray.length() > 0) {
                                for (int j = 0; j < regionArray.length(); j++) {
                                    JSONObject regionObject = regionArray.optJSONObject(j);
                                    if (regionObject != null) {
                                        RegionItem countryTagRegionBean = new RegionItem();
                                        String uid3 = regionObject.optString("uid");
                                        String nickName2 = regionObject.optString("nickname");
                                        countryTagRegionBean.name = regionObject.optString("face");
                                        String rank = regionObject.optString("rank");
                                        String level = regionObject.optString("level");
                                        String anchorLevel = regionObject.optString("anchor_level");
                                        String diamondNum = regionObject.optString("diamond_num");
                                        String crownImage = regionObject.optString("crown_image");
                                        regions.add(countryTagRegionBean);
                                    }
                                }
                            }
                            countryTagSectionBean.regions = regions;
                            sections.add(countryTagSectionBean);
                        }
                    }
                }
                responseBean2.sections = sections;
                regionResponseBean = responseBean2;
            }
            // The 1074 row is added only when before_data had at least one object section; an
            // empty rank_list adds nothing.
            if (regionResponseBean != null && regionResponseBean.sections != null && !regionResponseBean.sections.isEmpty()) {
                HomeDataItem regionSectionsDataItem = new HomeDataItem();
                regionSectionsDataItem.type = 1074;
                regionSectionsDataItem.payload = regionResponseBean;
                items.add(regionSectionsDataItem);
            }
        }
        ArrayList<HomeDataItem> firstVideoList = new ArrayList();
        ArrayList<HomeDataItem> videoList = new ArrayList();
        ArrayList<HomeDataItem> globalVideoList = new ArrayList<>();
        JSONObject videoObject2 = data.optJSONObject("video_info");
        // When video_info is missing, these stay 0 and are still written into the repository
        // config below, and hasNextPage keeps its previous value.
        int limit = 0;
        int offset = 0;
        int version = 0;
        if (videoObject2 != null) {
            JSONArray videoArray = videoObject2.optJSONArray("video_list");
            // current_num, supplement and original_page are read as limit, offset and version for
            // the repository config.
            limit = videoObject2.optInt("current_num");
            offset = videoObject2.optInt("supplement");
            version = videoObject2.optInt("original_page");
            // If video_list is missing, the video lists stay empty, but global videos and
            // next_page are still read.
            if (videoArray != null) {
                firstVideoList = new ArrayList();
                videoList = new ArrayList();
                for (int i = 0; i < videoArray.length(); i++) {
                    JSONObject videoObject3 = videoArray.optJSONObject(i);
                    VideoDataInfo videoDataEntity = VideoDataInfo.fromJson(videoObject3);
                    // The first element becomes a type 1066 row with its extension details as
                    // payload; every later element becomes a type 1 row.
                    if (i == 0) {
                        HomeDataItem recommendationVideoDataItem = new HomeDataItem();
                        recommendationVideoDataItem.type = 1066;
                        // Numbers are 1-based, so the video at index 2 gets 3; global videos are
                        // numbered again from 1.
                        videoDataEntity.setExtraNumber(i + 1);
                        JSONObject extendInfo = videoObject3.optJSONObject("extension");
                        VideoDataExtendInfo infoBean = new VideoDataExtendInfo();
                        // Without an extension object, the payload is a default
                        // VideoDataExtendInfo whose outlay list is never set.
                        if (extendInfo != null) {
                            infoBean.diamondNum = extendInfo.optInt("diamond_num");
                            JSONArray topUserList = extendInfo.optJSONArray("outlay_list");
                            List<VideoDataExtendInfo.OutlayListBean> topUserInfoList = new ArrayList();
                            if (topUserList != null && topUserList.length() > 0) {
                                for (int j = 0; j < topUserList.length(); j++) {
                                    VideoDataExtendInfo.OutlayListBean topUserInfoBean = new VideoDataExtendInfo.OutlayListBean();
                                    JSONObject topUser = topUserList.optJSONObject(j);
                                    // Unlike the userlist loop, non-object outlay entries are
                                    // skipped, so the list can be shorter than the array.
                                    if (topUser != null) {
                                        topUserInfoBean.uid = topUser.optString("uid");
                                        topUserInfoBean.face = topUser.optString("face");
                                        topUserInfoBean.level = topUser.optString("level");
                                        topUserInfoBean.rank = topUser.optString("rank");
                                        topUserInfoBean.anchorLevel = topUser.optString("anchor_level");
                                        topUserInfoBean.nickName = topUser.optString("nick_name");
                                        topUserInfoBean.diamondNum = topUser.optString("diamond_num");
                                        topUserInfoBean.crownImage = topUser.optString("crown_image");
                                        topUserInfoList.add(topUserInfoBean);
                                    }
                                }
                            }
                            infoBean.setOutlayList(topUserInfoList);
                        }
                        // The video goes into the row's videos list and the extension details into
                        // payload, so a 1066 row carries both.
                        recommendationVideoDataItem.videos.add(videoDataEntity);
                        recommendationVideoDataItem.payload = infoBean;
                        firstVideoList.add(recommendationVideoDataItem);
                    } else {
                        HomeDataItem smallTypeDataItem = new HomeDataItem();
                        smallTypeDataItem.type = 1;
                        videoDataEntity.setExtraNumber(i + 1);
                        smallTypeDataItem.videos.add(videoDataEntity);
                        videoList.add(smallTypeDataItem);
                    }
                }
            }
            globalVideoList = new ArrayList();
            JSONArray globalVideoArray = videoObject2.optJSONArray("global_video_list");
            if (globalVideoArray != null && globalVideoArray.length() > 0) {
                for (int i = 0; i < globalVideoArray.length(); i++) {
                    VideoDataInfo videoDataEntity2 = VideoDataInfo.fromJson(globalVideoArray.optJSONObject(i));
                    HomeDataItem smallTypeDataItem2 = new HomeDataItem();
                    // Global videos are all type 1078 and are held back until after the
                    // placeholder and cursor rows.
                    smallTypeDataItem2.type = 1078;
                    videoDataEntity2.setExtraNumber(i + 1);
                    smallTypeDataItem2.videos.add(videoDataEntity2);
                    globalVideoList.add(smallTypeDataItem2);
                }
            }
            // Only next_page equal to 1 means another page; a missing key defaults to 0, which
            // means none.
            this.hasNextPage = videoObject2.optInt("next_page", 0) == 1;
        }
        // Within one call, the 1066 row is appended before the type 1 rows, so the first video
        // precedes the rest.
        if (!firstVideoList.isEmpty()) {
            this.items.addAll(firstVideoList);
        }
        if (!videoList.isEmpty()) {
            this.items.addAll(videoList);
        }
        CountryRepository repository = CountryRepository.getInstance();
        CountryRepository.CountryConfig config = repository.getConfig();

        // The cache key starts as the user's saved world selection and is replaced by the
        // response's current country code when that code is non-empty.
        String cacheKey = PrefsCache.getInstance(AppState.application).worldSelectPopup(UserSession.AccountManagerHolder.getUid());

        if (responseBean != null) {
            CountryBean currentCountry = responseBean.getCurrentCountry();
            if (currentCountry != null && !TextUtils.isEmpty(currentCountry.getCountryCode())) {
                cacheKey = currentCountry.countryCode;
            }
        }
        config.cacheKey = cacheKey;
        config.limit = limit;
        config.offset = offset;
        config.version = version;
        // The fields are set on the config returned by getConfig, which is then assigned back to
        // repository.config on every successful parse.
        repository.config = config;
        // For example, an empty video_list with four global videos appends a 1076 placeholder, a
        // 1067 cursor row and four 1078 rows, in that order.
        if (firstVideoList.size() + videoList.size() == 0 && !globalVideoList.isEmpty()) {
            HomeDataItem emptyDataItem = new HomeDataItem();
            emptyDataItem.type = 1076;
            emptyDataItem.payload = new Object();
            this.items.add(emptyDataItem);
        }
        if (!globalVideoList.isEmpty()) {
            // The cursor row is added only together with global videos and sits directly before
            // them.
            PageCursor globalCursorBean = new PageCursor(6);
            HomeDataItem homeCursorDataItem = new HomeDataItem();
            homeCursorDataItem.type = 1067;
            homeCursorDataItem.payload = globalCursorBean;
            this.items.add(homeCursorDataItem);
            this.items.addAll(globalVideoList);
        }
        // The listener receives items itself together with responseBean; without a listener, the
        // rows still remain in items for the next call.
        if (listener != null) {
            listener.onDataLoaded(items, responseBean, fromPreload);
            return;
        }
    }
}
