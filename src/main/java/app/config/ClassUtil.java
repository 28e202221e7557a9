/*
 * Finds application classes by scanning the app's own dex files, prunes the resulting list, and
 * supplies small helpers for the cache directory, timestamped names and directory creation.
 * findClasses reads the context class loader's private pathList and dexElements fields by
 * reflection to reach each DexFile. It enumerates every class name that contains the package
 * string and keeps a name either by assignability to a given type or by a name match.
 * filterFrameworkClasses and removeAbstractAndInterfaces change the list passed in and return that
 * same list, so they can be chained on findClasses' result.
 */
package app.config;

import android.content.Context;
import android.os.Environment;

import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.ralviria.recordlib.service.util.LogHelper;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/*********************************************************************
 *
 * class工具类
 *
 **********************************************************************/
public class ClassUtil
{
    /**
     * Chooses how findClasses tests a candidate: Assigned loads the class and checks it against
     * assignedClass, while NameContain only compares the dex entry name with assignedClass's
     * simple name and loads the class after a match.
     */
    public enum ScanMode
    {
        /**
         * 指定继承自或者实现了某个类/接口
         */
        Assigned,

        /**
         * 找到名字包含某些字符串的类。
         */
        NameContain
    }

    /**
     * 查询内部类
     * 
     * @param packageName
     *            包名
     * @param assignedClass
     *            内部类继承的类或者接口
     * @param scanMode
     *            扫描方式
     */
    public static List<Class> findClasses(String packageName, Class<?> assignedClass, ScanMode scanMode)
    {
        // Reflection failures caught at the end of the method fall through to the return, so the
        // caller gets an empty or partly filled list, never null.
        List<Class> classList = new ArrayList<>();

        // All DexFile objects are gathered before any names are scanned, so a missing field on one
        // element stops the method before any class is loaded.
        final List<DexFile> dexFiles = new ArrayList<>();
        try
        {
            // The cast assumes the context loader is a BaseDexClassLoader subtype; any other
            // loader type throws ClassCastException, which none of the catch blocks below handle.
            BaseDexClassLoader loader = (BaseDexClassLoader) Thread.currentThread().getContextClassLoader();
            // pathList is looked up on the direct superclass of the runtime loader class, so it is
            // found only when that superclass declares it; otherwise NoSuchFieldException ends the
            // method with an empty list.
            Field pathListField = loader.getClass().getSuperclass().getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathListObj = pathListField.get(loader);
            Field dexElementField = pathListObj.getClass().getDeclaredField("dexElements");
            dexElementField.setAccessible(true);
            Object dexElementObj = dexElementField.get(pathListObj);
            final int arrayLength = Array.getLength(dexElementObj);
            Field fileField = null;
            for (int i = 0; i < arrayLength; i++)
            {
                Object element = Array.get(dexElementObj, i);
                // The dexFile Field is resolved once from the first element and reused for the
                // rest, which relies on every element being of the same class.
                if (fileField == null)
                {
                    Class<?> elementClass = element.getClass();
                    fileField = elementClass.getDeclaredField("dexFile");
                    fileField.setAccessible(true);
                }
                DexFile dexFile = (DexFile) fileField.get(element);
                // Elements whose dexFile field is null have no dex to enumerate and are skipped.
                if (dexFile != null)
                {
                    dexFiles.add(dexFile);
                }
            }

            for (int i = 0; i < dexFiles.size(); i++)
            {
                DexFile dexFile = dexFiles.get(i);
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements())
                {
                    String clazzName = entries.nextElement();
                    // This is a substring test, not a prefix test: packageName "app.config" also
                    // matches "x.app.config.Foo".
                    if (clazzName.contains(packageName))
                    {
                        switch (scanMode)
                        {
                            case Assigned:
                                Class<?> clazz = null;
                                try
                                {
                                    // A class that fails to load is logged and skipped, so one bad
                                    // entry does not stop the scan.
                                    clazz = Class.forName(clazzName);
                                }
                                catch (Throwable ex)
                                {
                                    ex.printStackTrace();
                                }
                                if (clazz == null)
                                {
                                    // Inside the switch, continue moves on to the next dex entry
                                    // of the enclosing while loop.
                                    continue;
                                }

                                if (assignedClass.isAssignableFrom(clazz))
                                {
                                    // If this second load throws ClassNotFoundException, the outer
                                    // catch ends the whole scan and returns only the classes found
                                    // so far.
                                    classList.add(Class.forName(clazzName));
                                }
                                break;
                            case NameContain:
                                // Example: with assignedClass Dialog, the entry
                                // "app.ui.LoginDialog$1" matches because it contains the simple
                                // name "Dialog".
                                if (clazzName.contains(assignedClass.getSimpleName()))
                                {
                                    try
                                    {
                                        classList.add(Class.forName(clazzName));
                                    }
                                    catch (Throwable ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                }
            }

        }

        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        return classList;
    }

    /**
     * Picks the cache directory from the application's Context, preferring external cache storage,
     * and returns "/" when the chosen directory is null.
     */
    public static String getCacheDirPath()
    {
        Context context = BloodEyeApplication.instance;
        String cachePath;
        // External cache is used when external storage is mounted or when it is built in (not
        // removable); otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable())
        {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : "/";

        }
        else
        {
            File cacheDir = context.getCacheDir();
            cachePath = cacheDir != null ? cacheDir.getPath() : "/";
        }
        return cachePath;
    }

    /**
     * 排除一些框架类
     */
    public static List<Class> filterFrameworkClasses(List<Class> classList)
    {
        // A null or empty list is returned as is.
        if (classList == null || classList.size() == 0)
        {
            return classList;
        }

        Iterator<Class> iterator = classList.iterator();
        while (iterator.hasNext())
        {
            Class clazz = iterator.next();
            String clazzName = clazz.getName();
            // Each prefix is matched anywhere in the fully qualified name, so a class whose name
            // merely contains one of these strings is also removed.
            if (clazzName.contains("android.support") || clazzName.contains("com.facebook")
                    || clazzName.contains("de.greenrobot") || clazzName.contains("com.vk")
                    || clazzName.contains("com.google"))
            {
                iterator.remove();
            }
            else
            {
                // Names with '$' are nested classes; they are kept only when their last segment
                // contains "Dialog". Example: "a.B$Holder" is removed, "a.B$EditDialog" is kept,
                // and top-level names pass through unchanged.
                String[] strings = clazz.getName().split("\\$");
                if (strings != null && strings.length >= 2)
                {
                    int length = strings.length;
                    String lastStr = strings[length - 1];
                    if (! lastStr.contains("Dialog"))
                    {
                        iterator.remove();
                    }
                }
            }
        }
        return classList;
    }

    /**
     * 去除抽象类和接口
     */
    public static List<Class> removeAbstractAndInterfaces(List<Class> classList)
    {
        if (classList == null || classList.size() == 0)
        {
            return classList;
        }

        // Removal goes through the Iterator so the list can shrink while it is being walked
        // without a ConcurrentModificationException.
        Iterator<Class> iterator = classList.iterator();
        while (iterator.hasNext())
        {
            Class clazz = iterator.next();
            if (Modifier.isAbstract(clazz.getModifiers()))
            {
                iterator.remove();
                continue;
            }

            if (Modifier.isInterface(clazz.getModifiers()))
            {
                iterator.remove();
            }
        }
        return classList;
    }

    /**
     * 返回“yyyy-MM-dd_HH-mm-ss-毫秒”形式的时间戳字符串
     */
    public static String timestampName()
    {
        // A new formatter is built on every call because SimpleDateFormat instances are not safe
        // to share across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

        final long millisecond = System.currentTimeMillis();
        final Date date = new Date(millisecond);

        // The milliseconds are appended without padding: 5 ms gives "-5" and 123 ms gives "-123".
        return format.format(date) + "-" + (millisecond % 1000);
    }

    /**
     * 确保路径存在
     */
    public static boolean ensureDirectory(String path)
    {
        final File dir = new File(path);
        // mkdirs returns false for a directory that already exists, so the isDirectory check makes
        // an existing directory count as success; a regular file at that path still gives false.
        final boolean result = dir.mkdirs() || dir.isDirectory();
        if (!result)
        {
            LogHelper.d("TestUtil",
                    CommonStrings.newBuilder("----- makeDirs fail -----path : ").append(dir.getAbsolutePath()).toString());
        }
        return result;
    }

}
