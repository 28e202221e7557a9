/*
 * A copy filter rule that returns the same value, 2, for any file passed to evaluate.
 */
package app.file.rule;

import java.io.File;

import app.prefs2.FileUtils.CopyFilter.CopyFilterBase;

public final class LogFileRule extends CopyFilterBase {
    @Override
    public int evaluate(File file) {
        return 2;
    }
}
