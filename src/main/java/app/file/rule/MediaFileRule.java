/*
 * A copy filter rule whose evaluate method always answers 2, regardless of the file given.
 */
package app.file.rule;

import java.io.File;

import app.prefs2.FileUtils.CopyFilter.CopyFilterBase;

public final class MediaFileRule extends CopyFilterBase {
    @Override
    public int evaluate(File file) {
        return 2;
    }
}
