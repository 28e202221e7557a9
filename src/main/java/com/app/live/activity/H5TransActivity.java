/*
 * Turns an incoming VIEW intent into a numeric goto type and an optional extra value, passes both
 * to DeepLinkRouter, then schedules H5FinishTask half a second later. Custom 'cheezlive' links are
 * matched by host name. http and https links are matched by path, but only when their host equals
 * the configured server host. Anything unrecognised ends with goto type 11 and a null extra.
 * Routing waits until the privacy terms are accepted: onCreate handles the intent at once if
 * already authorised, and otherwise only from the agreement callback.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.live.uplive.H5FinishTask;
import app.live.uplive.select.WebLinkGotoSource;
import app.share.DeepLinkRouter;
import app.share.ShareUrls;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class H5TransActivity extends Activity {
    /**
     * Created in the constructor, so it is bound to the main thread's looper; onDestroy drops its
     * pending tasks.
     */
    public Handler handler;
    /**
     * Server address read once at class load; handleIntent compares only its host part.
     */
    public static final String allowedHosts = ShareUrls.getServerHost();

    public H5TransActivity() {
        this.handler = new Handler();
    }

    /**
     * Static bridge called by the anonymous agreement callback in onCreate.
     */
    public static void handleIntent(H5TransActivity activity) {
        activity.handleIntent();
    }

    public final void handleIntent() {
        int gotoType;
        Object extra = null;
        Intent intent = getIntent();
        // Intents that are not VIEW skip parsing and route with type 11.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data == null) {
                gotoType = 11;
            } else {
                String host = data.getHost();
                String scheme = data.getScheme();
                // The scheme is compared case-insensitively, but each host below is matched
                // exactly, case included, with TextUtils.equals.
                if ("cheezlive".equalsIgnoreCase(scheme)) {
                    // Live and replay links need a non-empty id, which is trimmed of a slash and
                    // routed as type 6; otherwise the type is 11.
                    if (TextUtils.equals(host, "openlivepage") || TextUtils.equals(host, "openreplaypage")) {
                        String queryParameter = data.getQueryParameter("id");
                        if (TextUtils.isEmpty(queryParameter)) {
                            gotoType = 11;
                        } else {
                            extra = trimSlashes(queryParameter);
                            gotoType = 6;
                        }
                    } else if (TextUtils.equals(host, "openqrcodepage")) {
                        gotoType = 22;
                    } else if (TextUtils.equals(host, "openbozhupage")) {
                        String queryParameter2 = data.getQueryParameter("id");
                        if (TextUtils.isEmpty(queryParameter2)) {
                            gotoType = 11;
                        } else {
                            extra = trimSlashes(queryParameter2);
                            gotoType = 5;
                        }
                    } else if (TextUtils.equals(host, "openhomepage")) {
                        gotoType = 11;
                    } else if (TextUtils.equals(host, "openpersonalpage")) {
                        gotoType = 23;
                    } else if (TextUtils.equals(host, "opentasklistpage")) {
                        gotoType = 3;
                    } else if (TextUtils.equals(host, "opencashpage")) {
                        gotoType = 24;
                    } else if (TextUtils.equals(host, "openpreparelivepage")) {
                        gotoType = 1;
                    } else if (TextUtils.equals(host, "openintroducebroadcasterpage")) {
                        gotoType = 11;
                    } else if (TextUtils.equals(host, "openRechargePage")) {
                        // The srcName parameter is itself parsed as JSON and its srcName field
                        // taken. A missing parameter or bad JSON is logged and leaves extra null,
                        // while the type stays 10.
                        gotoType = 10;
                        String queryParameter3 = data.getQueryParameter("srcName");
                        try {
                            extra = new JSONObject(queryParameter3).optString("srcName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    } else if (TextUtils.equals(host, "openmyfamlist")) {
                        gotoType = 20;
                    } else if (TextUtils.equals(host, "openBraroRiaList")) {
                        gotoType = 21;
                    } else if (TextUtils.equals(host, "openShortVideoRecord")) {
                        gotoType = 25;
                    } else if (TextUtils.equals(host, "openShortVideoPlayer")) {
                        String queryParameter4 = data.getQueryParameter("id");
                        if (TextUtils.isEmpty(queryParameter4)) {
                            gotoType = 11;
                        } else {
                            extra = queryParameter4;
                            gotoType = 26;
                        }
                    } else if (TextUtils.equals(host, "openBindAccountPage")) {
                        // The category is optional; without it the type is still 30 and extra
                        // stays null.
                        String queryParameter5 = data.getQueryParameter("category");
                        if (!TextUtils.isEmpty(queryParameter5)) {
                            extra = queryParameter5;
                        }
                        gotoType = 30;
                    } else if (TextUtils.equals(host, "openPersonalTriviaPage")) {
                        gotoType = 36;
                    } else if (TextUtils.equals(host, "openactivitycenter")) {
                        gotoType = 40;
                    } else if (TextUtils.equals(host, "openTopicList")) {
                        gotoType = 107;
                    } else if (TextUtils.equals(host, "openTopicDetail")) {
                        // The whole Uri is passed as the extra, not a single parameter.
                        extra = data;
                        gotoType = 43;
                    } else if (TextUtils.equals(host, "openShortVideo")) {
                        gotoType = 27;
                    } else if (TextUtils.equals(host, "openPlayground")) {
                        gotoType = 41;
                    } else {
                        gotoType = 11;
                    }
                } else {
                    gotoType = 11;
                }
                // Runs after the scheme chain, which has already set type 11 for any scheme other
                // than cheezlive. The web branches replace that type only when they find the value
                // they need.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    // Exact match against the host name of the server address, case ignored.
                    if (host != null && host.equalsIgnoreCase(Uri.parse(allowedHosts).getHost())) {
                        String path = data.getPath();
                        // These four paths carry a videoid parameter; when it is missing, the type
                        // stays 11.
                        if (TextUtils.equals(path, "/media/play/") || TextUtils.equals(path, "/activity/push/cm/twnew2/") || TextUtils.equals(path, "/media/liveshort/dist/") || TextUtils.equals(path, "/media/livequest/dist/")) {
                            String queryParameter6 = data.getQueryParameter("videoid");
                            if (!TextUtils.isEmpty(queryParameter6)) {
                                extra = queryParameter6;
                                gotoType = 6;
                            }
                        } else if (TextUtils.equals(path, "/activity/push/cm/livelist/")) {
                            gotoType = 11;
                        } else if (TextUtils.equals(path, "/media/shortvideo/")) {
                            String queryParameter7 = data.getQueryParameter("feedid");
                            if (!TextUtils.isEmpty(queryParameter7)) {
                                extra = queryParameter7;
                                gotoType = 26;
                            }
                        } else if (!TextUtils.isEmpty(path) && path.startsWith("/user/")) {
                            String queryParameter8 = data.getQueryParameter("s");
                            if (TextUtils.isEmpty(queryParameter8)) {
                                gotoType = 11;
                            } else {
                                extra = trimSlashes(queryParameter8);
                                gotoType = 5;
                            }
                        } else if (!TextUtils.isEmpty(path) && path.startsWith("/activity/")) {
                            gotoType = 7;
                            extra = data.toString();
                        } else if (!TextUtils.isEmpty(path) && path.contains("/m/v/")) {
                            Matcher matcher = Pattern.compile("/m/v/(\\d+)").matcher(data.toString());
                            if (matcher.find()) {
                                String videoId = matcher.group(0).replace("/m/v/", "");
                                if (!TextUtils.isEmpty(videoId)) {
                                    extra = videoId;
                                    gotoType = 6;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            gotoType = 11;
        }
        // extra is a String, the Uri or null, depending on the branch taken.
        DeepLinkRouter.Holder.INSTANCE.dispatch(this, new WebLinkGotoSource(gotoType), extra);
        // H5FinishTask receives this activity and runs 500 ms later, unless onDestroy clears the
        // handler first.
        this.handler.postDelayed(new H5FinishTask(this), 500L);
        // Reports a start to the application object with 0 as the second argument; onDestroy sends
        // the matching destroyed call.
        BloodEyeApplication.instance.onActivityStarted(this, 0);
    }

    /**
     * Removes one slash from the start or, only if there is none there, one from the end: '/abc/'
     * becomes 'abc/', 'abc/' becomes 'abc', and '//abc' becomes '/abc'.
     */
    public final String trimSlashes(String str) {
        return str.startsWith("/") ? str.substring(1, str.length()) : str.endsWith("/") ? str.substring(0, str.length() - 1) : str;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (SupportHelper.isPrivacyAuthorized()) {
            handleIntent();
        } else {
            SupportHelper.showUsageAgreement(this, new SupportHelper.AuthorizeCallback() {
                @Override
                public void onAuthorized() {
                    H5TransActivity.handleIntent(H5TransActivity.this);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending H5FinishTask and any other posts, so none of them run against a
        // destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
        BloodEyeApplication.instance.onActivityDestroyed(this, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Launch and resume are both reported in onStart; onResume itself reports nothing.
        BloodEyeApplication.instance.reportActivityLaunch(this);
        BloodEyeApplication.instance.onActivityResumed(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart, reporting the stop to the same application object.
        BloodEyeApplication.instance.onActivityStopped(this);
    }

}
