/*
 * For each named image in turn, decodes its bytes and tries scaled sizes and quality levels from
 * ImageUtil tables until a compressed result fits the byte limit. The fitting result's metadata
 * and bytes are recorded in the ImageUtil caches. Once every image succeeds, the cached metadata
 * becomes a JSON images array with each entry's base64 data attached. The whole result is then
 * delivered by loading a javascript: URL through the JsBridge. The first image that fails stops
 * the loop and sends a -301 error callback with the image index and error code; a result that
 * cannot be assembled sends -302.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import app.log2.CommonStrings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClipImageTask implements Runnable {
    public final JsBridge callback;
    public final String callbackId;
    /**
     * The arrays and imageData are read in parallel by image index. names sets the image count, so
     * the others must be at least as long, and each imageData element must be a byte[].
     */
    public final int[] maxBytes;
    public final int[] maxHeights;
    public final int[] maxWidths;
    public final String[] names;
    public final int[] qualities;
    public final List imageData;

    public ClipImageTask(JsBridge aJsBridge, String[] aNames, int[] aMaxBytes, int[] aMaxWidths, int[] aMaxHeights, int[] aQualities, List aImageData, String aCallbackId) {
        callback = aJsBridge;
        names = aNames;
        maxBytes = aMaxBytes;
        maxWidths = aMaxWidths;
        maxHeights = aMaxHeights;
        qualities = aQualities;
        imageData = aImageData;
        callbackId = aCallbackId;
    }

    @Override public void run() {
        ImageUtil imageUtil;
        int count;
        int errorCode;
        byte[] bytes;
        // A single ImageUtil collects every image's result until all are done.
        imageUtil = new ImageUtil();
        count = 0;
        while (true) {
            // Every image was processed without error, so the reply is assembled.
            if (count >= names.length) {
                JsonArray jsonArray = null;
                JsonObject jsonObject;
                // Each cached metadata map becomes one JSON object whose properties are copied
                // from the map.
                if (imageUtil.bytesCache != null && imageUtil.bytesCache.size() > 0 && imageUtil.mapCache != null && imageUtil.mapCache.size() > 0) {
                    JsonArray imagesArray = new JsonArray();
                    Iterator<String> cacheNameIterator = imageUtil.mapCache.keySet().iterator();

                    while(cacheNameIterator.hasNext()) {
                        String bytesKey = cacheNameIterator.next();
                        Map<String, String> bytesVal = imageUtil.mapCache.get(bytesKey);
                        jsonObject = new JsonObject();
                        Iterator<String> jsonArray1 = bytesVal.keySet().iterator();

                        while(jsonArray1.hasNext()) {
                            String nameKey = jsonArray1.next();
                            jsonObject.addProperty(nameKey, bytesVal.get(nameKey));
                        }

                        imagesArray.add(jsonObject);
                    }

                    cacheNameIterator = imageUtil.bytesCache.keySet().iterator();

                    // attach the base64 data to the entry with the same name; any mismatch drops the result
                    byte[] mBytes;
                    label143:
                    while(true) {
                        do {
                            if(!cacheNameIterator.hasNext()) {
                                // Reached only after every name has found its entry, so only then
                                // does jsonArray get the finished array.
                                jsonArray = imagesArray;
                                break label143;
                            }

                            // For each cached name, the images array is scanned for the object
                            // with the same name. A match adds data and sets mBytes to null, so
                            // the do-while moves on to the next name. If the scan ends with mBytes
                            // still set, assembly stops and jsonArray stays null.
                            String mName = cacheNameIterator.next();
                            mBytes = imageUtil.bytesCache.get(mName);
                            int i = 0;

                            while(true) {
                                if(i >= imagesArray.size()) {
                                    break;
                                }

                                JsonElement e1 = imagesArray.get(i);
                                if(!e1.isJsonObject()) {
                                    break label143;
                                }

                                jsonObject = e1.getAsJsonObject();
                                if(jsonObject == null) {
                                    break label143;
                                }

                                // Reads the name property copied from the metadata map.
                                String mName2 = jsonObject.get("name").getAsString();
                                if(TextUtils.isEmpty(mName2)) {
                                    break label143;
                                }

                                if(mName.contentEquals(mName2)) {
                                    String dataBase64 = Base64.encodeToString(mBytes, 0);
                                    if(TextUtils.isEmpty(dataBase64)) {
                                        break label143;
                                    }

                                    jsonObject.addProperty("data", dataBase64);
                                    mBytes = null;
                                    break;
                                }

                                ++i;
                            }
                        } while(mBytes == null);

                        break label143;
                    }
                }

                if (jsonArray != null && jsonArray.size() > 0) {
                    JsonObject jsonRet = new JsonObject();
                    jsonRet.add("images", jsonArray);
                    jsonRet.addProperty("ver", "1");
                    jsonRet.addProperty("emsg", "");
                    jsonRet.addProperty("ecode", "0");
                    // Backslashes are doubled before quotes are escaped, so the backslashes added
                    // for quotes are not doubled again. Together the two steps keep the JSON
                    // intact inside the single-quoted JavaScript string.
                    String loaderUrl = jsonRet.toString().replace("\\", "\\\\").replace("'", "\\'");
                    loaderUrl = CommonStrings.concatFive("javascript:", callbackId, "('", loaderUrl, "')");
                    // Percent signs become %25 because a javascript: URL is percent-decoded before
                    // the script runs.
                    loaderUrl = loaderUrl.replace("%", "%25");
                    callback.loadUrlOnMainThread(loaderUrl);
                    return;
                } else {
                    // A missing or empty array is reported as -302.
                    callback.sendErrorCallback(callbackId, -302, "gen image result error");
                    return;
                }
            }
            // Reads this image's parameters from the same index of every array.
            String name = names[count];
            int maxByte = maxBytes[count];
            int maxWidth = maxWidths[count];
            int maxHeight = maxHeights[count];
            int quality = qualities[count];
            bytes = (byte[])imageData.get(count);
            errorCode = 0;

            // get bitmap
            Bitmap bitmap;
            // Missing or empty bytes give -101; bytes that do not decode give -102, including when
            // decoding throws.
            if (bytes == null || bytes.length <= 0) {
                errorCode = -101;

            } else {
                bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.getStackTrace();
                }

                // clip bitmap
                if (bitmap == null) {
                    errorCode = -102;

                } else {
                    // Checks run in order and the first failure sets the code: -1 for an empty
                    // name, -3 for a recycled bitmap, and -4, -5 or -6 for a non-positive byte,
                    // width or height limit.
                    if (TextUtils.isEmpty(name)) {
                        errorCode = -1;
                    } else if (bitmap.isRecycled()) {
                        errorCode = -3;
                    } else if (maxByte <= 0) {
                        errorCode = -4;
                    } else if (maxWidth <= 0) {
                        errorCode = -5;
                    } else if (maxHeight <= 0) {
                        errorCode = -6;
                    } else {
                        // Limits are clamped into 32..4096, e.g. 10 becomes 32 and 5000 becomes
                        // 4096.
                        if (maxWidth < 32) {
                            maxWidth = 32;
                        } else if (maxWidth > 4096) {
                            maxWidth = 4096;
                        }
                        if (maxHeight < 32) {
                            maxHeight = 32;
                        } else if (maxHeight > 4096) {
                            maxHeight = 4096;
                        }

                        // The longer bitmap side decides where the search in RESOLUTIONS begins.
                        int bitmapEdge = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();

                        int resolutionIndex = 0;
                        // The loop stops at the first entry not above that side. resolutionIndex
                        // ends at the entry before it, at 0 if the first entry already qualifies,
                        // or at the last index if none does.
                        for (int i = 0; i < ImageUtil.RESOLUTIONS.length; i++) {
                            if (bitmapEdge >= ImageUtil.RESOLUTIONS[i]) {
                                break;
                            }
                            resolutionIndex = i;
                        }

                        boolean readyOjb = false;
                        HashMap map;
                        // resolution limits the longer side and must not exceed that axis's limit:
                        // maxWidth for a landscape or square bitmap, maxHeight otherwise.
                        // altResolution comes from the same entry or the next two, limits the
                        // shorter side, and is checked against the other axis limit.
                        resolutionLoop:
                        for (int k = resolutionIndex; k < ImageUtil.RESOLUTIONS.length; k++) {
                            int resolution = ImageUtil.RESOLUTIONS[k];
                            if (resolution > (bitmap.getWidth() >= bitmap.getHeight() ? maxWidth : maxHeight)) {
                                continue;
                            }
                            for (int j = k; j < k + 3; j++) {
                                if (j >= ImageUtil.RESOLUTIONS.length) {
                                    break;
                                }
                                int altResolution = ImageUtil.RESOLUTIONS[j];
                                if (altResolution > (bitmap.getWidth() >= bitmap.getHeight() ? maxHeight : maxWidth)) {
                                    continue;
                                }
                                // Only quality levels not above the requested quality are tried,
                                // in table order.
                                for (int z = 0; z < ImageUtil.QUALITY_LEVELS.length; z++) {
                                    float qualityLevelValue = ImageUtil.QUALITY_LEVELS[z];
                                    if (qualityLevelValue > quality) {
                                        continue;
                                    }

                                    float scale1x = 1;
                                    float scale1y = 1;
                                    float scale2x = 1;
                                    float scale2y = 1;
                                    // A side is scaled only when it exceeds its limit, and the
                                    // smaller factor applies to both axes to keep the aspect
                                    // ratio. Example: 2000x1000 with limits 1000 and 600 gives
                                    // factors 0.5 and 0.6, so both axes use 0.5 and the result is
                                    // 1000x500.
                                    if (bitmap.getWidth() >= bitmap.getHeight()) {
                                        if (bitmap.getWidth() > resolution) {
                                            scale1x = (float) resolution / bitmap.getWidth();
                                        }
                                        if (bitmap.getHeight() > altResolution) {
                                            scale1y = (float) altResolution / bitmap.getHeight();
                                        }
                                    } else {
                                        if (bitmap.getWidth() > altResolution) {
                                            scale1x = (float) altResolution / bitmap.getWidth();
                                        }
                                        if (bitmap.getHeight() > resolution) {
                                            scale1y = (float) resolution / bitmap.getHeight();
                                        }
                                    }
                                    if (scale1x < scale1y) {
                                        scale2x = scale1x;
                                        scale2y = scale1x;
                                    } else {
                                        scale2x = scale1y;
                                        scale2y = scale1y;
                                    }
                                    // generate scaled bitmap
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scale2x, scale2y);
                                    Bitmap newBitmap = null;
                                    try {
                                        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                                                .getHeight(), matrix, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } catch (Throwable e) {
                                        e.getStackTrace();
                                    }
                                    // A failed bitmap creation (-10) or compression (-11) ends the
                                    // search for this image at once.
                                    if (newBitmap == null) {
                                        errorCode = -10;
                                        break resolutionLoop;

                                    } else {
                                        int newBitmapWidth = newBitmap.getWidth();
                                        int newBitmapHeight = newBitmap.getHeight();
                                        // generate scaled bitmap bytes
                                        byte[] bytes1 = imageUtil.compressBitmap(newBitmap, (int) qualityLevelValue);
                                        // The scaled bitmap is recycled right after compression
                                        // because only its bytes and dimensions are kept.
                                        newBitmap.recycle();
                                        // put bytes and map
                                        if (bytes1 == null) {
                                            errorCode = -11;
                                            break resolutionLoop;
                                        } else if (bytes1.length > maxByte) {
                                            // The result is too large, so the next quality level
                                            // is tried, then the next size pair.
                                            continue;
                                        } else {
                                            map = CommonStrings.newMapEntry("name", name);
                                            StringBuilder builder = new StringBuilder();
                                            builder = CommonStrings.putIntParam(builder, bytes1.length, "", map, "size");
                                            builder = CommonStrings.putIntParam(builder, newBitmapWidth, "", map, "width");
                                            builder = CommonStrings.putIntParam(builder, newBitmapHeight, "", map, "height");
                                            builder.append(qualityLevelValue).append("");
                                            map.put("quality", builder.toString());

                                            // The first candidate that fits is stored under the
                                            // image name and ends the search.
                                            imageUtil.mapCache.put(name, map);
                                            imageUtil.bytesCache.put(name, bytes1);

                                            readyOjb = true;

                                            break resolutionLoop;
                                        }
                                    }
                                }
                            }
                        }
                        // Exhausting every combination without a fit or another error gives -50.
                        if (!readyOjb && errorCode == 0) {
                            errorCode = -50;
                        }
                    }

                    // no error
                    if (errorCode != 0) {
                    } else {
                        errorCode = 0;
                    }
                }
            }

            // have error
            if (errorCode != 0) {
                // Any error stops the loop with count still pointing at the failing image, e.g. an
                // empty second image reports "clip image(1) error(-101)".
                break;
            }
            count++;
        }
        callback.sendErrorCallback(callbackId, -301, "clip image("+ count + ") error(" + errorCode + ")");
    }
}
