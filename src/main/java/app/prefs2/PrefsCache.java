/*
 * Gives the app one shared key-value settings object, created lazily by getInstance and backed by
 * a multi-process store named after the package. Each setter stages its change on one shared
 * editor and records the value in a locked map through put. Every typed getter consults that map
 * through getCachedValue before asking the store's mmkv reader. A flush inside put or an explicit
 * commit empties the map and pushes the staged editor changes, so after a flush reads rely on the
 * store alone. Many keys join a caller-supplied prefix or suffix to a fixed name, so the getter
 * and setter must receive the same text.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import app.hostcheck.HostUrls;
import app.log2.CommonStrings;
import app.net.callback.BaseUtils;
import app.prefs.KvStore;
import app.startup.task.StartupTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences wrapper that keeps recent writes in an in-memory cache and
 * applies the pending editor changes in batches.
 *
 * Reads check the cache first and fall back to the backing store.
 * Pending changes are applied once the cache holds 10 entries, or right away
 * when no callback is set or the callback reports false.
 */
public class PrefsCache {

    /**
     * Declares no methods; put casts the registered instance to StartupTask.PrefsCallback to read
     * its isUiThread flag, and also uses the instance as a lock.
     */
    public interface Callback2 {
    }

    /**
     * Created once by getInstance and then reused; later calls with a different context do not
     * rebuild it.
     */
    public static PrefsCache sInstance;
    /**
     * Static and shared by every instance; while it is null, put treats the flag as false and
     * applies the editor on every single write.
     */
    public static Callback2 sCallback;
    /**
     * Holds the application context, not the caller's context, so the singleton does not keep an
     * activity or service alive.
     */
    public static Context sContext;

    /**
     * Holds only values written since the last flush, and doubles as the lock for every read and
     * write of itself; once it reaches 10 entries or is flushed it is emptied, so it never grows
     * without bound.
     */
    public final Map<String, Object> cache = new HashMap<>();

    /**
     * Opened in the constructor; reads go through its mmkv field, while writes go through the
     * editor taken from it.
     */
    public KvStore store = null;

    /**
     * One editor is shared by all setters, so changes from different callers accumulate on it
     * until put applies it or commit commits it.
     */
    public SharedPreferences.Editor editor = null;

    /**
     * The store name is the cached package name plus "_preferences", e.g.
     * "com.example.app_preferences" for that package name.
     */
    public PrefsCache(Context context) {
        new String(BaseUtils.getCachedPackageName() + "_preferences");
        store = KvStore.openMultiProcess(context, BaseUtils.getCachedPackageName() + "_preferences");
        editor = store.edit();
    }

    public boolean hasShowBagGiftAnim(String suffix) {
        return getBoolean("has_show_bag_gift_anim_" + suffix, false);
    }

    public int updateDialogShowCount() {
        return getInt("update_dialog_show_count", 0);
    }

    public int watchLiveCount(String suffix) {
        return getInt("has_watch_live" + suffix, 0);
    }

    /**
     * Writes the same key to the editor and to the cache, the same two steps putString performs.
     */
    public void setBirthday(String str) {
        editor.putString("cache_fill_info_birthday", str);
        put("cache_fill_info_birthday", str);
    }

    public boolean isEditInitInterest() {
        return getBoolean("edit_init_interest", false);
    }

    public void setNickname(String str) {
        editor.putString("cache_fill_info_nickname", str);
        put("cache_fill_info_nickname", str);
    }

    public boolean isNewUser() {
        return getBoolean("is_new_user", false);
    }

    public boolean isSensorDebugSwitch() {
        return getBoolean("sensor_debug_switch", true);
    }

    public boolean isShowNoScreen() {
        return getBoolean("show_no_screen", true);
    }

    /** Remembers the account that last opened a video from the home list. */
    public void setLastUserId(String uid) {
        putString("last_user_id", uid);
    }

    public void setLastLoginPhone(String str) {
        editor.putString("last_login_phone", str);
        put("last_login_phone", str);
    }

    public void setLetterRemindDialogInfo(String str) {
        editor.putString("letter_remind_dialog_info", str);
        put("letter_remind_dialog_info", str);
    }

    /**
     * Writes false while isStoryChatGuideShown defaults to true, so a missing key reads as true
     * and calling this turns it false for that suffix.
     */
    public void setStoryChatGuideShow(String suffix) {
        putBoolean("story_chat_guide_show" + suffix, false);
    }

    /**
     * Writes true while isMainVideoListGuideShown defaults to false, so calling it flips the
     * reading for that suffix.
     */
    public void setMainVideoListGuideShow(String suffix) {
        putBoolean("main_videolist_guide_show" + suffix, true);
    }

    public void setUserLogoutNotice(String str) {
        editor.putString("user_logout_notice", str);
        put("user_logout_notice", str);
    }

    public void setGreetMsgNotDisturbEveryday(String userid, long start, long end) {
        // Stores both times as one string joined by an underscore, e.g. start 1000 and end 2000
        // become "1000_2000"; a reader must split on "_" to get them back.
        putString(CommonStrings.concatStrings("greet_msg_not_disturb_everyday_10_", userid), start + "_" + end);
    }

    public int challengePk() {
        return getInt("challenge_pk", 1);
    }

    public void setCheckInPushNext(String suffix, boolean value) {
        putBoolean("check_in_push_next_" + suffix, value);
    }

    /**
     * The long is boxed before caching because getLong only takes a cached value that is a Long.
     */
    public void setLastTimeNoFolEntry(long time) {
        editor.putLong("last_time_no_fol_entry", time);
        put("last_time_no_fol_entry", Long.valueOf(time));
    }

    public void setGreetMsgNotDisturbStatus(String suffix, int i) {
        putInt("greet_msg_not_disturb_status_" + suffix, i);
    }

    public int friendsPk() {
        return getInt("friends_pk", 1);
    }

    public void setFirstRechargeDialogShowDate(String userid, String str) {
        putString("firstrecharge_dialog_showdate_" + userid, str);
    }

    public void setLatestCheckInDate(String userid, String str) {
        putString("latest_check_in_date_" + userid, str);
    }

    public int greetMsgNotDisturbStatus(String userid) {
        return getInt("greet_msg_not_disturb_status_" + userid, 0);
    }

    public String latestCheckInDate(String userid) {
        return getString("latest_check_in_date_" + userid, "");
    }

    public String latestCheckInDialogShowDate(String userid) {
        return getString("latest_check_in_dialog_show_date_" + userid, "");
    }

    /**
     * Reads the current count with a default of 0 and writes back the sum, e.g. a stored 3 with i
     * of 2 becomes 5; the int sum wraps on overflow and a negative i lowers the count.
     */
    public void increaseUpliveTimes(String suffix, int i) {
        int current = getInt("uplive_times" + suffix, 0);
        putInt(CommonStrings.concatStrings("uplive_times", suffix), current + i);
    }

    /**
     * A null value is cached as null, which getCachedValue cannot tell apart from a missing entry,
     * so getString then falls through to the store.
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        put(key, value);
    }

    public long lastTimeMomentEntry() {
        // A missing key returns the current time, so a caller measuring time since the last entry
        // sees roughly zero on first use.
        return getLong("last_time_moment_entry", System.currentTimeMillis());
    }

    public String letterRemindDialogInfo() {
        return getString("letter_remind_dialog_info", "");
    }

    public int localPushCountAr() {
        return getInt("local_push_count_ar", 0);
    }

    public boolean isNotifiOpened() {
        return getBoolean("notifi_manager_sp_notifi_is_opened", true);
    }

    public long lastTimeMomentMsg() {
        return getLong("last_time_moment_msg", System.currentTimeMillis());
    }

    public int multiVcallPlayEmptyTimeout() {
        return getInt("set_multivcallplay_emptytimeout", 10);
    }

    public boolean isNetworkEnv() {
        return getBoolean("network_env", true);
    }

    public boolean isOfficialLetterOpened() {
        return getBoolean("notifi_official_letter_is_opened", true);
    }

    public boolean isRongyunMsgReport() {
        return getBoolean("rongyun_msg_report", false);
    }

    /**
     * Defaults give a start of 22:00 and an end of 08:00, so with nothing stored the start hour is
     * later than the end hour.
     */
    public int notifiEndHour() {
        return getInt("notifi_end_hour", 8);
    }

    public int notifiEndMin() {
        return getInt("notifi_end_min", 0);
    }

    public int notifiStartHour() {
        return getInt("notifi_start_hour", 22);
    }

    public int notifiStartMin() {
        return getInt("notifi_start_min", 0);
    }

    /**
     * A null context keeps the previously stored sContext; if the very first call passes null, the
     * constructor receives a null context.
     */
    public static PrefsCache getInstance(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        if (sInstance == null) {
            sInstance = new PrefsCache(sContext);
        }
        return sInstance;
    }

    public String tmxSessionId() {
        return getString("tmx_session_id", "");
    }

    public boolean isStoryChatGuideShown(String suffix) {
        return getBoolean("story_chat_guide_show" + suffix, true);
    }

    public boolean isUpliveMirrorOpen() {
        // Only a stored value of exactly 1 counts as open; the default 0 and any other number read
        // as false.
        return getInt("uplive_is_open_mirror", 0) == 1;
    }

    public void setGender(String str) {
        editor.putString("cache_fill_info_gender", str);
        put("cache_fill_info_gender", str);
    }

    /**
     * Writes false while isGiftRedDot defaults to true, so each suffix starts with the dot shown
     * until this is called, e.g. key "gift_red_dot42" for suffix "42".
     */
    public void markGiftRedDot(String suffix) {
        putBoolean("gift_red_dot" + suffix, false);
    }

    public void setTextVcallInvite(String str) {
        editor.putString("text_vcall_invite", str);
        put("text_vcall_invite", str);
    }

    public void setLastLoginEmail(String str) {
        editor.putString("last_login_email", str);
        put("last_login_email", str);
    }

    public void setEmailActiveStatus(int i) {
        // Routes the int through CommonStrings.putIntAndMirror, which receives the editor, the
        // key, the value twice and this instance, instead of calling put directly.
        CommonStrings.putIntAndMirror(editor, "email_active_status", i, i, this, "email_active_status");
    }

    public void setLastTimeFamEntry(long time) {
        editor.putLong("last_time_fam_entry", time);
        put("last_time_fam_entry", Long.valueOf(time));
    }

    public void setLastTimeMomentEntry(long time) {
        editor.putLong("last_time_moment_entry", time);
        put("last_time_moment_entry", Long.valueOf(time));
    }

    public long firstServiceActive() {
        return getLong("first_service_active", 0L);
    }

    public void setUnreadNoticeCount(String suffix, long value) {
        putLong("unread_notice_count" + suffix, value);
    }

    public String firstRechargeDialogShowDate(String userid) {
        return getString("firstrecharge_dialog_showdate_" + userid, "");
    }

    public boolean isNotifiBlockUser() {
        return getBoolean("notifi_block_user", true);
    }

    public void setLatestCheckInDialogShowDate(String userid, String str) {
        putString("latest_check_in_dialog_show_date_" + userid, str);
    }

    public String lastLoginEmail() {
        return getString("last_login_email", "");
    }

    public String lastLoginPhone() {
        return getString("last_login_phone", "");
    }

    public boolean isRecordShareSaveVideo(String suffix) {
        return getBoolean("record_share_save_video" + suffix, true);
    }

    public String worldSelectCountry(String prefix) {
        return getString(prefix + "world_select_country", "");
    }

    public String worldSelectPopup(String prefix) {
        return getString(prefix + "world_select_popup", "");
    }

    public boolean isShowInviteDialog(String prefix) {
        return getBoolean(prefix + "show_invite_dialog", false);
    }

    public boolean isMainVideoListGuideShown(String suffix) {
        return getBoolean("main_videolist_guide_show" + suffix, false);
    }

    public int storyVcallGuideShow(String suffix) {
        return getInt("story_vcall_guide_show" + suffix, 0);
    }

    public boolean splashOpenCount(String prefix) {
        return getBoolean(prefix + "splash_open_count", true);
    }

    public long splashOpenTime(String prefix) {
        return getLong(prefix + "splash_open_time", 0L);
    }

    public boolean isSwipeLive(String suffix) {
        return getBoolean("swipe_live" + suffix, true);
    }

    public long visitorRecommendTime(String prefix) {
        return getLong(prefix + "visitor_recommend_time", 0L);
    }

    public boolean isVisitorRecommendShown(String prefix) {
        return getBoolean(prefix + "visitor_recommend_isshow", false);
    }

    public boolean isFinishFillInfo(String prefix) {
        return getBoolean(prefix + "is_finish_fill_info", false);
    }

    public boolean isGiftRedDot(String suffix) {
        return getBoolean("gift_red_dot" + suffix, true);
    }

    public String videoNewSelect() {
        return getString("video_new_select", "-1");
    }

    public boolean isFirstToOpen() {
        return getBoolean("first_to_open", true);
    }

    public void setBadgeUtilCrashFlag() {
        CommonStrings.putBooleanAndMirror(editor, "badgeutil_crash_flag", true, true, this, "badgeutil_crash_flag");
    }

    public void resetDismissSettingPk() {
        CommonStrings.putBooleanAndMirror(editor, "frist_dissmiss_setting_pk", false, false, this, "frist_dissmiss_setting_pk");
    }

    public void setLastCheckSystemNotificationTime(long time) {
        editor.putLong("last_check_system_notification_time", time);
        put("last_check_system_notification_time", Long.valueOf(time));
    }

    /**
     * A cached value of another type, such as a Long stored under the same key, is ignored and the
     * store is read instead.
     */
    public String getString(String key, String defaultValue) {
        Object cachedValue = getCachedValue(key);
        if (cachedValue != null && (cachedValue instanceof String)) {
            return (String) cachedValue;
        }
        return store.mmkv.getString(key, defaultValue);
    }

    public void setUpLiveNormalFlag(int i) {
        CommonStrings.putIntAndMirror(editor, "up_live_normal_flag", i, i, this, "up_live_normal_flag");
    }

    public boolean isCheckInPushNext(String suffix) {
        return getBoolean("check_in_push_next_" + suffix, false);
    }

    public void setWatchLiveNormalFlag(int i) {
        CommonStrings.putIntAndMirror(editor, "watch_live_normal_flag", i, i, this, "watch_live_normal_flag");
    }

    public void setScreenRecordTip(String suffix, boolean value) {
        putBoolean("screen_record_tip" + suffix, value);
    }

    public boolean isNotifiBlockTime() {
        return getBoolean("notifi_block_time", false);
    }

    public void setMapCachePrepare(String suffix, String str) {
        putString("map_cache_prepare" + suffix, str);
    }

    public void setSwipeLive(String suffix, boolean value) {
        putBoolean("swipe_live" + suffix, value);
    }

    public int numFollowAction(String suffix) {
        return getInt("num_follow_action_" + suffix, 0);
    }

    public int numWatchLive(String suffix) {
        return getInt("num_watch_live_" + suffix, 0);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        put(key, Long.valueOf(value));
    }

    public void setNotifiManagerOpened(boolean value) {
        CommonStrings.putBooleanAndMirror(editor, "notifi_manager_sp_notifi_is_opened", value, value, this, "notifi_manager_sp_notifi_is_opened");
    }

    public void putInt(String key, int i) {
        CommonStrings.putIntAndMirror(editor, key, i, i, this, key);
    }

    public void setStickerPanelShown(boolean value) {
        CommonStrings.putBooleanAndMirror(editor, "sticker_panel_has_show", value, value, this, "sticker_panel_has_show");
    }

    public final Object getCachedValue(String key) {
        Object obj;
        synchronized (cache) {
            obj = cache.get(key);
        }
        return obj;
    }

    public void setWatchLiveCount(String suffix, int i) {
        putInt("has_watch_live" + suffix, i);
    }

    public void setSplashOpenCount(String prefix, boolean value) {
        putBoolean(prefix + "splash_open_count", value);
    }

    public void setUserFunctionSwitch(String suffix, int i) {
        putInt("user_function_switch" + suffix, i);
    }

    public int lastShareChannel() {
        return getInt("last_share_channel", 0);
    }

    public String lastShowRatingDialog() {
        return getString("last_show_rating_dialog", "");
    }

    public void putBoolean(String key, boolean value) {
        CommonStrings.putBooleanAndMirror(editor, key, value, value, this, key);
    }

    public void increaseAtCount(String first, String second) {
        putInt("at_count" + first + second, atCount(first, second) + 1);
    }

    public void setUpdateDialogShowCount(int i) {
        CommonStrings.putIntAndMirror(editor, "update_dialog_show_count", i, i, this, "update_dialog_show_count");
    }

    public void setRecordShareSaveVideo(String suffix, boolean value) {
        putBoolean("record_share_save_video" + suffix, value);
    }

    public void setShowInviteDialog(String prefix, boolean value) {
        putBoolean(prefix + "show_invite_dialog", value);
    }

    public void setStoryVcallGuideShow(String suffix, int i) {
        putInt("story_vcall_guide_show" + suffix, i);
    }

    public void setWorldSelectCountry(String prefix, String str) {
        putString(prefix + "world_select_country", str);
    }

    public void setWorldSelectPopup(String prefix, String str) {
        putString(prefix + "world_select_popup", str);
    }

    public void setEditInitInterest(boolean value) {
        CommonStrings.putBooleanAndMirror(editor, "edit_init_interest", value, value, this, "edit_init_interest");
    }

    public void setRegisterAppLifeStatus(boolean value) {
        CommonStrings.putBooleanAndMirror(editor, "register_app_life_status", value, value, this, "register_app_life_status");
    }

    public void setSplashOpenTime(String prefix, long time) {
        putLong(prefix + "splash_open_time", time);
    }

    public void setNewUser(boolean value) {
        CommonStrings.putBooleanAndMirror(editor, "is_new_user", value, value, this, "is_new_user");
    }

    public void setNumFollowAction(String suffix, int i) {
        putInt("num_follow_action_" + suffix, i);
    }

    public void setVisitorRecommendShown(String prefix, boolean value) {
        putBoolean(prefix + "visitor_recommend_isshow", value);
    }

    /**
     * Checks the unflushed map first, then the store, while still holding the cache lock, so a
     * concurrent put cannot clear the map between the two checks.
     */
    public boolean containsKey(String key) {
        synchronized (cache) {
            if (cache.containsKey(key)) return true;
            return store.mmkv.contains(key);
        }
    }


    public void setGifticonClickTime(String suffix, long time) {
        putLong("gifticon_click_time" + suffix, time);
    }

    public String debugServerUrl() {
        // The default URL is computed on every call, even when the key is already stored, because
        // Java evaluates the argument before getString runs.
        return getString("debug_server_url", HostUrls.getFeatureMixQaUrl());
    }

    /**
     * The Long is unboxed for the editor, so the argument must not be null; the boxed object
     * itself goes into the cache.
     */
    public void setCheckSingleRetryTimeout(Long l) {
        editor.putLong("check_singleRetryTimeout", l.longValue());
        put("check_singleRetryTimeout", l);
    }

    public void setBagProductList(String suffix, String str) {
        putString("bag_product_list_" + suffix, str);
    }

    public boolean isSkipFromAd() {
        return getBoolean("has_skip_from_ad", false);
    }

    public void setNumWatchLive(String suffix, int i) {
        putInt("num_watch_live_" + suffix, i);
    }

    public long atTime(String first, String second) {
        return getLong(CommonStrings.concatThree("at_time", first, second), 0L);
    }

    public long groupShareTime(String prefix, String suffix) {
        return getLong(CommonStrings.concatThree(prefix, "group_share_time", suffix), 0L);
    }

    public void setCloseCheckSystemNotification(boolean value) {
        CommonStrings.putBooleanAndMirror(editor, "has_close_check_system_notification", value, value, this, "has_close_check_system_notification");
    }

    public void setNewUserFollow(String prefix, boolean value) {
        putBoolean(prefix + "new_user_follow", value);
    }

    public void setVisitorRecommendTime(String prefix, long time) {
        putLong(prefix + "visitor_recommend_time", time);
    }

    public void setCheckLastBatchCheckTime(Long l) {
        editor.putLong("check_lastBatchCheckTime", l.longValue());
        put("check_lastBatchCheckTime", l);
    }

    public void setCheckLastHostCheckTime(Long l) {
        editor.putLong("check_lastHostCheckTime", l.longValue());
        put("check_lastHostCheckTime", l);
    }

    public void setFinishFillInfo(String prefix, boolean value) {
        putBoolean(prefix + "is_finish_fill_info", value);
    }

    public String cacheFillInfoGender() {
        return getString("cache_fill_info_gender", "");
    }

    public void setBagGiftAnimShown(String suffix, boolean value) {
        putBoolean("has_show_bag_gift_anim_" + suffix, value);
    }

    public void setRecommendRequestTime(String suffix, long time) {
        // Uses String.concat, so a null suffix throws NullPointerException, whereas the keys built
        // with "+" would turn null into the text "null".
        putLong("recommend_request_time_".concat(suffix), time);
    }

    public int storyChatInterestGuideShow(String suffix) {
        return getInt("story_chat_interest_guide_show" + suffix, 0);
    }

    public void setBadgeUtilDisturbNum(String prefix, int i) {
        putInt(prefix + "badgeutil_disturbnum_flag", i);
    }

    public void setMultiStreamEmptyTimeLimit(int i) {
        CommonStrings.concatInt("multiple_stream_empty_time_limit: ", i);
        // Writes the key that multiVcallPlayEmptyTimeout reads, so a value set here replaces that
        // getter's default of 10.
        CommonStrings.putIntAndMirror(editor, "set_multivcallplay_emptytimeout", i, i, this, "set_multivcallplay_emptytimeout");
    }

    public String bagProductList(String suffix) {
        return getString("bag_product_list_" + suffix, "");
    }

    public void setCloseNumCheckSystemNotification(int i) {
        CommonStrings.putIntAndMirror(editor, "close_num_check_system_notification", i, i, this, "close_num_check_system_notification");
    }

    public int badgeUtilDisturbNum(String prefix) {
        // The default -1 lets callers tell a never-written count apart from a stored 0.
        return getInt(prefix + "badgeutil_disturbnum_flag", -1);
    }

    public void setCheckLastLogUploadTime(Long l) {
        editor.putLong("check_lastLogUploadTime", l.longValue());
        put("check_lastLogUploadTime", l);
    }

    /**
     * Takes the cached entry only when it is an Integer; a value cached under a different type
     * makes this read the store instead.
     */
    public int getInt(String key, int i) {
        Object cachedValue = getCachedValue(key);
        if (cachedValue != null && (cachedValue instanceof Integer)) {
            return ((Integer) cachedValue).intValue();
        }
        return store.mmkv.getInt(key, i);
    }

    public void setBadgeUtilNum(String prefix, int i) {
        putInt(prefix + "badgeutil_num_flag", i);
    }

    public int badgeUtilNum(String prefix) {
        return getInt(prefix + "badgeutil_num_flag", -1);
    }

    public void setMultiInitTimeLimit(int i) {
        CommonStrings.concatInt("multiple_init_time_limit: ", i);
        CommonStrings.putIntAndMirror(editor, "set_multivcallplay_inittimeout", i, i, this, "set_multivcallplay_inittimeout");
    }

    public void setStoryChatInterestGuideShow(String suffix, int i) {
        putInt("story_chat_interest_guide_show" + suffix, i);
    }

    /**
     * Same cache-then-store order as getInt, accepting only a cached Long, so an int written with
     * putInt under this key is read from the store rather than from the cache.
     */
    public long getLong(String key, long defaultValue) {
        Object cachedValue = getCachedValue(key);
        if (cachedValue != null && (cachedValue instanceof Long)) {
            return ((Long) cachedValue).longValue();
        }
        return store.mmkv.getLong(key, defaultValue);
    }

    public void setFirstServiceActive(long time) {
        editor.putLong("first_service_active", time);
        put("first_service_active", Long.valueOf(time));
    }

    public void setBadgeRedPoint(boolean value) {
        CommonStrings.putBooleanAndMirror(editor, "badge_red_point", value, value, this, "badge_red_point");
    }

    /**
     * Accepts only a cached Boolean; any other cached type or a missing entry falls back to the
     * store with the given default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object cachedValue = getCachedValue(key);
        if (cachedValue != null && (cachedValue instanceof Boolean)) {
            return ((Boolean) cachedValue).booleanValue();
        }
        return store.mmkv.getBoolean(key, defaultValue);
    }

    public void setGroupShareTime(String prefix, String suffix, long time) {
        putLong(CommonStrings.concatThree(prefix, "group_share_time", suffix), time);
    }

    public int atCount(String first, String second) {
        // Defaults to 2, so the first increaseAtCount on a missing key stores 3 rather than 1.
        return getInt("at_count" + first + second, 2);
    }

    /**
     * Holds the cache lock first and the callback's lock second; code that locks them in the
     * opposite order could deadlock against this method.
     */
    public final void put(String key, Object obj) {
        boolean isUiThread;
        synchronized (this.cache) {
            cache.put(key, obj);
            if (sCallback != null) {
                Callback2 callback2 = sCallback;
                synchronized (callback2) {
                    isUiThread = ((StartupTask.PrefsCallback) callback2).isUiThread();
                }
            } else {
                isUiThread = false;
            }
            // Flush once 10 writes are buffered, or immediately when not buffering.
            if (cache.size() >= 10 || !isUiThread) {
                // Clearing before applying means later reads skip the map and go to the store, so
                // they see the staged changes only if the store has already received them.
                cache.clear();
                editor.apply();
            }
        }
    }

    /**
     * The map is cleared under its lock, but editor.commit runs outside it; commit blocks until
     * the write finishes, unlike the apply used in put.
     */
    public void commit() {
        synchronized (cache) {
            if (!cache.isEmpty()) {
                cache.clear();
            }
        }
        editor.commit();
    }

    /**
     * Same unboxing rule as the other check setters: a null Long fails before anything reaches the
     * editor or the cache.
     */
    public void setCheckAllRetryTimeout(Long l) {
        editor.putLong("check_allRetryTimeout", l.longValue());
        put("check_allRetryTimeout", l);
    }
}
