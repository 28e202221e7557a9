/*
 * A copy filter rule that returns 2 for every file and reads nothing from it.
 */
package app.file.rule;

import java.io.File;

import app.prefs2.FileUtils.CopyFilter.CopyFilterBase;

public final class TempFileRule extends CopyFilterBase {
    @Override
    public int evaluate(File file) {
        return 2;
    }
}
