package com.ralviria.recordlib.service.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ralviria.recordlib.service.model.base.SoundEffectSec;
import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.model.processor.MediaPlayerController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of one short-video edit: the video and its size, the original sound and the music
 * with their volumes (0 to 1), pitch, cut and seek times, sound effects, stickers, cover frames,
 * the player's mode and where generated files go (under the app's files folder, "edit").
 */
public class MediaEditHelper extends BaseMediaHelper {
    public final Context context;

    private EditVideoInfo editVideoInfo;
    private long durationMs;
    private int width;
    private int height;
    private Rect preVideoRect;
    private float originalVolume = 1f;
    private float bgmVolume = 1f;
    private float semiTones;
    private float cutTime;
    private int seekTime;
    private boolean needCreateCover = true;
    private MediaPlayerController mediaPlayerController = new MediaPlayerController();
    private final ArrayList<SoundEffectSec> soundEffectSecs = new ArrayList<>();
    private List<WrapBitmap> chartletBitmap = new ArrayList<>();
    private final List<String> soundScreenShotList = new ArrayList<>();
    private ArrayList<String> coverAnimationPaths = new ArrayList<>();

    public MediaEditHelper(Context context) {
        this.context = context;
    }

    public EditVideoInfo getEditVideoInfo() {
        return editVideoInfo;
    }

    public void setEditVideoInfo(EditVideoInfo info) {
        editVideoInfo = info;
        if (info != null) {
            width = info.width;
            height = info.height;
        }
    }

    public String getVideoPath() {
        return editVideoInfo == null ? null : editVideoInfo.mVideoPath;
    }

    /** The music of the edit, or the original sound when there is none. */
    public String getAudioPath() {
        if (editVideoInfo == null) {
            return null;
        }
        return editVideoInfo.mBgmLocalPath != null ? editVideoInfo.mBgmLocalPath : editVideoInfo.mAudioPath;
    }

    public String getOriginalAudioPath() {
        return editVideoInfo == null ? null : editVideoInfo.mAudioPath;
    }

    public String getOutputPath() {
        return editVideoInfo == null ? null : editVideoInfo.mOutputPath;
    }

    /** Records the generated file on the edit info; nothing happens without one. */
    public void setOutputPath(String path) {
        if (editVideoInfo != null) {
            editVideoInfo.mOutputPath = path;
        }
    }

    /** The video's length in ms (the cut time is a share of it). */
    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Where the video is shown in the preview. */
    public void setPreVideoRect(Rect rect) {
        preVideoRect = rect;
    }

    public float getOriginalVolume() {
        return originalVolume;
    }

    public void setOriginalVolume(float volume) {
        originalVolume = volume;
    }

    public float getBgmVolume() {
        return bgmVolume;
    }

    public void setBgmVolume(float volume) {
        bgmVolume = volume;
    }

    public float getSemiTones() {
        return semiTones;
    }

    public void setSemiTones(float semiTones) {
        this.semiTones = semiTones;
    }

    public float getCutTime() {
        return cutTime;
    }

    public void setCutTime(float cutTime) {
        this.cutTime = cutTime;
    }

    public int getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(int seekTime) {
        this.seekTime = seekTime;
    }

    public boolean isNeedCreateCover() {
        return needCreateCover;
    }

    public void setNeedCreateCover(boolean need) {
        needCreateCover = need;
    }

    public MediaPlayerController getMediaPlayerController() {
        return mediaPlayerController;
    }

    public void setMediaPlayerController(MediaPlayerController controller) {
        mediaPlayerController = controller;
    }

    public ArrayList<SoundEffectSec> getSoundEffectSecs() {
        return soundEffectSecs;
    }

    /** Drops the last sound effect; false when there was none. */
    public boolean removeLastSoundEffectSec() {
        if (!soundEffectSecs.isEmpty()) {
            soundEffectSecs.remove(soundEffectSecs.size() - 1);
            return true;
        }
        return false;
    }

    public void addSoundEffectSec(SoundEffectSec sec) {
        soundEffectSecs.add(sec);
    }

    /** Adds the music that plays under the whole video (a section marked isGlobalBgm). */
    public void addGlobalBgm(SoundEffectSec sec) {
        soundEffectSecs.add(sec);
    }

    public List<WrapBitmap> getChartletBitmap() {
        return chartletBitmap;
    }

    public void setChartletBitmap(List<WrapBitmap> bitmaps) {
        chartletBitmap = bitmaps == null ? new ArrayList<WrapBitmap>() : bitmaps;
    }

    /** The frames shown under the sound effect bar. */
    public List<String> getSoundScreenShotList() {
        return soundScreenShotList;
    }

    public ArrayList<String> getCoverAnimationPaths() {
        return coverAnimationPaths;
    }

    public void setCoverAnimationPaths(ArrayList<String> paths) {
        coverAnimationPaths = paths == null ? new ArrayList<String>() : paths;
    }

    private File editDir(String sub) {
        File dir = new File(context.getFilesDir(), sub == null ? "edit" : "edit/" + sub);
        dir.mkdirs();
        return dir;
    }

    /** A new file name, from the time. */
    public String genFileName() {
        return "edit_" + System.currentTimeMillis();
    }

    /** Where downloaded music name is kept. */
    public String genBgmStorageDir(String name) {
        return new File(editDir("bgm"), name).getPath();
    }

    /** An audio file under folder: name, or a new name when unique. */
    public String genAudioPath(String folder, String name, boolean unique) {
        String file = (unique ? name + "_" + System.currentTimeMillis() : name) + ".wav";
        return new File(editDir(folder), file).getPath();
    }
}
