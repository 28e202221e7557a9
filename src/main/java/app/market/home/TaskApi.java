/*
 * Wraps server requests for the activity and task screens. Every fetch builds a request with a
 * ResultCallback, sends it through the shared HttpManager, and turns the raw result code and
 * payload into HttpCallback onSuccess or onFailure. A reply counts as success only when the code
 * is 1 and the payload has the expected type; fetchTaskDetail and submitTask also require a status
 * of 1. Two helpers compare a day key for today with a stored one to decide whether a once-a-day
 * popup is due.
 */
package app.market.home;

import app.api.UserSession;
import app.activity.reward.ActivityListRequest;
import app.activity.reward.BuyPackageRequest;
import app.activity.reward.CouponRequest;
import app.activity.reward.DailyMissionDrawRequest;
import app.activity.reward.DailyMissionInfoRequest;
import app.activity.reward.ExchangeGiftRequest;
import app.activity.reward.LiveActiveRequest;
import app.activity.reward.TimePackageRequest;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;

import java.util.Calendar;
import java.util.List;

public class TaskApi {

    /**
     * 任务列表
     */
    public static void fetchTaskList(final HttpCallback<List<ActivityListRequest.ActivityItem>> httpCallback) {
        // Any List payload is accepted and handed over as is. A null httpCallback still sends the
        // request but ignores its outcome, as in every method here.
        ActivityListRequest request = new ActivityListRequest(new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                String message = "on server result, result:" + result + ", objParam:" + objParam;

                // Any other result code, a null payload, or a payload of another type all go to
                // onFailure.
                if (result == 1 && objParam != null && objParam instanceof List) {
                    List response = (List) objParam;
                    if (httpCallback != null) {
                        httpCallback.onSuccess(response);
                    }
                } else {
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }
        });
        HttpManager.getInstance()
                .send(request);
    }

    /**
     * Sends id and giftList as an exchange-gift request. Success needs code 1 and an
     * ExchangeGiftResult payload.
     */
    public static void fetchConfig(String id, String giftList, final HttpCallback<ExchangeGiftRequest.ExchangeGiftResult> httpCallback) {
        ExchangeGiftRequest request = new ExchangeGiftRequest(id, giftList, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                String message = "on server result, result:" + result + ", objParam:" + objParam;

                if (result == 1 && objParam != null && objParam instanceof ExchangeGiftRequest.ExchangeGiftResult) {
                    ExchangeGiftRequest.ExchangeGiftResult response = (ExchangeGiftRequest.ExchangeGiftResult) objParam;
                    if (httpCallback != null) {
                        httpCallback.onSuccess(response);
                    }
                } else {
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }
        });
        HttpManager.getInstance()
                .send(request);
    }

    /**
     * Builds a time-package request. Its constructor takes the callback first, with activityId and
     * extra after it.
     */
    public static void fetchDailyTask(String activityId, String extra, final HttpCallback<TimePackageRequest.TimePackageInfo> httpCallback) {
        TimePackageRequest request = new TimePackageRequest(new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                String message = "on server result, result:" + result + ", objParam:" + objParam;

                if (result == 1 && objParam != null && objParam instanceof TimePackageRequest.TimePackageInfo) {
                    TimePackageRequest.TimePackageInfo response = (TimePackageRequest.TimePackageInfo) objParam;
                    if (httpCallback != null) {
                        httpCallback.onSuccess(response);
                    }
                } else {
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }
        }, activityId, extra);
        HttpManager.getInstance()
                .send(request);
    }

    /**
     * Sends activityId and extra as a draw request, which has a stricter success rule than the
     * plain fetches.
     */
    public static void fetchTaskDetail(String activityId, String extra, final HttpCallback<DailyMissionDrawRequest.DailyMissionDrawResult> httpCallback) {
        DailyMissionDrawRequest request = new DailyMissionDrawRequest(new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                String message = "on server result, result:" + result + ", objParam:" + objParam;

                if (result == 1 && objParam != null && objParam instanceof DailyMissionDrawRequest.DailyMissionDrawResult) {
                    DailyMissionDrawRequest.DailyMissionDrawResult response = (DailyMissionDrawRequest.DailyMissionDrawResult) objParam;

                    // Even a well-formed result fails unless getStatus is 1. For example, code 1
                    // with getStatus 0 goes to onFailure, and the caller never sees the result.
                    if (response.getStatus == 1) {
                        if (httpCallback != null) {
                            httpCallback.onSuccess(response);
                        }
                    } else {
                        if (httpCallback != null) {
                            httpCallback.onFailure();
                        }
                    }
                } else {
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }
        }, activityId, extra);
        HttpManager.getInstance()
                .send(request);
    }

    /**
     * Sends id and count as a package purchase. Success needs code 1, a BuyPackageResult payload
     * and status 1.
     */
    public static void submitTask(String id, String count, final HttpCallback<BuyPackageRequest.BuyPackageResult> httpCallback) {
        BuyPackageRequest request = new BuyPackageRequest(new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                String message = "on server result, result:" + result + ", objParam:" + objParam;

                if (result == 1 && objParam != null && objParam instanceof BuyPackageRequest.BuyPackageResult) {
                    BuyPackageRequest.BuyPackageResult response = (BuyPackageRequest.BuyPackageResult) objParam;
                    // The gold balance is written to the session before the status check, so it
                    // updates even when status is not 1 and onFailure follows.
                    UserSession.instance.setGold(response.gold);
                    if (response.status == 1) {
                        if (httpCallback != null) {
                            httpCallback.onSuccess(response);
                        }
                    } else {
                        if (httpCallback != null) {
                            httpCallback.onFailure();
                        }
                    }
                } else {
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }
        }, id, count);
        HttpManager.getInstance()
                .send(request);
    }

    public static void fetchBanner(String taskId, final HttpCallback<DailyMissionInfoRequest.DailyMissionInfo> httpCallback) {
        // Besides taskId, the current user id from the account holder is sent. It is read once,
        // when the request is built.
        DailyMissionInfoRequest request = new DailyMissionInfoRequest(new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                String message = "on server result, result:" + result + ", objParam:" + objParam;

                if (result == 1 && objParam != null && objParam instanceof DailyMissionInfoRequest.DailyMissionInfo) {
                    DailyMissionInfoRequest.DailyMissionInfo response = (DailyMissionInfoRequest.DailyMissionInfo) objParam;
                    if (httpCallback != null) {
                        httpCallback.onSuccess(response);
                    }
                } else {
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }
        }, taskId, UserSession.AccountManagerHolder.getUserId());
        HttpManager.getInstance()
                .send(request);
    }

    /**
     * 判断一天中是否弹框
     *
     * @return 是否弹框
     */
    public static boolean isTimeLimitShowDue() {
        Calendar calendar = Calendar.getInstance();
        // The key is the year digits followed by the unpadded day of the year, so day 5 appends
        // just 5 while day 150 appends 150. Day boundaries follow the device's default time zone.
        String today = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
        // This class only reads the key, so the result stays true until today's key is stored
        // under latest_time_limit_show_date elsewhere.
        String latestDate = PrefsCache.getInstance(BloodEyeApplication.instance)
                .getString("latest_time_limit_show_date", "");
        return !today.equals(latestDate);
    }

    /**
     * Same success rule as the plain fetches. Here activityId and extra come before the callback
     * in the constructor.
     */
    public static void fetchTimeLimit(String activityId, String extra, final HttpCallback<LiveActiveRequest.LiveActiveData> httpCallback) {
        LiveActiveRequest request = new LiveActiveRequest(activityId, extra, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1 && objParam != null && objParam instanceof LiveActiveRequest.LiveActiveData) {
                    LiveActiveRequest.LiveActiveData response = (LiveActiveRequest.LiveActiveData) objParam;
                    if (httpCallback != null) {
                        httpCallback.onSuccess(response);
                    }
                } else {
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }
        });
        HttpManager.getInstance()
                .send(request);
    }


    /**
     * Sends delId and the numeric id as a coupon request. Success needs code 1 and a CouponResult
     * payload.
     */
    public static void fetchCheckInInfo(String delId, int id, final HttpCallback<CouponRequest.CouponResult> httpCallback) {
        CouponRequest request = new CouponRequest(delId, id, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                String message = "on server result, result:" + result + ", objParam:" + objParam;

                if (result == 1 && objParam != null && objParam instanceof CouponRequest.CouponResult) {
                    CouponRequest.CouponResult response = (CouponRequest.CouponResult) objParam;
                    if (httpCallback != null) {
                        httpCallback.onSuccess(response);
                    }
                } else {
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }
        });
        HttpManager.getInstance()
                .send(request);
    }

    /**
     * 判断一天中是否弹框
     *
     * @return 是否弹框
     */
    public static boolean isCheckInShowDue() {
        // Same day-key test as isTimeLimitShowDue but read from latest_check_in_show_date, so the
        // two popups are tracked separately.
        Calendar calendar = Calendar.getInstance();
        String today = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
        String latestDate = PrefsCache.getInstance(BloodEyeApplication.instance)
                .getString("latest_check_in_show_date", "");
        return !today.equals(latestDate);
    }
}
