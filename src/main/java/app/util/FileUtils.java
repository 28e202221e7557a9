/*
 * Small file helpers that convert paths to Files, move a file by copying its bytes and deleting
 * the source, create an app-specific external folder, and delete single files or whole directory
 * trees. copyFile builds on toFile and writeStream. Most helpers report failure as false or null,
 * printing any caught exception.
 */
package app.util;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    static {
        System.getProperty("line.separator");
    }

    public static File toFile(String path) {
        // Null, empty or all-whitespace paths give null.
        return isSpace(path) ? null : new File(path);
    }

    /**
     * After a successful copy the source is deleted, so the file is moved. Returns false for blank
     * or identical paths, a missing or non-regular source, an existing destination that cannot be
     * deleted, or a parent folder that is not a directory and cannot be made.
     */
    public static boolean copyFile(String srcFilePath, String destFilePath) {
        File srcFile = toFile(srcFilePath);
        File destFile = toFile(destFilePath);
        if (srcFile == null || destFile == null) return false;
        if (srcFile.equals(destFile)) return false;
        if (!srcFile.exists() || !srcFile.isFile()) return false;
        if (destFile.exists() && !destFile.delete()) return false;
        File parentFile = destFile.getParentFile();
        if (parentFile == null || !(parentFile.exists() ? parentFile.isDirectory() : parentFile.mkdirs())) return false;
        try {
            // The && order deletes the source only after the write succeeded; the result is also
            // true if the source vanished meanwhile.
            return writeStream(destFile, new FileInputStream(srcFile))
                    && (!srcFile.exists() || (srcFile.isFile() && srcFile.delete()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The folder name under the app's external files folder, made when missing. Null when it
     * cannot be made.
     */
    public static File getExternalSubdir(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null), name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * Deletes one file; a missing file counts as deleted.
     */
    public static boolean deleteFileSafely(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Accepts only directories: null gives false, a missing path counts as deleted, and a regular
     * file gives false. It stops at the first child that cannot be removed, leaving the tree
     * partly deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }

        if (!file.exists()) {
            return true;
        }

        if (!file.isDirectory()) {
            return false;
        }

        File[] files = file.listFiles();
        // A null listing, which listFiles returns on an I/O error, is treated like an empty
        // folder, so only the final delete decides the result.
        if (files != null && files.length != 0) {
            for (File childFile : files) {
                if (childFile.isFile()) {
                    if (!childFile.delete()) return false;
                } else if (childFile.isDirectory()) {
                    // 如果是文件夹先递归删除文件夹下面的文件
                    if (!deleteRecursively(childFile)) return false;
                }
            }
        }
        // 删除父目录，此时父目录已经为空目录
        return file.delete();
    }

    /**
     * Copies in 8 KB chunks into a new or truncated target and closes both streams in every case,
     * so the caller hands over the input stream. On an IOException the target may be left partly
     * written and false is returned.
     */
    public static boolean writeStream(File target, InputStream is) {
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(target));
            byte[] bytes = new byte[8192];
            for (int len; (len = is.read(bytes, 0, 8192)) != -1; ) {
                os.write(bytes, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
