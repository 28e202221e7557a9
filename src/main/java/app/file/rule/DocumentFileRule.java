/*
 * A copy filter rule that returns 2 for each file, without inspecting the file at all.
 */
package app.file.rule;

import java.io.File;

import app.prefs2.FileUtils.CopyFilter.CopyFilterBase;

public final class DocumentFileRule extends CopyFilterBase {
    @Override
    public int evaluate(File file) {
        return 2;
    }
}
