/*
 * Static helpers that build text with StringBuilder or string concatenation, usually in one step
 * with a side effect. The text may be stored in a map, set on a TextView, logged, or placed after
 * a host URL. Other helpers put a value into ContentValues and flush a report, stage a preference
 * on an editor and mirror it in PrefsCache, clear home-page cache entries, or set up animators,
 * popups and GL framebuffers. Many methods just forward to another helper under a new name.
 * Several names are overloaded with different behavior, so the argument types decide which one
 * runs. Builders, maps and views passed in are changed in place.
 */
package app.log2;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics2.HiveReport;
import app.base.host.check.AppLog;
import app.hostcheck.HostUrls;
import app.letter.dataoper.DataOperService;
import app.letter.dataoper.IntentDispatchTask;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;
import app.share.ShareUrls;
import app.analytics3.PushLogger;
import com.android.billingclient.api.BillingResult;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.TestSwitchAct;
import com.app.view.ListAnimImageView;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.play.core.internal.aa;
import com.google.android.play.core.tasks.i;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.push.common.bean.PushMessage;
import com.torrovex.video.chat.stats.IMStats;
import com.sobot.chat.api.ZhiChiApiImpl;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.core.http.callback.StringResultCallBack;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import twitter4j.conf.Configuration;

/**
 * Declares no fields. Each method works only through its arguments and the static getters it
 * calls.
 */
public class CommonStrings {
    // 清除页面缓存实体
    public static void clearPageEntry(HashMap mappingIdMap, String mappingKey, HomePageDataMgr homePageDataMgr,
                               String uniqueId, String cacheKey) {
        mappingIdMap.remove(mappingKey);
        // The short-video key is derived from uniqueId for both liveRoomCaches and clearKeys, so
        // both act on the same derived key; cacheKey is cleared on its own.
        homePageDataMgr.liveRoomCaches.remove(HomePageDataMgr.toShortVideoKey(uniqueId));
        homePageDataMgr.clearKeys(HomePageDataMgr.toShortVideoKey(uniqueId));
        homePageDataMgr.clearKeys(cacheKey);
    }

    // 基本工具方法
    public static float lerpValue(float interpolationFactor, float startValue, float range, float startOffset) {
        // Takes the factor's offset from startValue, scales it by range and adds startOffset: (0.5
        // - 0.2) * 10 + 3 = 6. There is no clamping, so a factor below startValue gives a result
        // below startOffset.
        return (interpolationFactor - startValue) * range + startOffset;
    }

    public static int calcIndex(float offset, int maxIndex, int columnSpacing) {
        // Integer division truncates. If dpToPx(offset) returns 40, then maxIndex 400 and
        // columnSpacing 3 give 360 / 3 = 120. A columnSpacing of 0 throws ArithmeticException.
        return (maxIndex - ScreenUtils2.dpToPx(offset)) / columnSpacing;
    }

    public static int scaleValue(int value, int minValue, int range, int baseValue) {
        // Multiplying before dividing keeps the fraction: 50, 10, 100, 200 give 40 * 100 / 200 =
        // 20, where dividing first would give 0. Large products overflow int, and a baseValue of 0
        // throws ArithmeticException.
        return (value - minValue) * range / baseValue;
    }

    public static int hashScale(String keyword, int keywordIndex, int groupIndex) {
        // int arithmetic wraps on overflow and hashCode may be negative, so the result can be any
        // int. A groupIndex of 0 gives 0, and a null keyword throws NullPointerException.
        return (keyword.hashCode() + keywordIndex) * groupIndex;
    }

    public static int getCacheStateKey(StringBuilder builder, int sectionIndex, String keyword, HomePageDataMgr dataMgr) {
        // The builder is not cleared first, so its existing text prefixes the key: builder "s"
        // with 2 and "hot" queries "s2hot".
        builder.append(sectionIndex);
        builder.append(keyword);
        return dataMgr.getCacheState(builder.toString());
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true and a non-null root, inflate returns root instead of the new
        // view. The inflater comes from parent's context, not root's.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static BillingResult buildBillingResult(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    // 设置重试状态并返回新的请求信息
    public static ListAnimImageView.ImageRequestInfo newRequestInfo(ListAnimImageView target, boolean retry) {
        // The retry flag is set on target before the new request info is created; the returned
        // info is built with no arguments and is not tied to target here.
        target.setRetryAfterFailed(retry);
        return new ListAnimImageView.ImageRequestInfo();
    }
    /**
     * Same as newRequestInfo, and so are the next two methods.
     */
    public static ListAnimImageView.ImageRequestInfo createRequestInfo(ListAnimImageView target, boolean retry) { return newRequestInfo(target, retry); }
    public static ListAnimImageView.ImageRequestInfo createImageRequest(ListAnimImageView target, boolean retry) { return newRequestInfo(target, retry); }
    public static ListAnimImageView.ImageRequestInfo obtainRequestInfo(ListAnimImageView target, boolean retry) { return newRequestInfo(target, retry); }

    public static IObjectWrapper readWrapper(Parcel parcel) {
        // The binder has to be read before recycle; once recycled, the parcel goes back to the
        // pool and must not be read again.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public static i submitTask(aa executor, String taskName, Object[] callParams) {
        // A new i is returned whatever executor.c does.
        executor.c(taskName, callParams);
        return new i();
    }

    public static IMStats putIntAndGetStats(int value, ContentValues values, String key) {
        // The value is stored before getInstance is called, and the returned instance is obtained
        // without reference to values or key.
        values.put(key, value);
        return IMStats.getInstance();
    }

    public static Character putCharMapping(char keyChar, HashMap map, Character valChar, char defaultVal) {
        // The map key is valChar and the map value is keyChar. The return is defaultVal boxed,
        // independent of the map.
        map.put(valChar, keyChar);
        return defaultVal;
    }

    public static String buildLabel(int capacity, String prefix, int value) {
        // capacity only presizes the builder, so longer text still grows it, and a negative
        // capacity throws NegativeArraySizeException. For example, 8, "id=" and 42 give "id=42".
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String buildLabelWithSuffix(int capacity, String prefix, int value, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
    }

    public static String buildJoined(int capacity, String part1, String part2, String part3) {
        return new StringBuilder(capacity).append(part1).append(part2).append(part3).toString();
    }

    public static String trimmedText(EditText editText) {
        // trim drops leading and trailing characters up to U+0020, so "  ab " becomes "ab".
        return editText.getText().toString().trim();
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // Appends after whatever the builder already holds and returns the whole text. Each part
        // uses its toString, so a missing adapter or layout manager prints as "null".
        builder.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());
        return builder.toString();
    }

    public static String putParamAndGet(PushMessage message, String valueKey, HashMap extraData,
                                 String extraKey, String fallbackKey) {
        // These are two separate lookups: the param under valueKey goes into extraData, and the
        // param under fallbackKey is returned. If the keys are equal, both carry the same param.
        extraData.put(extraKey, message.getParam(valueKey));
        return message.getParam(fallbackKey);
    }

    public static String buildAppKey(Information info, StringBuilder builder, String middle, String tail) {
        // The app key, middle and tail are appended in order after any existing text; a null part
        // appends "null".
        builder.append(info.getApp_key());
        builder.append(middle);
        builder.append(tail);
        return builder.toString();
    }

    public static String concatInt(String base, int extra) {
        // The int is appended as decimal text, so "id" and -3 give "id-3".
        return base + extra;
    }

    public static String appendSubstring(String source, int start, int end, StringBuilder builder, String tail) {
        // substring throws IndexOutOfBoundsException when start is negative, end exceeds the
        // length, or start exceeds end. Nothing is appended to builder in that case.
        builder.append(source.substring(start, end));
        builder.append(tail);
        return builder.toString();
    }

    public static String concatMixed(String prefix, int number, String suffix) {
        // Concatenation turns number into decimal text and a null part into "null": "p", 3 and
        // null give "p3null".
        return prefix + number + suffix;
    }

    public static String concatLong(String prefix, long number) {
        return prefix + number;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatObject(String prefix, Object obj) {
        // A null obj adds "null" after the prefix.
        return prefix + obj;
    }

    public static String concatFour(String part1, String part2, String part3, String part4) {
        return part1 + part2 + part3 + part4;
    }

    public static String concatFive(String part1, String part2, String part3, String part4, String part5) {
        return part1 + part2 + part3 + part4 + part5;
    }

    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        // The int goes in as decimal digits and the char as a character: 5 and ',' give "5,". The
        // return is the builder's full text.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String replaceAndAppend(StringBuilder builder, int start, int end, String replacement, char suffix) {
        // replace clamps end to the length but throws StringIndexOutOfBoundsException if start is
        // negative, past the length, or past end. For example, "abcdef" with 1, 3, "X" and '!'
        // gives "aXdef!".
        return builder.replace(start, end, replacement).append(suffix).toString();
    }

    public static String appendLongStr(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStrChar(StringBuilder builder, String value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStrTwoChars(StringBuilder builder, String value, char suffix1, char suffix2) {
        // The two chars go in as characters, in order, after value: "a", ':' and ' ' append "a: ".
        builder.append(value);
        builder.append(suffix1);
        builder.append(suffix2);
        return builder.toString();
    }

    public static String appendListChar(StringBuilder builder, List list, char suffix) {
        // The list appends through its toString, for example [1, 2], before the suffix; a null
        // list appends "null".
        builder.append(list);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendBoolChar(StringBuilder builder, boolean value, char suffix) {
        // A boolean appends as "true" or "false".
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendBoolStr(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendRestBaseUrl(Configuration config, StringBuilder builder, String path) {
        // The REST base URL from config sits directly before path, so any separator between them
        // has to come from one of the two.
        builder.append(config.getRestBaseURL());
        builder.append(path);
        return builder.toString();
    }

    public static String formatAndCheck(Object[] args, int count, String format, String message) {
        // Arrays.copyOf truncates or pads args to count. With {"a","b","c"}, count 2 and "%s-%s"
        // the result is "a-b". A larger count adds nulls that print as "null", and a format
        // needing more arguments than count throws MissingFormatArgumentException.
        String result = String.format(format, Arrays.copyOf(args, count));
        // String.format does not return null, so this check passes the result through; message is
        // the text the check would throw with.
        Intrinsics.checkNotNullExpressionValue(result, message);
        return result;
    }

    public static StringBuilder putAndNewBuilder(HiveReport reporter, String eventKey, String eventValue) {
        // The returned builder is new and empty and unrelated to the reported value.
        reporter.putString(eventKey, eventValue);
        return new StringBuilder();
    }

    public static StringBuilder printAndStartBuilder(Exception exception, String message) {
        // printStackTrace writes to standard error; the returned builder starts with message.
        exception.printStackTrace();
        return new StringBuilder().append(message);
    }

    public static void logErrorWithTag(Exception exception, String message, Exception cause, String tag) {
        // The stack trace prints before the log line. The cause appends through its toString, so a
        // null cause adds "null".
        LogHelper.d(tag, printAndStartBuilder(exception, message).append(cause).toString());
    }

    public static StringBuilder newBuilderChain(String p1, int p2, String p3, int p4, String p5) {
        // For example, "w=", 3, ",h=", 4 and "" give "w=3,h=4".
        return new StringBuilder().append(p1).append(p2).append(p3).append(p4).append(p5);
    }

    public static StringBuilder newBuilderLong(String p1, long p2, String p3) {
        return new StringBuilder().append(p1).append(p2).append(p3);
    }

    public static StringBuilder appendPropertyAndPut(String key, String defaultVal, StringBuilder builder, String separator, HashMap map, String mapKey) {
        // System.getProperty returns defaultVal when key is unset. The stored text includes
        // anything already in builder, which keeps its contents while a new empty builder is
        // returned.
        builder.append(System.getProperty(key, defaultVal));
        builder.append(separator);
        map.put(mapKey, builder.toString());
        return new StringBuilder();
    }

    public static StringBuilder newBuilderBool(String prefix, boolean value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder appendAndPutNew(StringBuilder builder, String key, String value, HashMap map, String mapKey) {
        // The caller's builder keeps the appended text; the map holds a separate String copy of
        // it.
        builder.append(key);
        builder.append(value);
        map.put(mapKey, builder.toString());
        return new StringBuilder();
    }

    public static StringBuilder putNewBuilder(HashMap map, String key, String value) {
        map.put(key, value);
        return new StringBuilder();
    }

    public static ArrayList putListAndCreate(int key, HashMap map, ArrayList existingList, int newSize, String newElement) {
        // existingList is stored under the boxed int key, replacing any list already there. The
        // new list is presized to newSize and starts with newElement.
        map.put(key, existingList);
        ArrayList newList = new ArrayList<>(newSize);
        newList.add(newElement);
        return newList;
    }

    public static ArrayList addAndPutList(ArrayList existingList, String element, int key, HashMap map, ArrayList newList, int newSize) {
        // element goes into existingList, but newList is what gets stored under key. The returned
        // list is a third one, and empty.
        existingList.add(element);
        map.put(key, newList);
        return new ArrayList<>(newSize);
    }

    public static void clearFramebuffer(int target, int framebuffer, float r, float g, float b, float a, int mask) {
        // Binding comes first so the clear acts on that framebuffer. The clear color must be set
        // before glClear, which fills the buffers selected by mask. A current GL context is needed
        // on the calling thread.
        GLES20.glBindFramebuffer(target, framebuffer);
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(mask);
    }

    public static void putIntAndTrigger(int value, ContentValues values, String key, KewlReport reporter) {
        // The value is put before the flush, so values already holds key when flush runs.
        values.put(key, value);
        reporter.flush();
    }

    public static void putIntAndFlush(int value, ContentValues values, String key, app.analytics.ReportEvent reporter) {
        // The aliases below pass HiveReport here, so HiveReport is a ReportEvent subtype.
        values.put(key, value);
        reporter.flush();
    }

    public static void setTextWithPrefix(int value, String suffix, TextView view) {
        // value comes first and suffix after: 3 and "%" show "3%".
        view.setText(value + suffix);
    }

    public static void buildIntStrings(int capacity, String part1, String part2) {
        new StringBuilder(capacity).append(part1).append(part2).toString();
    }

    public static void appendStringRes(int resId, Object[] args, StringBuilder builder, String suffix) {
        // The resolved resource text goes in before suffix.
        builder.append(AppLog.getStringRes(resId, args));
        builder.append(suffix);
    }

    public static void appendDiff(long first, long second, StringBuilder builder) {
        // The difference uses long arithmetic: 1500 and 1200 append 300, and a larger second
        // appends a negative number.
        builder.append(first - second);
        builder.toString();
    }

    public static void setLinearInterpolator(ValueAnimator animator) {
        // Each call installs a new LinearInterpolator, giving a constant rate and replacing any
        // interpolator set before.
        animator.setInterpolator(new LinearInterpolator());
    }

    public static void configureAnimator(ValueAnimator animator) {
        // Forwards to setLinearInterpolator, as prepareAnimator, attachAnimator, setupAnimator and
        // trackAnimator also do.
        setLinearInterpolator(animator);
    }

    public static void prepareAnimator(ValueAnimator animator) {
        setLinearInterpolator(animator);
    }

    public static void setCountText(StringBuilder builder, int value, String suffix, TextView view) {
        // The view shows the builder's earlier text, then value and suffix, and the builder keeps
        // them afterwards.
        appendIntStrView(builder, value, suffix, view);
    }

    public static void setTextColorRes(Application app, int colorResId, TextView view) {
        // The color is read from the application's resources, not from the view's context.
        view.setTextColor(app.getResources().getColor(colorResId));
    }

    public static void setColorByName(Context appContext, String colorName, Context context, TextView view) {
        // The color id is looked up by name through appContext, while the color value is read
        // through context. ContextCompat.getColor throws Resources.NotFoundException if no color
        // has that id.
        view.setTextColor(ContextCompat.getColor(context, ResourceUtils.getResColorId(appContext, colorName)));
    }

    public static void putIntToPrefs(SharedPreferences.Editor editor, String editorKey, int editorValue, int secondValue, PrefsCache prefsCache, String prefsKey) {
        // The editor change stays pending until the caller calls apply or commit. The cache
        // receives secondValue, which need not equal editorValue.
        editor.putInt(editorKey, editorValue);
        prefsCache.put(prefsKey, secondValue);
    }

    public static void putBoolToPrefs(SharedPreferences.Editor editor, String editorKey, boolean editorValue, boolean secondValue, PrefsCache prefsCache, String prefsKey) {
        editor.putBoolean(editorKey, editorValue);
        prefsCache.put(prefsKey, secondValue);
    }

    public static void setTransparentBackground(PopupWindow popupWindow) {
        // Sets an empty BitmapDrawable as the window background, replacing any earlier one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public static void appendUserId(UserSession session, StringBuilder builder, String suffix) {
        // The user id goes after any existing text and before suffix.
        builder.append(session.getUserId());
        builder.append(suffix);
    }

    public static void postDispatch(DataOperService service, Intent intent, Handler handler) {
        // post returns at once. The task wrapping service and intent runs later on the handler's
        // thread, or not at all if that handler's looper has quit.
        handler.post(new IntentDispatchTask(service, intent));
    }

    public static void failWithResString(ZhiChiApiImpl api, String resName, StringResultCallBack callback, Exception exception) {
        // The callback gets the original exception and a message resolved from resName by
        // ResourceUtils.getResString.
        callback.onFailure(exception, ResourceUtils.getResString(ZhiChiApiImpl.a(api), resName));
    }

    public static void logException(Exception exception, String logPrefix, Exception secondException, String tag) {
        // The stack trace of exception goes to standard error, while the log line carries
        // logPrefix and secondException's toString; the two exceptions may differ.
        exception.printStackTrace();
        LogHelper.d(tag, logPrefix + secondException);
    }

    public static void appendExceptionMessage(Exception exception, StringBuilder builder) {
        // getMessage may be null, which appends "null".
        builder.append(exception.getMessage());
        builder.toString();
    }

    public static void appendExceptionAndLog(Exception exception, StringBuilder builder, String tag) {
        // toString gives the exception class name plus its message. The whole builder text,
        // including earlier content, is logged under tag.
        builder.append(exception.toString());
        LogHelper.d(tag, builder.toString());
    }

    public static void setSpanLength(String text, int start, SpannableString spannable, ForegroundColorSpan span, int spanStart, int spanEnd) {
        // The span ends start characters past text's length, and spanEnd is passed as setSpan's
        // flags argument. For example, text "abc" with start 2 ends the span at 5. setSpan throws
        // IndexOutOfBoundsException if that end passes the spannable's length.
        spannable.setSpan(span, spanStart, text.length() + start, spanEnd);
    }

    public static void concatQuad(String s1, int s2, String s3, int s4) {
        String result = s1 + s2 + s3 + s4;
    }

    public static void concatPair(String s1, String s2) {
        String result = s1 + s2;
    }

    public static void logConcat(String s1, String s2, String tag) {
        // The joined text goes to LogHelper.d under tag.
        LogHelper.d(tag, s1 + s2);
    }

    public static void putConcat(String s1, String s2, HashMap map, String key) {
        // key receives s1 + s2, replacing any earlier value.
        map.put(key, s1 + s2);
    }

    public static void addArea(String p1, String p2, boolean p3, List list) {
        // A new Area is built from the three arguments and added at the end of list.
        list.add(new TestSwitchAct.Area(p1, p2, p3));
    }

    public static void concatBool(String prefix, boolean value) {
        String result = prefix + value;
    }

    public static void logBool(String prefix, boolean value, PushLogger logger) {
        // For example, "enabled=" and true log "enabled=true".
        logger.log(prefix + value);
    }

    public static void appendThreadId(StringBuilder builder) {
        // getId gives the id of the thread calling this method.
        builder.append(Thread.currentThread().getId());
        builder.toString();
    }

    /**
     * This overload has no suffix: the view shows the builder's text followed by value alone.
     */
    public static void setCountText(StringBuilder builder, int value, TextView view) { appendIntToView(builder, value, view); }

    public static void appendIntToView(StringBuilder builder, int value, TextView view) {
        builder.append(value);
        // The view shows the entire builder text, not just value, and the builder keeps the
        // appended value.
        view.setText(builder.toString());
    }

    public static void appendIntLog(StringBuilder builder, int value, String tag) {
        builder.append(value);
        // The logged text is the builder's full content after value.
        LogHelper.d(tag, builder.toString());
    }

    public static void appendFourParts(StringBuilder builder, int p1, String p2, int p3, String p4) {
        builder.append(p1);
        builder.append(p2);
        builder.append(p3);
        builder.append(p4);
    }

    public static void appendIntStrView(StringBuilder builder, int value, String suffix, TextView view) {
        builder.append(value);
        builder.append(suffix);
        view.setText(builder.toString());
    }

    public static void appendIntThreeStr(StringBuilder builder, int value, String p2, String p3, String p4) {
        builder.append(value);
        builder.append(p2);
        builder.append(p3);
        builder.append(p4);
    }

    public static void appendIntAndPut(StringBuilder builder, int value, String suffix, HashMap map, String key) {
        builder.append(value);
        builder.append(suffix);
        // The map holds a String copy, so later appends to builder do not change the stored text.
        map.put(key, builder.toString());
    }

    public static void appendAndLogKewl(StringBuilder builder, String suffix) {
        builder.append(suffix);
        // The logged text is the whole builder after suffix.
        KewlLiveLogger.log(builder.toString());
    }

    public static void appendCharStr(StringBuilder builder, String value, char suffix1, String suffix2) {
        builder.append(value);
        builder.append(suffix1);
        builder.append(suffix2);
    }

    public static void appendLongMid(StringBuilder builder, String p1, long value, String p2) {
        builder.append(p1);
        builder.append(value);
        builder.append(p2);
    }

    public static void appendStrToView(StringBuilder builder, String value, TextView view) {
        builder.append(value);
        view.setText(builder.toString());
    }

    public static void appendAndLogException(StringBuilder builder, String message, Exception exception) {
        // The exception is passed to LogUtils.i as its own argument, separate from the text.
        builder.append(ZhiChiApiImpl.a());
        builder.append(message);
        LogUtils.i(builder.toString(), exception);
    }

    public static String appendPair(StringBuilder builder, String p1, String p2) {
        builder.append(p1);
        builder.append(p2);
        return builder.toString();
    }

    public static void appendThree(StringBuilder builder, String p1, String p2, String p3) {
        builder.append(p1);
        builder.append(p2);
        builder.append(p3);
    }

    public static void appendFour(StringBuilder builder, String p1, String p2, String p3, String p4) {
        builder.append(p1);
        builder.append(p2);
        builder.append(p3);
        builder.append(p4);
    }

    public static void addClasses(ArrayList list, Class c1, Class c2, Class c3, Class c4) {
        // ArrayList keeps order and duplicates, so a class passed twice appears twice.
        list.add(c1);
        list.add(c2);
        list.add(c3);
        list.add(c4);
    }

    public static void addAllStrings(HashSet set, String s1, String s2, String s3, String s4) {
        // A HashSet drops duplicates, so passing the same string twice adds fewer than four
        // entries.
        set.add(s1);
        set.add(s2);
        set.add(s3);
        set.add(s4);
    }

    public static void appendRestBaseUrlLong(Configuration config, StringBuilder builder, String path, long value) {
        builder.append(config.getRestBaseURL());
        builder.append(path);
        builder.append(value);
    }

    public static boolean fileExists(String path) {
        // A relative path resolves against the process's working directory; a null path throws
        // NullPointerException from the File constructor.
        return new File(path).exists();
    }

    public static int computeScaled(int maxOffset, int offset, int base, int adjustment) {
        // Multiplying before dividing: 7, 3, 2 and 1 give 21 / 2 + 1 = 11, while dividing first
        // would give 7 * 1 + 1 = 8.
        return (maxOffset * offset / base) + adjustment;
    }

    public static int stringLengthPlus(String s, int adjustment) {
        // String.valueOf maps a null s to "null", so null with adjustment 1 gives 5 rather than
        // throwing.
        return String.valueOf(s).length() + adjustment;
    }

    public static String concatIntStr(int value, String suffix) {
        return value + suffix;
    }

    public static String concatStrings(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String appendIntStrReturn(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendEsxUrl(StringBuilder builder, String path) {
        // The esx URL is read from HostUrls on each call and placed directly before path.
        builder.append(HostUrls.getEsxUrl());
        builder.append(path);
        return builder.toString();
    }

    public static String appendThreeReturn(StringBuilder builder, String p1, String p2, String p3) {
        builder.append(p1);
        builder.append(p2);
        builder.append(p3);
        return builder.toString();
    }

    public static String appendFourReturn(StringBuilder builder, String p1, String p2, String p3, String p4) {
        builder.append(p1);
        builder.append(p2);
        builder.append(p3);
        builder.append(p4);
        return builder.toString();
    }

    public static String buildRestUrl(Configuration config, StringBuilder builder, String path, long value) {
        // Same steps as appendRestBaseUrlLong, but returns the builder's full text ending in the
        // decimal value.
        builder.append(config.getRestBaseURL());
        builder.append(path);
        builder.append(value);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        // The returned builder already holds initial; a null initial starts it with "null".
        return new StringBuilder().append(initial);
    }

    /** Names the login and recharge-mall code gives the helpers above. */
    public static StringBuilder startBuilder(String initial) { return newBuilder(initial); }
    public static StringBuilder startLog(String initial) { return newBuilder(initial); }
    /**
     * Forwards to appendIntStrReturn, so the type is appended as decimal digits.
     */
    public static String buildTypeKey(StringBuilder builder, int type, String suffix) { return appendIntStrReturn(builder, type, suffix); }
    /**
     * concatStrings is overloaded by arity: this one-argument form returns a builder, the
     * two-argument form a finished String.
     */
    public static StringBuilder concatStrings(String initial) { return newBuilder(initial); }
    /** Names the moments and topic code gives the helpers above. */
    public static StringBuilder prefix(String initial) { return newBuilder(initial); }
    public static StringBuilder createBuilder(String initial) { return newBuilder(initial); }
    /**
     * Returns the builder's full text after p1 and p2, through appendTwoReturn.
     */
    public static String concatToBuilder(StringBuilder builder, String p1, String p2) { return appendTwoReturn(builder, p1, p2); }
    public static StringBuilder labelBuilder(String initial) { return newBuilder(initial); }
    public static StringBuilder wrapString(String initial) { return newBuilder(initial); }
    public static StringBuilder prefixMessage(String initial) { return newBuilder(initial); }
    /**
     * This and buildMessage both start a new builder holding p1, value and p2.
     */
    public static StringBuilder concatIntWithText(String p1, int value, String p2) { return newBuilderIntStr(p1, value, p2); }
    public static StringBuilder buildMessage(String p1, int value, String p2) { return newBuilderIntStr(p1, value, p2); }
    /**
     * Four names for newBuilderChain; each takes string, int, string, int, string in that order.
     */
    public static StringBuilder concatLogFields(String p1, int p2, String p3, int p4, String p5) { return newBuilderChain(p1, p2, p3, p4, p5); }
    public static StringBuilder formatRequest(String p1, int p2, String p3, int p4, String p5) { return newBuilderChain(p1, p2, p3, p4, p5); }
    public static StringBuilder concatFields(String p1, int p2, String p3, int p4, String p5) { return newBuilderChain(p1, p2, p3, p4, p5); }
    public static StringBuilder buildLogLine(String p1, int p2, String p3, int p4, String p5) { return newBuilderChain(p1, p2, p3, p4, p5); }
    public static String appendInt(StringBuilder builder, int value, String suffix) { return appendIntStrReturn(builder, value, suffix); }
    public static String appendLong(StringBuilder builder, long value, String suffix) { return appendLongStr(builder, value, suffix); }
    public static String appendString(StringBuilder builder, String value, String suffix) { return appendTwoReturn(builder, value, suffix); }
    /**
     * With a builder first, concatBool appends and returns the text through appendBoolStr; the
     * String-first overload returns nothing.
     */
    public static String concatBool(StringBuilder builder, boolean value, String suffix) { return appendBoolStr(builder, value, suffix); }
    /**
     * HiveReport reaches putIntAndFlush as a ReportEvent. These three names, plus sendReport,
     * putLengthAndReport, setFormValue and reportEvent, all do the same.
     */
    public static void putEventField(int value, ContentValues values, String key, HiveReport reporter) { putIntAndFlush(value, values, key, reporter); }
    public static void storeChannel(int value, ContentValues values, String key, HiveReport reporter) { putIntAndFlush(value, values, key, reporter); }
    public static void sendHiveReport(int value, ContentValues values, String key, HiveReport reporter) { putIntAndFlush(value, values, key, reporter); }
    public static void putIntAndReport(int value, ContentValues values, String key, app.analytics.ReportEvent reporter) { putIntAndFlush(value, values, key, reporter); }
    public static void putIntAndMirror(SharedPreferences.Editor editor, String editorKey, int editorValue, int secondValue, PrefsCache prefsCache, String prefsKey) { putIntToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    public static void appendBuilder(StringBuilder builder, String p1, String p2, String p3, String p4) { appendFour(builder, p1, p2, p3, p4); }
    /**
     * Returns the cache state for the builder's text followed by sectionIndex and keyword, as
     * getCacheStateKey does.
     */
    public static int findTypeIndex(StringBuilder builder, int sectionIndex, String keyword, HomePageDataMgr dataMgr) { return getCacheStateKey(builder, sectionIndex, keyword, dataMgr); }
    public static String getTrimmedText(EditText editText) { return trimmedText(editText); }
    public static StringBuilder concatLongs(String p1, long p2, String p3) { return newBuilderLong(p1, p2, p3); }
    public static void log(String s1, String s2) { logPair(s1, s2); }
    /**
     * The builder's text is taken once, before the pair is passed on.
     */
    public static void log(StringBuilder builder, String s2) { logPair(builder.toString(), s2); }
    public static void logWithValue(String s1, String s2) { logPair(s1, s2); }
    public static String buildChannelKey(StringBuilder builder, int channelId, String suffix) { return appendIntStrReturn(builder, channelId, suffix); }
    /**
     * These boolean names, putAndCommit included, leave apply or commit to the caller, because
     * putBoolToPrefs only stages the edit.
     */
    public static void putBooleanAndCommit(SharedPreferences.Editor editor, String editorKey, boolean editorValue, boolean secondValue, PrefsCache prefsCache, String prefsKey) { putBoolToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    public static void putAndCommit(SharedPreferences.Editor editor, String editorKey, boolean editorValue, boolean secondValue, PrefsCache prefsCache, String prefsKey) { putBoolToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    /**
     * Overload resolution picks this int form of putAndCommit when editorValue and secondValue are
     * ints; it forwards to putIntToPrefs.
     */
    public static void putAndCommit(SharedPreferences.Editor editor, String editorKey, int editorValue, int secondValue, PrefsCache prefsCache, String prefsKey) { putIntToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    public static void logPrefChange(SharedPreferences.Editor editor, String editorKey, boolean editorValue, boolean secondValue, PrefsCache prefsCache, String prefsKey) { putBoolToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    public static void putBooleanPref(SharedPreferences.Editor editor, String editorKey, boolean editorValue, boolean secondValue, PrefsCache prefsCache, String prefsKey) { putBoolToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    public static void saveFirstFlag(SharedPreferences.Editor editor, String editorKey, boolean editorValue, boolean secondValue, PrefsCache prefsCache, String prefsKey) { putBoolToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    public static void saveBoolean(SharedPreferences.Editor editor, String editorKey, boolean editorValue, boolean secondValue, PrefsCache prefsCache, String prefsKey) { putBoolToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    public static void saveFlag(SharedPreferences.Editor editor, String editorKey, boolean editorValue, boolean secondValue, PrefsCache prefsCache, String prefsKey) { putBoolToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    public static void logIntPrefChange(SharedPreferences.Editor editor, String editorKey, int editorValue, int secondValue, PrefsCache prefsCache, String prefsKey) { putIntToPrefs(editor, editorKey, editorValue, secondValue, prefsCache, prefsKey); }
    /**
     * KewlReport goes to putIntAndTrigger rather than putIntAndFlush; the steps are the same, put
     * then flush.
     */
    public static void reportMper(int value, ContentValues values, String key, KewlReport reporter) { putIntAndTrigger(value, values, key, reporter); }
    public static void reportFilter(int value, ContentValues values, String key, KewlReport reporter) { putIntAndTrigger(value, values, key, reporter); }
    public static void sendReport(int value, ContentValues values, String key, HiveReport reporter) { putIntAndFlush(value, values, key, reporter); }
    public static void putLengthAndReport(int value, ContentValues values, String key, HiveReport reporter) { putIntAndFlush(value, values, key, reporter); }
    public static String getText(EditText editText) { return trimmedText(editText); }
    public static void configurePopup(PopupWindow popupWindow) { setTransparentBackground(popupWindow); }
    public static void concatBoolean(String prefix, boolean value) { concatBool(prefix, value); }
    public static void appendFlag(String prefix, boolean value) { concatBool(prefix, value); }
    public static int buildKey(StringBuilder builder, int sectionIndex, String keyword, HomePageDataMgr dataMgr) { return getCacheStateKey(builder, sectionIndex, keyword, dataMgr); }
    public static int appendAndQuery(StringBuilder builder, int sectionIndex, String keyword, HomePageDataMgr dataMgr) { return getCacheStateKey(builder, sectionIndex, keyword, dataMgr); }
    public static int getChannelPageIndex(StringBuilder builder, int sectionIndex, String keyword, HomePageDataMgr dataMgr) { return getCacheStateKey(builder, sectionIndex, keyword, dataMgr); }
    public static int getStartIndex(StringBuilder builder, int sectionIndex, String keyword, HomePageDataMgr dataMgr) { return getCacheStateKey(builder, sectionIndex, keyword, dataMgr); }
    public static int buildCacheIndex(StringBuilder builder, int sectionIndex, String keyword, HomePageDataMgr dataMgr) { return getCacheStateKey(builder, sectionIndex, keyword, dataMgr); }
    public static void preparePopup(PopupWindow popupWindow) { setTransparentBackground(popupWindow); }
    /**
     * Same concatenation as concatIntStr, written inline: 7 and "px" give "7px".
     */
    public static String concatIntString(int value, String suffix) { return value + suffix; }
    public static StringBuilder concatBuilderThree(String p1, String p2, String p3) { return newBuilderThree(p1, p2, p3); }
    /**
     * Appends year, sep1, month and sep2 in that order after any existing text.
     */
    public static void appendDateParts(StringBuilder builder, int year, String sep1, String month, String sep2) { builder.append(year).append(sep1).append(month).append(sep2); }
    /**
     * null parts count as "null": totalLength(null, "ab") is 6.
     */
    public static int totalLength(String s1, String s2) { return concatLength(s1, s2); }
    public static void setNumberText(int value, String suffix, TextView view) { setTextWithPrefix(value, suffix, view); }
    /**
     * This appendTimestamp only sets value plus suffix on the view, while the builder overload
     * appends the current time.
     */
    public static void appendTimestamp(int value, String suffix, TextView view) { setTextWithPrefix(value, suffix, view); }
    public static void appendText(StringBuilder builder, int value, String suffix, TextView view) { appendIntStrView(builder, value, suffix, view); }
    public static void appendCount(StringBuilder builder, int value, TextView view) { appendIntToView(builder, value, view); }
    public static void concatIntToView(StringBuilder builder, int value, TextView view) { appendIntToView(builder, value, view); }
    public static void appendAndSetText(StringBuilder builder, String value, TextView view) { appendStrToView(builder, value, view); }
    public static void appendLongField(StringBuilder builder, String p1, long value, String p2) { appendLongMid(builder, p1, value, p2); }
    public static void appendAndLog(StringBuilder builder, String text, String tag) { appendAll(builder, text, tag); }
    /**
     * The int becomes text through String.valueOf, then is appended and logged like the String
     * overload.
     */
    public static void appendAndLog(StringBuilder builder, int value, String tag) { appendAndLog(builder, String.valueOf(value), tag); }
    public static void realtimeLogString(StringBuilder builder, String text, String tag) { appendAll(builder, text, tag); }
    public static void realtimeLogInt(StringBuilder builder, int value, String tag) { appendIntLog(builder, value, tag); }
    public static void printError(Exception e, String prefix, Exception second, String tag) { logException(e, prefix, second, tag); }
    public static void attachAnimator(ValueAnimator animator) { setLinearInterpolator(animator); }
    public static String concatIntText(int value, String suffix) { return concatIntStr(value, suffix); }
    public static String concatIntTagged(String prefix, int value) { return concatInt(prefix, value); }
    public static String appendLongText(StringBuilder builder, long value, String suffix) { return appendLongStr(builder, value, suffix); }
    public static String appendAndJoin(StringBuilder builder, long value, String suffix) { return appendLongStr(builder, value, suffix); }
    public static String appendKey(StringBuilder builder, int value, String suffix) { return appendIntStrReturn(builder, value, suffix); }
    public static int appendKeyIndex(StringBuilder builder, int sectionIndex, String keyword, HomePageDataMgr dataMgr) { return getCacheStateKey(builder, sectionIndex, keyword, dataMgr); }
    public static String appendFieldAndClose(StringBuilder builder, String value, char suffix1, char suffix2) { return appendStrTwoChars(builder, value, suffix1, suffix2); }
    public static void setFormValue(int value, ContentValues values, String key, HiveReport reporter) { putIntAndFlush(value, values, key, reporter); }
    public static void reportEvent(int value, ContentValues values, String key, HiveReport reporter) { putIntAndFlush(value, values, key, reporter); }
    /**
     * Repeats putIntAndFlush inline: put first, then flush.
     */
    public static void putAndReport(int value, ContentValues values, String key, app.analytics.ReportEvent reporter) { values.put(key, value); reporter.flush(); }
    public static void appendAndSet(StringBuilder builder, int value, TextView view) { appendIntToView(builder, value, view); }
    public static void setIndexText(int value, String suffix, TextView view) { setTextWithPrefix(value, suffix, view); }
    public static void setupAnimator(ValueAnimator animator) { setLinearInterpolator(animator); }
    /**
     * prefix and text are joined with no separator before logging.
     */
    public static void logInfo(String prefix, String text) { KewlLiveLogger.log(prefix + text); }
    public static String getEditText(EditText editText) { return trimmedText(editText); }
    public static String textOf(EditText editText) { return trimmedText(editText); }
    public static String readText(EditText editText) { return trimmedText(editText); }
    /**
     * Forwards to the StringBuilder overload of putIntParam.
     */
    public static StringBuilder putAppended(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) { return putIntParam(builder, value, suffix, map, key); }

    public static StringBuilder newBuilderIntStr(String s1, int value, String s2) {
        // For example, "page", 2 and "/" give a builder holding "page2/".
        return new StringBuilder().append(s1).append(value).append(s2);
    }

    public static StringBuilder newBuilderFive(String p1, String p2, String p3, String p4, String p5) {
        return new StringBuilder().append(p1).append(p2).append(p3).append(p4).append(p5);
    }

    public static StringBuilder appendLongNewBuilder(StringBuilder builder, long value, String initial) {
        // value is appended to the caller's builder, but the returned builder is a new one holding
        // only initial.
        builder.append(value);
        builder.toString();
        return new StringBuilder().append(initial);
    }

    public static StringBuilder putThenNewBuilder(HashMap map, String key, String value) {
        map.put(key, value);
        return new StringBuilder();
    }

    public static HashMap newMapOfTwo(String k1, String v1, String k2, String v2) {
        HashMap map = new HashMap();
        // If k1 equals k2, the second put replaces the first, leaving one entry mapped to v2.
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static void checkConcatLong(String prefix, long value) {
        String result = prefix + value;
    }

    public static void appendIntAndPutMap(StringBuilder builder, int value, String suffix, HashMap map, String key) {
        builder.append(value);
        builder.append(suffix);
        map.put(key, builder.toString());
    }

    public static void appendAndLogTwo(StringBuilder builder, String p1, String tag) {
        builder.append(p1);
        // The builder keeps p1 after logging, so later appends extend the logged text.
        LogHelper.d(tag, builder.toString());
    }

    public static boolean isEmptyAfterConcat(String s1, String s2, String s3) {
        String merged = s1 + s2;
        // The result depends on s3 alone: TextUtils.isEmpty is true for null or "" and false for "
        // ".
        return TextUtils.isEmpty(s3);
    }

    public static int concatLength(String s1, String s2) {
        return (s1 + s2).length();
    }

    public static String concatThree(String p1, String p2, String p3) {
        return p1 + p2 + p3;
    }

    public static String appendIgrpUrl(StringBuilder builder, String path) {
        // The group URL is read on each call and placed before path.
        builder.append(ShareUrls.getIgrpUrl());
        builder.append(path);
        return builder.toString();
    }

    public static String appendTwoReturn(StringBuilder builder, String p1, String p2) {
        // Returns the whole builder, not just the two parts: builder "x" with "a" and "b" returns
        // "xab".
        builder.append(p1);
        builder.append(p2);
        return builder.toString();
    }

    public static StringBuilder appendIntPutNew(StringBuilder builder, int value, String suffix, HashMap map, String key) {
        builder.append(value);
        builder.append(suffix);
        map.put(key, builder.toString());
        return new StringBuilder();
    }

    public static void checkConcatInt(String prefix, int value) {
        String result = prefix + value;
    }

    public static void checkConcatIntStr(String prefix, int value, String suffix) {
        String result = prefix + value + suffix;
    }

    public static String appendH5Host(StringBuilder builder, String path) {
        // The H5 host from ShareUrls comes first; a path without a leading separator is joined to
        // it directly.
        builder.append(ShareUrls.getH5Host());
        builder.append(path);
        return builder.toString();
    }

    /** Appends the session's uid, then suffix, to builder. */
    public static StringBuilder appendUid(app.api.UserSession session, StringBuilder builder, String suffix) {
        return builder.append(session.getUid()).append(suffix);
    }

    public static StringBuilder concatBuilder(String p1, String p2) {
        // concatBuilder is overloaded: two Strings build a new builder, a StringBuilder first
        // argument selects the host-URL form, and a long middle argument selects the three-part
        // form.
        return new StringBuilder().append(p1).append(p2);
    }

    public static StringBuilder newBuilderThree(String p1, String p2, String p3) {
        return new StringBuilder().append(p1).append(p2).append(p3);
    }

    public static StringBuilder appendIntPutNewB(StringBuilder builder, int value, String suffix, HashMap map, String key) {
        // Same steps as appendIntPutNew.
        builder.append(value);
        builder.append(suffix);
        map.put(key, builder.toString());
        return new StringBuilder();
    }

    public static String appendServerHost(StringBuilder builder, String path) {
        builder.append(ShareUrls.getServerHost());
        builder.append(path);
        return builder.toString();
    }

    public static HashMap newMapEntry(String key, String value) {
        // newMapEntry is overloaded: with a String first it builds a one-entry map, with a
        // StringBuilder first it builds a server-host URL.
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static Bundle newBundle(String key, String value) {
        Bundle bundle = new Bundle();
        // The Bundle holds just this one string under key.
        bundle.putString(key, value);
        return bundle;
    }

    public static String appendBaseIp(StringBuilder builder, String path) {
        // The base IP is read on each call and placed before path.
        builder.append(SobotBaseUrl.getBaseIp());
        builder.append(path);
        return builder.toString();
    }

    public static String appendTimestamp(StringBuilder builder, String suffix) {
        // currentTimeMillis gives milliseconds since the epoch as a long, appended as digits
        // before suffix.
        builder.append(System.currentTimeMillis());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Request URLs: the API host (ShareUrls.getH5Host, the live host outside test mode) followed
     * by the path, appended to the caller's builder. The requests call it under the names below.
     */
    public static String buildUrl(StringBuilder builder, String path) {
        return appendH5Host(builder, path);
    }

    public static String appendPath(StringBuilder builder, String path) {
        // Each of these names forwards to appendH5Host with the same builder and path.
        return appendH5Host(builder, path);
    }

    /** Web pages (the family level pages): the server host followed by the path. */
    public static String newMapEntry(StringBuilder builder, String path) {
        return appendServerHost(builder, path);
    }

    public static String buildPath(StringBuilder builder, String path) {
        return appendH5Host(builder, path);
    }

    public static String apiUrl(StringBuilder builder, String path) {
        return appendH5Host(builder, path);
    }

    public static String appendToString(StringBuilder builder, String path) {
        return appendH5Host(builder, path);
    }

    public static String appendAndBuild(StringBuilder builder, String path) {
        return appendH5Host(builder, path);
    }

    public static String buildApiUrl(StringBuilder builder, String path) {
        return appendH5Host(builder, path);
    }

    public static String appendTo(StringBuilder builder, String path) {
        return appendH5Host(builder, path);
    }

    public static String buildApiPath(StringBuilder builder, String path) {
        return appendH5Host(builder, path);
    }

    public static String appendToBase(StringBuilder builder, String path) {
        return appendH5Host(builder, path);
    }

    public static String concatBuilder(StringBuilder builder, String path) {
        // Despite the shared name, this overload returns the host-prefixed String, not a builder.
        return appendH5Host(builder, path);
    }

    /**
     * Group URLs: the group host followed by the path.
     */
    public static String buildGroupUrl(StringBuilder builder, String path) {
        return appendIgrpUrl(builder, path);
    }

    public static String cmimUrl(StringBuilder builder, String path) {
        // Same as buildGroupUrl.
        return appendIgrpUrl(builder, path);
    }

    public static String appendGroupPath(StringBuilder builder, String path) {
        return appendIgrpUrl(builder, path);
    }

    public static String buildGroupPath(StringBuilder builder, String path) {
        return appendIgrpUrl(builder, path);
    }

    /**
     * Puts value under key and returns a new builder for the next value.
     */
    public static StringBuilder putParam(Map<String, String> map, String key, String value) {
        // An existing key is overwritten, and a null value is stored as null.
        map.put(key, value);
        return new StringBuilder();
    }

    public static StringBuilder putEntry(Map<String, String> map, String key, String value) {
        return putParam(map, key, value);
    }

    public static StringBuilder putAndCreateBuilder(Map<String, String> map, String key, String value) {
        return putParam(map, key, value);
    }

    public static StringBuilder putParamNext(Map<String, String> map, String key, String value) {
        return putParam(map, key, value);
    }

    public static StringBuilder putStringEntry(Map<String, String> map, String key, String value) {
        return putParam(map, key, value);
    }

    public static StringBuilder putTagged(Map<String, String> map, String key, String value) {
        return putParam(map, key, value);
    }

    public static StringBuilder buildKeyValue(Map<String, String> map, String key, String value) {
        return putParam(map, key, value);
    }

    /**
     * Appends value and suffix to the builder, puts the text under key and returns a new builder
     * for the next value.
     */
    public static StringBuilder putIntParam(StringBuilder builder, int value, String suffix, Map<String, String> map,
            String key) {
        // Example: builder "page=", value 2 and suffix "&" put "page=2&" under key. The caller's
        // builder keeps that text, while the new empty builder is returned for the next field.
        map.put(key, builder.append(value).append(suffix).toString());
        return new StringBuilder();
    }

    public static StringBuilder appendIntField(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendIntParam(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendParam(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putPaging(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putJoined(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putPageParams(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putIntEntry(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putTypeParam(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendIntPutAndRenew(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putLastIntParam(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putIntParamChained(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder concatIntEntry(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendIntValue(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendIntEntry(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendIntParamNext(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putIntParamNext(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putSendNum(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putPageParam(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendParamAndRenew(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder startParam(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendPutAndReset(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendLastIntParam(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putInt(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putIntThenBuilder(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putParam(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        // putParam is overloaded: with a builder first it appends value and suffix through
        // putIntParam, while the map-first form stores the given String.
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder putIntParamLast(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder appendAndPut(StringBuilder builder, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(builder, value, suffix, map, key);
    }

    public static StringBuilder clearPageEntry(StringBuilder builder, int value, String suffix, Map<String, String> map,
            String key) {
        // Shares its name with the cache-clearing clearPageEntry, but only stores the built text
        // in map and touches no cache.
        return putIntParam(builder, value, suffix, map, key);
    }

    /**
     * The same with the text so far as a string: puts prefix, value and suffix under key and
     * returns an empty prefix for the next value.
     */
    public static String putIntParam(String prefix, int value, String suffix, Map<String, String> map, String key) {
        // For example, "n=", 5 and ";" store "n=5;" and return "", ready to be the next prefix.
        map.put(key, prefix + value + suffix);
        return "";
    }

    public static String putCountParam(String prefix, int value, String suffix, Map<String, String> map, String key) {
        return putIntParam(prefix, value, suffix, map, key);
    }

    public static String concatThree(StringBuilder builder, String path) {
        // concatThree is overloaded: a builder and one path give the group URL, a builder and two
        // strings give the builder's text after both, and three strings give their concatenation.
        return appendIgrpUrl(builder, path);
    }

    public static String concatThree(StringBuilder builder, String p1, String p2) {
        return appendTwoReturn(builder, p1, p2);
    }

    public static StringBuilder putAndNewBuilder(Map<String, String> map, String key, String value) {
        // putAndNewBuilder is overloaded: this map form stores value, while the HiveReport form
        // calls putString.
        return putParam(map, key, value);
    }

    /**
     * True when the response is empty, so the request fails before parsing; the prefix and
     * content make the log line.
     */
    public static boolean logAndCheckEmpty(String prefix, String content, String response) {
        return isEmptyAfterConcat(prefix, content, response);
    }

    public static boolean logRawResult(String prefix, String content, String response) {
        // Forwards to isEmptyAfterConcat, so only response decides the result; the remaining names
        // in this group do the same.
        return isEmptyAfterConcat(prefix, content, response);
    }

    public static boolean isBadResponse(String prefix, String content, String response) {
        return isEmptyAfterConcat(prefix, content, response);
    }

    public static boolean isInvalidResponse(String prefix, String content, String response) {
        return isEmptyAfterConcat(prefix, content, response);
    }

    public static boolean checkRawResult(String prefix, String content, String response) {
        return isEmptyAfterConcat(prefix, content, response);
    }

    public static boolean checkContent(String prefix, String content, String response) {
        return isEmptyAfterConcat(prefix, content, response);
    }

    public static boolean logAndCheck(String prefix, String content, String response) {
        return isEmptyAfterConcat(prefix, content, response);
    }

    public static boolean logRawResultContent(String prefix, String content, String response) {
        return isEmptyAfterConcat(prefix, content, response);
    }

    public static StringBuilder builder(String initial) {
        // builder, builderOf, tagOf and keyPrefix each return a new builder holding initial.
        return newBuilder(initial);
    }

    public static StringBuilder builderOf(String initial) {
        return newBuilder(initial);
    }

    public static StringBuilder tagOf(String initial) {
        return newBuilder(initial);
    }

    public static StringBuilder keyPrefix(String initial) {
        return newBuilder(initial);
    }

    public static String concat(String prefix, String suffix) {
        // Resolves to the two-argument concatStrings, which returns a String.
        return concatStrings(prefix, suffix);
    }

    public static String concat3(String p1, String p2, String p3) {
        return concatThree(p1, p2, p3);
    }

    public static String concat(StringBuilder builder, String p1, String p2) {
        return appendTwoReturn(builder, p1, p2);
    }

    public static String appendToString(StringBuilder builder, String p1, String p2) {
        return appendTwoReturn(builder, p1, p2);
    }

    public static String appendToString(StringBuilder builder, int value, String suffix) {
        return appendIntStrReturn(builder, value, suffix);
    }

    public static String appendToString(StringBuilder builder, long value, String suffix) {
        // The long overload appends inline rather than through appendLongStr, with the same
        // result.
        return builder.append(value).append(suffix).toString();
    }

    public static String concatToString(StringBuilder builder, int value, String suffix) {
        // value is an int, so this picks the int overload of appendToString.
        return appendToString(builder, value, suffix);
    }

    public static void appendValueTo(StringBuilder builder, int value, String suffix, TextView view) {
        // The view gets the builder's full text.
        view.setText(appendToString(builder, value, suffix));
    }

    public static void setPercentText(int value, String suffix, TextView view) {
        // A fresh builder is used, so the view shows only value and suffix: 75 and "%" show "75%".
        appendValueTo(new StringBuilder(), value, suffix, view);
    }

    public static StringBuilder joinToBuilder(String p1, long value, String p2) {
        return newBuilder(p1).append(value).append(p2);
    }

    /** text.substring(start, end) followed by suffix, appended to builder. */
    public static String truncateWithSuffix(String text, int start, int end, StringBuilder builder, String suffix) {
        // For example, "abcdef", 0, 3 and "..." append "abc...". Out-of-range indices throw before
        // anything is appended.
        return builder.append(text.substring(start, end)).append(suffix).toString();
    }

    public static void appendQuoted(StringBuilder builder, String value, char quote, String next) {
        // value, quote and next are appended in order, and quote goes in as a character.
        builder.append(value).append(quote).append(next);
    }

    public static String appendQuotedToString(StringBuilder builder, String value, char quote, char end) {
        return builder.append(value).append(quote).append(end).toString();
    }

    public static void appendField(StringBuilder builder, String value, char quote, String next) {
        appendQuoted(builder, value, quote, next);
    }

    public static String appendFieldEnd(StringBuilder builder, String value, char quote, char end) {
        return appendQuotedToString(builder, value, quote, end);
    }

    public static String appendIntEnd(StringBuilder builder, int value, char end) {
        return appendIntChar(builder, value, end);
    }

    public static String appendBoolean(StringBuilder builder, boolean value, String suffix) {
        return appendBoolStr(builder, value, suffix);
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return concatMixed(prefix, value, suffix);
    }

    public static String withIndexAndSuffix(String prefix, int value, String suffix) {
        return concatMixed(prefix, value, suffix);
    }

    public static String withIndex(String prefix, int value) {
        return concatInt(prefix, value);
    }

    public static void append(StringBuilder builder, String value, char suffix1, String suffix2) {
        appendCharStr(builder, value, suffix1, suffix2);
    }

    public static void appendParts(StringBuilder builder, String p1, String p2, String p3, String p4) {
        appendFour(builder, p1, p2, p3, p4);
    }

    public static void appendString(StringBuilder builder, String value) {
        // Appending "" adds nothing, so the builder gains only value; a null value appends "null".
        appendTwoReturn(builder, value, "");
    }

    public static void appendAll(StringBuilder builder, String text, String tag) {
        // Forwards to appendAndLogTwo, which logs the builder's full text under tag.
        appendAndLogTwo(builder, text, tag);
    }

    public static void join(String s1, String s2, String tag) {
        logConcat(s1, s2, tag);
    }

    public static void debugLog(String s1, String s2, String tag) {
        logConcat(s1, s2, tag);
    }

    public static void logPair(String s1, String s2) {
        concatPair(s1, s2);
    }

    public static void logParam(String s1, String s2) {
        concatPair(s1, s2);
    }

    public static void logInt(String prefix, int value) {
        concatInt(prefix, value);
    }

    public static void logValues(String s1, int s2, String s3, int s4) {
        concatQuad(s1, s2, s3, s4);
    }

    public static void logThrowable(Exception exception, String logPrefix, Exception secondException, String tag) {
        logException(exception, logPrefix, secondException, tag);
    }

    public static void logError(Exception exception, StringBuilder builder) {
        appendExceptionMessage(exception, builder);
    }

    public static void logError(Exception exception, StringBuilder builder, String tag) {
        logError(exception, builder);
    }

    public static void appendFields(StringBuilder builder, String p1, String p2, String p3, String p4) {
        appendParts(builder, p1, p2, p3, p4);
    }

    public static StringBuilder buildExceptionText(Exception exception, String prefix) {
        return newBuilder(prefix);
    }

    public static StringBuilder joinToBuilder(String p1, String p2) {
        // p1 starts a new builder and p2 follows it.
        return newBuilder(p1).append(p2);
    }

    public static StringBuilder joinThreeToBuilder(String p1, String p2, String p3) {
        return newBuilderThree(p1, p2, p3);
    }

    /** Puts the flag on the editor, then records the write in the preference cache. */
    public static void putBooleanAndMirror(SharedPreferences.Editor editor, String key, boolean value, boolean cachedValue, PrefsCache cache, String cacheKey) {
        // The editor change stays pending until the caller applies or commits it. cachedValue goes
        // to the cache even if it differs from value.
        editor.putBoolean(key, value);
        cache.put(cacheKey, cachedValue);
    }

    /** The cloud resource path on the CDN host. */
    public static String buildCloudResUrl(StringBuilder builder, String path) {
        // The host here is a fixed string literal, not read from a host getter like the other URL
        // helpers.
        return builder.append("https://cdn.example").append(path).toString();
    }

    /** Logs the prefix with the value; true when checked is empty. */
    public static boolean concatAndIsEmpty(String prefix, String value, String checked) {
        concatPair(prefix, value);
        return TextUtils.isEmpty(checked);
    }

    /** The inset that centres an item value dp wide: (screen width - value dp) / parts. */
    public static int scaledValue(float value, int screenWidth, int parts) {
        // If dpToPx(value) returns 200, a width of 1080 and 2 parts give 880 / 2 = 440. Integer
        // division drops any remainder, and parts 0 throws ArithmeticException.
        return (screenWidth - ScreenUtils2.dpToPx(value)) / parts;
    }

    /** Shows the prefix followed by the amount, e.g. "X3". */
    public static void setAmountText(StringBuilder builder, int amount, TextView view) {
        // amount is appended to the caller's builder, so the builder still holds it after the view
        // is updated.
        view.setText(builder.append(amount).toString());
    }

    /** The text from start to end, then suffix. */
    public static String truncateText(String text, int start, int end, StringBuilder builder, String suffix) {
        // Same steps as truncateWithSuffix.
        return builder.append(text.substring(start, end)).append(suffix).toString();
    }

    /** Runs the data request on the service's work handler. */
    public static void postRequest(DataOperService service, android.content.Intent intent, android.os.Handler handler) {
        // Same steps as postDispatch: post returns before the task runs.
        handler.post(new app.letter.dataoper.IntentDispatchTask(service, intent));
    }

    /** Short-video log helpers: each builds its log text from the parts it is given. */
    public static void concatIntSection(String s1, int section) {
        concatPair(s1, String.valueOf(section));
    }

    public static StringBuilder appendPairs(StringBuilder builder, Object v1, String s1, Object v2, String s2) {
        // Objects append through String.valueOf, so null values appear as "null".
        return builder.append(v1).append(s1).append(v2).append(s2);
    }

    public static void appendLast(StringBuilder builder, Object value, String tag) {
        // The builder keeps value after logging.
        LogHelper.d(tag, builder.append(value).toString());
    }

    public static StringBuilder appendElapsed(long now, long start, StringBuilder builder) {
        // For example, now 5000 and start 3200 append 1800. The builder itself is returned for
        // chaining.
        return builder.append(now - start);
    }

    public static void logMessage(String s1, String s2, String tag) {
        logConcat(s1, s2, tag);
    }

    public static void logMessage(StringBuilder builder, Object value, String tag) {
        // In this overload of logMessage, the builder form appends value and logs the full builder
        // text.
        LogHelper.d(tag, builder.append(value).toString());
    }

    public static StringBuilder appendRetry(StringBuilder builder, Object value, String s1, String s2, String s3) {
        return builder.append(value).append(s1).append(s2).append(s3);
    }

    public static String appendAndClose(StringBuilder builder, Object value, char close) {
        // The close char follows value: 3 and ')' append "3)" after existing text.
        return builder.append(value).append(close).toString();
    }

    public static void appendToText(StringBuilder builder, Object value, android.widget.TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static String build(StringBuilder builder, Object value, String suffix) {
        // value appends through its toString, with suffix after it.
        return builder.append(value).append(suffix).toString();
    }

    public static void appendToView(StringBuilder builder, String value, android.widget.TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static StringBuilder newLogBuilder(String initial) {
        return newBuilder(initial);
    }

    public static void debugConcat(String s1, String s2) {
        concatPair(s1, s2);
    }

    public static StringBuilder concatBuilder(String p1, long value, String p2) {
        // new StringBuilder(p1) throws NullPointerException for a null p1, unlike newBuilder,
        // which appends "null".
        return new StringBuilder(p1).append(value).append(p2);
    }

    public static StringBuilder builderOf(String p1, long value, String p2) {
        // Same steps as the long concatBuilder overload, including its handling of a null p1.
        return new StringBuilder(p1).append(value).append(p2);
    }

    public static String concat(String s1, Object v1, String s2, Object v2) {
        // For example, "x=", 1, ",y=" and 2 give "x=1,y=2".
        return s1 + v1 + s2 + v2;
    }

    public static String append(String s1, Object value) {
        return s1 + value;
    }

    /** Writes the flag to the store and mirrors it in the cache, like putBoolToPrefs. */
    public static void putBooleanAndNotify(app.prefs.KvStore store, String storeKey, boolean storeValue, boolean cachedValue, PrefsCache prefsCache, String prefsKey) {
        putBoolToPrefs(store.edit(), storeKey, storeValue, cachedValue, prefsCache, prefsKey);
    }

    /** Count text for a view: resolveFormat starts the text, formatInto appends the count and shows it. */
    public static class FormatAll {
        public static StringBuilder resolveFormat(String prefix) { return newBuilder(prefix); }
        /**
         * For example, a builder holding "Count: " with 3 shows "Count: 3" on the view.
         */
        public static void formatInto(StringBuilder builder, int value, TextView view) { appendIntToView(builder, value, view); }
    }

    public static void trackAnimator(ValueAnimator animator) {
        // Installs a new LinearInterpolator, replacing any interpolator set before.
        setLinearInterpolator(animator);
    }
}
