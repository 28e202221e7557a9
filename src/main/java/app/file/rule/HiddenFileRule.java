/*
 * A copy filter rule whose evaluate method returns the fixed value 2 whatever file it receives.
 */
package app.file.rule;

import java.io.File;

import app.prefs2.FileUtils.CopyFilter.CopyFilterBase;

public final class HiddenFileRule extends CopyFilterBase {
    @Override
    public int evaluate(File file) {
        return 2;
    }
}
