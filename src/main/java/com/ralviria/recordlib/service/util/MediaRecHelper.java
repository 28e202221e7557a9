package com.ralviria.recordlib.service.util;

import android.content.Context;

/**
 * The state of one short-video recording: the edit info of the recorded video and where its output
 * file goes.
 */
public class MediaRecHelper extends BaseMediaHelper {
    public final Context context;
    private EditVideoInfo editVideoInfo = new EditVideoInfo();

    public MediaRecHelper(Context context) {
        this.context = context;
    }

    public EditVideoInfo getEditVideoInfo() {
        return editVideoInfo;
    }

    public void setEditVideoInfo(EditVideoInfo info) {
        this.editVideoInfo = info;
    }

    public String getOutputPath() {
        return editVideoInfo.mOutputPath;
    }
}
