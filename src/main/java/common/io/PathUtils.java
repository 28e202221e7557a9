package common.io;

import java.io.File;

/**
 * Small helpers for file system paths.
 */
public class PathUtils {
    /** The path with a trailing separator, so that a name can be appended to it. */
    public static String withSeparator(String path) {
        if (path == null || path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }
}
