/*
 * Copies a single file or a whole directory tree, asking an optional filter what to do whenever a
 * destination path already exists. copy picks copyDirectory or copyFile by the source type.
 * copyDirectory lists the source through openDirectory, copies plain files first, then queues
 * subdirectories and recurses into them after the listing is released. copyFile settles conflicts
 * and then streams bytes through copyContents. A filter answer of 1 comes back as return value 1
 * at every level and stops all further copying. DirectoryListing wraps the name array from
 * File.list, can split it into files and directories, and is unusable after release.
 */
package app.prefs2;

import android.text.TextUtils;

import app.image.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 文件复制的帮助类
 */
public class FileUtils {
    /**
     * 打开文件夹
     *
     * @return 返回的可迭代对象，使用后需要释放；无法列出时返回null
     */
    public static DirectoryListing openDirectory(String dir) {
        // File.list gives bare child names, or null when the path is not a directory or cannot be
        // read; that null is passed on, so callers must check before iterating.
        String[] entries = new File(dir).list();
        if (entries == null) {
            return null;
        }
        return new DirectoryListing(dir, entries);
    }

    /**
     * 复制过滤器
     *
     */
    public interface CopyFilter {
        /**
         * 当遇到目标文件冲突时决定执行的操作。
         *
         * 如果返回1,则不拷贝目标文件并停止后续拷贝
         * 如果返回2,则删除已存在的目标文件,以便覆盖
         * 返回其他值,则跳过目标文件
         */
        public int evaluate(File dest);

        /**
         * 过滤器的基类,传入的过滤器必须继承此类
         */
        abstract class CopyFilterBase implements CopyFilter {
        }
    }

    /**
     *  拷贝一个文件或者递归拷贝一个目录
     */
    public static void copy(String src, String dst, CopyFilter filter) {
        // Null paths are rejected with NullPointerException and empty ones with
        // IllegalArgumentException before any disk access; a missing source is a silent no-op.
        if (null == src || null == dst) {
            throw new NullPointerException();
        }
        if (src.equals("") || dst.equals("")) {
            throw new IllegalArgumentException();
        }
        File srcFile = new File(src);
        if (!srcFile.exists()) {
            return;
        }
        // The return values of both copy methods, including a stop request of 1 from the filter,
        // are dropped here.
        if (srcFile.isDirectory()) {
            copyDirectory(srcFile, dst, filter);
        } else {
            copyFile(srcFile, dst, filter);
        }
    }

    /**
     * 递归拷贝一个目录
     *
     * @return 如果过滤器要求停止则返回1，否则返回0
     */
    public static int copyDirectory(File srcDir, String dst, CopyFilter filter) {
        // 过滤器必须继承CopyFilterBase
        CopyFilter.CopyFilterBase checkedFilter = (CopyFilter.CopyFilterBase) filter;
        // The cast above throws ClassCastException for a non-null filter that does not extend
        // CopyFilterBase; a null filter passes the cast and later counts as answer 0.
        File dstDir = new File(dst);
        // A plain file where the destination directory should be is a conflict. Answer 1 stops
        // everything. Answer 2 deletes it and continues only if it is really gone. Any other
        // answer, including the 0 used for a null filter, skips this whole subtree and returns 0.
        if (dstDir.exists() && !dstDir.isDirectory()) {
            int action = 0;
            if (null != filter) {
                action = filter.evaluate(dstDir);
            }
            if (action == 1) {
                return 1;
            } else if (action == 2) {
                try {
                    CrashHelper.deleteRecursive(dstDir, false);
                } catch (Exception ignored) {

                }
                if (dstDir.exists()) {
                    return 0;
                }
            } else {
                return 0;
            }
        }
        // If the directory cannot be created, the subtree is skipped with 0 rather than reported
        // as an error.
        if (!dstDir.exists() && !dstDir.mkdirs()) {
            return 0;
        }
        ReleasableNameList files = openDirectory(srcDir.getPath());
        if (null == files) {
            return 0;
        }
        // Both prefixes are computed once and reused; each child path below is formed by appending
        // the bare entry name to them.
        final String srcPath = AppUtils.withTrailingSeparator(srcDir.getPath());
        final String dstPath = AppUtils.withTrailingSeparator(dst);
        // Subdirectories are deferred into a FIFO queue, so every plain file of this level is
        // copied first, and recursion starts only after the listing has been released.
        Queue<String> subDirs = new LinkedList<String>();
        try {
            for (String name : files) {
                File subSrcFile = new File(srcPath + name);
                if (subSrcFile.isDirectory()) {
                    subDirs.offer(name);
                } else {
                    int copyResult = copyFile(subSrcFile, dstPath + name, filter);
                    if (1 == copyResult) {
                        return 1;
                    }
                }
            }
        } finally {
            // Runs on the early stop return too, so the listing's arrays are dropped on every exit
            // from the loop.
            files.release();
        }
        String dirName;
        // Queued names come back in listing order; the first child that reports 1 ends the walk,
        // and the remaining queued directories are not visited.
        while (null != (dirName = subDirs.poll())) {
            int copyResult = copyDirectory(new File(srcPath + dirName), dstPath + dirName, filter);
            if (1 == copyResult) {
                return 1;
            }
        }
        return 0;
    }
    /**
     * 拷贝一个文件到另一个
     *
     * @return 如果过滤器返回1则返回1，否则返回0
     */
    public static int copyFile(File srcFile, String dst, CopyFilter filter) {
        // 过滤器必须继承CopyFilterBase
        CopyFilter.CopyFilterBase checkedFilter = (CopyFilter.CopyFilterBase) filter;
        // The cast above fails with ClassCastException for a filter not extending CopyFilterBase.
        // Conflict handling mirrors copyDirectory: 1 stops, 2 deletes the existing target and
        // copies only if deletion succeeded, and any other answer skips this file.
        File dstFile = new File(dst);
        int test;
        if (dstFile.exists()) {
            test = 0;
            if (null != filter) {
                test = filter.evaluate(dstFile);
            }
            if (test == 1) {
                return 1;
            } else if (test == 2) {
                try {
                    CrashHelper.deleteRecursive(dstFile, true);
                } catch (Exception ignored) {

                }
                if (dstFile.exists()) {
                    return 0;
                }
            } else {
                return 0;
            }
        }
        // Every copy outcome here ends in 0, whether copyContents returns false or throws, so
        // callers only learn about the filter's stop request.
        try {
            copyContents(srcFile, dstFile);
        } catch (Exception e) {
            return 0;
        } catch (Throwable fatal) {
            return 0;
        }
        return 0;
    }
    /**
     * 拷贝一个文件的内容到另一个目标文件
     *
     * @return 返回false,如果读写过程中出现任何错误
     */
    public static boolean copyContents(File srcFile, File dstFile) {
        // Raw streams are kept in their own variables so the finally block can close whichever
        // ones were opened, even when wrapping never happened.
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            try {
                inStream = new FileInputStream(srcFile);
            } catch (FileNotFoundException ignored) {
                // 可能的原因
                // 1. 文件不存在--不可能,应为已经过了存在性检查
                // 2. 文件是一个目录--不可能，因为前面已经做了过滤
                // 3. srcFile被什么东西占用，比如一个OS进程
            }
            // 源文件打不开时不创建目标文件
            if (null != inStream) {
                // Opening the output creates the destination or truncates an existing one, so it
                // is attempted only after the source has opened.
                try {
                    outStream = new FileOutputStream(dstFile);
                } catch (FileNotFoundException ignored) {
                    // 可能的原因：
                    // 1. 文件是一个目录
                    // 2. dstFile被什么东西占用，比如一个OS进程
                }
            }
            // Returning here still runs the finally block, which closes the input stream when only
            // the output failed to open.
            if (null == inStream || null == outStream) {
                return false;
            }
            input = new BufferedInputStream(inStream);
            output = new BufferedOutputStream(outStream);
            boolean success = false;
            // Bytes move in 4096-byte chunks until read returns -1. The explicit flush pushes the
            // buffered tail out before success is recorded, so an error during that last write
            // still yields false.
            byte[] buffer = new byte[4096];
            try {
                int len;
                while (-1 != (len = input.read(buffer))) {
                    output.write(buffer, 0, len);
                }
                output.flush();
                success = true;
            } catch (IOException e) {
                // 写操作可能导致的原因
                // 1. 磁盘空间不足
                // 2. 写保护磁盘
                // 3. 磁盘删除
            }
            return success;
        } finally {
            try {
                if (null != output) {
                    try {
                        // The buffered output is closed first and in its own try, so a failure
                        // while flushing it on close does not stop the input streams from being
                        // closed.
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != input) {
                    // Closing a wrapper also closes the stream it wraps, so the later close calls
                    // on the raw streams hit already closed streams, which Closeable allows to
                    // have no effect.
                    input.close();
                }
                if (null != outStream) {
                    outStream.close();
                }
                if (null != inStream) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Iterable of names that callers hand back through release once done; after that, the object
     * must not be iterated again.
     */
    public interface ReleasableIterable extends Iterable<String> {
        /**
         * 释放这个可迭代的引用对象
         */
        public void release();
    }

    public interface ReleasableNameList extends ReleasableIterable {

    }

    /**
     * Iterates a String array without copying it; release clears the array reference.
     */
    public static class NameArrayIterable implements ReleasableIterable {
        public String[] entries;

        public NameArrayIterable(String[] entries) {
            if (null == entries) {
                throw new NullPointerException();
            }
            this.entries = entries;
        }

        @Override
        public Iterator<String> iterator() {
            // The array is captured when the iterator is made, so an iterator already handed out
            // keeps working after release, while iterator() called after release throws
            // NullPointerException.
            final String[] items = this.entries;
            if (null == items) {
                throw new NullPointerException();
            }
            return new Iterator<String>() {
                public int index = 0;

                @Override
                public boolean hasNext() {
                    return index < items.length;
                }

                @Override
                public String next() {
                    // There is no bounds check here, so calling next past the end throws
                    // ArrayIndexOutOfBoundsException.
                    return items[index++];
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        @Override
        public void release() {
            entries = null;
        }
    }

    /**
     * Listing of one directory as returned by openDirectory; the inherited entries hold every
     * child name, and files and dirs are subsets filled in by splitEntries.
     */
    public static class DirectoryListing extends NameArrayIterable implements
            ReleasableNameList {

        public String dir = null; // The directory that was listed.
        public NameArrayIterable files = null; // Non-directories contained
        // in the list
        public NameArrayIterable dirs = null; // Directories contained in the
        // list

        public DirectoryListing(String dir, String[] entries) {
            // The super constructor refuses a null entries array before dir is checked; an empty
            // or null dir then throws IllegalArgumentException.
            super(entries);
            this.dir = dir;
            if (TextUtils.isEmpty(dir)) {
                throw new IllegalArgumentException();
            }
        }

        /**
         * Fills whichever of files and dirs is still null, so calling it again is cheap; it does
         * nothing once release has cleared entries.
         */
        public final void splitEntries() {
            if (null == dirs) {
                // split directories and regular files
                if (null == files) {
                    // both dirs and files are null
                    if (null == entries) {
                        return;
                    }
                    // When both subsets are unknown, each entry is checked on disk relative to
                    // dir. These locals shadow the fields, hence the this. prefixes when storing.
                    List<String> files = new ArrayList<String>();
                    List<String> dirs = new ArrayList<String>();
                    for (String entry : entries) {
                        if (new File(dir, entry).isDirectory()) {
                            dirs.add(entry);
                        } else {
                            files.add(entry);
                        }
                    }
                    this.files = new NameArrayIterable(files
                            .toArray(new String[files.size()]));
                    this.dirs = new NameArrayIterable(dirs
                            .toArray(new String[dirs.size()]));
                } else {
                    // dirs == null && files != null
                    if (null == entries) {
                        return;
                    }
                    // Only files is known, so dirs becomes its complement within entries; an empty
                    // files set means every entry is taken as a directory.
                    if (null == files.entries || files.entries.length == 0) {
                        this.dirs = new NameArrayIterable(Arrays.copyOf(
                                entries,
                                entries.length));
                    } else {
                        // dirs == null && files != null && files
                        // non-empty
                        List<String> dirs = new ArrayList<String>();
                        // Example: entries {a, b, c} and files {b} give dirs {a, c}. Each check is
                        // a linear contains scan, so the cost grows with the product of both
                        // sizes.
                        for (String entry : entries) {
                            // if the current entry is not contained in
                            // files, then it is a directory
                            if (!contains(files.entries, entry)) {
                                dirs.add(entry);
                            }
                        }
                        this.dirs = new NameArrayIterable(dirs
                                .toArray(new String[dirs.size()]));
                    }
                }
            } else {
                // dirs != null && files == null
                if (null == files) {
                    if (null == entries) {
                        return;
                    }
                    // Mirror of the case above: with only dirs known, files becomes every entry
                    // not in dirs, or a copy of all entries when dirs is empty.
                    if (null == dirs.entries || dirs.entries.length == 0) {
                        // dirs points to an empty instance
                        this.files = new NameArrayIterable(Arrays.copyOf(
                                entries,
                                entries.length));
                    } else {
                        // dirs != null && dirs non-empty && files
                        // == null
                        List<String> files = new ArrayList<String>();
                        for (String entry : entries) {
                            if (!contains(dirs.entries, entry)) {
                                files.add(entry);
                            }
                        }
                        this.files = new NameArrayIterable(files
                                .toArray(new String[files.size()]));
                    }
                }
            }
        }

        /**
         * Plain linear search using equals; a null element in items would throw
         * NullPointerException.
         */
        public final boolean contains(String[] items, String item) {
            for (String ele : items) {
                if (ele.equals(item)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void release() {
            // Releases the subsets before dropping entries. After this, iterator() throws and
            // splitEntries returns without doing any work.
            if (null != dirs) {
                dirs.release();
                dirs = null;
            }
            if (null != files) {
                files.release();
                files = null;
            }
            entries = null;
        }
    }

}
