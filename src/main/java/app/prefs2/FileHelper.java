/*
 * Two file utilities for crash output. One lists a directory's entries whose names match a regex,
 * sorted and optionally truncated. The other copies the last bytes of an oversized file into a
 * sibling .cut file.
 */
package app.prefs2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;

public class FileHelper {
    /**
     * Returns null if dir is missing. The regex must match the whole name, as String.matches
     * requires. Names sort ascending, or descending when reverse swaps the operands, and a
     * maxCount above 0 keeps only the first maxCount. Example: a, b, c reversed with maxCount 2
     * gives c, b.
     */
    public static File[] listFilesMatching(File dir, final String regex, final boolean reverse, int maxCount) {
        if ((dir == null) || !dir.exists()) {
            return null;
        }
        FilenameFilter filter = new java.io.FilenameFilter() {
            public boolean accept(File file, String name) {
                return name.matches(regex);
            }
        };
        File[] result = dir.listFiles(filter);
        if ((result == null) || (result.length <= 0)) {
            return result;
        }
        Arrays.sort(result, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (reverse) {
                    File t = (File) o1;
                    o1 = o2;
                    o2 = t;
                }
                return ((File) o1).getName().compareTo(((File) o2).getName());
            }
        });
        if ((maxCount > 0) && (maxCount < result.length)) {
            File[] newResult = new File[maxCount];
            System.arraycopy(result, 0, newResult, 0, maxCount);
            result = newResult;
        }
        return result;
    }

    /**
     * Returns the .cut copy only when the file is readable and longer than limitBytes, and null
     * otherwise; the source file is left unchanged. Example: a 10000-byte file with a limit of
     * 4096 seeks to 5904 and copies 4096 bytes. After an I/O error, null is returned.
     */
    public static File keepTail(File file, long limitBytes) {
        File result = null;
        if ((file != null) && (file.canRead()) && (file.length() > limitBytes)) {
            File dstFile = new File(file.getAbsolutePath() + ".cut");
            int bufLength = 4096;
            byte[] buffer = new byte[bufLength];

            FileOutputStream output = null;
            RandomAccessFile input = null;
            try {
                input = new RandomAccessFile(file, "r");
                output = new FileOutputStream(dstFile);
                long startIndex = input.length() - limitBytes;
                if (startIndex >= 0L) {
                    long totalReaded = 0L;

                    input.seek(startIndex);
                    // Stops when limitBytes is used up or at end of file. Because reading starts
                    // exactly limitBytes from the end, both happen together.
                    while ((limitBytes > 0L) && ((totalReaded = input.read(buffer)) >= 0)) {
                        limitBytes -= totalReaded;
                        output.write(buffer, 0, (int) totalReaded);
                    }

                }
                result = dstFile;
            } catch (Exception e) {
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ie) {

                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ie) {

                    }
                }

            }
        }
        return result;
    }
}
