/*
 * Runs check-in flows for the current user. It sends sign, status, experience and coin requests
 * through HttpManager, wrapping each reply callback so callers see 1 for success and 2 for
 * failure. Per-user flags, counters and dates live in PrefsCache under keys built from the user
 * id. A day is stored as the year followed by the unpadded day of year, and the "today" checks
 * compare it by string equality. queryAutoCheckIn chains the status request and the
 * experience-list request before it notifies its listener.
 */
package com.app.user.checkin.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.api.UserSession.AccountManagerHolder;
import app.checkin.presenter.CheckInStatusCallback;
import app.checkin.legacy.CheckInPair;
import app.checkin.legacy.CoinInfo;
import app.checkin.request.CheckInExpRequest;
import app.checkin.request.CheckInSignRequest;
import app.checkin.request.CheckInStatusRequest;
import app.checkin.request.CoinsRequest;
import app.checkin.TaskRefreshCallback;
import app.prefs2.PrefsCache;
import app.image.AppUtils;

import com.app.common.http.HttpManager;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only reachable through InstanceHolder.INSTANCE, because the constructor is private.
 */
public class CheckInPresenter {

    private CheckInPresenter() {

    }

    /**
     * The key is "two_days_push_count" followed by the user id, so each account keeps its own
     * count, defaulting to 0.
     */
    public static int getTwoDaysPushCount() {
        return PrefsCache.getInstance(AppState.context).getInt(CommonStrings.builder("two_days_push_count").append(AccountManagerHolder.getUserId()).toString(), 0);
    }

    public static boolean hasTwoDaysPushCount() {
        return PrefsCache.getInstance(AppState.context).isCheckInPushNext(AccountManagerHolder.getUserId());
    }

    public void checkInDaily(ResultCallback callback) {
        // A null callback sends no request at all.
        if (callback == null) return;
        CheckInUtil.isEnabled();
        CheckInSignRequest request = new CheckInSignRequest(new CheckInDailyCallback(this, callback));
        HttpManager.getInstance().send(request);
    }

    public boolean isCheckedInToday() {
        Calendar calendar = Calendar.getInstance();
        // The day of year is not padded, so day 7 ends the string in "7" and day 70 in "70". Only
        // the same year and day give an equal string.
        final String current = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
        // Returns false when no date was ever saved for this user.
        return TextUtils.equals(PrefsCache.getInstance(AppState.context).latestCheckInDate(AccountManagerHolder.getUserId()), current);
    }

    public void queryCheckInStatus(ResultCallback callback) {
        if (callback == null) return;
        CheckInUtil.isEnabled();
        CheckInStatusRequest request = new CheckInStatusRequest(new CheckInStatusCallback(this, callback));
        HttpManager.getInstance().send(request);
    }

    public void saveCheckInDate() {
        Calendar calendar = Calendar.getInstance();
        final String current = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
        PrefsCache.getInstance(AppState.context).setLatestCheckInDate(AccountManagerHolder.getUserId(), current);
    }

    /**
     * Writes the dialog-show date, a key separate from the check-in date; isAutoCheckInToday reads
     * it back.
     */
    public void recordCheckInDate() {
        Calendar calendar = Calendar.getInstance();
        final String current = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
        PrefsCache.getInstance(AppState.context).setLatestCheckInDialogShowDate(AccountManagerHolder.getUserId(), current);
        CommonStrings.appendAndLog(new StringBuilder().append("--").append(current), "--", "CheckInDate");
    }

    /**
     * 获得 从第一天到第n天登录的经验, 下标从1开始
     */
    public void fetchExpValues(ResultCallback callback) {
        if (callback == null) return;
        CheckInExpRequest request = new CheckInExpRequest(true, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    // parseExpList can return null on a malformed body, so a 1 here may carry a
                    // null payload.
                    callback.onResult(1, parseExpList((String) objParam));
                } else if (result == 2) {
                    callback.onResult(2, null);
                    LogHelper.d("CheckInPresenter", "getExpValues result = " + result + ", objParam = " + objParam);
                }
            }
        });
        HttpManager.getInstance().send(request);
        // Called right after the request is queued and before any reply, so callers get 3 first
        // and then 1 or 2. Reply codes other than 1 and 2 are not forwarded.
        callback.onResult(3, null);
    }

    /**
     * The listener must also implement TaskRefreshCallback, because every outcome is delivered
     * through that cast; otherwise ClassCastException is thrown.
     */
    public void queryAutoCheckIn(final AutoCheckInListener listener) {
        if (listener == null) return;
        queryCheckInStatus(new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    if (objParam != null && objParam instanceof CheckInPair) {
                        final CheckInPair pair = (CheckInPair) objParam;
                        // The experience list is fetched only after a successful status reply with
                        // a CheckInPair, and that pair is passed on with the list.
                        fetchExpValues(new ResultCallback() {
                            @Override
                            public void onResult(int result, Object objParam) {
                                if (result == 1) {
                                    // A null list, which parseExpList returns on a bad body, is
                                    // reported as failure. The early code 3 from fetchExpValues
                                    // falls through both branches and is ignored.
                                    if (objParam != null && objParam instanceof SparseArray) {
                                        ((TaskRefreshCallback) listener).onCheckInResult(true, pair, (SparseArray<String>) objParam);
                                    } else {
                                        ((TaskRefreshCallback) listener).onCheckInResult(false, null, null);
                                    }
                                } else if (result == 2) {
                                    ((TaskRefreshCallback) listener).onCheckInResult(false, null, null);
                                }
                            }
                        });

                    } else {
                        ((TaskRefreshCallback) listener).onCheckInResult(false, null, null);
                    }
                } else if (result == 2) {
                    ((TaskRefreshCallback) listener).onCheckInResult(false, null, null);
                }
            }
        });
    }

    public boolean hasArGuideShown() {
        return PrefsCache.getInstance(AppState.context).getBoolean(CommonStrings.builder("show_ar_check_in_guide").append(AccountManagerHolder.getUserId()).toString(), false);
    }

    public void setArGuideShown(boolean shown) {
        PrefsCache.getInstance(AppState.context).putBoolean(CommonStrings.builder("show_ar_check_in_guide").append(AccountManagerHolder.getUserId()).toString(), shown);
    }

    public boolean isNormalGuideShown() {
        return PrefsCache.getInstance(AppState.context).getBoolean(CommonStrings.builder("show_normal_check_in_guide").append(AccountManagerHolder.getUserId()).toString(), false);
    }

    public void setNormalGuideShown(boolean shown) {
        PrefsCache.getInstance(AppState.context).putBoolean(CommonStrings.builder("show_normal_check_in_guide").append(AccountManagerHolder.getUserId()).toString(), shown);
    }

    public boolean isAutoCheckInToday() {
        Calendar calendar = Calendar.getInstance();
        final String current = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
        return TextUtils.equals(PrefsCache.getInstance(AppState.context).latestCheckInDialogShowDate(AccountManagerHolder.getUserId()), current);
    }

    /**
     * Changing the flag also resets the two-day push count to 0.
     */
    public static void setCheckInFlag(boolean flag) {
        PrefsCache.getInstance(AppState.context).setCheckInPushNext(AccountManagerHolder.getUserId(), flag);
        setTwoDaysPushCount(0);
    }

    public static void setTwoDaysPushCount(int count) {
        PrefsCache.getInstance(AppState.context).putInt(CommonStrings.builder("two_days_push_count").append(AccountManagerHolder.getUserId()).toString(), count);
    }


    public static interface CheckInRewardListener {
        void onRewardReceived(CoinInfo pair);
    }

    public void requestCheckInReward(final CheckInRewardListener pairListener) {
        Integer.valueOf(2);
        // auto check-in is switched on by remote config
        int controlType = AppUtils.getRemoteConfigInt("section_auto_checkin", "key_auto_checkin", 0);
        // Only a remote value of exactly 1 sends the request; the default of 0 keeps it off when
        // the config is absent.
        if (controlType != 1) {
            return;
        }
        CoinsRequest request = new CoinsRequest(new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    if (objParam instanceof CoinInfo) {
                        CoinInfo pair = (CoinInfo) objParam;
                        // The listener is called only for a positive gold amount. Failures, zero
                        // rewards and other payloads produce no call, and the listener must be
                        // non-null for this call.
                        if (pair.gold > 0) {
                            pairListener.onRewardReceived(pair);
                        }
                    }
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Expects a data.explist string of exactly seven "n:value" entries with keys 1 to 7 in order,
     * such as "1:10,2:20,...,7:70", and returns the values keyed by day. Any other shape yields
     * null.
     */
    public final SparseArray<String> parseExpList(String result) {
        SparseArray<String> s = null;
        if (TextUtils.isEmpty(result)) return null;
        try {
            JSONObject dataRoot = new JSONObject(result);
            JSONObject job = dataRoot.optJSONObject("data");
            if (job != null) {
                // A missing explist becomes an empty string, which splits into one element and
                // fails the length check.
                String expData = job.optString("explist");
                s = new SparseArray<>(7);
                String pairs[] = expData.split(",");
                if (pairs != null && pairs.length == 7) {
                    String pair = null;
                    String key = null;
                    for (int i = 0; i < pairs.length; ++i) {
                        pair = pairs[i];
                        String[] map = pair.split(":");
                        key = map[0];
                        // Each key must equal its 1-based position, so "2:20,1:10,..." returns
                        // null at the first entry.
                        if (!TextUtils.equals(key, "" + (i + 1))) {
                            new Exception("server return : " + dataRoot.toString());
                            return null;
                        }
                        // An entry with no colon or with extra colons is skipped, so the size
                        // check below then fails.
                        if (map.length == 2) {
                            s.put(Integer.parseInt(map[0]), map[1]);
                        }
                    }
                    if (s.size() == 7) {
                        return s;
                    }
                }

            }
        } catch (JSONException e) {
            // Malformed JSON falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first used, and JVM class
     * initialisation makes that happen once.
     */
    public static final class InstanceHolder {
        public static final CheckInPresenter INSTANCE = new CheckInPresenter();
    }

    public static interface AutoCheckInListener {
        void onCheckInResult(boolean success, CheckInPair signInResult, SparseArray<String> infoStr);
    }

    /**
     * Unlike checkInDaily, a null callback is not rejected here. CheckInDailyCallback would call
     * onResult on null when the reply arrives, so callback must be non-null.
     */
    public void checkInDailySilently(ResultCallback callback) {
        CheckInSignRequest request = new CheckInSignRequest(new CheckInDailyCallback(this, callback));
        HttpManager.getInstance().send(request);
    }

    public static enum CheckInStatus {
        SUCCESS,
        FAILURE
    }

}
