/*
 * Accepts directory entries whose names begin with the given prefix. Matching is case-sensitive.
 */
package app.prefs2;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    public boolean accept(File file, String name) {
        return name.startsWith(prefix);
    }
}
