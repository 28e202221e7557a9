/*
 * Gathers static helpers that many screens call directly. Request senders wrap their arguments in
 * a request object with a ResultCallback and hand it to the HttpManager singleton. Reporters fill
 * an event's values and flush it, and most dialog builders inflate a layout into a ManagedDialog,
 * size its window and attach listener objects that hold the dialog and the callback. Alongside
 * these sit text, RTL-aware view-edge, JSON, crypto and multipart helpers, plus file work that
 * writes JPEGs under the temporary "covers" directory and uploads them. The only static state is
 * countryList, rebuilt by loadCountryList under a lock on CountryHelper.class, and both logout
 * paths report first, then log out, then clear the shared unread counter, chat cache, message
 * database and cached profile-fill preferences.
 */
package com.app.notification;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.CountryUtil;
import app.login.flow.LoginFlow;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.analytics2.ReportUtils;
import app.analytics2.SensorsTracker;
import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.util.ThreadHandlers;
import app.config.AppsFlyerHelper;
import app.homepage.data.HomeDataItem;
import app.letter.cache.ChatSessionCache;
import app.letter.dataoper.MsgDbHelper;
import app.letter.unread.MessageCounter;
import app.api.AccountInfoCallbackWrapper;
import app.api.ProfileRequest;
import app.api.FollowListRequest;
import app.api.ReplayVideosRequest;
import app.api.FollowMessage;
import app.api.UploadPosterMessage;
import app.api.UserSession;
import app.main.api.result.json.parse.StatusParser;
import app.syvifen.request.FansListRequest;
import app.user.guardin.ui.StageChangeRequest;
import app.user.guardin.ui.GuardShowCallback;
import app.letter.chat.LetterDispatcher;
import app.user.login.model.LoginParams;
import app.main.login.helper.CountryHelper;
import app.user.profile.login.LoginEventHandler;
import app.user.checklogin.NotiShowItem;
import app.search.SearchKeywordRequest;
import app.net.offon.SetOffonRequest;
import app.dialog.support.FollowManager;
import app.dialog.support.NoOpClickListener;
import app.feedback2.UploadResultCallback;
import app.feedback2.ImageSelectTask;
import app.feedback2.ReportCallback;
import app.feedback2.VideoSelectTask;
import topic.request.SubscribeTopicRequest;
import app.notification.SetUserMessageOffRequest;
import app.notification.SetUserMessageOnRequest;
import app.hostcheck.HostUrls;
import app.person.gift.bean.IndexPage;
import app.person.gift.bean.IndexType;
import app.prefs2.PrefsCache;
import app.share.ShareUrls;
import app.alertdialog.AlertDialog2;
import app.alertdialog.ManagedDialog;
import infra.remote.config.RemoteConfig;
import app.util.HashUtils;
import picker.image.crop.core.ImagePickerConfig;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoListActivity;
import com.app.live.utils.CommonsSDK;
import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.user.InterestBean;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.model.db.DBSnsAcPo;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.DialogSdkUtil.ReportReasonClickListener;
import com.app.user.dialog.DialogSdkUtil.ReportCancelClickListener;
import com.app.user.dialog.ResetPasswordOkClickListener;
import com.app.user.dialog.GenderPickerCancelClickListener;
import com.app.user.dialog.GenderPickerOkClickListener;
import com.app.user.dialog.RecordVideoClickListener;
import com.app.user.dialog.HeadTakePhotoClickListener;
import com.app.user.dialog.HeadLocalPhotoClickListener;
import com.app.user.dialog.HeadPickerCancelClickListener;
import com.app.user.dialog.MessageMenuClickListener;
import com.app.user.dialog.FamilyFrozenOkClickListener;
import com.app.user.dialog.GenderSelectClickListener;
import com.app.user.dialog.FamExpansionCloseIconClickListener;
import com.app.user.dialog.FamExpansionCloseTextClickListener;
import com.app.user.dialog.BirthdayWarnCancelClickListener;
import com.app.user.dialog.BirthdayWarnOkClickListener;
import com.app.user.dialog.FansCardTipsCloseClickListener;
import com.app.user.dialog.FansCardTipsCancelClickListener;
import com.app.user.dialog.FansCardTipsOkClickListener;
import com.app.user.dialog.PhoneLoginBreakFirstClickListener;
import com.app.user.dialog.PhoneLoginBreakSecondClickListener;
import com.app.user.dialog.PhoneLoginBreakThirdClickListener;
import com.app.user.dialog.PhoneLoginBreakCloseClickListener;
import com.app.user.dialog.PhoneLoginBreakCancelClickListener;
import com.app.user.dialog.PhoneLoginBreakOkClickListener;
import com.app.user.guardin.GuardPurchaseDialog;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.view.GenderPicker;
import com.app.util.PermissionUtil;
import com.app.view.PressAlphaImageView;
import com.appsflyer.AppsFlyerLib;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * All methods and the one field are static, so nothing here creates or needs an instance; callers
 * use the class name directly.
 */
public class NotiShowConfig {

    /**
     * Stays null until loadCountryList first runs. Each run assigns a fresh list and fills it
     * while holding the CountryHelper.class lock, and the callback receives a clone taken after
     * filling.
     */
    public static ArrayList<LoginParams> countryList = null;

    /**
     * Builds the fans list request by filling its params map directly. The message is handed both
     * to its own sendRequest with rq and to HttpManager.
     */
    public static void loadUserPage(String userId, int page, int perPage,
                                    ResultCallback rq) {
        // FansListRequest receives rq in its constructor as well as in the sendRequest call below.
        FansListRequest message = new FansListRequest(rq);
        message.params.put("userid", userId);
        // Paging numbers become strings through concatenation, so page 3 and perPage 20 are stored
        // as "3" and "20".
        message.params.put("page", page + "");
        message.params.put("per_page", perPage + "");

        // The header map is merged after the paging keys, so Map.putAll lets a header with the
        // same key, for example "page", replace the value put above. A null map adds nothing.
        HashMap<String, String> extraCommonParams = CommonsSDK.getAppHeaders();
        if (extraCommonParams != null) {
            message.params.putAll(extraCommonParams);
        }
        message.sendRequest(rq);
        HttpManager.getInstance().send(message);
    }

    /** Loads one page of a user's videos; the callback gets a ReplayVideosRequest.ReplayVideoResult. */
    public static void fetchPagedList(String userId, int page, int perPage, ResultCallback rq) {
        HttpManager.getInstance().send(new ReplayVideosRequest(userId, page, perPage, rq));
    }

    /**
     * Sends a SubscribeTopicRequest built from the user id and the way value. The outcome reaches
     * rq through that request, not through a return value.
     */
    public static void requestUserDetail(String userId, int way, ResultCallback rq) {
        SubscribeTopicRequest message = new SubscribeTopicRequest(userId, way, rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * get service url
     */
    public static String getBaseUrl() {
        // In the test environment the QA service host is used instead of the normal one.
        if (ShareUrls.networkTest) {
            return HostUrls.getGatewayQaUrl();
        }
        return HostUrls.getGatewayUrl();
    }

    /**
     * 获取该view的paddingStart值
     */
    public static int getStartPadding(View view) {
        // A null view counts as zero padding. ViewCompat resolves start against layout direction,
        // so this is the left padding in a left-to-right view and the right padding in a
        // right-to-left one.
        return view == null ? 0 : ViewCompat.getPaddingStart(view);
    }

    /**
     * get the width of view
     */
    public static int getViewWidth(View view) {
        // A null view gives 0, and so does a view that has not been laid out yet, since getWidth
        // only holds a value after layout.
        return view == null ? 0 : view.getWidth();

    }

    /**
     * 判断String是否为null或空
     */
    /**
     * Whether a home list key names the list of the given numeric type, e.g. key "1" for type 1.
     */
    public static boolean isType(String type, int value) {
        // Compares the key with the decimal text of value exactly, so ("1", 1) is true, ("01", 1)
        // is false and a null key is false.
        return TextUtils.equals(type, String.valueOf(value));
    }

    /**
     * Only null and zero length count as empty. A string of spaces such as " " is not empty here,
     * although normalizeText would reduce it to nothing.
     */
    public static boolean isEmptyString(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Text as the app submits and shows it: trimmed (full-width and no-break spaces too), newlines
     * made spaces, runs of spaces made one.
     */
    public static String normalizeText(String text) {
        return normalizeSpaces(trimWhitespace(text.trim()).replace('\n', ' '));
    }

    /**
     * Change multispace to singlespace within a String
     */
    public static String normalizeSpaces(String value) {

        // Null and empty input are returned as they are, so null stays null here even though
        // normalizeText would throw on it.
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        value = trimWhitespace(value.trim());
        // Splitting on a single space turns every extra space into an empty piece, so "a  b"
        // splits into "a", "" and "b". A result with one piece means the text holds no space at
        // all, and it is returned unchanged.
        String[] values = value.split(" ");
        if (values == null || values.length == 1) {
            return value;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Empty pieces come from runs of spaces and are dropped, which is what collapses each
            // run to one space.
            if (TextUtils.isEmpty(values[i])) {
                continue;
            }

            // Each kept piece is followed by one space, and the final trim removes the space left
            // after the last piece. Tabs and full-width spaces inside the text are kept as they
            // are.
            sb.append(values[i] + " ");
        }

        value = sb.toString().trim();
        return value;
    }

    /**
     * sns code trans to sns name
     */
    public static String snsCodeToName(String code) {
        // Maps a login code, given as decimal text, to its SocialConst name. Empty input and any
        // code other than the six listed give "". It is the inverse of snsNameToCode for these six
        // codes.
        if (TextUtils.isEmpty(code)) {
            return "";
        }

        // 101 + "" is the string "101", so the match is an exact string comparison and "0101" or "
        // 101" do not match.
        if (code.equals(101 + "")) {
            return SocialConst.SnsName.Facebook.name;
        } else if (code.equals(103 + "")) {
            return SocialConst.SnsName.Twitter.name;
        } else if (code.equals(105 + "")) {
            return SocialConst.SnsName.Instagram.name;
        } else if (code.equals(104 + "")) {
            return SocialConst.SnsName.Phone.name;
        } else if (code.equals(108 + "")) {
            return SocialConst.SnsName.Email.name;
        } else if (code.equals(102 + "")) {
            return SocialConst.SnsName.YouTube.name;
        }

        return "";
    }


    /**
     * sns  name trans to sns code
     */
    public static String snsNameToCode(String name) {
        // Names are compared with equals, so case and spacing must match SocialConst exactly. An
        // unmatched or empty name gives "".
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        if (name.equals(SocialConst.SnsName.Instagram.name)) {
            return 105 + "";
        } else if (name.equals(SocialConst.SnsName.Twitter.name)) {
            return 103 + "";
        } else if (name.equals(SocialConst.SnsName.YouTube.name)) {
            return 102 + "";
        } else if (name.equals(SocialConst.SnsName.Facebook.name)) {
            return 101 + "";
        } else if (name.equals(SocialConst.SnsName.Phone.name)) {
            return 104 + "";
        } else if (name.equals(SocialConst.SnsName.Email.name)) {
            return 108 + "";
        }

        return "";
    }

    /**
     * Reports a feedback page view. logs "1" marks a page view, where reportFeedbackButton sends
     * "2" for a button tap; page1 carries the page number and both button fields are sent empty.
     */
    public static void reportFeedbackPage(int page) {
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_customer_feedback");
        String userId = UserSession.instance.getUserId();
        // A null user id is sent as an empty string rather than stopping the event.
        if (userId == null) {
            userId = "";
        }
        event.putSanitizedString("userid2", userId);
        event.putSanitizedString("logs", "1");
        event.values.put("page1", page);
        event.putSanitizedString("pagebutton1", "");
        event.putSanitizedString("pagebutton2", "");
        event.flush();
    }

    /**
     * Reads the integer under section "inbox", key "bar" from remote config, passing 1 as the
     * default value.
     */
    public static int getInboxBarType() {
        Integer.valueOf(2);
        return RemoteConfig.getInt("inbox", "bar", 1);
    }

    /**
     * replace null to "".
     */
    public static String nullToEmpty(String string) {
        // Both null and "" give "". Any other string is returned as the same object.
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public static boolean isRtlLayout(View view) {
        // The view must be non-null; getStartEdge and getEndEdge check for null before calling it.
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 获取view的start边距
     */
    public static int getStartEdge(View view, boolean withPadding) {
        // Returns a coordinate in the parent's frame, since getLeft and getRight are relative to
        // the parent. An RTL view with right 300 and start padding 16 gives 284 with padding and
        // 300 without. An LTR view with left 20 and the same padding gives 36 or 20.
        if (view == null) {
            return 0;
        }
        // Start edge is right-side (right) for RTL,
        // and left-side (left) for LTR.
        if (isRtlLayout(view)) {
            return withPadding ? view.getRight() - getStartPadding(view) : view
                    .getRight();
        } else {
            return withPadding ? view.getLeft() + getStartPadding(view) : view
                    .getLeft();
        }
    }

    /**
     * Builds "<tmp cover dir>/covers/<sid>.jpg" and makes sure the covers directory exists; the
     * image file itself is not created. For sid "42" the result ends in "covers/42.jpg".
     */
    public static String getCoverFilePath(String sid) {
        String path = BaseMediaHelper.getTmpCoverPath(AppState.application);
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        sb.append(File.separator);
        sb.append("covers");

        path = sb.toString() + File.separator + sid + ".jpg";

        File pathDir = new File(sb.toString());
        // mkdirs returns false when the directory already exists, so isDirectory is checked as
        // well. Only when both fail is the failure logged, and the path is returned either way.
        boolean success = pathDir.mkdirs();
        if (!(success || pathDir.isDirectory())) {
            LogHelper.d("LiveReportUtil", "----- makeDirs fail -----path : " + pathDir.getAbsolutePath());
        }
        return path;

    }

    /**
     * Starts the AppsFlyer SDK when AppsFlyerHelper allows it and records state 3 in
     * ReportUtils.lastState. Then, only when there is a current account, it sends the lm_active
     * event.
     */
    public static void reportActiveStatus() {
        if (AppsFlyerHelper.getInstance().isEligible()) {
            AppsFlyerLib.getInstance().start(BloodEyeApplication.instance, "YOUR_APPSFLYER_DEV_KEY");
        }
        // lastState is set before the account check, so it changes even when no event is sent.
        ReportUtils.lastState = 3;
        if (UserSession.instance.getCurrentAccount() == null) {
            return;
        }
        Context context = AppState.getAppContext();
        // The four preference flags and the system notification setting are read fresh on each
        // call, so the event carries their values at this moment.
        boolean isFirstToOpen = PrefsCache.getInstance(context).isFirstToOpen();
        boolean isNotifiOpened = PrefsCache.getInstance(context).isNotifiOpened();
        boolean notifiBlockTime = PrefsCache.getInstance(context).isNotifiBlockTime();
        boolean notifiBlockUser = PrefsCache.getInstance(context).isNotifiBlockUser();
        boolean isLocalOpened = PermissionUtil.isNotificationEnabled();
        // Only isVip equal to 1 is sent as 1; any other value, including 0, is sent as 2.
        int isVip = UserSession.instance.getCurrentAccount().isVip;
        HiveReport event = HiveReport.createHiveReportQuiet("lm_active");
        event.flushSync = true;
        // Each flag is sent as a byte: 1 for true, 2 for false. flushSync is set before the event
        // is flushed.
        event.values.put("scene", Byte.valueOf((byte) 3));
        event.values.put("is_first", Byte.valueOf((byte) (isFirstToOpen ? 1 : 2)));
        event.values.put("notice", Byte.valueOf((byte) (isNotifiOpened ? 1 : 2)));
        event.values.put("nodisturb", Byte.valueOf((byte) (notifiBlockTime ? 1 : 2)));
        event.values.put("stranger", Byte.valueOf((byte) (notifiBlockUser ? 1 : 2)));
        event.values.put("system", Byte.valueOf((byte) (isLocalOpened ? 1 : 2)));
        event.values.put("vip", Byte.valueOf((byte) (isVip == 1 ? 1 : 2)));
        event.flush();
    }

    /**
     * login failed dialog
     */
    public static Dialog createLoginFailedDialog(Activity activity, String text) {
        // Builds but does not show an alert whose custom content is the inflated
        // dialog_login_failed view, with one OK button wired to NoOpClickListener.
        AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
        View dialogView = View.inflate(activity, R.layout.dialog_login_failed, null);
        builder.params.customView = dialogView;
        builder.params.viewSpacingSpecified = false;
        builder.setPositiveButton(R.string.ok, new NoOpClickListener());
        ((TextView) dialogView.findViewById(R.id.id_text)).setText(text);
        return builder.create();
    }

    /**
     * secret key
     */
    public static SecretKey createSecretKey(String value, String algorithm) {
        // create key
        SecretKey secretKey = null;
        try {
            // Key bytes are the UTF-8 encoding of value, so a 16-character ASCII value yields a
            // 16-byte key, which AES treats as AES-128; algorithm only names the key type. Null is
            // returned only if UTF-8 is unsupported, and a null value throws.
            secretKey = new SecretKeySpec(value.getBytes("UTF-8"), algorithm);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return secretKey;
    }

    /**
     * country code and dial code
     */
    public static Pair<String, String> getCountryCodePair() {

        // Falls back to the pair ("US", "1") when the device country is unknown or absent from the
        // table. Each CountryCodes entry must contain a comma: the part before it is returned as
        // the dial code, and the trimmed part after it is compared with the upper-cased country.
        // For example, entry "44,GB" with country "gb" gives ("GB", "44").
        String defaultCountryCode = "US";
        String countryCode = CountryUtil.getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            return new Pair(defaultCountryCode, 1 + "");
        }
        // The country is upper-cased before comparison, so only upper-case table entries can
        // match.
        countryCode = countryCode.toUpperCase();
        String[] countryDetails = AppState.getAppContext().getResources().
                getStringArray(R.array.CountryCodes);

        int length = countryDetails.length;

        String code = "";
        // The first matching entry wins and ends the scan. The dial code part is returned
        // untrimmed, unlike the compared part.
        for (int i = 0; i < length; i++) {
            // Split the comma separated string into an array
            String[] dict = countryDetails[i].split(",");
            String temp = dict[1].trim();
            if (temp.equals(countryCode.trim())) {
                code = dict[0];
                break;
            }
        }

        if (TextUtils.isEmpty(code)) {
            return new Pair(defaultCountryCode, 1 + "");
        }

        return new Pair(countryCode, code);
    }

    /**
     * Reports a feedback button tap: logs "2", page1 fixed at 1, and the tapped button id kid as a
     * number in pagebutton1.
     */
    public static void reportFeedbackButton(int kid) {
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_customer_feedback");
        String userId = UserSession.instance.getUserId();
        if (userId == null) {
            userId = "";
        }
        event.putSanitizedString("userid2", userId);
        event.putSanitizedString("logs", "2");
        event.values.put("page1", 1);
        event.values.put("pagebutton1", kid);
        event.putSanitizedString("pagebutton2", "");
        event.flush();
    }

    /**
     * The share type picks a preference key through getShareTitleKey, and the text stored under
     * that key is returned. When nothing was saved there, the result is "".
     */
    public static String getShareText(int type) {
        String key = getShareTitleKey(type);
        return PrefsCache.getInstance(AppState.application)
                .getString(key, "");
    }

    /**
     * 去掉首尾的全角空格和不换行空格
     */
    public static String trimWhitespace(String sequence) {
        if (sequence == null || sequence.length() == 0) {
            return sequence;
        }
        int start = 0;
        int end = sequence.length() - 1;

        char[] val = sequence.toCharArray();
        while (end >= start
                && (val[start] == '\u3000' || val[start] == '\u00A0')) {
            start++;
        }
        while (end >= start
                && (val[end] == '\u3000' || val[end] == '\u00A0')) {
            end--;
        }
        return new String(val, start, end - start + 1);
    }


    /**
     * Throws a {@code NullPointerException} if {@code argument} is null.
     */
    public static void requireNonNull(Object argument, String name) {
        // The message names the argument, so requireNonNull(x, "uid") fails with "Argument 'uid'
        // cannot be null".
        if (argument == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }

    /**
     * db entity trans to local entity
     */
    public static SnsAccountBO toSnsAccountBO(DBSnsAcPo po) {
        // Copies the same eight fields one by one into a new object, and null maps to null. A
        // field added to either class is copied only if it is added here and in toDBSnsAcPo.
        if (po == null) {
            return null;
        }
        SnsAccountBO aco = new SnsAccountBO();
        aco.setSnsName(po.getSnsName());
        aco.setUid(po.getUid());
        aco.setSnsUid(po.getSnsUid());
        aco.setUserName(po.getUserName());
        aco.setSnsLink(po.getSnsLink());
        aco.setSnsAccessToken(po.getSnsAccessToken());
        aco.setBindStatus(po.getBindStatus());
        aco.setIsPublic(po.getIsPublic());
        return aco;
    }

    /**
     * 获取view的start margin值
     */
    public static int getMarginStart(View view) {
        // The view's layout params must be MarginLayoutParams, since they are cast without a
        // check. A null view returns 0 before the cast.
        return view == null ? 0 : MarginLayoutParamsCompat
                .getMarginStart((ViewGroup.MarginLayoutParams) view
                        .getLayoutParams());
    }

    /**
     * delete file
     */
    public static void deleteFile(String filePath) {
        // Deletes only an existing regular file, leaving empty paths, missing paths and
        // directories alone. The boolean result of delete is ignored, and any exception is printed
        // and swallowed.
        String log = "deleteFile: filePath = " + filePath;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a type number to the enum constant whose type field holds that number. Type 6 and every
     * unlisted value fall back to GCM_MSG, so the result is never null.
     */
    public static NotiTypeConfig getNotiTypeConfig(int type) {
        if (type == 0) {
            return NotiTypeConfig.GCM_MSG;
        } else if (type == 1) {
            return NotiTypeConfig.LETTER_SYSTEM_MSG;
        } else if (type == 2) {
            return NotiTypeConfig.LETTER_CHAT_MSG;
        } else if (type == 3) {
            return NotiTypeConfig.LOCAL_MSG;
        } else if (type == 4) {
            return NotiTypeConfig.LETTER_GROUP_MSG;
        } else if (type == 5) {
            return NotiTypeConfig.LETTER_GROUP_MANAGER_MSG;
        } else if (type == 7) {
            return NotiTypeConfig.GCM_SHORT_VIDEO_MSG;
        }
        return NotiTypeConfig.GCM_MSG;
    }

    /**
     * 获取view的水平margin
     */
    public static int getHorizontalMargin(View view) {
        // Returns the sum of the start and end margins, so a view with start 8 and end 12 gives
        // 20. As with getMarginStart, the params must be MarginLayoutParams.
        if (view == null) {
            return 0;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        return MarginLayoutParamsCompat.getMarginStart(layoutParams)
                + MarginLayoutParamsCompat.getMarginEnd(layoutParams);
    }

    /**
     * Each constant pairs the type number that getNotiTypeConfig matches with a block of numbers
     * from startIndex to maxValue inclusive, and each block's size is exactly maxNum. For example,
     * GCM_MSG spans 1000 to 1004, five values, and LETTER_CHAT_MSG spans 3003 to 3102, one
     * hundred. The seven blocks do not overlap.
     */
    public enum NotiTypeConfig {
        GCM_MSG(0, 5, 1000, 1004),
        GCM_SHORT_VIDEO_MSG(7, 3, 1100, 1102),
        LETTER_SYSTEM_MSG(1, 100, 2000, 2099),
        LETTER_CHAT_MSG(2, 100, 3003, 3102),
        LOCAL_MSG(3, 100, 4003, 4102),
        LETTER_GROUP_MSG(4, 100, 5000, 5099),
        LETTER_GROUP_MANAGER_MSG(5, 100, 6000, 6099);

        /**
         * The fields are public and not final, so a write through any reference changes the shared
         * constant for every later reader.
         */
        public int type;
        public int maxNum;
        public int startIndex;
        public int maxValue;

        NotiTypeConfig(int type, int maxNum, int index, int value) {
            this.type = type;
            this.maxNum = maxNum;
            this.startIndex = index;
            this.maxValue = value;
        }

        public int getType() {
            return type;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getMaxValue() {
            return maxValue;
        }
    }

    /**
     * Wraps the follow request parameters in a FollowMessage and queues it on HttpManager; the
     * result goes to resultCallback.
     */
    public static void sendRequest(FollowManager.FollowRequest params, ResultCallback resultCallback) {
        FollowMessage msg = new FollowMessage(
                params, resultCallback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Nothing is reported without a current account, and that account's loginType must be
     * non-null. kid2 carries getSnsType of the login type, so code 101 is sent as 1 and an
     * unlisted code as 99.
     */
    public static void reportLogout(int logoutMode, int errorCode) {
        AccountInfo info = UserSession.instance.getCurrentAccount();
        if (info == null) {
            return;
        }
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_user_logout");
        String uid = info.uid;
        if (uid == null) {
            uid = "";
        }
        event.putSanitizedString("uid", uid);
        int code = info.loginType.type;
        int type = NotiShowConfig.getSnsType(code);
        event.values.put("kid2", type);
        event.values.put("source", logoutMode);
        event.values.put("errorcode", errorCode);
        event.flush();
    }

    /**
     * Decodes the Base64 text, builds the key from the UTF-8 bytes of key and the IV from the
     * UTF-8 bytes of iv, then decrypts with the named Cipher transformation. Any failure, such as
     * bad Base64, an IV of the wrong length or bad padding, is printed and yields null instead of
     * throwing.
     */
    public static byte[] aesDecrypt(String textToDecrypt, String algorithm,
                                    String cryptoMethord, String key, String iv) {
        byte[] decrypted = null;
        try {
            byte[] encryptData = Base64.decode(textToDecrypt, Base64.DEFAULT);
            SecretKey secretKey = createSecretKey(key, algorithm);

            // Create cipher
            Cipher cipher = Cipher.getInstance(cryptoMethord);
            // For a block cipher the IV must be one block long, so with AES the iv string must
            // encode to 16 UTF-8 bytes.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(
                    iv.getBytes("UTF-8")));
            decrypted = cipher.doFinal(encryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Returns the 20-byte HMAC-SHA1 of value under keyBytes. Unlike aesDecrypt, it does not catch
     * errors, so they reach the caller.
     */
    public static byte[] hmacSha1(byte[] value, byte[] keyBytes)
            throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return mac.doFinal(value);
    }

    /**
     * Logs the URI and queues a VideoSelectTask on the IO handler, returning at once. The outcome
     * reaches reportCallback from that task.
     */
    public static void onVideoSelected(Uri videoUri, ReportCallback reportCallback) {
        LogHelper.d("LiveReportUtil", "onVideoSelect videoUri = " + videoUri);
        VideoSelectTask task = new VideoSelectTask(videoUri, reportCallback);
        ThreadHandlers.postIo(task);
    }

    /**
     * Null string arguments are sent as empty strings, so every key is present in each event; logs
     * is sent as a number.
     */
    public static void reportSearch(int logs, String kid, String button, String liveid2,
                                       String userid3) {
        ReportEvent event = new KewlReport("kewl_search_new1");
        String userId = UserSession.instance.getUserId();
        if (userId == null) {
            userId = "";
        }
        event.putSanitizedString("userid2", userId);
        event.values.put("logs", logs);
        if (kid == null) {
            kid = "";
        }
        event.putSanitizedString("kid", kid);
        if (button == null) {
            button = "";
        }
        event.putSanitizedString("button", button);
        if (liveid2 == null) {
            liveid2 = "";
        }
        event.putSanitizedString("liveid2", liveid2);
        if (userid3 == null) {
            userid3 = "";
        }
        event.putSanitizedString("userid3", userid3);
        event.flush();
    }

    /**
     * Sends a SearchKeywordRequest for the given type, keyword and page, and results reach rq.
     */
    public static void requestItemList(int type, String keyword, int page, int perpage,
                                       ResultCallback rq) {
        SearchKeywordRequest message = null;
        message = new SearchKeywordRequest(type, keyword, page, perpage, rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * 解析返回的status, 200时返回1, 否则返回2
     */
    public static int parseStatusResult(String json) {
        // Holding the StatusParser.class lock serializes this parsing with any other code that
        // locks the same class. A JSON error returns 2, but a status that is not a number throws
        // NumberFormatException out of the method, unlike parseStatus.
        synchronized (StatusParser.class) {
            int status;
            try {
                // getString also accepts a numeric status, so {"status":200} and {"status":"200"}
                // both give 1. {"status":"404"} gives 2, and a missing status raises JSONException
                // and gives 2.
                status = Integer.parseInt(new JSONObject(json).getString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            if (status != 200) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Sends the same kind of request as requestRecord: a FollowListRequest for the type, id and
     * page.
     */
    public static void requestPageData(int type, String id, int page, int perPage, ResultCallback rq) {
        FollowListRequest message = new FollowListRequest(type, id, page, perPage, rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * Marks the event local only, with the remote flag off and the local flag on, and sends
     * getcoins and getexp as 0 on every call.
     */
    public static void reportTaskDetail(int day, int kid, int act, int bubbles) {
        String msg = "postLmFunction...and act = " + act;
        HiveReport event = new HiveReport("kewl_task_detail");
        event.setRemoteFlag(false);
        event.setLocalFlag(true);
        String userId = UserSession.instance.getUserId();
        if (userId == null) {
            userId = "";
        }
        event.putSanitizedString("userid2", userId);
        event.values.put("day", day);
        event.values.put("kid", kid);
        event.values.put("getcoins", 0);
        event.values.put("getexp", 0);
        event.values.put("act", act);
        event.values.put("bubbles", bubbles);
        event.flush();
    }

    /**
     * Returns null when the activity is null or finishing or there is no callback, so callers must
     * check before showing. Otherwise it builds a bottom-anchored, full-width menu whose two rows
     * share one MessageMenuClickListener holding rq and the dialog.
     */
    public static Dialog createMessageMenuDialog(@NonNull Activity activity, ResultCallback rq) {
        if (activity == null || activity.isFinishing() || rq == null) {
            return null;
        }
        ManagedDialog dlg = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_message_menu);

        Window window = dlg.getWindow();
        // getAttributes returns the window's params object. The edits below take effect only once
        // setAttributes passes it back.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity with x and y of 0 places the window flush with the bottom edge.
        // MATCH_PARENT width and WRAP_CONTENT height make it a sheet as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        MessageMenuClickListener listener = new MessageMenuClickListener(rq, dlg);
        View markRead = dlg.findViewById(R.id.layout_mark_read);
        View cancel = dlg.findViewById(R.id.layout_cancel);
        markRead.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        return dlg;
    }

    /**
     * Sends a SetUserMessageOnRequest for the user, type and value. requestUserMessageSetting
     * instead sends the Off request, with an extra status and flag.
     */
    public static void requestUserMessageState(String userId, int type, String value, ResultCallback rq) {
        SetUserMessageOnRequest message = new SetUserMessageOnRequest(userId, type, value, rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * multipart form-data 的文本字段
     */
    public static String buildMultipartHeader(String boundary, String name, String value) {
        // Lines are separated by "\n". For boundary "XY", name "uid" and value "7" the result is
        // "\n--XY\nContent-Disposition: form-data; name=\"uid\"\n\n7\n".
        String boundaryLine = "\n--" + boundary + "\n";
        String disposition = "Content-Disposition: form-data; name=\"" + name + "\"\n\n";
        String content = value + "\n";
        return boundaryLine + disposition + content;
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it. The centered
     * window is 288 dp wide, and the OK listener receives the activity as well as the dialog.
     */
    public static Dialog createFamilyFrozenDialog(Activity activity, String tips) {
        ManagedDialog dlg = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_family_frezen);
        dlg.setCancelable(false);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils2.dpToPx(288.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView okBtn = (TextView) dlg.findViewById(R.id.admin_btn_ok);
        ((TextView) dlg.findViewById(R.id.tv_tips)).setText(tips);
        okBtn.setOnClickListener(new FamilyFrozenOkClickListener(dlg, activity));
        return dlg;
    }

    /**
     * A current account is required, because its uid is read directly. result and fail_reason are
     * sent as 0 on every call, and null strings are sent as "".
     */
    public static void reportFamCreate(int createSource, String famId, String badgeId, int badgeValue,
                                       String title, String description, int updateImAct) {
        ReportEvent event = HiveReport.createHiveReport("kewl_fam_create");
        event.values.put("create_source", createSource);
        event.putSanitizedString("famid", famId == null ? "" : famId);
        String uid = UserSession.instance.getCurrentAccount().uid;
        event.putSanitizedString("userid2", uid == null ? "" : uid);
        event.putSanitizedString("badgeid", badgeId == null ? "" : badgeId);
        event.values.put("badge_value", badgeValue);
        event.putSanitizedString("title", title == null ? "" : title);
        event.putSanitizedString("describtion", description != null ? description : "");
        event.values.put("result", 0);
        event.values.put("fail_reason", 0);
        event.values.put("update_im_act", updateImAct);
        event.flush();
    }

    /**
     * local entity trans to db entity
     */
    public static DBSnsAcPo toDBSnsAcPo(SnsAccountBO bo) {
        // Mirrors toSnsAccountBO: the same eight fields are copied back, and null gives null.
        if (bo == null) {
            return null;
        }
        DBSnsAcPo po = new DBSnsAcPo();
        po.setSnsName(bo.getSnsName());
        po.setUid(bo.getUid());
        po.setSnsUid(bo.getSnsUid());
        po.setUserName(bo.getUserName());
        po.setSnsLink(bo.getSnsLink());
        po.setSnsAccessToken(bo.getSnsAccessToken());
        po.setBindStatus(bo.getBindStatus());
        po.setIsPublic(bo.getIsPublic());
        return po;
    }

    /**
     * Divides by screen density and adds 0.5 before truncating, which rounds positive values to
     * the nearest integer. For example, 99 px at density 2 gives 49.5 + 0.5 = 50, and 100 px at
     * density 2.75 gives 36.36 + 0.5, truncated to 36.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Sends a SetUserMessageOffRequest that carries status and flag in addition to the user, type
     * and value.
     */
    public static void requestUserMessageSetting(String userId, int type, String value, int status,
                                                 int flag, ResultCallback rq) {
        SetUserMessageOffRequest message = new SetUserMessageOffRequest(userId, type, value, status, flag, rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * Logs out from the settings screen, then launches VideoListActivity with a copy of the old
     * account. logoutOnErrorCode performs the same clean-up without the copy or the launch.
     */
    public static void logoutFromSetting(Activity activity, int logoutMode) {
        // Called first, so the logout event is built from UserSession's current account at this
        // point; reportLogout sends nothing when there is none. The error code is 0 on this path.
        reportLogout(logoutMode, 0);
        LogHelper.d("AccountUtil", "logoutFromSetting, thread = " + Thread.currentThread().getName());
        // The account is cloned before LoginFlow.logout runs because the clone is handed to the
        // launched activity afterwards. This requires a logged-in account; a null current account
        // throws here.
        AccountInfo info = UserSession.instance.getCurrentAccount().clone();
        LoginFlow.logout(activity);
        LoginEventHandler.onLogoutComplete();
        // The shared unread counter is reset in place, setting the three counts to 0 and both
        // new-item flags to false.
        MessageCounter counter = MessageCounter.HOLDER.instance;
        counter.unreadChatCount = 0;
        counter.unreadGreetCount = 0;
        counter.unreadNoticeCount = 0;
        counter.hasNewChat = false;
        counter.hasNewNotice = false;
        // The chat session cache is emptied and the message database helper closed. Message code 2
        // is then posted to LetterDispatcher's handler and handled later on that handler's thread.
        ChatSessionCache.getInstance().clear();
        MsgDbHelper.getInstance(BloodEyeApplication.instance).closeDatabase();
        LetterDispatcher.getInstance().handler.sendEmptyMessage(2);
        // The launch receives the clone taken before logout, with 9, 0 and 11 as its numeric
        // arguments.
        VideoListActivity.launch(activity, 9, 0, 11, null, info);
        PrefsCache nicknamePrefs = PrefsCache.getInstance(AppState.application);
        // The cached profile-fill values (nickname, gender, birthday) are blanked, and listeners
        // are told through put.
        nicknamePrefs.editor.putString("cache_fill_info_nickname", "");
        nicknamePrefs.put("cache_fill_info_nickname", (Object) "");
        PrefsCache genderPrefs = PrefsCache.getInstance(AppState.application);
        genderPrefs.editor.putString("cache_fill_info_gender", "");
        genderPrefs.put("cache_fill_info_gender", (Object) "");
        PrefsCache birthdayPrefs = PrefsCache.getInstance(AppState.application);
        birthdayPrefs.editor.putString("cache_fill_info_birthday", "");
        birthdayPrefs.put("cache_fill_info_birthday", (Object) "");
    }

    /**
     * multipart form-data 的文件字段
     */
    public static byte[] buildMultipartFileBody(String boundary, String name, byte[] data, String contentType,
                                       String fileName) {
        // Header text is encoded with the platform default charset and the raw data follows
        // directly; no line break or closing boundary is appended after the data. A 90-byte header
        // and 1000 bytes of data give a 1090-byte array.
        String boundaryLine = "\n--" + boundary + "\n";
        String disposition = "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + fileName + "\"\n";
        String type = "Content-Type: " + contentType + "\n\n";
        byte[] header = (boundaryLine + disposition + type).getBytes();
        // The buffer is allocated at exactly header plus data length, so array() returns the whole
        // backing array with no spare bytes.
        ByteBuffer buffer = ByteBuffer.allocate(header.length + data.length);
        buffer.put(header);
        buffer.put(data);
        return buffer.array();
    }

    /**
     * 收集RecyclerView当前可见条目中的视频
     */
    public static List getVisibleVideos(RecyclerView recyclerView, List list, int mode) {
        // Returns null for a null view or a null or empty list; otherwise it returns a new,
        // possibly empty list. The list must hold HomeDataItem objects at their adapter positions.
        if (recyclerView == null || list == null || list.isEmpty()) {
            return null;
        }
        ArrayList result = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstPosition;
        int lastPosition;
        // Only a LinearLayoutManager, which includes GridLayoutManager, yields the visible range.
        // Any other manager leaves first and last at 0, so only position 0 is examined.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            firstPosition = linearManager.findFirstVisibleItemPosition();
            lastPosition = linearManager.findLastVisibleItemPosition();
        } else {
            boolean isStaggered = layoutManager instanceof StaggeredGridLayoutManager;
            lastPosition = 0;
            firstPosition = 0;
        }
        recyclerView.getGlobalVisibleRect(new Rect());
        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when nothing is shown, and this
        // check then leaves the result empty.
        if (firstPosition >= 0 && lastPosition >= firstPosition) {
            // Stopping at list.size() keeps visible positions beyond the list from being read.
            for (int position = firstPosition; position <= lastPosition && position < list.size(); position++) {
                View child = layoutManager.findViewByPosition(position);
                // A position can be in the visible range with no attached child, or with a child
                // that is not VISIBLE; both are skipped.
                if (child == null || child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                HomeDataItem item = (HomeDataItem) list.get(position);
                // Type 1 rows with videos contribute every non-null video in modes 1 and 2,
                // nothing in other modes, and end here. A type 1 row with no videos matches
                // nothing below.
                if (item.type == 1 && item.videos.size() > 0) {
                    int size = item.videos.size();
                    for (int i = 0; i < size; i++) {
                        VideoDataInfo info = item.videos.get(i);
                        if (info != null && (mode == 1 || mode == 2)) {
                            result.add(info);
                        }
                    }
                    continue;
                }
                int type = item.type;
                // Feed rows of type 4, 1003 and 1004 are converted from FeedBO to a VideoDataInfo.
                // Mode 2 keeps only type 4 and mode 1 keeps all three; a non-FeedBO payload is
                // skipped, while a null payload falls through and matches nothing below. Example:
                // visible rows [type 1 with two videos, type 1003 feed, type 1061 banner] give
                // three items in mode 1 (two videos and the feed) and three in mode 2 (two videos
                // and the banner).
                if (type == 4 || type == 1003 || type == 1004) {
                    Object data = item.payload;
                    if (data != null) {
                        if (data instanceof FeedBO) {
                            FeedBO bo = (FeedBO) data;
                            VideoDataInfo info = FeedBO.fillVideoDataInfo(null, bo);
                            // A feed whose provinceName equals "image" gets access_status(3, 2) on
                            // its proxy before reload.
                            if (TextUtils.equals(bo.provinceName, "image")) {
                                info.proxy.access_status(3, 2);
                            }
                            info.reload();
                            info.setFeedId(bo.getFeedId());
                            info.setFromFeed(true);
                            if (mode == 2 && item.type == 4) {
                                result.add(info);
                                continue;
                            }
                            if (mode == 1) {
                                result.add(info);
                            }
                        }
                        continue;
                    }
                }
                int itemType = item.type;
                // Banner rows count only in mode 2, and only when the payload converts to a
                // non-null VideoDataInfo.
                if (itemType == 1061) {
                    Object data = item.payload;
                    if (data != null && data instanceof BannerItemData) {
                        VideoDataInfo info = BannerItemData.castToVideoDataInfo((BannerItemData) data);
                        if (mode == 2 && info != null) {
                            result.add(info);
                        }
                    }
                } else if (itemType == 1065) {
                    ArrayList<VideoDataInfo> videos = item.videos;
                    for (int i = 0; i < videos.size(); i++) {
                        VideoDataInfo info = videos.get(i);
                        if (mode == 2 && info != null) {
                            result.add(info);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 从assets中的countrylist.xml读取国家列表
     */
    public static void loadCountryList(ResultCallback callback) {
        // Parsing runs synchronously on the caller's thread while holding the CountryHelper.class
        // lock, so concurrent loads run one after another and each replaces countryList. Only the
        // first <array> element is read. Each <dict> in it must hold at least four <string>
        // elements, and a shorter dict throws NullPointerException, which is not caught here.
        synchronized (CountryHelper.class) {
            countryList = new ArrayList<>();
            // try-with-resources closes the asset stream even when parsing fails. Parse,
            // configuration and IO errors are printed, and any items added before the error stay
            // in countryList.
            try (InputStream countryStream = BloodEyeApplication.instance.getAssets().open("countrylist.xml")) {
                NodeList dicts = ((Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(countryStream).getDocumentElement()
                        .getElementsByTagName("array").item(0)).getElementsByTagName("dict");
                for (int i = 0; i < dicts.getLength(); i++) {
                    Element element = (Element) dicts.item(i);
                    LoginParams item = new LoginParams();
                    // Each getElementsByTagName call searches all of the dict's descendants, so
                    // item(n) is the n-th <string> anywhere inside it; the four are read in order
                    // as name, type, value and extra.
                    item.name = element.getElementsByTagName("string").item(0).getTextContent();
                    item.type = element.getElementsByTagName("string").item(1).getTextContent();
                    item.value = element.getElementsByTagName("string").item(2).getTextContent();
                    item.extra = element.getElementsByTagName("string").item(3).getTextContent();
                    countryList.add(item);
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                // The callback always gets result 1, even when parsing stopped early and the list
                // is partial or empty. It receives a shallow copy: the list is its own, but the
                // LoginParams objects are shared with countryList.
                callback.onResult(1, (ArrayList) countryList.clone());
            }
        }
    }

    /**
     * Works like reportSearch, with a source string in place of kid and button; null strings are
     * sent as "".
     */
    public static void reportSearchSource(int logs, String source, String liveid2, String userid3) {
        ReportEvent event = new KewlReport("kewl_search_new2");
        String userId = UserSession.instance.getUserId();
        event.putSanitizedString("userid2", userId == null ? "" : userId);
        event.values.put("logs", logs);
        event.putSanitizedString("source", source == null ? "" : source);
        event.putSanitizedString("liveid2", liveid2 == null ? "" : liveid2);
        event.putSanitizedString("userid3", userid3 == null ? "" : userid3);
        event.flush();
    }

    /**
     * Identical in effect to requestPageData.
     */
    public static void requestRecord(int type, String id, int page, int perPage, ResultCallback rq) {
        FollowListRequest message = new FollowListRequest(type, id, page, perPage, rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * Like reportFamCreate, it reads the current account's uid directly and so needs a current
     * account.
     */
    public static void reportFamSet(String famId, int role, int clickType, int action, int setStatus) {
        ReportEvent event = HiveReport.createHiveReport("kewl_fam_set");
        event.putSanitizedString("famid", famId == null ? "" : famId);
        String uid = UserSession.instance.getCurrentAccount().uid;
        event.putSanitizedString("userid2", uid == null ? "" : uid);
        event.values.put("role", role);
        event.values.put("clicktype", clickType);
        event.values.put("action", action);
        event.values.put("set_status", setStatus);
        event.flush();
    }

    /**
     * Runs the same clean-up sequence as logoutFromSetting without copying the account or
     * launching a screen, and passes errorCode to the logout report. LoginFlow.logout gets the top
     * activity when one exists, otherwise the application object.
     */
    public static void logoutOnErrorCode(int logoutMode, int errorCode) {
        reportLogout(logoutMode, errorCode);
        LogHelper.d("AccountUtil", "logoutBasedOnErrCode, thread = " + Thread.currentThread().getName());
        LoginFlow.logout(BloodEyeApplication.instance.getTopActivity() != null
                ? BloodEyeApplication.instance.getTopActivity() : BloodEyeApplication.instance);
        LoginEventHandler.onLogoutComplete();
        // The unread counter is reset exactly as in logoutFromSetting: three counts to 0 and both
        // flags to false.
        MessageCounter counter = MessageCounter.HOLDER.instance;
        counter.unreadChatCount = 0;
        counter.unreadGreetCount = 0;
        counter.unreadNoticeCount = 0;
        counter.hasNewChat = false;
        counter.hasNewNotice = false;
        ChatSessionCache.getInstance().clear();
        MsgDbHelper.getInstance(BloodEyeApplication.instance).closeDatabase();
        LetterDispatcher.getInstance().handler.sendEmptyMessage(2);
        PrefsCache nicknamePrefs = PrefsCache.getInstance(AppState.application);
        nicknamePrefs.editor.putString("cache_fill_info_nickname", "");
        nicknamePrefs.put("cache_fill_info_nickname", (Object) "");
        PrefsCache genderPrefs = PrefsCache.getInstance(AppState.application);
        genderPrefs.editor.putString("cache_fill_info_gender", "");
        genderPrefs.put("cache_fill_info_gender", (Object) "");
        PrefsCache birthdayPrefs = PrefsCache.getInstance(AppState.application);
        birthdayPrefs.editor.putString("cache_fill_info_birthday", "");
        birthdayPrefs.put("cache_fill_info_birthday", (Object) "");
    }

    /**
     * The report position of a fan card in the bag, by its status, as the bag's use button reports
     * it: 21 usable (1), 22 in use (2), 0 otherwise.
     */
    public static int statusToPosition(int status) {
        switch (status) {
            case 1:
                return 21;
            case 2:
                return 22;
            default:
                return 0;
        }
    }

    /**
     * card_type, source, appointment, identity and liveid2 are fixed at 2, 2, 0, "" and "0". Only
     * act, types, cardid, sn and result vary between calls.
     */
    public static void reportFansCard(int act, int types, String cardId, int sn, int result) {
        ReportEvent event = new KewlReport("kewl_flowcard");
        event.values.put("card_type", 2);
        String userId = UserSession.instance.getUserId();
        event.putSanitizedString("userid2", userId == null ? "" : userId);
        event.putSanitizedString("identity", "");
        event.putSanitizedString("liveid2", "0");
        event.values.put("act", act);
        event.values.put("source", 2);
        event.values.put("types", types);
        event.putSanitizedString("cardid", cardId == null ? "" : cardId);
        event.values.put("sn", sn);
        event.values.put("appointment", 0);
        event.values.put("result", result);
        event.flush();
    }

    /**
     * multipart form-data 的boundary
     */
    public static String createBoundary() {
        // The boundary is "----" followed by the hex digest of "abc" plus the current time in
        // milliseconds. So two calls within the same millisecond return the same boundary.
        String seed = "abc" + System.currentTimeMillis();
        return "----" + HashUtils.toHexDigest(seed.getBytes());
    }

    /**
     * 兴趣标签按每行3个分组, 超过8个时追加"更多"
     */
    public static List<IndexPage> buildInterestGrid(List<InterestBean> list, Activity activity) {
        // Every selected tag from every bean is flattened in order, and selectList items must be
        // Strings because of the cast below. Ten tags keep the first eight plus a "more" tag of
        // type 2, giving nine tags in three rows of three. Five tags give two rows, [0,1,2] and
        // [3,4], and no tags give an empty list.
        ArrayList allTags = new ArrayList<>();
        for (InterestBean bean : list) {
            allTags.addAll(bean.selectList);
        }
        List tags = new ArrayList<>();
        for (String text : (ArrayList<String>) allTags) {
            IndexType tag = new IndexType();
            tag.data = text;
            tags.add(tag);
        }
        int size = tags.size();
        int row = 0;
        if (size > 8) {
            tags = tags.subList(0, 8);
            IndexType more = new IndexType();
            more.type = 2;
            more.data = activity.getString(R.string.person_page_info_interest_more);
            // Adding through the subList view inserts into the backing list at index 8, after
            // which the view holds nine elements. Tags beyond the eighth remain in the backing
            // list but outside the view.
            tags.add(8, more);
        }
        List<IndexPage> rows = new ArrayList<>();
        // The row count is the tag count divided by three, rounded up, so the last row holds the
        // remaining one to three tags.
        int rowCount = tags.size() / 3;
        if (tags.size() % 3 != 0) {
            rowCount++;
        }
        for (; row < rowCount; row++) {
            IndexPage interestRow = new IndexPage();
            interestRow.index = row;
            if (row == rowCount - 1) {
                List rowTags = new ArrayList<>();
                for (int i = row * 3; i < tags.size(); i++) {
                    rowTags.add(tags.get(i));
                }
                interestRow.list = rowTags;
            } else {
                List rowTags = new ArrayList<>();
                // Every row but the last takes exactly three tags: row r holds indices 3r to 3r +
                // 2.
                for (int i = row * 3; i < (row + 1) * 3; i++) {
                    rowTags.add(tags.get(i));
                }
                interestRow.list = rowTags;
            }
            rows.add(interestRow);
        }
        return rows;
    }

    /**
     * 获取view的end边距
     */
    public static int getEndEdge(View view, boolean withPadding) {
        // Mirrors getStartEdge for the end side. An RTL view with left 20 and end padding 16 gives
        // 36 with padding, and an LTR view with right 300 and the same padding gives 284.
        if (view == null) {
            return 0;
        }
        // End edge is left-side (left) for RTL,
        // and right-side (right) for LTR.
        if (isRtlLayout(view)) {
            return withPadding ? view.getLeft() + ViewCompat.getPaddingEnd(view) : view.getLeft();
        }
        return withPadding ? view.getRight() - ViewCompat.getPaddingEnd(view) : view.getRight();
    }

    /**
     * length is sent as a long and page as an int.
     */
    public static void reportSearchTime(int page, long length) {
        ReportEvent event = new KewlReport("kewl_search_time");
        String userId = UserSession.instance.getUserId();
        event.putSanitizedString("userid2", userId == null ? "" : userId);
        event.values.put("page", page);
        event.values.put("length", length);
        event.flush();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        // A null bitmap yields an empty array rather than null. Compression is JPEG at quality
        // 100, and JPEG keeps no alpha channel.
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /** The user's account info (as requestAccountInfo). */
    public static void loadFirstPage(String userId, String value, ResultCallback rq) {
        requestAccountInfo(userId, value, rq);
    }

    /** The user's account info of the given type (as requestAccountInfoByType). */
    public static void requestByIdNumber(String userId, int type, ResultCallback rq) {
        requestAccountInfoByType(userId, type, rq);
    }

    /** The user's account info for a value and type (as requestAccountInfoWithType). */
    public static void requestByTwoKeys(String userId, String value, int type, ResultCallback rq) {
        requestAccountInfoWithType(userId, value, type, rq);
    }

    /**
     * A plain account info request is the typed request with type 0.
     */
    public static void requestAccountInfo(String userId, String value, ResultCallback rq) {
        requestAccountInfoWithType(userId, value, 0, rq);
    }

    /**
     * d_userid2 is the current user and r_userid2 the target. Like reportFamCreate and
     * reportFamSet, this needs a current account because its uid is read directly.
     */
    public static void reportFamMember(String famId, String targetUserId, int role, int clickType, int act) {
        ReportEvent event = HiveReport.createHiveReport("kewl_fam_member");
        event.putSanitizedString("famid", famId == null ? "" : famId);
        String uid = UserSession.instance.getCurrentAccount().uid;
        event.putSanitizedString("d_userid2", uid == null ? "" : uid);
        event.putSanitizedString("r_userid2", targetUserId == null ? "" : targetUserId);
        event.values.put("role", role);
        event.values.put("clicktype", clickType);
        event.values.put("act", act);
        event.flush();
    }

    /**
     * Sends a ProfileRequest with user id, value and type. Of the account info wrappers above,
     * loadFirstPage, requestByTwoKeys and requestAccountInfo end here, and requestByIdNumber ends
     * in requestAccountInfoByType.
     */
    public static void requestAccountInfoWithType(String userId, String value, int type, ResultCallback rq) {
        ProfileRequest message = new ProfileRequest(userId, value, type, rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * Marked local-only like reportTaskDetail, and officialid is sent as "0" on every call.
     */
    public static void reportFollowAll(int kid, int source, String followUserId, String userId, int sn) {
        HiveReport event = new HiveReport("kewl_follow_all");
        event.setRemoteFlag(false);
        event.setLocalFlag(true);
        event.values.put("kid", kid);
        event.values.put("source", source);
        event.putSanitizedString("f_userid", followUserId == null ? "" : followUserId);
        event.putSanitizedString("userid2", userId != null ? userId : "");
        event.values.put("sn", sn);
        event.putSanitizedString("officialid", "0");
        event.flush();
    }

    /**
     * 取出JSON值, 字符串会再解析一次, 非JSON值放进以wrapKey为key的对象
     */
    public static Object getJsonValue(JSONObject object, String key, String wrapKey) throws JSONException {
        // Returns null when the key is missing. A string value is parsed once more as JSON, so
        // "{\"x\":1}" becomes a JSONObject. A value that is still not an object or array, such as
        // the number 5 or the string "5", is wrapped as {wrapKey: 5}, or throws
        // LiveLoginSdkException when wrapKey is null.
        Object value = object.opt(key);
        if (value != null && value instanceof String) {
            value = new JSONTokener((String) value).nextValue();
        }
        if (value != null && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
            if (wrapKey == null) {
                throw new LiveLoginSdkException("Got an unexpected non-JSON object.");
            }
            JSONObject wrapper = new JSONObject();
            wrapper.putOpt(wrapKey, value);
            return wrapper;
        }
        return value;
    }

    /**
     * Sends a SetOffonRequest keyed by keyword.
     */
    public static void requestByKey(String keyword, ResultCallback rq) {
        SetOffonRequest message = new SetOffonRequest(keyword, rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * The picker starts on the given gender. Because the dialog is cancelable, back presses and
     * outside taps also close it.
     */
    public static Dialog createGenderPickerDialog(Activity activity, String gender, ResultCallback rq) {
        ManagedDialog dlg = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_gender_select2);
        dlg.setCancelable(true);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView ok_tv = (TextView) dlg.findViewById(R.id.ok_tv);
        TextView cancel_tv = (TextView) dlg.findViewById(R.id.cancel_tv);
        GenderPicker picker = (GenderPicker) dlg.findViewById(R.id.picker);
        picker.setGender(gender);
        // Cancel only closes the dialog. Ok hands the picker's selection to rq through
        // GenderPickerOkClickListener.
        cancel_tv.setOnClickListener(new GenderPickerCancelClickListener(dlg));
        ok_tv.setOnClickListener(new GenderPickerOkClickListener(dlg, rq, picker));
        return dlg;
    }

    /**
     * Reads the user id through getUserId with a null fallback, so unlike reportFamCreate,
     * reportFamSet and reportFamMember it works without a current account.
     */
    public static void reportFamClick(String famId, int level, int clickType, int act) {
        ReportEvent event = HiveReport.createHiveReport("kewl_fam_click");
        event.putSanitizedString("famid", famId == null ? "" : famId);
        String userId = UserSession.instance.getUserId();
        event.putSanitizedString("userid2", userId == null ? "" : userId);
        event.values.put("level", level);
        event.values.put("click_type", clickType);
        event.values.put("act", act);
        event.flush();
    }

    /**
     * 获取view的end margin值
     */
    public static int getMarginEnd(View view) {
        // Same rule as getMarginStart: a null view gives 0, and otherwise the params must be
        // MarginLayoutParams.
        if (view == null) {
            return 0;
        }
        return MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams());
    }

    /**
     * Compares the number's decimal text with value, so ("12", 12) and ("-5", -5) are true, while
     * ("012", 12), (" 12", 12) and a null value are false. Ignoring case has no effect on digits.
     */
    public static boolean equalsIntValue(String value, int number) {
        return value != null && String.valueOf(number).equalsIgnoreCase(value);
    }

    /**
     * The type in the returned item is the base code, so 106 and 107 come back as 104 and 109 as
     * 108.
     */
    public static NotiShowItem getLoginButtonConfig(int loginType) {
        String name;
        String textColor;
        int type;
        int smallIcon;
        int bigIcon;
        int background;
        // Unlisted login types return null. Phone sign-up and code sign-in (106, 107) get the phone
        // button and e-mail sign-up (109) the e-mail one. Type 301 has no name, text colour or
        // drawables (all null or 0). Instagram, LINE and Huawei leave the text colour null. Colours
        // are "#AARRGGBB" strings.
        switch (loginType) {
            case 101:
                textColor = "#ffffffff";
                name = "FACEBOOK";
                type = 101;
                smallIcon = R.drawable.icon_fb_white;
                bigIcon = R.drawable.icon_fb_black;
                background = R.drawable.bg_new_user_fb_login_btn;
                break;
            case 102:
                textColor = "#ff171717";
                name = "GOOGLE";
                type = 102;
                smallIcon = R.drawable.icon_google_black;
                bigIcon = R.drawable.icon_google_black;
                background = R.drawable.bg_new_user_google_login_btn;
                break;
            case 103:
                textColor = "#ffffffff";
                name = "TWITTER";
                type = 103;
                smallIcon = R.drawable.icon_twitter_white;
                bigIcon = R.drawable.icon_twitter_black;
                background = R.drawable.bg_new_user_twitter_login_btn;
                break;
            case 104:
            case 106:
            case 107:
                textColor = "#ff171717";
                name = "PHONE";
                type = 104;
                smallIcon = R.drawable.icon_phone_black;
                bigIcon = R.drawable.icon_phone_black;
                background = R.drawable.bg_new_user_phone_login_btn;
                break;
            case 105:
                name = "INSTAGRAM";
                textColor = null;
                type = 105;
                smallIcon = R.drawable.login_icon_small_instagram;
                bigIcon = R.drawable.login_icon_big_instagram;
                background = R.drawable.bg_new_user_instagram_login_btn;
                break;
            case 108:
            case 109:
                textColor = "#ffffffff";
                name = "E-MAIL";
                type = 108;
                smallIcon = R.drawable.icon_email_white;
                bigIcon = R.drawable.icon_email_black;
                background = R.drawable.bg_new_user_email_login_btn;
                break;
            case 110:
                name = "LINE";
                textColor = null;
                type = 110;
                smallIcon = R.drawable.login_icon_small_line;
                bigIcon = R.drawable.login_icon_big_line;
                background = R.drawable.bg_new_user_line_login_btn;
                break;
            case 112:
                name = "Huawei";
                textColor = null;
                type = 112;
                smallIcon = R.drawable.ic_huawei_login_small;
                bigIcon = R.drawable.ic_huawei_login_small;
                background = R.drawable.bg_new_user_huawei_login_btn;
                break;
            case 113:
                textColor = "#ff171717";
                name = "Snapchat";
                type = 113;
                smallIcon = R.drawable.ic_snapchat_login_small;
                bigIcon = R.drawable.ic_snapchat_login_big;
                background = R.drawable.bg_new_user_snapchat_login_btn;
                break;
            case 301:
                name = null;
                textColor = null;
                type = 301;
                smallIcon = 0;
                bigIcon = 0;
                background = 0;
                break;
            default:
                return null;
        }
        return new NotiShowItem(type, smallIcon, bigIcon, name, textColor, background);
    }

    /**
     * Sends the caller's own id as d_userid2 and the target as r_userid2, along with the box and
     * pocket deltas.
     */
    public static void reportFamChat(String famId, String targetUserId, int role, int clickType, int act,
                                     int boxDelta, int pocketDelta) {
        ReportEvent event = HiveReport.createHiveReport("kewl_fam_chat");
        event.putSanitizedString("famid", famId == null ? "" : famId);
        String userId = UserSession.instance.getUserId();
        event.putSanitizedString("d_userid2", userId == null ? "" : userId);
        event.putSanitizedString("r_userid2", targetUserId == null ? "" : targetUserId);
        event.values.put("role", role);
        event.values.put("clicktype", clickType);
        event.values.put("act", act);
        event.values.put("box_delta", boxDelta);
        event.values.put("pocket_delta", pocketDelta);
        event.flush();
    }

    /**
     * Wraps the country code in "(+...)", so "44" and "7700" give "(+44) 7700". Neither part is
     * checked or trimmed.
     */
    public static String formatPhoneNumber(String countryCode, String number) {
        return "(+" + countryCode + ") " + number;
    }

    /**
     * Does nothing when not logged in, so rq is not called in that case. Otherwise it requests the
     * current user's info with an empty value and routes the result through
     * AccountInfoCallbackWrapper.
     */
    public static void requestIfLoggedIn(ResultCallback rq, String unused) {
        if (UserSession.instance.isLoggedIn()) {
            requestAccountInfo(UserSession.instance.getUserId(), "", new AccountInfoCallbackWrapper(rq));
        }
    }

    /**
     * Registers the account's level, anchor level, verification and login kind as SensorsData
     * super properties; islogin holds the getSnsType code, for example 6 for login type 104.
     * Nothing is registered for a null account or when the tracker has no properties.
     */
    public static void registerSensorsProperties(AccountInfo info) {
        if (info == null) {
            return;
        }
        SensorsTracker tracker = new SensorsTracker("super");
        tracker.putLong("ulevel", info.level);
        tracker.putInt("blevel", info.anchorLevel);
        tracker.putInt("bverify", info.isVerified);
        tracker.putInt("islogin", getSnsType(info.loginType.type));
        if (tracker.properties != null) {
            SensorsDataAPI.sharedInstance().registerSuperProperties(tracker.properties);
        }
    }

    /**
     * 返回0表示请求已发出, 负数表示参数不满足
     */
    public static int purchaseGuard(Activity activity, String targetId, String itemId, String extra,
                                           int type, GuardPurchaseDialog.PurchaseCallback listener) {
        // The checks run in order, and the first failure decides the code: a restricted SDK state
        // gives -1 even with a null activity. After that come -2 for a null activity, -3 for an
        // empty target, -4 for an empty item and -5 for an activity that is not a BaseActivity.
        // Only 0 means the loading message was shown and the StageChangeRequest sent, with
        // GuardShowCallback receiving its result.
        int result;
        if (CommonsSDK.isRestricted()) {
            result = -1;
        } else if (activity == null) {
            result = -2;
        } else if (TextUtils.isEmpty(targetId)) {
            result = -3;
        } else if (TextUtils.isEmpty(itemId)) {
            result = -4;
        } else if (!(activity instanceof BaseActivity)) {
            result = -5;
        } else {
            ((BaseActivity) activity).showLoadingMessage();
            GuardShowCallback callback = new GuardShowCallback(activity, listener, targetId, itemId, extra,
                    false, type);
            StageChangeRequest request = new StageChangeRequest(targetId, callback);
            HttpManager.getInstance().send(request);
            result = 0;
        }
        return result;
    }

    /**
     * The take-photo, local-photo and cancel listeners share one SdkResultHolder whose result
     * starts at 3, so any change one makes to it is seen by the others. The record row is hidden
     * when showRecord is false, but its listener is attached either way.
     */
    public static Dialog createChangeHeadDialog(Activity activity, ImagePickerConfig photoPicker, boolean showRecord,
                                                ResultCallback rq) {
        ManagedDialog dlg = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_change_head);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        DialogSdkUtil.SdkResultHolder state = new DialogSdkUtil.SdkResultHolder();
        state.result = 3;
        View recordVideo = dlg.findViewById(R.id.id_record_video);
        recordVideo.setVisibility(!showRecord ? View.GONE : View.VISIBLE);
        recordVideo.setOnClickListener(new RecordVideoClickListener(rq, dlg));
        dlg.findViewById(R.id.id_take_photo).setOnClickListener(
                new HeadTakePhotoClickListener(photoPicker, state, activity, dlg));
        dlg.findViewById(R.id.id_local_photo).setOnClickListener(
                new HeadLocalPhotoClickListener(photoPicker, state, activity, dlg));
        dlg.findViewById(R.id.id_cancel).setOnClickListener(new HeadPickerCancelClickListener(state, dlg));
        return dlg;
    }

    /**
     * act is boxed as a Short and the byte arguments as Bytes, so the event keeps these narrower
     * types.
     */
    public static void reportBroadcastStart(short act, byte entr, byte vtype, String vid, byte needPay,
                                            int needPayGold, String title) {
        ReportEvent event = HiveReport.createHiveReportQuiet("lm_broadcast_start");
        event.values.put("act", Short.valueOf(act));
        event.values.put("entr", Byte.valueOf(entr));
        event.values.put("vtype", Byte.valueOf(vtype));
        event.putSanitizedString("vid", vid == null ? "" : vid);
        event.values.put("needpay", Byte.valueOf(needPay));
        event.values.put("needpaygold", needPayGold);
        event.putSanitizedString("title", title != null ? title : "");
        event.flush();
    }

    /**
     * The interruption argument is sent under the key "pinterruption", and a null user id is sent
     * as "".
     */
    public static void reportNoticeSettings(int page, int logs, int notice, int interruption, int stranger1,
                                            int system, int stranger2, int mini, int follows) {
        ReportEvent event = new KewlReport("kewl_notice_sr");
        String userId = UserSession.instance.getUserId();
        event.putSanitizedString("userid2", userId == null ? "" : userId);
        event.values.put("page", page);
        event.values.put("logs", logs);
        event.values.put("notice", notice);
        event.values.put("pinterruption", interruption);
        event.values.put("stranger1", stranger1);
        event.values.put("system", system);
        event.values.put("stranger2", stranger2);
        event.values.put("mini", mini);
        event.values.put("follows", follows);
        event.flush();
    }

    /**
     * 从设备账号中挑一个邮箱, 优先gmail, 其次hotmail, yahoo, 其他
     */
    public static String getPreferredEmail(Context context) {
        // Reading accounts can throw, for example without the needed permission; the exception is
        // swallowed and the result is then "". Only names containing "@" that match
        // Patterns.EMAIL_ADDRESS after trimming are considered.
        AccountManager manager = AccountManager.get(context);
        String[] names = null;
        Account[] accounts = null;
        try {
            accounts = manager.getAccounts();
        } catch (Exception e) {
        }
        if (accounts != null) {
            names = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++) {
                names[i] = accounts[i].name;
            }
        }
        String email = "";
        String gmail = "";
        String hotmail = "";
        String yahoo = "";
        String other = "";
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                boolean matches;
                if (name != null && name.contains("@")) {
                    try {
                        matches = Patterns.EMAIL_ADDRESS.matcher(name.trim()).matches();
                    } catch (Exception e) {
                        matches = false;
                    }
                } else {
                    matches = false;
                }
                if (matches) {
                    String lower = name.toLowerCase();
                    // Gmail, hotmail and yahoo addresses keep the first match found. A match that is
                    // none of them overwrites "other", so among those the last
                    // account wins. The result is lowercased, and "" means no account name looked
                    // like an email address.
                    if (TextUtils.isEmpty(gmail) && -1 != lower.lastIndexOf("@gmail.com")) {
                        gmail = lower;
                    } else if (TextUtils.isEmpty(hotmail) && -1 != lower.lastIndexOf("@hotmail.com")) {
                        hotmail = lower;
                    } else if (TextUtils.isEmpty(yahoo) && -1 != lower.lastIndexOf("@yahoo.com")) {
                        yahoo = lower;
                    } else {
                        other = lower;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(gmail)) {
            email = gmail;
        } else if (!TextUtils.isEmpty(hotmail)) {
            email = hotmail;
        } else if (!TextUtils.isEmpty(yahoo)) {
            email = yahoo;
        } else if (!TextUtils.isEmpty(other)) {
            email = other;
        }
        return email;
    }

    /**
     * 解析返回的status, 200时返回1, 否则返回2
     */
    public static int parseStatus(String json) {
        // Starts at 2 and sets 1 only for a status of exactly 200. A missing or non-numeric status
        // and malformed JSON all give 2, since both exception types are caught. Unlike
        // parseStatusResult, it takes no lock.
        int result = 2;
        try {
            if (Integer.parseInt(new JSONObject(json).optString("status")) == 200) {
                result = 1;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The bitmap is compressed to JPEG bytes on the calling thread before the message is queued. A
     * null bitmap sends an empty byte array alongside the null bitmap.
     */
    public static void uploadAvatar(Bitmap bitmap, int type, ResultCallback rq) {
        UploadPosterMessage message = new UploadPosterMessage(bitmap, type, bitmapToBytes(bitmap), rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * Sends a ProfileRequest with only the user id and type, without a value.
     */
    public static void requestAccountInfoByType(String userId, int type, ResultCallback rq) {
        ProfileRequest message = new ProfileRequest(userId, type, rq);
        HttpManager.getInstance().send(message);
    }

    /**
     * 保存视频封面后上传视频
     */
    public static void saveCoverAndUpload(Uri uri, String videoPath, String coverSource, ReportCallback callback) {
        // A null URI fails at once with code 1. Otherwise a thumbnail is written as a JPEG to a
        // new cover path named by the current time, and the upload starts only if that file exists
        // and is non-empty. A missing or empty cover also fails with code 1.
        if (uri == null) {
            if (callback != null) {
                callback.onFailure(1, null, "videoUri null");
            }
            return;
        }
        String coverPath = getCoverFilePath("" + System.currentTimeMillis());
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = BaseUtils.getVideoThumbnail(coverSource, uri, videoPath);
        String cost = "saveSmallCover: cost = " + (System.currentTimeMillis() - startTime) + " ms";
        boolean saved;
        if (bitmap != null) {
            FileOutputStream stream = null;
            try {
                // FileOutputStream creates the file at coverPath, or truncates it if it already
                // exists.
                stream = new FileOutputStream(coverPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // saved only records that compress returned without throwing; its boolean result
                // is not checked. The flag is later handed to UploadResultCallback.
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("LiveReportUtil", "saveSmallCover: Exception = " + e);
                saved = false;
            } finally {
                // The stream is flushed and closed in finally, so the file is complete before its
                // length is checked below.
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            saved = false;
        }
        LogHelper.d("LiveReportUtil", "uploadVideo videoPath = " + videoPath + ", coverPath = " + coverPath);
        File file = new File(coverPath);
        // The file on disk, not the saved flag, decides whether the upload starts.
        if (file.exists() && file.isFile() && file.length() > 0L) {
            NormalVidInfo info = new NormalVidInfo();
            // Upload type 8 is set with both paths. prepareAndUpload reports through
            // UploadResultCallback, which also receives the URI, the saved flag and the cover
            // path.
            info.uploadType = 8;
            info.videoPath = videoPath;
            info.coverPath = coverPath;
            info.prepareAndUpload(new UploadResultCallback(info, callback, uri, saved, coverPath));
        } else if (callback != null) {
            callback.onFailure(1, uri, "coverPath empty");
        }
    }

    /**
     * is_birthday is sent as 1 or 2, following the same flag convention as the other reports; the
     * counts and lengths go in as the longs or ints given.
     */
    public static void reportBroadcastEnd(short act, byte vtype, String vid, byte needPay, int needPayGold,
                                          String title, long vtimes, int fansAdd, long diamonds, int share,
                                          long length, long lengthAll, boolean isBirthday) {
        ReportEvent event = HiveReport.createHiveReportQuiet("lm_broadcast_end");
        event.values.put("act", Short.valueOf(act));
        event.values.put("vtype", Byte.valueOf(vtype));
        event.putSanitizedString("vid", vid == null ? "" : vid);
        event.values.put("needpay", Byte.valueOf(needPay));
        event.values.put("needpaygold", needPayGold);
        event.putSanitizedString("title", title != null ? title : "");
        event.values.put("vtimes", vtimes);
        event.values.put("fansadd", fansAdd);
        event.values.put("diamonds", diamonds);
        event.values.put("share", share);
        event.values.put("length", length);
        event.values.put("lengthall", lengthAll);
        event.values.put("is_birthday", Byte.valueOf((byte) (isBirthday ? 1 : 2)));
        event.flush();
    }

    /**
     * Works like onVideoSelected but queues an ImageSelectTask.
     */
    public static void onImageSelected(Uri imageUri, ReportCallback reportCallback) {
        LogHelper.d("LiveReportUtil", "onImageSelect: imageUri = " + imageUri);
        ImageSelectTask task = new ImageSelectTask(imageUri, reportCallback);
        ThreadHandlers.postIo(task);
    }

    /**
     * Reports the dialog through ReportUtils.reportKewlEvent(type, 1, 0) as soon as it is built,
     * before it is shown. The reason rows carry tags 1 to 9, which the shared
     * ReportReasonClickListener can read to tell them apart.
     */
    public static Dialog createReportDialog(@NonNull Activity activity, int type, boolean showInfringement,
                                            ResultCallback rq) {
        ManagedDialog dlg = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_msg_report);
        ReportUtils.reportKewlEvent(type, 1, 0);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView language = (TextView) dlg.findViewById(R.id.id_select_language);
        language.setTag(1);
        TextView sex = (TextView) dlg.findViewById(R.id.id_select_sex);
        sex.setTag(2);
        TextView spam = (TextView) dlg.findViewById(R.id.id_select_spam);
        spam.setTag(3);
        TextView others = (TextView) dlg.findViewById(R.id.id_select_others);
        others.setTag(4);
        TextView firearms = (TextView) dlg.findViewById(R.id.id_select_firearms);
        firearms.setTag(5);
        TextView suicide = (TextView) dlg.findViewById(R.id.id_select_suicide);
        suicide.setTag(6);
        TextView childBullying = (TextView) dlg.findViewById(R.id.id_select_child_bullying);
        childBullying.setTag(7);
        TextView severeViolence = (TextView) dlg.findViewById(R.id.id_select_severe_violence);
        severeViolence.setTag(8);
        TextView infringement = (TextView) dlg.findViewById(R.id.id_select_infringement);
        infringement.setTag(9);
        // The infringement row, tag 9, is hidden and gets no listener unless showInfringement is
        // true.
        if (showInfringement) {
            infringement.setVisibility(View.VISIBLE);
        } else {
            infringement.setVisibility(View.GONE);
        }
        ReportReasonClickListener listener = new ReportReasonClickListener(dlg, type, rq);
        language.setOnClickListener(listener);
        sex.setOnClickListener(listener);
        spam.setOnClickListener(listener);
        others.setOnClickListener(listener);
        firearms.setOnClickListener(listener);
        suicide.setOnClickListener(listener);
        childBullying.setOnClickListener(listener);
        severeViolence.setOnClickListener(listener);
        if (showInfringement) {
            infringement.setOnClickListener(listener);
        }
        ((LinearLayout) dlg.findViewById(R.id.id_report_cancel)).setOnClickListener(
                new ReportCancelClickListener(dlg, type, rq));
        return dlg;
    }

    /**
     * 把uri指向的图片压缩成jpg保存, 返回保存路径, 失败返回""
     */
    public static String compressImageByUri(Uri uri) {
        // Returns the path of a new JPEG under the covers directory, or "" for a null URI, missing
        // resolver, unreadable stream, undecodable image or any exception. It compresses at
        // quality 50, where the cover helpers use 100.
        if (uri == null) {
            return "";
        }
        ContentResolver contentResolver = AppState.application.getContentResolver();
        if (contentResolver == null) {
            return "";
        }
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        String path = "";
        try {
            inputStream = contentResolver.openInputStream(uri);
            if (inputStream == null) {
                return "";
            }
            path = getCoverFilePath("" + System.currentTimeMillis());
            // The output file is created before decoding, so a failed decode deletes it; the catch
            // block deletes it too.
            outputStream = new BufferedOutputStream(new FileOutputStream(new File(path)));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                deleteFile(path);
                return "";
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            // The return value is fixed here, but the finally block still runs before the caller
            // gets it. Closing the buffered stream there flushes the compressed bytes to the file.
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(path);
            LogHelper.d("LiveReportUtil", "compressFileByUri: Exception = " + e);
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets only the local flag. Unlike reportTaskDetail and reportFollowAll, it leaves the remote
     * flag as the event was created.
     */
    public static void reportRelationshipShow(int source, int page, String uid) {
        HiveReport event = new HiveReport("kewl_relationship_show");
        event.setLocalFlag(true);
        event.values.put("source", source);
        event.values.put("page", page);
        event.putSanitizedString("uid", uid == null ? "" : uid);
        event.flush();
    }

    /**
     * Returns null for a null or finishing activity. Otherwise it uses theme 0, a custom
     * background drawable and a fixed 288 by 200 dp centered window, and the OK button's listener
     * receives the dialog and rq.
     */
    public static Dialog createResetPasswordDialog(@NonNull BaseActivity activity, String hint, ResultCallback rq) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ManagedDialog dlg = new ManagedDialog(activity, 0);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_email_reset_password);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.bg_dialog_email_reset_password);
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils2.dpToPx(288.0F);
        lp.height = ScreenUtils2.dpToPx(200.0F);
        window.setAttributes(lp);

        ((TextView) dlg.findViewById(R.id.txt_email_reset_password_hint)).setText(hint);
        RegisterBottomButton okButton = (RegisterBottomButton) dlg.findViewById(R.id.btn_ok_reset_password_email);
        okButton.setBtnText(R.string.ok);
        okButton.setOnClickListener(new ResetPasswordOkClickListener(dlg, rq));
        return dlg;
    }

    /**
     * 以PUT方式上传图片文件, 结束后删除本地文件
     */
    public static void uploadImage(Uri uri, String filePath, String uploadUrl, String extra,
                                   ReportCallback callback) {
        // Performs blocking network I/O, so it must be called off the main thread. Failure codes
        // are 6 for an empty URL, 1 for a missing file, 2 for a size out of range, 7 for
        // connection, stream or non-200 problems, and 4 for any other exception. The local file is
        // deleted on every path except the missing-file one, since the finally block also runs
        // after returns inside the try.
        String pathLog = "uploadImage: filePath = " + filePath;
        if (TextUtils.isEmpty(uploadUrl)) {
            if (callback != null) {
                callback.onFailure(6, uri, "uploadImage uploadUrl empty");
            }
            deleteFile(filePath);
            LogHelper.d("LiveReportUtil", "uploadImage uploadUrl empty");
            return;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            if (callback != null) {
                callback.onFailure(1, uri, "uploadImage file not exist");
            }
            LogHelper.d("LiveReportUtil", "uploadImage: file not exist");
            return;
        }
        long length = file.length();
        // 5242880 bytes is 5 × 1024 × 1024, so files over 5 MiB are refused, as are empty ones.
        if (length <= 0L || length > 5242880L) {
            if (callback != null) {
                callback.onFailure(2, uri, "uploadImage failed fileLength = " + length);
            }
            deleteFile(filePath);
            LogHelper.d("LiveReportUtil", "uploadImage failed fileLength = " + length);
            return;
        }
        String lengthLog = "uploadImage: fileLength = " + length;
        long uploaded = 0L;
        HttpURLConnection connection = null;
        try {
            // openConnection does not connect yet; the connection is made when the output stream
            // is requested below.
            connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            if (connection == null) {
                if (callback != null) {
                    callback.onFailure(7, uri, "uploadImage conn == null");
                }
                LogHelper.d("LiveReportUtil", "uploadImage: conn == null");
                return;
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // The body is the raw file sent with PUT. No content type or length header is set
            // here.
            connection.setRequestMethod("PUT");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Accept-Encoding", "gzip");

            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
                String log = "uploadImage: FileInputStream Exception = " + e;
                inputStream = null;
            }
            if (inputStream == null) {
                if (callback != null) {
                    callback.onFailure(7, uri, "FileInputStream == null");
                }
                LogHelper.d("LiveReportUtil", "uploadImage: FileInputStream == null");
                return;
            }
            OutputStream outputStream = null;
            try {
                outputStream = connection.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
                String log = "uploadImage: getOutputStream Exception = " + e;
            }
            // When no output stream is obtained, the input stream is closed here, because the
            // close calls after the loop are not reached on this path.
            if (outputStream == null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onFailure(7, uri, "getOutputStream == null");
                }
                LogHelper.d("LiveReportUtil", "uploadImage: getOutputStream == null");
                return;
            }
            // Reads 64 KiB at a time and stops once length bytes are sent or the stream ends. A
            // read or write error only ends the loop, and the response code still decides success.
            byte[] buffer = new byte[65536];
            while (uploaded < length) {
                int read;
                try {
                    read = inputStream.read(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                if (read == -1) {
                    break;
                }
                if (read != 0) {
                    try {
                        outputStream.write(buffer, 0, read);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    uploaded += (long) read;
                    if (callback != null) {
                        // Progress is the share of bytes sent, truncated: 65536 of 200000 bytes
                        // gives 32.768, reported as 32.
                        int progress = (int) (long) ((float) uploaded / length * 100.0);
                        callback.onProgress(uri, progress);
                        String log = "uploadImage: onProgress = " + progress;
                    }
                }
            }
            // Both streams are closed before getResponseCode, which completes the request body so
            // the server's reply can be read.
            inputStream.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                if (callback != null) {
                    // Success passes an empty string and the caller's extra value through
                    // unchanged.
                    callback.onSuccess(uri, "", extra);
                }
                LogHelper.d("LiveReportUtil", "uploadImage: onSuccess");
            } else {
                if (callback != null) {
                    callback.onFailure(7, uri, "resultCode = " + responseCode);
                }
                LogHelper.d("LiveReportUtil", "uploadImage: onFailed code = " + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(4, uri, "Exception = " + e);
            }
            LogHelper.d("LiveReportUtil", "uploadImage: Exception = " + e);
        } finally {
            // The connection is disconnected in finally whichever way the try block ended, before
            // the local file is removed.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            deleteFile(filePath);
        }
    }

    /**
     * Returns null for a null or finishing activity or a null callback. Otherwise the four gender
     * options share one GenderSelectClickListener in a centered 315 dp window.
     */
    public static Dialog createGenderSelectDialog(Activity activity, ResultCallback rq) {
        if (activity == null || activity.isFinishing() || rq == null) {
            return null;
        }
        ManagedDialog dlg = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_gender_select);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils2.dpToPx(315.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        GenderSelectClickListener listener = new GenderSelectClickListener(rq, dlg);
        dlg.findViewById(R.id.gender_select_secret).setOnClickListener(listener);
        dlg.findViewById(R.id.gender_select_male).setOnClickListener(listener);
        dlg.findViewById(R.id.gender_select_female).setOnClickListener(listener);
        dlg.findViewById(R.id.gender_select_trans).setOnClickListener(listener);
        return dlg;
    }

    /**
     * count is formatted into the fam_expansion_hint string. The close icon and the close text
     * each get their own listener holding the dialog.
     */
    public static Dialog createFamExpansionDialog(Activity activity, String count) {
        ManagedDialog dlg = new ManagedDialog(activity, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_fam_expansion);
        dlg.setCancelable(true);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils2.dpToPx(288.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tv_close = (TextView) dlg.findViewById(R.id.tv_close);
        View img_close = dlg.findViewById(R.id.img_close);
        ((TextView) dlg.findViewById(R.id.tv_hint)).setText(activity.getString(R.string.fam_expansion_hint, count));
        img_close.setOnClickListener(new FamExpansionCloseIconClickListener(dlg));
        tv_close.setOnClickListener(new FamExpansionCloseTextClickListener(dlg));
        return dlg;
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps leave it open. Both buttons
     * receive the dialog and rq, and the title view shows title.
     */
    public static Dialog createBirthdayWarnDialog(Context context, String title, ResultCallback rq) {
        ManagedDialog dlg = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_birthday_warn);
        dlg.setCancelable(false);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils2.dpToPx(303.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView ok_tv = (TextView) dlg.findViewById(R.id.ok_tv);
        TextView cancel_tv = (TextView) dlg.findViewById(R.id.cancel_tv);
        ((TextView) dlg.findViewById(R.id.txt_title)).setText(title);
        cancel_tv.setOnClickListener(new BirthdayWarnCancelClickListener(dlg, rq));
        ok_tv.setOnClickListener(new BirthdayWarnOkClickListener(dlg, rq));
        return dlg;
    }

    /**
     * Type 1 shows the use tips and any other type shows the no-position failure text. The close
     * icon, cancel and OK each get a listener with the dialog and rq.
     */
    public static Dialog createFansCardDialog(Context context, int type, ResultCallback rq) {
        ManagedDialog dlg = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_fans_card_confirm);
        dlg.setCancelable(true);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils2.dpToPx(288.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView ok_tv = (TextView) dlg.findViewById(R.id.ok_tv);
        TextView content_tv = (TextView) dlg.findViewById(R.id.content_tv);
        TextView cancel_tv = (TextView) dlg.findViewById(R.id.cancel_tv);
        ImageView img_close = (ImageView) dlg.findViewById(R.id.img_close);
        if (type == 1) {
            content_tv.setText(R.string.fans_card_use_tips);
        } else {
            content_tv.setText(R.string.fans_card_use_failed_no_position);
        }
        img_close.setOnClickListener(new FansCardTipsCloseClickListener(dlg, rq));
        cancel_tv.setOnClickListener(new FansCardTipsCancelClickListener(dlg, rq));
        ok_tv.setOnClickListener(new FansCardTipsOkClickListener(dlg, rq));
        return dlg;
    }

    /**
     * The divider drawable is loaded from the application's resources and set on the login area
     * layout. The close and OK listeners receive only the dialog, while the three login buttons
     * and cancel also receive rq.
     */
    public static Dialog createPhoneLoginBreakDialog(Context context, ResultCallback rq) {
        ManagedDialog dlg = new ManagedDialog(context, R.style.PhoneEmailDialog);
        Window window = null;

        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_phone_login_break);
        dlg.setCancelable(true);

        window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils2.dpToPx(303.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        TextView ok_tv = (TextView) dlg.findViewById(R.id.ok_tv);
        TextView cancel_tv = (TextView) dlg.findViewById(R.id.cancel_tv);
        ImageView img_close_btn = (ImageView) dlg.findViewById(R.id.img_close);
        LinearLayout phone_login_area = (LinearLayout) dlg.findViewById(R.id.layout_login_area_for_back_dialog);
        PressAlphaImageView phone_login_1 = (PressAlphaImageView) dlg.findViewById(R.id.layout_login_first_for_back_dialog);
        PressAlphaImageView phone_login_2 = (PressAlphaImageView) dlg.findViewById(R.id.layout_login_second_for_back_dialog);
        PressAlphaImageView phone_login_3 = (PressAlphaImageView) dlg.findViewById(R.id.layout_login_third_for_back_dialog);
        Drawable divider = BloodEyeApplication.instance.getResources().
                getDrawable(R.drawable.divider_login_btn_40);
        phone_login_area.setDividerDrawable(divider);
        phone_login_1.setOnClickListener(new PhoneLoginBreakFirstClickListener(dlg, rq));
        phone_login_2.setOnClickListener(new PhoneLoginBreakSecondClickListener(dlg, rq));
        phone_login_3.setOnClickListener(new PhoneLoginBreakThirdClickListener(dlg, rq));
        img_close_btn.setOnClickListener(new PhoneLoginBreakCloseClickListener(dlg));
        cancel_tv.setOnClickListener(new PhoneLoginBreakCancelClickListener(dlg, rq));
        ok_tv.setOnClickListener(new PhoneLoginBreakOkClickListener(dlg));

        return dlg;
    }

    /** The live mode of UpLiveActivity as the byte that live-state reports carry. */
    public static byte toLiveTypeByte(int liveMode) {
        // The cast keeps only the low eight bits, so modes 0 to 127 pass unchanged and 300 becomes
        // 44.
        return (byte) liveMode;
    }

    /**
     * Reports the state of the host's live connection (AppHelper.reportUpLiveState), under the
     * event of its nearest sibling report, lm_live_disconnect.
     */
    public static void reportLiveState(short act, byte vtype, String vid, byte role, int sdkType, String hostUid,
                                       long liveTime, int mainCode, int subCode, int state, int gameType,
                                       int liveType, boolean success) {
        ReportEvent event = HiveReport.createHiveReportQuiet("lm_live_disconnect");
        event.values.put("act", Short.valueOf(act));
        event.values.put("vtype", Byte.valueOf(vtype));
        event.putSanitizedString("vid", vid == null ? "" : vid);
        event.values.put("role", Byte.valueOf(role));
        event.values.put("sdk_type", sdkType);
        event.putSanitizedString("hostid", hostUid == null ? "" : hostUid);
        event.values.put("live_time", liveTime);
        event.values.put("main_code", mainCode);
        event.values.put("sub_code", subCode);
        event.values.put("state", state);
        event.values.put("game_type", gameType);
        event.values.put("live_type", liveType);
        // success maps to 1 and failure to 2, the same flag convention as the other reports.
        event.values.put("result", Byte.valueOf((byte) (success ? 1 : 2)));
        event.flush();
    }

    /**
     * Maps item types 1, 4, 6, 8 and 10 to 1, 5, 13, 6 and 10; any other type gives 0.
     */
    public static byte mapTypeToByte(int itemType) {
        byte type = 0;
        switch (itemType) {
            case 1:
                type = 1;
                break;
            case 4:
                type = 5;
                break;
            case 6:
                type = 13;
                break;
            case 8:
                type = 6;
                break;
            case 10:
                type = 10;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Types 0, 7 and 9 give "broadcast", and types 1, 2, 4 and 5 give "direct". All others,
     * including 3 and 6, give "event".
     */
    public static String getReportCategory(int type) {
        String category = "event";
        switch (type) {
            case 0:
            case 7:
            case 9:
                category = "broadcast";
                break;
            case 1:
            case 2:
            case 4:
            case 5:
                category = "direct";
                break;
            default:
                break;
        }
        return category;
    }

    /**
     * Login codes outside the eight listed give 99. That includes 106, 107, 109, 112 and 113,
     * which getLoginButtonConfig does handle.
     */
    public static int getSnsType(int loginType) {
        int type = 99;
        switch (loginType) {
            case 101:
                // facebook
                type = 1;
                break;

            case 103:
                // twitter
                type = 2;
                break;

            case 102:
                // google
                type = 3;
                break;

            case 104:
                // phone
                type = 6;
                break;
            case 105:
                // instagram
                type = 5;
                break;
            case 110:
                // line
                type = 11;
                break;
            case 108:
                // email
                type = 9;
                break;
            case 301:
                type = 20;
        }
        return type;
    }

    /**
     * Uses the same mapping as statusToPosition: 1 gives 21, 2 gives 22, and anything else gives
     * 0.
     */
    public static int getLiveType(int liveType) {
        switch (liveType) {
            case 1:
                return 21;
            case 2:
                return 22;
            default:
                return 0;
        }
    }

    /**
     * Returns the preference key under which getShareText looks up a share string; types outside 1
     * to 6 give "".
     */
    public static String getShareTitleKey(int shareType) {
        String type;
        switch (shareType) {
            case 1:
                type = "type_live_share_title";
                break;
            case 2:
                type = "type_live_share_message_flow_content";
                break;
            case 3:
                type = "type_other_page_share_text";
                break;
            case 4:
                type = "type_other_page_share_title";
                break;
            case 5:
                type = "type_replay_end_share_title";
                break;
            case 6:
                type = "type_live_share_text";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

}
