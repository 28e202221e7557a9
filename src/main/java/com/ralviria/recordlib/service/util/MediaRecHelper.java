package com.ralviria.recordlib.service.util;

import android.content.Context;

import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.model.base.SectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one short-video recording: the recorded sections and their durations, the speed
 * and the music being recorded with, the record settings and the edit info of the recorded video.
 */
public class MediaRecHelper extends BaseMediaHelper {
    public final Context context;
    private EditVideoInfo editVideoInfo = new EditVideoInfo();
    private KsyRecordClientConfig recordConfig;
    private SectionConfig.RecRate videoSpeed = SectionConfig.RecRate.NORMAL_SPEED;
    /** The recorded length of each section (ns). */
    private final List<Long> sectionDurationsNanoSec = new ArrayList<>();
    /** The time the record button has been held for in the current section (ns). */
    private long touchDurationNanoSec;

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

    public void setRecordConfig(KsyRecordClientConfig config) {
        this.recordConfig = config;
    }

    public SectionConfig.RecRate getVideoSpeed() {
        return videoSpeed;
    }

    public void setVideoSpeed(SectionConfig.RecRate speed) {
        this.videoSpeed = speed;
    }

    public String getBgmLocalPath() {
        return editVideoInfo.mBgmLocalPath;
    }

    /** The music recorded with; an empty path means none. */
    public void setBgmLocalPath(String path) {
        editVideoInfo.mBgmLocalPath = path;
        editVideoInfo.hasBgm = path != null && !path.isEmpty();
    }

    public int getSectionSize() {
        return sectionDurationsNanoSec.size();
    }

    /** Drops the last recorded section. */
    public void removeMediaSection() {
        if (!sectionDurationsNanoSec.isEmpty()) {
            sectionDurationsNanoSec.remove(sectionDurationsNanoSec.size() - 1);
        }
    }

    public long getTouchDurationNanoSec() {
        return touchDurationNanoSec;
    }

    /** The recorded length of all sections (ns). */
    public long getVideoDurationNanoSec() {
        long total = 0;
        for (long d : sectionDurationsNanoSec) {
            total += d;
        }
        return total;
    }
}
