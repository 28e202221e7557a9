/*
 * Reads typed values from a Gson JsonObject, falling back to a default on any failure, and encodes
 * a Bitmap as in-memory JPEG bytes. The getters return the default for a null object, an empty
 * key, a missing key or a value that cannot be converted. compressBitmap returns null on bad input
 * or a failed encode and otherwise returns the stream's bytes. The two public maps are
 * per-instance caches that no method here reads or writes.
 */
package app.config;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*********************************************************************
 *
 * 图片处理工具类
 *
 **********************************************************************/
public class ImageUtil
{
    // 图片质量
    public static final int[] QUALITY_LEVELS = new int[]
    {
        90, 80
    };

    // 所有的分辨率
    public static final int[] RESOLUTIONS = new int[]
    {
        1920, 1280, 1080, 960, 720, 540, 480, 320, 240
    };

    public Map<String, byte[]> bytesCache = new HashMap<>();
    public Map<String, Map<String, String>> mapCache = new HashMap<>();

    /**
     * A missing key makes get return null, and the NullPointerException thrown by getAsString is
     * caught, so the default comes back.
     */
    public static String getString(JsonObject jsonObject, String key, String defaultValue)
    {
        if (jsonObject == null)
        {
            return defaultValue;
        }
        if (TextUtils.isEmpty(key))
        {
            return defaultValue;
        }
        try
        {
            return jsonObject.get(key).getAsString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return defaultValue;
        }
        catch (Throwable e)
        {
            e.getStackTrace();
        }
        return defaultValue;
    }

    /**
     * A string value such as "12" is converted to 12, while "abc" throws NumberFormatException,
     * which is caught so the default is returned.
     */
    public static int getInt(JsonObject jsonObject, String key, int defaultValue)
    {
        if (jsonObject == null)
        {
            return defaultValue;
        }
        if (TextUtils.isEmpty(key))
        {
            return defaultValue;
        }
        try
        {
            return jsonObject.get(key).getAsInt();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return defaultValue;
        }
        catch (Throwable e)
        {
            e.getStackTrace();
        }
        return defaultValue;
    }

    /**
     * 将位图以 JPEG 格式（质量 maxSize）转换为字节数组
     * 
     * @param bitmap
     *            位图
     * @param maxSize
     *            JPEG quality, 1 to 100; 必须大于 0，否则返回空
     */
    public byte[] compressBitmap(Bitmap bitmap, int maxSize)
    {
        ByteArrayOutputStream baos = null;
        byte[] byteArray = null;

        // 入参合法性判断
        if (bitmap == null || bitmap.isRecycled())
        {
            // 如果图片对象有问题
            return null;
        }

        else if (maxSize <= 0)
        {
            return null;
        }

        // 创建一个字节数组输出流
        try
        {
            // 初始化
            baos = new ByteArrayOutputStream();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
            e.getStackTrace();
        }


        // 如果连字节流都无法创建
        if (baos == null)
        {
            return null;
        }

        boolean result = false;

        // 将压缩后的图片保存到baos中
        try
        {
            // Quality values outside the range compress accepts make it throw; that is caught
            // here, result stays false, and the method returns null.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, maxSize, baos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
            e.getStackTrace();
        }



        // 压缩成功才能继续处理，否则直接返回空
        if (result)
        {
            try
            {
                // The bytes are copied out before close; closing a ByteArrayOutputStream does not
                // discard its contents.
                byteArray = baos.toByteArray();
                baos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch (Throwable e)
            {
                e.getStackTrace();
            }

        }
        else
        {
            try
            {
                baos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // A failed encode returns null instead of a partial array, even if compress wrote some
            // bytes.
            return null;
        }

        return byteArray;
    }

}
