/*
 * Static helpers shared across the app, grouped by concern: rotating and flipping bitmaps, cutting
 * a width-by-height area into indexed cells, converting between org.json values and plain Java
 * maps and lists, reading SIM details through reflection, view visibility and pull-to-refresh
 * overscroll handling, cached preference access, DES decryption and MD5 hashing, a task
 * notification with its analytics reports, and a daily check-in alarm. Most methods stand alone.
 * The JSON converters call one another recursively: unwrapJson with jsonObjectToMap and
 * jsonArrayToList, and toJsonValue with toJsonArray and toJsonObject. The only state kept between
 * calls is the static simInfo cache that getSimInfo fills. Checked failures in the hashing, cipher
 * and reflection helpers are rethrown unchecked through sneakyThrow, so callers get no
 * compile-time signal of them.
 */
package app.config;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.context.AppState;
import app.filter.FilterManager;
import app.hostcheck.HostUrls;
import app.log2.CommonStrings;
import app.prefs.KvStore;
import app.prefs2.PrefsCache;
import app.share.ShareSwitches;
import app.share.ShareUrls;
import app.task.BackgroundExecutor;
import app.widget.rounded.OnIndexChangeListener;

import imageloader.pool.BitmapPool;

import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.checkin.presenter.receiver.CheckInReceiver;
import com.app.util.PermissionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.push.common.receiver.NotificationClickBroadcastReceiver;

import json.core.JsonField;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Cache filled lazily by getSimInfo: first holds the SIM operator name, second the operator
     * code from TelephonyManager (MCC plus MNC), third the SIM country ISO. Once set it is kept
     * for the life of the process, and nothing here clears it.
     */
    public static TextTriple simInfo;

    public static Context appContext;

    /**
     * A BaseActivity supplies its own main handler. A null context, or any other kind of context,
     * gets BackgroundExecutor.getHandler() instead.
     */
    public static Handler getMainHandler(Context context) {
        if (context == null) {
            return BackgroundExecutor.getHandler();
        } else {
            return context instanceof BaseActivity ? ((BaseActivity)context).getMainHandler() : BackgroundExecutor.getHandler();
        }
    }

    /**
     * Copies only the has-alpha flag from inBitmap to result. A null result is ignored, but
     * inBitmap must not be null.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void SetBitmapHasAlpha(Bitmap inBitmap, Bitmap result) {
        if (result != null) {
            result.setHasAlpha(inBitmap.hasAlpha());
        }

    }

    /**
     * Each orientation code from 2 to 8 becomes a flip, a rotation, or a rotation followed by a
     * horizontal mirror. Any other value, 1 included, returns the input bitmap itself without
     * copying. Otherwise a new bitmap is returned and the input is neither recycled nor changed.
     */
    public static Bitmap RotateBitmap(Bitmap bmp, BitmapPool bitmapPool, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1.0F, 1.0F);
                break;
            case 3:
                matrix.setRotate(180.0F);
                break;
            case 4:
                matrix.setRotate(180.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 5:
                matrix.setRotate(90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 6:
                matrix.setRotate(90.0F);
                break;
            case 7:
                matrix.setRotate(-90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 8:
                matrix.setRotate(-90.0F);
                break;
            default:
                return bmp;
        }

        if (matrix.isIdentity()) {
            return bmp;
        } else {
            RectF newRect = new RectF(0.0F, 0.0F, (float)bmp.getWidth(), (float)bmp.getHeight());
            // The bounds of the transformed bitmap give the output size. For case 6, a 100x50
            // bitmap rotated 90 degrees about the origin maps to left -50, top 0, right 0, bottom
            // 100, so the output is 50 wide and 100 tall.
            matrix.mapRect(newRect);
            int width = Math.round(newRect.width());
            int height = Math.round(newRect.height());
            Bitmap.Config config = getBitmapConfig(bmp);
            // A pooled bitmap of the exact size and config is reused when the pool has one.
            // Otherwise a new bitmap is allocated.
            Bitmap result = bitmapPool.get(width, height, config);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, config);
            }

            // Shifts the rotated image back into positive coordinates so it lands inside the
            // output. In the example above the shift is +50 on x; without it, the image would be
            // drawn off-canvas and the result would stay empty.
            matrix.postTranslate(-newRect.left, -newRect.top);
            Canvas canvas = new Canvas(result);
            // Flag 6 combines Paint.FILTER_BITMAP_FLAG (2) and Paint.DITHER_FLAG (4), so the
            // scaled bitmap is drawn filtered and dithered.
            Paint paint = new Paint(6);
            canvas.drawBitmap(bmp, matrix, paint);
            return result;
        }
    }

    public static android.graphics.Bitmap.Config getBitmapConfig(Bitmap bitmap) {
        // Bitmap.getConfig() can return null when the pixel format is not one of the public
        // configs, so ARGB_8888 is used as the fallback.
        return bitmap.getConfig() != null ? bitmap.getConfig() : android.graphics.Bitmap.Config.ARGB_8888;
    }

    /**
     * 计算数据的md5十六进制字符串
     */
    public static String md5Hex(byte[] data) {
        // Null or empty input returns an empty string rather than the digest of zero bytes.
        if (data == null || data.length == 0) {
            return "";
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte result[] = messageDigest.digest(data);
                StringBuilder hexString = new StringBuilder(result.length * 2);
                byte bytes[] = result;
                int length = bytes.length;

                for(int i = 0; i < length; ++i) {
                    byte b = bytes[i];
                    // Masking with 255 turns the signed byte into 0..255, and values under 16 get
                    // a leading zero so every byte becomes exactly two lowercase hex digits. For
                    // example, byte -1 gives "ff" and byte 10 gives "0a", so the result is always
                    // 32 characters long.
                    int iB = b & 255;
                    if (iB < 16) {
                        hexString.append("0");
                    }

                    hexString.append(Integer.toHexString(iB));
                }

                return hexString.toString();
            } catch (NoSuchAlgorithmException ex) {
                // The missing-algorithm case is thrown as an unchecked IOException. md5Of catches
                // it and returns an empty string instead.
                throw sneakyThrow(new IOException("fail to md5 data"));
            }
        }
    }

    /**
     * json转列表
     */
    public static List<Object> jsonArrayToList(JSONArray jsonArray) {
        // A null array gives an empty mutable list. Nested JSONObject and JSONArray values are
        // converted recursively through unwrapJson.
        List list = new ArrayList();
        if (jsonArray == null) {
            return list;
        } else {
            int length = jsonArray.length();

            for(int index = 0; index < length; ++index) {
                Object value = jsonArray.opt(index);
                // Entries that opt returns as null are dropped. The list can then be shorter than
                // the array, and the positions after a dropped entry shift down.
                if (value != null) {
                    list.add(unwrapJson(value));
                }
            }

            return list;
        }
    }

    /**
     * Splits the area into a 2x2 grid: index 0 top-left, 1 top-right, 2 bottom-left, and any other
     * index bottom-right. With width 1081 the left cells span 0..540 and the right cells
     * 540..1081, so neighbouring cells share their edge coordinate.
     */
    public static Rect getQuadrantRect(int index,int originWidth,int originHeight){
        Rect quadrantRect = null;
        if (index == 0){
            quadrantRect = new Rect(0,0,originWidth/2,originHeight/2);
        }else if (index==1){
            quadrantRect = new Rect(originWidth/2,0,originWidth,originHeight/2);
        }else if (index==2){
            quadrantRect = new Rect(0,originHeight/2,originWidth/2,originHeight);
        }else {
            quadrantRect = new Rect(originWidth/2,originHeight/2,originWidth,originHeight);
        }
        return quadrantRect;
    }

    /**
     * Gives five cells: a 2x2 grid over the top two thirds (indexes 0 to 3), then a full-width
     * strip over the bottom third for index 4 or any other value.
     */
    public static Rect getGridRect4(int index,int originWidth,int originHeight){
        Rect grid9Rect = null;
        if (index==0){
            grid9Rect = new Rect(0,0,originWidth/2,originHeight/3);
        }else if (index==1){
            grid9Rect = new Rect(originWidth/2,0,originWidth,originHeight/3);
        }else if (index==2){
            // Row bounds use height*2/3 rather than (height/3)*2, so the grid reaches the full
            // height. With height 1280, index 2 spans y 426..853 and the bottom strip 853..1280.
            grid9Rect = new Rect(0,originHeight/3,originWidth/2,originHeight*2/3);
        }else if (index==3){
            grid9Rect = new Rect(originWidth/2,originHeight/3,originWidth,originHeight*2/3);
        }else {
            grid9Rect = new Rect(0,originHeight*2/3,originWidth,originHeight);
        }
        return grid9Rect;
    }

    /**
     * Gives two quarter cells on top (index 0 left, 1 right) and a full-width bottom half for
     * index 2 or any other value.
     */
    public static Rect getHalfRect(int index,int originWidth,int originHeight){
        Rect halfRect = null;
        if (index==0){
            halfRect = new Rect(0,0,originWidth/2,originHeight/2);
        }else if (index==1){
            halfRect = new Rect(originWidth/2,0,originWidth,originHeight/2);
        }else {
            halfRect = new Rect(0,originHeight/2,originWidth,originHeight);
        }
        return halfRect;
    }

    /**
     * Gives a 2-column by 3-row grid, numbered left to right and top to bottom, with indexes above
     * 4 going to the bottom-right cell.
     */
    public static Rect getGridRect6Beta(int index,int originWidth,int originHeight){
        int halfWidth = originWidth/2;
        int thirdHeight = originHeight/3;
        Rect grid9Rect = null;
        if (index==0){
            grid9Rect = new Rect(0,0,halfWidth,thirdHeight);
        }else if (index==1){
            grid9Rect = new Rect(halfWidth,0,halfWidth*2,thirdHeight);
        }else if (index==2){
            grid9Rect = new Rect(0,thirdHeight,halfWidth,thirdHeight*2);
        }else if (index==3){
            grid9Rect = new Rect(halfWidth,thirdHeight,halfWidth*2,thirdHeight*2);
        }else if (index==4){
            grid9Rect = new Rect(0,thirdHeight*2,halfWidth,thirdHeight*3);
        }else {
            // Bounds are multiples of the truncated thirds, so the cells can stop short of the
            // full height. With height 1280, thirdHeight is 426 and the last row ends at 1278.
            grid9Rect = new Rect(halfWidth,thirdHeight*2,halfWidth*2,thirdHeight*3);
        }
        return grid9Rect;
    }

    /**
     * Gives seven cells: three across the top row using width/3, then two half-width cells in each
     * of the two rows below. Index 6 or any other value maps to the bottom-right half.
     */
    public static Rect getGridRect6Alt(int index, int width, int height) {
        int half = width / 2;
        int third = height / 3;
        int fourth = width / 3;
        Rect r;
        if (index == 0) {
            r = new Rect(0, 0, fourth, third);
        } else if (index == 1) {
            r = new Rect(fourth, 0, fourth * 2, third);
        } else if (index == 2) {
            r = new Rect(fourth * 2, 0, fourth * 3, third);
        } else if (index == 3) {
            r = new Rect(0, third, half, third * 2);
        } else if (index == 4) {
            r = new Rect(half, third, half * 2, third * 2);
        } else if (index == 5) {
            r = new Rect(0, third * 2, half, third * 3);
        } else {
            r = new Rect(half, third * 2, half * 2, third * 3);
        }

        return r;
    }

    /**
     * Gives a 3x3 grid of nine cells, numbered left to right and top to bottom. Index 8 or any
     * other value maps to the bottom-right cell.
     */
    public static Rect getGridRect8(int index,int originWidth,int originHeight){
        int thirdHeight = originHeight/3;
        int thirdWidth = originWidth/3;
        Rect grid9Rect = null;
        if (index==0){
            grid9Rect = new Rect(0,0,thirdWidth,thirdHeight);
        }else if (index==1){
            grid9Rect = new Rect(thirdWidth,0,thirdWidth*2,thirdHeight);
        }else if (index==2){
            grid9Rect = new Rect(thirdWidth*2,0,thirdWidth*3,thirdHeight);
        }else if (index==3){
            grid9Rect = new Rect(0,thirdHeight,thirdWidth,thirdHeight*2);
        }else if (index==4){
            grid9Rect = new Rect(thirdWidth,thirdHeight,thirdWidth*2,thirdHeight*2);
        }else if (index==5){
            grid9Rect = new Rect(thirdWidth*2,thirdHeight,thirdWidth*3,thirdHeight*2);
        }else if (index==6){
            grid9Rect = new Rect(0,thirdHeight*2,thirdWidth,thirdHeight*3);
        }else if (index==7){
            grid9Rect = new Rect(thirdWidth,thirdHeight*2,thirdWidth*2,thirdHeight*3);
        }else {
            grid9Rect = new Rect(thirdWidth*2,thirdHeight*2,thirdWidth*3,thirdHeight*3);
        }
        return grid9Rect;
    }

    /**
     * Index 0 gives the full-width top half. Any other index gives the bottom half.
     */
    public static Rect getTopHalfRect(int index,int originWidth,int originHeight){
        Rect halfRect = null;
        if (index==0){
            halfRect = new Rect(0,0,originWidth,originHeight/2);
        }else {
            halfRect = new Rect(0,originHeight/2,originWidth,originHeight);
        }
        return halfRect;
    }

    /**
     * 对字符串进行URL编码
     */
    public static final String urlEncode(String str) {
        // Null or empty input returns null, not an empty string, so callers must null-check the
        // result.
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            String result = null;

            try {
                // Uses form encoding, so a space becomes "+" rather than "%20". For example, "a
                // b&c" becomes "a+b%26c".
                result = URLEncoder.encode(str, "UTF-8");
                return result;
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Reached only after an exception, and result is still null at that point.
            return result;
        }
    }

    /**
     * Turns org.json containers into HashMap and ArrayList, recursing through nested levels.
     * Strings, numbers, booleans and JSONObject.NULL pass through unchanged.
     */
    public static Object unwrapJson(Object object) {
        if (object == null) {
            return null;
        } else {
            return object instanceof JSONObject ? jsonObjectToMap((JSONObject)object) : (object instanceof JSONArray ? jsonArrayToList((JSONArray)object) : object);
        }
    }

    /**
     * Json数据转换为Map
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) {
        // A null object gives an empty map. Key order is not kept, because the result is a
        // HashMap.
        Map map = new HashMap();
        if (jsonObject == null) {
            return map;
        } else {
            Iterator keys = jsonObject.keys();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                Object value = jsonObject.opt(key);
                // Keys whose opt value is null are left out. A JSON null is stored as
                // JSONObject.NULL, which is not null, so it is kept.
                if (value != null) {
                    map.put(key, unwrapJson(value));
                }
            }

            return map;
        }
    }

    /**
     * Used by objectToJson for annotated fields. It chooses the value written for a field from the
     * field's declared type and replaces null with a type-specific default.
     */
    public static Object convertFieldValue(Field field, Object value) {
        try {
            Class type = field.getType();
            if (type != Integer.class && type != Double.class && type != Float.class && type != Long.class) {
                if (type == String.class) {
                    return value == null ? "" : value;
                } else if (type == Map.class) {
                    return value == null ? new JSONObject() : new JSONObject((Map)value);
                } else {
                    // Map, List and Set fields are wrapped in fresh JSONObject or JSONArray
                    // instances. For any other non-null type the value passes through unchanged. A
                    // null value of any other type gets a new instance from the type's no-argument
                    // constructor.
                    return type != List.class && type != Set.class ? (value == null ? type.newInstance() : value) : (value == null ? new JSONArray() : new JSONArray((Collection)value));
                }
            } else {
                // The -1 default is boxed as an Integer even for Double, Float and Long fields.
                // Fields of primitive type never reach this branch and pass through the last one.
                return value == null ? -1 : value;
            }
        } catch (Exception ex) {
            // Any failure, such as a type with no no-argument constructor or a Map value that is
            // not really a Map, yields a bare Object.
            return new Object();
        }
    }

    /**
     * 解析十六进制字符串，按位取反后得到String
     */
    public static String decodeHexXor(String data) {
        // Reads the input two characters at a time as hex, then flips every bit of each byte. An
        // odd length fails on the last pair with StringIndexOutOfBoundsException, and a non-hex
        // pair throws NumberFormatException.
        byte[] b_data = data.getBytes();
        int len = b_data.length;
        byte result_array[] = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            String hex = new String(b_data, i, 2);
            byte b_item = (byte) Integer.parseInt(hex, 16);
            result_array[i / 2] = b_item;
        }

        byte reverse_array[] = new byte[result_array.length];
        for (int j = 0; j < result_array.length; j++) {
            byte i_item = result_array[j];
            // Bitwise NOT of each byte. For example, the pair "be" parses to 0xBE and becomes
            // 0x41, the character "A".
            byte r_item = (byte) (~i_item);
            reverse_array[j] = r_item;
        }
        // The bytes are decoded with the platform default charset.
        return new String(reverse_array);
    }

    /**
     * Prepares an arbitrary value for org.json. JSON containers pass through unchanged,
     * collections and arrays become JSONArray, maps become JSONObject, and boxed primitives and
     * Strings are kept as they are.
     */
    public static Object toJsonValue(Object object) {
        if (object == null) {
            return null;
        } else if (!(object instanceof JSONArray) && !(object instanceof JSONObject)) {
            try {
                if (object instanceof Collection) {
                    Collection values = (Collection)object;
                    JSONArray result = new JSONArray();
                    Iterator iterator = values.iterator();

                    while(iterator.hasNext()) {
                        Object o = iterator.next();
                        result.put(toJsonValue(o));
                    }

                    return result;
                } else if (object.getClass().isArray()) {
                    return toJsonArray(object);
                } else if (object instanceof Map) {
                    return toJsonObject((Map)object);
                } else if (!(object instanceof Boolean) && !(object instanceof Byte) && !(object instanceof Character) && !(object instanceof Double) && !(object instanceof Float) && !(object instanceof Integer) && !(object instanceof Long) && !(object instanceof Short) && !(object instanceof String)) {
                    // Any other class from a java.* package, such as a Date or BigDecimal, becomes
                    // its toString() text. Classes from other packages become null.
                    return object.getClass().getPackage().getName().startsWith("java.") ? object.toString() : null;
                } else {
                    return object;
                }
            } catch (Exception ex) {
                // A failure inside a nested conversion makes the whole value null, not a partially
                // filled container.
                return null;
            }
        } else {
            return object;
        }
    }

    /**
     * The input must be an array. Anything else is thrown as an unchecked JSONException through
     * sneakyThrow.
     */
    public static JSONArray toJsonArray(Object object) {
        try {
            if (object.getClass().isArray()) {
                int length = Array.getLength(object);
                JSONArray result = new JSONArray();

                for(int i = 0; i < length; ++i) {
                    // Array.get boxes primitive elements, so int[] and double[] work the same way
                    // as Object[].
                    Object element = Array.get(object, i);
                    result.put(toJsonValue(element));
                }

                return result;
            } else {
                throw new JSONException("Not a primitive data: " + object.getClass());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a JSONObject from the map, converting every value with toJsonValue.
     */
    public static JSONObject toJsonObject(Map<?, ?> map) {
        JSONObject result = new JSONObject();

        try {
            Iterator entryIterator = map.entrySet().iterator();

            while(entryIterator.hasNext()) {
                java.util.Map.Entry<?, ?> stringEntry = (java.util.Map.Entry)entryIterator.next();
                // Every key must be a String. A non-String key throws ClassCastException and a
                // null key throws NullPointerException, and the outer catch turns either one into
                // a partially filled result.
                String key = (String)stringEntry.getKey();
                if (key == null) {
                    throw new NullPointerException("key == null");
                }

                try {
                    result.put(key, toJsonValue(stringEntry.getValue()));
                } catch (JSONException ex) {
                    ;
                }
            }
        } catch (Exception ex) {
            ;
        }

        return result;
    }

    /**
     * 检查String是否为null或空字符串
     */
    public static boolean isNullOrEmpty(String size) {
        return size == null ? true : size.isEmpty();
    }

    /**
     * 获取dp转px
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero. At density 1.5, 3.5dp is 5.25px and becomes 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static boolean equalsSafe(Object a, Object b) {
        // True when both references are the same, including both null. A null a with a non-null b
        // gives false without calling equals.
        return a == b || a != null && a.equals(b);
    }

    public static void logDeprecatedAttr(String oldattr, String newattr) {
        String msgBuilder = "You're using the deprecated " + oldattr + " attr, please switch over to " + newattr;
    }

    /**
     * Empty, malformed or out-of-range input gives 0. For example, "12a" and "3000000000" both
     * give 0, so 0 cannot be told apart from a failed parse.
     */
    public static int parseIntOrZero(String value) {
        int v = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                v = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                ;
            }
        }

        return v;
    }

    /**
     * Returns 0 when the slot's SIM is not ready or the reflective call fails. Otherwise the slot
     * is first mapped to a subscription id, and that id is passed to
     * TelephonyManager.getNetworkType(int).
     */
    public static int getNetworkType(Context context, int slotId) {
        if (isSimReady(context, slotId)) {
            int subid = getSubscriptionId(context, slotId);
            Integer type = (Integer)invokeTelephonyMethod(context, "getNetworkType", subid);
            return type == null ? 0 : type;
        } else {
            return 0;
        }
    }

    /**
     * Calls getSimState(int) reflectively with the slot index and parses the result from its text
     * form. A null result, state 0 and state 1 mean not ready. Any other state counts as ready,
     * the locked states included.
     */
    public static boolean isSimReady(Context context, int slotId) {
        Object state = invokeTelephonyMethod(context, "getSimState", slotId);
        if (state != null) {
            int simState = Integer.parseInt(state.toString());
            // 0: 未知状态, 1: 无SIM卡
            if (simState != 1 && simState != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills simInfo only when the phone-state permission is granted and the active network is
     * mobile. In every other case it returns null without caching, so the lookup is repeated on
     * the next call.
     */
    public static TextTriple getSimInfo() {
        if (null == simInfo) {
            Context mContext = app.image.AppUtils.getAppContext();
            try {
                if (!PermissionUtil.isPermissionDenied("android.permission.READ_PHONE_STATE")) {
                    NetworkInfo info = NetworkMonitor.getNetworkInfo();
                    // No active network info returns null right away, before the telephony service
                    // is even requested.
                    if (null == info) {
                        return null;
                    }
                    TelephonyManager systemService = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if (systemService == null) {
                        return null;
                    }
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // 系统版本号
                        int sysVersionInt = android.os.Build.VERSION.SDK_INT;
                        if (sysVersionInt >= Build.VERSION_CODES.M) {
                            // Both checks must pass for the per-slot path: more than one phone
                            // slot and more than one active subscription. Otherwise the default
                            // SIM's values are used.
                            if (systemService.getPhoneCount() > 1
                                    && SubscriptionManager.from(mContext).getActiveSubscriptionInfoCount() > 1) {//多sim卡支持
                                int i0 = getNetworkType(mContext, 0);
                                int i1 = getNetworkType(mContext, 1);
                                // The slot is chosen by matching the active network's subtype
                                // against each slot's network type. If neither matches, or the
                                // matched slot is not ready, nothing is cached and the method
                                // falls through to return null.
                                if (info.getSubtype() == i0) {
                                    if (isSimReady(mContext, 0)) {
                                        int subid = getSubscriptionId(mContext, 0);
                                        TextTriple result = new TextTriple();
                                        // A getter that throws leaves the remaining fields unset,
                                        // and the partly filled result is still cached.
                                        try {
                                            result.first = getSimOperatorName(mContext, subid);
                                            result.second = getSimOperator(mContext, subid);
                                            result.third = getSimCountryIso(mContext, subid);
                                        } catch (Exception ignored) {
                                        }
                                        simInfo = result;
                                        return simInfo;
                                    }
                                } else if (info.getSubtype() == i1) {
                                    if (isSimReady(mContext, 1)) {
                                        int subid = getSubscriptionId(mContext, 1);
                                        TextTriple result = new TextTriple();
                                        try {
                                            result.first = getSimOperatorName(mContext, subid);
                                            result.second = getSimOperator(mContext, subid);
                                            result.third = getSimCountryIso(mContext, subid);
                                        } catch (Exception ignored) {
                                        }
                                        simInfo = result;
                                        return simInfo;
                                    }
                                }
                            } else {
                                TextTriple result = new TextTriple();
                                try {
                                    result.first = systemService.getSimOperatorName();
                                    result.second = systemService.getSimOperator();
                                    result.third = systemService.getSimCountryIso();
                                } catch (Exception ignored) {
                                }
                                simInfo = result;
                                return simInfo;
                            }
                        } else {//以下做6.0以下版本的适应
                            TextTriple result = new TextTriple();
                            try {
                                result.first = systemService.getSimOperatorName();
                                result.second = systemService.getSimOperator();
                                result.third = systemService.getSimCountryIso();
                            } catch (Exception ignored) {
                            }
                            // Unlike the other branches, this one does not return early and
                            // reaches the final return with the value it has just cached.
                            simInfo = result;
                        }
                    }
                }
            } catch (Exception e) {
                // 获取失败时保持为空
            }
        }
        return simInfo;
    }

    /**
     * Requires API 22 or later for the subscription service. Below that level, or on any
     * reflective failure, it returns -1.
     */
    public static int getSubscriptionId(Context mContext, int slotId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager from = (SubscriptionManager)mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            try {
                Class c = Class.forName(from.getClass().getName());
                Method method = c.getMethod("getSubId",int.class);
                // The hidden getSubId(int) returns an array, and only its first element is used.
                // An empty array throws inside the try and so also gives -1.
                int subid[] = (int[])method.invoke(from,slotId);
                if (subid!=null){
                    return subid[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Looks up a public method with a single int parameter on the runtime TelephonyManager class
     * and invokes it. A missing method, a blocked call or a null service is printed and gives
     * null. The result comes back boxed, for example Integer for getSimState.
     */
    public static Object invokeTelephonyMethod(Context context,
                                                String methodName, int param) {
        Object result = null;
        TelephonyManager info = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class builder = Class.forName(info.getClass().getName());
            Method method = builder.getMethod(methodName,int.class);
            result = method.invoke(info,param);
            if (result!=null){
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This and the next two getters cast the reflective result to String. They return null when
     * the call fails.
     */
    public static String getSimOperatorName(Context context, int subid) {
        Object returnValue = invokeTelephonyMethod(context, "getSimOperatorName",
                subid);
        return (String) returnValue;
    }

    public static String getSimOperator(Context context, int subid) {
        Object returnValue = invokeTelephonyMethod(context, "getSimOperator",
                subid);
        return (String) returnValue;
    }

    public static String getSimCountryIso(Context context, int subid) {
        Object returnValue = invokeTelephonyMethod(context,
                "getSimCountryIso", subid);
        return (String) returnValue;
    }

    /**
     * 检测zoom是否合法
     */
    public static void checkZoomLevels(float min, float mid, float max) {
        // The levels must be strictly increasing. Equal values are rejected, so (1, 1, 3) fails on
        // the first check.
        if (min >= mid) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        } else if (mid >= max) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
    }

    /**
     * Returns true only when the visibility was actually changed. A null view, or one already in
     * the requested state, returns false without calling setVisibility.
     */
    public static boolean setVisibilityIfChanged(View view, int visibility) {
        if (view == null) {
            return false;
        } else if (visibility == view.getVisibility()) {
            return false;
        } else {
            view.setVisibility(visibility);
            return true;
        }
    }

    /**
     * 设置View的可见性
     */
    public static boolean setViewVisibility(View v, int visibility) {
        // Behaves the same as setVisibilityIfChanged: true only when the visibility was applied.
        if (v == null) {
            return false;
        } else if (visibility == v.getVisibility()) {
            return false;
        } else {
            v.setVisibility(visibility);
            return true;
        }
    }

    /**
     * 设置view的可见性
     */
    public static void setVisibilityRecursive(ViewGroup parentView, int visibility) {
        // Changes the visibility of no view, the parent and children included. It only walks the
        // children depth-first and passes the value to each one that implements
        // OnIndexChangeListener.
        if (parentView != null) {
            int childCount = parentView.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                View childView = parentView.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    // The recursion runs before the child itself is notified, so the deepest
                    // descendants get onIndexChanged first.
                    setVisibilityRecursive((ViewGroup)childView, visibility);
                }

                if (childView instanceof OnIndexChangeListener) {
                    OnIndexChangeListener note = (OnIndexChangeListener)childView;
                    // Only View.VISIBLE (0), View.INVISIBLE (4) and View.GONE (8) are passed on.
                    // Any other value notifies no one.
                    if (visibility == 0 || visibility == 4 || visibility == 8) {
                        note.onIndexChanged(visibility);
                    }
                }
            }

        }
    }

    public static void checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            // The second parameter is the argument's name, and it is inserted into the message
            // text.
            throw new NullPointerException( "Argument '" + errorMessage + "' cannot be null");
        }
    }

    public static boolean isNearBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        } else {
            long nStart = System.currentTimeMillis();
            int totalCount = recyclerView.computeVerticalScrollRange();
            long nGetRangeEnd = System.currentTimeMillis();
            int count = recyclerView.computeVerticalScrollOffset();
            long nGetOffsetEnd = System.currentTimeMillis();
            int layoutManager = recyclerView.computeVerticalScrollExtent();
            long nGetExtent = System.currentTimeMillis();
            // True when the distance left to scroll (range minus offset) is at most twice the
            // visible height. With range 5000, offset 3100 and extent 1000, 1900 is at most 2000,
            // so the result is true.
            if (totalCount - count <= 2 * layoutManager) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static String getCloudResBase() {
        return CommonStrings.buildCloudResUrl(new StringBuilder(), "/liveglb/cloudres/android/");
    }

    public static String getCloudResPath() {
        return CommonStrings.buildCloudResUrl(new StringBuilder(), "/liveglb/live/cloudres/");
    }

    /**
     * The resource path is appended as given, with no separator added here.
     */
    public static String prefixCloudUrl(String res) {
        return getCloudResBase() + res;
    }

    /**
     * The remote-config string looked up by the two keys wins. The localized
     * share_info_from_watch_live resource is used as the default.
     */
    public static String getShareText(){
        String defaultText = AppState.application.getString(com.app.livesdk.R.string.share_info_from_watch_live);
        return app.image.AppUtils.getRemoteConfigString("share_txt",
                "share_3",
                defaultText);
    }

    /**
     * Each call sends one kewl_follow_like event right away. The content byte is stored boxed as a
     * Byte.
     */
    public static void trackFollowLike(int source, byte content) {
        KewlReport kewlReport = new KewlReport("kewl_follow_like");
        kewlReport.values.put("source", source);
        kewlReport.values.put("content", content);
        kewlReport.flush();
    }

    public static void trackFollowComment(int source, byte content) {
        KewlReport kewlReport = new KewlReport("kewl_follow_comment");
        kewlReport.values.put("source", source);
        kewlReport.values.put("content", content);
        kewlReport.flush();
    }

    /**
     * ShareSwitches.useH5Host picks between the share H5 host and the live host.
     */
    public static final String getPreferredBaseUrl() {
        return ShareSwitches.useH5Host ? ShareUrls.getH5Host() : HostUrls.getLiveUrl();
    }

    /**
     * Skips leading ASCII digits and tests the first other character. A character from 1536 to
     * 1760 (0x0600 to 0x06E0) gives true. For example, "12abc" tests 'a' and gives false, and null
     * or empty input gives false.
     */
    public static boolean startsWithArabic(String str) {
        if (str != null && str.length() != 0) {
            Character ch = null;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c < '0' || c > '9') {
                    ch = c;
                    break;
                }
            }
            // A string made only of digits, such as "123", has no character to test, so the answer
            // comes from the current layout direction instead.
            if (ch == null) {
                return LocaleInfo.isRtlLayout();
            } else if (ch >= 1536 && ch <=1760) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static int safeLength(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Gives eight cells: two rows of three using width/3, then a bottom row split into two halves
     * for index 6 and for index 7 or any other value.
     */
    public static Rect getGridRect6(int number, int screenWidth, int screenHeight) {
        int halfWidth = screenWidth / 2;
        int thirdHeight = screenHeight / 3;
        int thirdWidth = screenWidth / 3;
        Rect frame;
        if (number == 0) {
            frame = new Rect(0,0,thirdWidth,thirdHeight);
        } else if (number == 1) {
            frame = new Rect(thirdWidth,0,thirdWidth*2,thirdHeight);
        }else if (number == 2) {
            frame = new Rect(thirdWidth*2,0,thirdWidth*3,thirdHeight);
        }else if (number == 3) {
            frame = new Rect(0,thirdHeight,thirdWidth,thirdHeight*2);
        }else if (number == 4) {
            frame = new Rect(thirdWidth,thirdHeight,thirdWidth*2,thirdHeight*2);
        }else if (number == 5) {
            frame = new Rect(thirdWidth*2,thirdHeight,thirdWidth*3,thirdHeight*2);
        }else if (number == 6) {
            frame = new Rect(0,thirdHeight*2,halfWidth,thirdHeight*3);
        }else  {
            frame = new Rect(halfWidth,thirdHeight*2,halfWidth*2,thirdHeight*3);
        }
        return frame;
    }

    public static Drawable createRoundedDrawable(float topLeft, float topRight, float bottomRight, float bottomLeft, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable expects an x and y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left. Each value is repeated so that every corner is circular.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(color);
        return drawable;
    }

    public static void pullToRefreshOverScrollBasic(PullToRefreshBase<?> pullToRefreshBase,int deltaX, int scrollX, int deltaY,int scrollY, boolean isTouchEvent) {
        // Delegates with a scroll range of 0.
        pullToRefreshOverScrollRange(pullToRefreshBase,deltaX, scrollX, deltaY,scrollY, 0, isTouchEvent);
    }

    public static void pullToRefreshOverScrollRange(PullToRefreshBase<?> pullToRefreshBase,int deltaX, int scrollX, int deltaY,int scrollY, int scrollRange, boolean isTouchEvent) {
        // Delegates with a zero fuzzy threshold and a scale factor of 1.
        pullToRefreshOverScroll(pullToRefreshBase,deltaX, scrollX, deltaY,scrollY, scrollRange, 0, 1.0F,isTouchEvent);
    }

    /**
     * newY is the scroll position the event would reach, and oldY is the view's current scroll.
     * Only a non-touch overscroll, such as the end of a fling, moves the header. A touch arriving
     * during that overscroll resets it.
     */
    public static void pullToRefreshOverScroll(PullToRefreshBase<?> pullToRefreshBase,int deltaX, int scrollX, int deltaY,int scrollY, int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
        int deltaValue;
        int oldY;
        int newY;
        if (pullToRefreshBase.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL) {
            deltaValue = deltaX;
            newY = scrollX + deltaX;
            oldY = pullToRefreshBase.getScrollX();
        } else {
            deltaValue = deltaY;
            newY = scrollY + deltaY;
            oldY = pullToRefreshBase.getScrollY();
        }

        // Does nothing while a refresh is running or when overscroll is disabled on the view.
        if (pullToRefreshBase.isPullToRefreshOverScrollEnabled() && !pullToRefreshBase.isRefreshing()) {
            PullToRefreshBase.Mode mode = pullToRefreshBase.getMode();
            final PullToRefreshBase pullToRefreshBase1 = pullToRefreshBase;
            if(mode.permitsPullToRefresh() && !isTouchEvent && deltaValue != 0) {

                String DEBUG_TAG = "OverScroll. DeltaX: " + deltaX + ", ScrollX: " + scrollX + ", DeltaY: " + deltaY + ", ScrollY: " + scrollY + ", NewY: " + newY + ", ScrollRange: " + scrollRange + ", CurrentScroll: " + oldY;
                // Past the top edge by more than the threshold. The first step, while oldY is
                // still 0, switches the state to OVERSCROLLING, and later steps add to the offset.
                // For example, scrollY 0 and deltaY -30 give header scroll -30, and a following
                // deltaY -10 with oldY -30 gives -40.
                if(newY < 0 - fuzzyThreshold) {
                    if(mode.showHeaderLoadingLayout()) {
                        if(oldY == 0) {
                            pullToRefreshBase1.setState(PullToRefreshBase.State.OVERSCROLLING, new boolean[0]);
                        }
                        pullToRefreshBase1.setHeaderScroll((int)(scaleFactor * (newY + oldY)));
                    }
                } else if(newY > scrollRange + fuzzyThreshold) {
                    if(mode.showFooterLoadingLayout()) {
                        if(oldY == 0) {
                            pullToRefreshBase1.setState(PullToRefreshBase.State.OVERSCROLLING, new boolean[0]);
                        }
                        pullToRefreshBase1.setHeaderScroll((int)(scaleFactor * (newY + oldY - scrollRange)));
                    }
                } else if(Math.abs(newY) <= fuzzyThreshold || Math.abs(newY - scrollRange) <= fuzzyThreshold) {
                    pullToRefreshBase1.setState(PullToRefreshBase.State.RESET, new boolean[0]);
                }
            } else if(isTouchEvent && PullToRefreshBase.State.OVERSCROLLING == pullToRefreshBase.getState()) {
                pullToRefreshBase.setState(PullToRefreshBase.State.RESET, new boolean[0]);
            }
        }
    }

    public static Drawable createGradientDrawable(float topLeft, float topRight, float bottomRight, float bottomLeft, @NonNull String value) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        // The value is a comma-separated list of color strings such as "#FF0000, #0000FF". Each
        // part is trimmed before parsing.
        String valuesArray[] = value.split(",");
        try {
            // A single color gives a solid fill. Two or more colors give a gradient running from
            // the bottom-left corner to the top-right.
            if (valuesArray.length == 1) {
                drawable.setColor(Color.parseColor(valuesArray[0].trim()));
            } else {
                int colors[] = new int[valuesArray.length];
                for (int i = 0; i < valuesArray.length; i++) {
                    colors[i] = Color.parseColor(valuesArray[i].trim());
                }
                drawable.setColors(colors);
            }
        } catch (Exception e) {
            // If any color fails to parse, the drawable falls back to one fixed solid color. The
            // colors array is never applied, so no partial gradient is left behind.
            drawable.setColor(Color.parseColor("#99000000"));
            e.printStackTrace();
            LogHelper.d("DrawableUtils", "getBackgroundGradientDrawable e = " + e.getMessage());
        }
        return drawable;
    }

    /**
     * 获取字符串资源值
     */
    public static String getStringResource(String stringName) {
        // Resolves a string resource by name at runtime. An unknown name makes getIdentifier
        // return 0, getString(0) then throws, and the result is an empty string.
        String value;
        try {
            Context context = AppState.getAppContext();
            int strId = context.getResources().getIdentifier(stringName,
                    "string", context.getPackageName());
            value = context.getString(strId);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        CommonStrings.logPair("String =====", value);
        return value;
    }

    /**
     * An unknown name returns 0, the not-found value of getIdentifier. -1 comes only from an
     * exception, such as a missing app context, so callers must treat both as failure.
     */
    public static int getStringResourceId(String stringName) {
        int id;
        try {
            Context context = AppState.getAppContext();
            id = context.getResources().getIdentifier(stringName, "string",
                    context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            id = -1;
        }
        return id;
    }

    /**
     * Shows the given RemoteViews as notification 200 and then sends three analytics reports. A
     * null context or null views returns before anything is shown or reported.
     */
    public static void showTaskNotification(Context context, RemoteViews contentRemoteViews,int i) {
        if (context == null || contentRemoteViews == null) {
            return;
        }
        int NOTIFY_ID = 200;
        int NOTIFY_TYPE = 3;
        //通知打开动作触发的intent
        Notification baseNotification = null;
        Intent mNotificatiobClickIntent = new Intent();
        mNotificatiobClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mNotificatiobClickIntent.putExtra("noti_key_type", NOTIFY_TYPE);
        mNotificatiobClickIntent.putExtra("notification_id", NOTIFY_ID);

        // The launch intent is not fired directly. It is wrapped as the value_intent extra of a
        // broadcast to NotificationClickBroadcastReceiver, which receives the tap.
        mNotificatiobClickIntent = new Intent(AppState.application, NotificationClickBroadcastReceiver.class).setAction(
                "com.app.notification.NotificationClickBroadcastReceiverAction").putExtra(
                "value_intent",
                mNotificatiobClickIntent);
        // Request code 200 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // and refresh its extras. FLAG_IMMUTABLE meets the mutability flag required from Android
        // 12 on.
        PendingIntent mNotificatiobClickPendingIntent = PendingIntent.getBroadcast(context, NOTIFY_ID, mNotificatiobClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = null;
        // From Android O on, a notification must name a channel, so the channel id comes from
        // NotiShowConfig for type 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NotiShowConfig.getReportCategory(NOTIFY_TYPE);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        baseNotification = builder.setContent(contentRemoteViews)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notification_logo)
                .setContentIntent(mNotificatiobClickPendingIntent).build();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id replaces the earlier notification rather than adding a
        // second one.
        notificationManager.notify(NOTIFY_ID, baseNotification);
        //############## statis hive
        ReportEvent reportEvent = null;
        HiveReport hiveReport = null;
        KewlReport kewlReport = null;
        reportEvent = HiveReport.createHiveReport("kewl_task_notification");
        // The user id is read again before each report, and null is replaced by an empty string.
        String userid = UserSession.instance.getUserId();
        if (userid == null) {
            userid = "";
        }
        reportEvent.putSanitizedString("userid2", userid);
        reportEvent.values.put("status", 1);
        reportEvent.flush();
        // Passes i + 1 along with notification type 3 to the task detail report.
        NotiShowConfig.reportTaskDetail(i + 1, NOTIFY_TYPE, 1, 0);
        //############## /statis hive
        //############# push statis
        kewlReport = new KewlReport("kewl_150001");
        kewlReport.values.put("notifyid", NOTIFY_ID);
        kewlReport.values.put("pushtype", 10);
        kewlReport.putSanitizedString("wenan", "");
        userid = UserSession.instance.getUserId();
        if (userid == null) {
            userid = "";
        }
        kewlReport.putSanitizedString("userid2", userid);
        kewlReport.putSanitizedString("f_userid", "");
        kewlReport.putSanitizedString("pform", "");
        kewlReport.flush();

        hiveReport = new HiveReport("lm_push_receive");
        // This report has its local flag set and its remote flag cleared.
        hiveReport.setLocalFlag(true);
        hiveReport.setRemoteFlag(false);
        hiveReport.putSanitizedString("object", "");
        hiveReport.values.put("notifyid", NOTIFY_ID);
        hiveReport.values.put("pushtype", 10);
        hiveReport.putSanitizedString("picurl", "");
        hiveReport.putSanitizedString("text", "");
        hiveReport.putSanitizedString("b_uid", "");
        userid = UserSession.instance.getUserId();
        if (userid == null) {
            userid = "";
        }
        hiveReport.putSanitizedString("uid", userid);
        hiveReport.putSanitizedString("inapp", "");
        hiveReport.putSanitizedString("vid", "");
        hiveReport.putSanitizedString("pform", "");
        hiveReport.putSanitizedString("length", "");
        hiveReport.putSanitizedString("code", "");
        hiveReport.putSanitizedString("reason", "");
        hiveReport.flush();
    }

    /**
     * Schedules one RTC alarm that broadcasts to CheckInReceiver at the given hour and minute,
     * either today or tomorrow.
     */
    public static void scheduleCheckInAlarm(int hour, int minute, boolean bTomorrow,boolean reset) {
        // Scheduling is skipped entirely when FilterManager's isAllowed(4) returns true.
        boolean isAdmin = FilterManager.getInstance().isAllowed(4);
        if (isAdmin){
            return;
        }

        long startTime = System.currentTimeMillis();
        long currentTime;
        long alarmTime;
        currentTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getDefault());

        // 单位毫秒
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long checkinTime = calendar.getTimeInMillis();
        // With reset, bTomorrow is ignored and the time moves to tomorrow only once it has passed.
        // For example, at 08:00 with hour 20, reset gives today at 20:00.
        if (reset){
            if (currentTime > checkinTime) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                checkinTime = calendar.getTimeInMillis();
            }
        }else {
            // Without reset, bTomorrow forces the next day. At 08:00 with hour 20 and bTomorrow
            // set, the alarm is tomorrow at 20:00. At 21:00 it moves to tomorrow either way.
            if (currentTime > checkinTime || bTomorrow) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                checkinTime = calendar.getTimeInMillis();
            }
        }
        // startTime and currentTime are read only moments apart, so alarmTime is essentially
        // checkinTime.
        alarmTime = checkinTime - currentTime + startTime;

        try {
            Intent intent = new Intent(AppState.application, CheckInReceiver.class);
            intent.setAction("com.app.live.receiver.checkin");
            // Request code 100 with FLAG_CANCEL_CURRENT replaces the previous PendingIntent.
            // Because AlarmManager.set replaces an alarm with a matching intent, at most one
            // check-in alarm from this method is pending.
            PendingIntent sender = PendingIntent.getBroadcast(AppState.application, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager)AppState.application.getSystemService(Context.ALARM_SERVICE);
            // AlarmManager.RTC does not wake the device; a due alarm is delivered once the device
            // is next awake.
            alarmManager.set(AlarmManager.RTC, alarmTime, sender);

            String msg = "当前推送时间：" + hour + ":" + minute + "正确时间：" + checkinTime + "定时：" + alarmTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the in-memory PrefsCache first. A null KvStore returns def, even when the cache
     * already holds the key.
     */
    public static int getPrefInt(KvStore prefs, String key, int def) {
        if (prefs == null) {
            return def;
        } else {
            if (PrefsCache.getInstance(AppState.application).containsKey(key)) {
                return PrefsCache.getInstance(AppState.application).getInt(key, def);
            } else {
                // On a cache miss the value is read from the KvStore and copied into the cache. If
                // the key is missing there too, def itself is cached, so later calls return that
                // first default whatever def they pass.
                int value = prefs.mmkv.getInt(key, def);
                putPrefInt(key, value);
                return value;
            }
        }
    }

    public static void putPrefBoolean(String key, boolean value) {
        PrefsCache prefs = PrefsCache.getInstance(AppState.application);
        // Writes through CommonStrings.putAndCommit with the PrefsCache editor and the cache
        // itself.
        CommonStrings.putAndCommit(prefs.editor, key, value, value, prefs, key);
    }

    public static void putPrefInt(String key, int value) {
        PrefsCache prefs = PrefsCache.getInstance(AppState.application);
        CommonStrings.putAndCommit(prefs.editor, key, value, value, prefs, key);
    }

    public static void putPrefLong(String key, long value) {
        PrefsCache prefs = PrefsCache.getInstance(AppState.application);
        // This one and putPrefString put the value into the editor and the in-memory cache. Unlike
        // putPrefInt, they call no commit helper themselves.
        prefs.editor.putLong(key, value);
        prefs.put(key, value);
    }

    public static void putPrefString(String key, String value) {
        PrefsCache prefs = PrefsCache.getInstance(AppState.application);
        prefs.editor.putString(key, value);
        prefs.put(key, value);
    }

    /**
     * Searches for the method up the class hierarchy, so private and inherited methods can be
     * called. All failures are rethrown unchecked.
     */
    public static Object invokeMethod(Object instance, String methodName, Class[] types, Object[] args) {
        Method method = findMethod(instance.getClass(), methodName, types);
        return invokeReflective(instance, method, args);
    }

    public static Object invokeMethodByName(Object instance, String methodName) {
        // A null parameter-types array counts as an empty one in the reflective lookup, so only a
        // no-argument method can match.
        Method method = findMethod(instance.getClass(), methodName, null);
        return invokeReflective(instance, method, new Object[0]);
    }

    /**
     * Decrypts with DES in ECB mode without padding and decodes the plaintext as UTF-8. The key is
     * the UTF-8 bytes of the key string.
     */
    public static String decryptDes(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("utf-8"), "DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey);
            // Without padding, the data length must be a multiple of 8 bytes. Any trailing fill
            // bytes from encryption stay in the plaintext. Every failure is rethrown as an
            // unchecked IOException.
            byte srcData[] = cipher.doFinal(data);
            return new String(srcData, "utf-8");
        } catch (Exception ex) {
            throw sneakyThrow(new IOException(ex));
        }
    }

    /**
     * Same decryption, but only the first size bytes are kept, which cuts off trailing fill. For
     * example, 16 encrypted bytes with size 13 give 13 bytes. A size larger than the plaintext
     * fails and is rethrown as an IOException.
     */
    public static byte[] decryptDesTruncated(String key, byte[] data, int size) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("utf-8"), "DES");
            cipher.init(2, secretKey);
            byte srcData[] = cipher.doFinal(data);
            byte newData[] = new byte[size];
            System.arraycopy(srcData, 0, newData, 0, size);
            return newData;
        } catch (Exception ex) {
            throw sneakyThrow(new IOException(ex));
        }
    }

    public static Method findMethod(Class<?> clazz, String methodName, Class[] parameterTypes) {
        try {
            Method method;
            try {
                // getMethod finds public methods, including inherited ones.
                method = clazz.getMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException ex) {
                try {
                    // getDeclaredMethod also finds non-public methods, but only those declared on
                    // this exact class.
                    method = clazz.getDeclaredMethod(methodName, parameterTypes);
                } catch (NoSuchMethodException declaredEx) {
                    // Walks up to the superclass and starts the same lookup there. Once Object has
                    // been searched, NoSuchMethodException propagates unchecked.
                    if (clazz.getSuperclass() == null) {
                        throw declaredEx;
                    }

                    method = findMethod(clazz.getSuperclass(), methodName, parameterTypes);
                }
            }

            return method;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Object invokeReflective(Object instance, Method method, Object... args) {
        try {
            // setAccessible lets private methods be called.
            method.setAccessible(true);
            return method.invoke(instance, args);
        } catch (Throwable t) {
            // An exception thrown by the invoked method arrives wrapped in
            // InvocationTargetException, and that wrapper is what gets rethrown.
            throw sneakyThrow(t);
        }
    }

    /**
     * Hashes the UTF-8 bytes of the string. Empty input, or an IOException thrown unchecked by
     * md5Hex, gives an empty string.
     */
    public static String md5Of(String inPath) {
        if (TextUtils.isEmpty(inPath)) {
            return "";
        } else {
            try {
                byte bytes[] = inPath.getBytes("utf-8");
                return md5Hex(bytes);
            } catch (Exception ex) {
                return "";
            }
        }
    }

    public static byte[] base64Decode(String base) {
        try {
            byte bytes[] = base.getBytes("utf-8");
            // Flag 0 is Base64.DEFAULT. Malformed or null input is rethrown as an unchecked
            // IOException.
            byte data[] = Base64.decode(bytes, 0);
            return data;
        } catch (Exception ex) {
            throw sneakyThrow(new IOException(ex));
        }
    }

    public static String extractDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            // Returns the first substring anywhere in the url that matches the domain-name
            // pattern, which accepts IP addresses too. No match, or empty input, gives null.
            Matcher m = Patterns.DOMAIN_NAME.matcher(url);
            return m.find() ? m.group(0) : null;
        }
    }

    public static boolean isIpAddress(String url) {
        return url == null ? false : Patterns.IP_ADDRESS.matcher(url).matches();
    }

    public static JSONObject objectToJson(Object o) {
        JSONObject body = new JSONObject();
        if (o == null) {
            return body;
        }
        // Only fields declared on the object's own class are read, statics included. Fields
        // inherited from superclasses are not included.
        Field[] fields = o.getClass().getDeclaredFields();

        for (Field f : fields) {
            try {
                if (!f.getName().equals("serialVersionUID")) {
                    f.setAccessible(true);
                    Object item = f.get(o);
                    JsonField jsonField = f.getAnnotation(JsonField.class);
                    if (jsonField == null) {
                        // An unannotated field is stored under its Java name as the raw value. A
                        // null value leaves the key out.
                        body.put(f.getName(), item);
                    } else {
                        boolean includeNull = jsonField.includeNull();
                        // An annotated null field is written only when includeNull is set. Nested
                        // fields recurse, so a null nested value becomes an empty object. Other
                        // fields go through convertFieldValue for their defaults. The JSON key is
                        // jsonName().
                        if (item != null || includeNull) {
                            if (jsonField.isNested()) {
                                item = objectToJson(item);
                            } else {
                                item = convertFieldValue(f, item);
                            }
                            body.put(jsonField.jsonName(), item);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return body;
    }

    /**
     * The type parameter is inferred as RuntimeException at each call site, so the compiler
     * requires no throws clause. The cast is erased at runtime, so the original checked exception
     * propagates unchanged. Callers write throw sneakyThrow(...) because the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }

    /**
     * The part of a texture (u and v from 0 to 1, top above bottom) that fills a cell of the
     * given pixel size without stretching: strips are cut evenly from the sides or from top and
     * bottom. A rotation of 90 or 270 degrees turns the texture on its side.
     */
    public static RectF computeCropRect(float cellWidth, float cellHeight, int txtWidth, int txtHeight,
            int rotateDegree) {
        // Starts with the whole texture: top is v = 1 and bottom is v = 0.
        RectF in = new RectF(0f, 1.0f, 1.0f, 0f);
        float ratio = (float) txtWidth / txtHeight;
        // width is the texture's width once scaled to the cell's height. For 90 or 270 degrees the
        // aspect ratio is inverted. Negative angles such as -90 count as rotated too.
        int width = Math.round(cellHeight * (rotateDegree % 180 != 0 ? 1 / ratio : ratio));
        if (width > cellWidth) {
            // For a texture wider than the cell, equal strips are trimmed. With a 100x100 cell and
            // a 200x100 texture at 0 degrees, width is 200 and offset is 0.25, so u runs from 0.25
            // to 0.75.
            float offset = (1f - cellWidth / width) / 2;
            if (rotateDegree % 180 != 0) {
                in.bottom = offset;
                in.top = 1f - offset;
            } else {
                in.left = offset;
                in.right = 1f - offset;
            }
        } else if (width < cellWidth) {
            // For a texture narrower than the cell, the other axis is trimmed. With the same
            // 200x100 texture rotated 90 degrees, width is 50, offset is 0.25, and left and right
            // become 0.25 and 0.75.
            float offset = (1f - width / cellWidth) / 2;
            if (rotateDegree % 180 != 0) {
                in.left = offset;
                in.right = 1f - offset;
            } else {
                in.bottom = offset;
                in.top = 1f - offset;
            }
        }
        return in;
    }
}
