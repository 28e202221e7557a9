/*
 * Manages background music for a recording screen. It checks whether a track's MP3 or WAV copy
 * sits in a storage directory derived from the track key, downloads the MP3, and transcodes it
 * into a WAV by feeding an audio reader's frames into a recorder. It can register that WAV as a
 * global BGM section, or play a WAV through an AudioTrack with SoundTouch tempo change on a worker
 * thread. Cache paths are written back onto the entry: artist holds the MP3 path and album the WAV
 * path, and later steps read those fields, so a cache check or conversion must run first. A lazily
 * built SoundPool plays each sample as soon as it loads, and tracks it so stopAllSounds can stop
 * and unload it.
 */
package app.bgm;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import com.app.BloodEyeApplication;
import com.app.appmultilibrary.audio.APPSoundTouch;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.base.SectionConfig;
import com.ralviria.recordlib.service.model.base.SoundEffectSec;
import com.ralviria.recordlib.service.model.processor.AudioFileReader;
import com.ralviria.recordlib.service.model.wav.WavFileHeader;
import com.ralviria.recordlib.service.model.wav.WavFileReader;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaFormatHelper;

import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.net.callback.BaseUtils;
import app.share.LiveUtils;
import app.stream.model.MediaEntry;
import app.task.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds per-screen state shared by the download, transcode and playback paths; the AudioTrack and
 * play thread fields are written from the worker thread as well as the caller's thread.
 */
public class BgmPresenter {

    /**
     * Last thread started by processAudio; setting its running flag to false ends the read loop,
     * which then releases the shared AudioTrack.
     */
    public RecordPlayThread playThread;
    /**
     * Shared track, created lazily inside RecordPlayThread.run via initAudioTrack and released and
     * nulled in that thread's finally block, so each new play thread builds a fresh one.
     */
    public AudioTrack audioTrack;

    /**
     * Completion callback used by playBgm, generateWavFile and processAudio; generateWavFile may
     * report onError from either the recorder listener or the reader listener.
     */
    public interface ProcessCallback {
        void onFinished();

        void onError(String msg);
    }

    /**
     * convertToMp3 maps download request states onto these calls; onCancel means the track was
     * already cached and nothing was queued.
     */
    public interface BgmCallback {
        void onSuccess();

        void onCancel();

        void onError(String msg);

        void onStart();

        void onProgress2(float progress);
    }

    /**
     * The activity is held weakly so this presenter does not keep it from being collected.
     */
    public WeakReference<Activity> mActivityRef;
    /**
     * Supplies storage directories and receives the global BGM section; release nulls it, after
     * which cache checks return false and convertToMp3 and generateWavFile do nothing.
     */
    public MediaEditHelper mediaEditHelper;
    public int state = 1;
    /**
     * Entries already classified by refreshCacheState; membership uses List.contains, so
     * MediaEntry.equals decides what counts as a duplicate.
     */
    public List<MediaEntry> processedItems = new ArrayList<>();

    public BgmPresenter(Activity activity, MediaEditHelper mediaEditHelper) {
        mActivityRef = new WeakReference<>(activity);
        this.mediaEditHelper = mediaEditHelper;
    }



    /**
     * Looks for <storageDir>/<safeName>.mp3, so key "a/b" becomes "a_b" and the file
     * ".../a_b.mp3". On a hit it stores that path in artist as a side effect, which
     * generateWavFile later reads.
     */
    public boolean hasCachedMp3(MediaEntry bgmData) {
        if (bgmData == null) {
            return false;
        }
        if (mediaEditHelper == null) {
            return false;
        }
        String safeName = toSafeFileName(bgmData.key);
        String downloadPath = mediaEditHelper.genBgmStorageDir(safeName);
        String localPath = downloadPath + File.separator + safeName + ".mp3";
        File file = new File(localPath);
        // A zero-length file counts as missing; this covers the empty placeholder that
        // convertToMp3 creates before the download writes data.
        if (file.exists() && file.length() != 0) {
            bgmData.artist = localPath;
            return true;
        }
        return false;
    }

    /**
     * Same lookup as hasCachedMp3 but for ".wav", and a hit stores the path in album, the field
     * addBgmSection opens.
     */
    public boolean hasCachedWav(MediaEntry bgmData) {
        if (bgmData == null) {
            return false;
        }
        if (mediaEditHelper == null) {
            return false;
        }
        String safeName = toSafeFileName(bgmData.key);
        String downloadPath = mediaEditHelper.genBgmStorageDir(safeName);
        String localPath = downloadPath + File.separator + safeName + ".wav";
        File file = new File(localPath);
        if (file.exists() && file.length() != 0) {
            bgmData.album = localPath;
            return true;
        }
        return false;
    }

    public boolean isCached(MediaEntry bgmData) {
        if (bgmData == null) {
            return false;
        }
        // The OR short-circuits: when an MP3 is found, hasCachedWav is not called, so album is not
        // filled by this check.
        return (hasCachedMp3(bgmData)
                || hasCachedWav(bgmData));
    }



    /**
     * The load listener is cleared before the pool is released so no late load callback can reach
     * it. initSoundPool will build a new pool if stopAllSounds runs afterwards.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
        mediaEditHelper = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Each entry is classified only once: order 1 if cached and 0 if not. A file downloaded later
     * is not reflected for an entry already in processedItems.
     */
    public final void refreshCacheState(List<MediaEntry> entries) {
        for (int i = 0; i < entries.size(); i++) {
            MediaEntry entry = entries.get(i);
            if (!processedItems.contains(entry)) {
                if (isCached(entry)) {
                    entry.order = 1;
                } else {
                    entry.order = 0;
                }
                processedItems.add(entry);
            }
        }
    }

    public MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Static and volatile so every instance shares one executor and sees it once set. initExecutor
     * assigns ThreadPool.cachedExecutor on first use, and it is used to stop readers off their
     * callback thread.
     */
    public static volatile Executor executor;

    public final synchronized void initExecutor() {
        if (executor == null) {
            executor = ThreadPool.cachedExecutor;
        }
    }

    /**
     * Streams started by the SoundPool load listener, kept so stopAllSounds can stop and unload
     * each one.
     */
    public ArrayList<LoadedSound> loadedSounds = new ArrayList<>();
    public SoundPool soundPool;

    /**
     * Pairs a SoundPool sample id with the stream id that play returned, since stop needs the
     * stream and unload needs the sample.
     */
    public static class LoadedSound {
        public int soundId;
        public int streamId;

        public LoadedSound() {
        }
    }

    /**
     * Builds the pool if absent. It walks the list backwards so remove(i) never shifts an element
     * that has not been visited yet.
     */
    public void stopAllSounds() {
        initSoundPool();
        if (soundPool != null) {
            for (int i = loadedSounds.size() - 1; i >= 0; i--) {
                LoadedSound playing = loadedSounds.get(i);
                soundPool.stop(playing.streamId);
                soundPool.unload(playing.soundId);
                loadedSounds.remove(i);
            }
        }
    }

    /**
     * If either file is already cached, it calls onCancel and returns. Otherwise it points artist
     * at the MP3 path, replaces any old file with an empty one and queues a download into that
     * path. Nothing is reported when mediaEditHelper is null.
     */
    public void convertToMp3(MediaEntry bgmData, BgmCallback callback) {
        if (isCached(bgmData)) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        initExecutor();
        if (mediaEditHelper != null) {
            String safeName = toSafeFileName(bgmData.key);
            String downloadPath = mediaEditHelper.genBgmStorageDir(safeName);
            String path = downloadPath + File.separator + safeName + ".mp3";
            bgmData.artist = path;
            File file = new File(path);
            // Deleting and recreating leaves a zero-length file, which hasCachedMp3 treats as not
            // cached until the download fills it.
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The download source is the entry's path field, and the destination is the MP3 path
            // just stored in artist.
            DownloadInfo.Builder builder = new DownloadInfo.Builder(bgmData.path);
            builder.outputDir = bgmData.artist;
            builder.priority = 3;
            builder.type = "Music";
            DownloadInfo downloadInfo = new DownloadInfo(builder);


            DownloadUtil.getInstance().postDownload(downloadInfo, new DownloadListener() {
                @Override
                public void onRequestChanged(DownloadRequest request) {
                    // States are checked in this order: resumable reports success, then finished
                    // reports an error with the request's code, then status 2 reports progress and
                    // status 1 reports start. A request that is both resumable and finished is
                    // therefore treated as a success.
                    if (request.isResumable()) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (request.isFinished()) {
                        if (callback != null) {
                            callback.onError("" + request.errorCode);
                        }
                    } else if (request.status == 2) {
                        if (callback != null) {
                            callback.onProgress2(request.getProgress());
                        }
                    } else if (request.status == 1) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the platform separator with '_' so the key forms a single path component, for
     * example "x/y" becomes "x_y". Null or empty keys give "", so every such entry shares one
     * path.
     */
    public final String toSafeFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return fileName.replace(File.separatorChar, '_');
    }


    /**
     * Opens the WAV named by album and returns null if opening fails or throws. The section length
     * is the header duration scaled by 1000, so a header value of 12.5 gives 12500. The section is
     * returned even when mediaEditHelper is null and it could not be registered.
     */
    public SoundEffectSec addBgmSection(final MediaEntry bgmData) {
        WavFileReader wavFR = new WavFileReader();
        try {
            if (!wavFR.openFile(bgmData.album)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.d("b.a.c1.n.b", "addBgmSection\n" + e.getMessage());
            return null;
        }

        SoundEffectSec sec = new SoundEffectSec();
        sec.isGlobalBgm = true;
        sec.wavLocalPath = bgmData.album;
        sec.percentage = 0;
        sec.duration = (long) (wavFR.getWavFileHeader().getDuration() * 1000);
        try {
            wavFR.closeFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mediaEditHelper != null) {
            mediaEditHelper.addGlobalBgm(sec);
        }
        return sec;
    }

    /**
     * Stops pool sounds first. A cached WAV finishes at once after recording the task info; a
     * cached MP3 is transcoded with no seek (-1) and a fixed length limit. If neither file exists,
     * the callback is never called.
     */
    public void playBgm(MediaEntry bgmData, final ProcessCallback callback) {
        stopAllSounds();
        if (isCached(bgmData)) {
            if (hasCachedWav(bgmData)) {
                DownloadUtil.getInstance().saveTaskInfo(bgmData.path, "Music", null, bgmData.artist);
                callback.onFinished();
            } else if (hasCachedMp3(bgmData)) {
                generateWavFile(bgmData, callback, -1, 17000000L, false);
            }

        }
    }

    /**
     * Builds a recorder config from the short-recording settings and decodes the MP3 into a
     * recorder that writes the WAV. It finishes when the decoded byte total passes the limit or
     * the reader reaches the end. Only onFileGenFinished sets album and reports success.
     */
    public void generateWavFile(final MediaEntry mediaEntry, final ProcessCallback callback, long audioSeekTime, final long audioLen, boolean isPreAudio) {
        String params = " generateWavFile startTsUs: " + audioSeekTime + "   durationUs: " + audioLen;
        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
        builder.setMode(2);

        builder.setVideoProfile(BaseMediaHelper.getQuality(LiveUtils.getShortRecLevel()));
        builder.setVideoWidth(BaseMediaHelper.getVidWidthConfig(LiveUtils.getShortRecLevel()));
        builder.setVideoHeigh(BaseMediaHelper.getVidHeightConfig(LiveUtils.getShortRecLevel()));
        builder.setVideoBitRate(LiveUtils.getShortRecVbr());
        builder.setVideoFrameRate(LiveUtils.getShortRecVfr());
        builder.setVideoKeyframeInterval(LiveUtils.getShortRecVki());
        builder.setAudioBitRate(LiveUtils.getShortRecAbr());
        builder.setMediaCodecEnabled(true);

        builder.setRotateByCodec(false);
        KsyRecordClientConfig config;
        try {
            config = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            config = null;
        }

        // This check follows the config build, so a null helper returns without any callback.
        if (this.mediaEditHelper == null) {
            return;
        }
        // A length of zero or less leaves the limit at -1, which disables the byte check so the
        // reader runs to the end of the file.
        long limitBytes = -1;
        if (audioLen > 0) {
            limitBytes = WavFileHeader.getAudLenByVidDurationDefault(audioLen);
        }
        final long finalLimitBytes = limitBytes;
        String safeName = toSafeFileName(mediaEntry.key);
        String downloadPath = mediaEditHelper.genBgmStorageDir(safeName);
        String path = downloadPath + File.separator + safeName + ".wav";
        // Pre-audio output goes to the helper's audio path instead of the cache directory, so
        // hasCachedWav will not find it.
        if (isPreAudio) {
            path = this.mediaEditHelper.genAudioPath("bgm", safeName, true);
        }
        final String finalPath = path;

        ShortVideoRecorder shortVideoRecorder = new ShortVideoRecorder(BloodEyeApplication.instance,
                0, 2, false, true, "", finalPath, true, safeName);

        final ShortVideoRecorder recorder = shortVideoRecorder;
        shortVideoRecorder.setConfig(config);

        // Each terminal event detaches the listener so a later recorder event cannot call the
        // callback a second time.
        recorder.setOnVideoListener(new ShortVideoRecorder.OnVideoListener() {
            @Override
            public void onFileGenStarted() {

            }

            @Override
            public void onEncoderStarted(int state) {
            }

            @Override
            public void onEncoderSuspended(int state) {
            }

            @Override
            public void onFileGenError(ShortVideoRecorder.RecorderError error, String info) {
                callback.onError(info);
                recorder.setOnVideoListener(null);
            }

            @Override
            public void onFileGenFinished() {
                // album is set only after the file exists, so hasCachedWav and addBgmSection see a
                // complete WAV.
                mediaEntry.album = finalPath;
                callback.onFinished();
                recorder.setOnVideoListener(null);
            }

            @Override
            public void onEncoderError(ShortVideoRecorder.RecorderError error, String info) {
                callback.onError(info);
                recorder.setOnVideoListener(null);
            }

            @Override
            public void onEncoderFinished() {

            }
        });

        // An explicit uri takes priority; otherwise the MP3 path stored in artist by a cache check
        // or convertToMp3 is turned into a file uri.
        AudioFileReader audioFileReader = new AudioFileReader(mediaEntry.uri == null ? BaseUtils.getUriFromFile(mediaEntry.artist) : mediaEntry.uri);

        final AudioFileReader reader = audioFileReader;

        audioFileReader.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onProcessorReady() {
            }

            @Override
            public void onProgress(long time, long duration) {
            }

            @Override
            public void onProcessorError(int what, String msg) {
                callback.onError(msg);
            }

            @Override
            public void onProcessorDestroyed() {
            }

            @Override
            public void onProcessorQosStats(Processor.QosStats status) {
            }

        });

        audioFileReader.addFrameListener(new Frame.Listener() {

            // Running byte count kept on the listener object, so it persists across frames of one
            // transcode.
            private long total;

            @Override
            public void onNewFrame(Frame frame) {
                String frameInfo = "  BgmPresenter   onNewFrame  frame.timeStamp():"
                        + frame.timeStamp()
                        + "   frame.dataSize: "
                        + frame.dataSize();
                recorder.onNewFrame(frame);
                total += frame.dataSize();
                String totalInfo = " :: onNewFrame() audioLen: "
                        + finalLimitBytes + "    total:" + total;
                // The check runs after the frame is forwarded, so the crossing frame is included.
                // With a 1000-byte limit and 600-byte frames, the second frame makes the total
                // 1200, stops the recorder, and 1200 bytes are written.
                if (finalLimitBytes > 0 && total > finalLimitBytes) {
                    recorder.stop();
                    recorder.genFile();
                    // Clearing the end callback stops endReader from calling stop and genFile a
                    // second time. The reader itself is stopped on the executor rather than inside
                    // its own frame callback.
                    reader.setReaderCall(null);
                    initExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            reader.stop();
                        }
                    });
                }
            }
        });
        // At end of input the last frame is forwarded, then the recorder is finished the same way
        // as on the limit path.
        audioFileReader.setReaderCall(new AudioFileReader.endCall() {
            @Override
            public void endReader(Frame endFrame) {
                String endInfo = " :: endReader() params: frame = [" + endFrame + "]";
                recorder.onNewFrame(endFrame);
                recorder.stop();
                recorder.genFile();
                reader.setReaderCall(null);
                initExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        reader.stop();
                    }
                });
            }
        });
        // The recorder starts before the reader so the first decoded frames arrive at a running
        // recorder. The seek time is multiplied by 1000, and values of zero or less skip the seek.
        recorder.start();
        audioFileReader.start();
        if (audioSeekTime > 0) {
            reader.seek(audioSeekTime * 1000);
        }
    }


    /**
     * Does nothing if a pool exists. It allows at most 2 simultaneous streams with music-stream
     * attributes, and every sample is played as soon as its load completes.
     */
    public final void initSoundPool() {
        if (soundPool != null) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        SoundPool.Builder builder = new SoundPool.Builder();
        // 传入音频 最大个数，在同一时间播放的音频流的最大数量
        builder.setMaxStreams(2);
        AudioAttributes.Builder attributes = new AudioAttributes.Builder();
        attributes.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        // 设置音频流的合适的属性
        builder.setAudioAttributes(attributes.build());
        soundPool = builder.build();

        // 设置加载监听器
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //当加载完成后，这里就会被调用，参数一SoundPool对象，参数二声音ID，参数三加载状态
                int musicStreamID = BgmPresenter.this.soundPool.play(sampleId, 1, 1, 0, 0, 1);
                // SoundPool.play returns 0 when it cannot start a stream; such samples are not
                // tracked, so stopAllSounds will not unload them.
                if (musicStreamID != 0) {
                    LoadedSound loadedSound = new LoadedSound();
                    loadedSound.soundId = sampleId;
                    loadedSound.streamId = musicStreamID;
                    loadedSounds.add(loadedSound);
                }
            }
        });
    }

    /**
     * A null uri returns without any callback, and an open failure reports onError. On success the
     * callback is not used, since playback runs on the named "recordPlay" thread.
     */
    public void processAudio(long startTimeUs, String audioUri, float speed, ProcessCallback callback) {
        if (audioUri == null) {
            return;
        }

        WavFileReader mWFR = new WavFileReader();
        try {
            mWFR.openFile(audioUri);
        } catch (IOException e) {
            if (callback != null) {
                callback.onError("error processAudio " + e.getMessage());
            }
            return;
        }
        // Bytes per sample come from the header, so a 16-bit file gives 2.
        int sampleSize = mWFR.getWavFileHeader().mBitsPerSample / 8;
        playThread = new RecordPlayThread(startTimeUs, sampleSize, speed, mWFR);
        ThreadPool.startNamedThread(playThread
                , "recordPlay", 0);
    }




    /**
     * Reads the WAV in chunks, changes tempo with SoundTouch and writes the result to the shared
     * AudioTrack. It loops back to the start while the track is playing, and stops when running is
     * cleared or the track is no longer playing at end of file.
     */
    public class RecordPlayThread implements Runnable {
        public AtomicBoolean running = new AtomicBoolean(true);
        public AtomicLong position = new AtomicLong();
        public AtomicInteger sampleSize = new AtomicInteger();
        public APPSoundTouch soundTouch;
        public Float speed;
        public WavFileReader mWfr = null;

        public RecordPlayThread(long startPos, int sampleSize, float speed, WavFileReader mWfr) {
            position.addAndGet(startPos);
            this.sampleSize.addAndGet(sampleSize);
            this.mWfr = mWfr;
            // 播放速度取录制速度的倒数
            if (speed == SectionConfig.RecRate.LOW_SPEED.speed) {
                this.speed = SectionConfig.RecRate.THREE_SPEED.speed;
            } else if (speed == SectionConfig.RecRate.HALF_SPEED.speed) {
                this.speed = SectionConfig.RecRate.DOUBLE_SPEED.speed;
            } else if (speed == SectionConfig.RecRate.DOUBLE_SPEED.speed) {
                this.speed = SectionConfig.RecRate.HALF_SPEED.speed;
            } else if (speed == SectionConfig.RecRate.THREE_SPEED.speed) {
                this.speed = SectionConfig.RecRate.LOW_SPEED.speed;
            } else {
                this.speed = SectionConfig.RecRate.NORMAL_SPEED.speed;
            }
            String speedInfo = "RecordPlayThread====speed" + speed + "-------" + this.speed;
        }



        @Override
        public void run() {

            MediaFormat oriAudioFormat = new MediaFormat();
            oriAudioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, mWfr.getWavFileHeader().mSampleRate);
            oriAudioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mWfr.getWavFileHeader().mNumChannel);
            // The header duration scaled by 1000 × 1000; the start position divided by 1000 is
            // compared against it.
            long total_time = (long) (mWfr.getWavFileHeader().getDuration() * 1000 * 1000);
            String totalInfo = "total_time====" + total_time;

            //初始化AudioTrack
            if (audioTrack == null) {
                // The track is created only if none exists; initAudioTrack also starts it playing,
                // which the write check below depends on.
                initAudioTrack(oriAudioFormat);
            }
            if (soundTouch == null) {
                soundTouch = APPSoundTouch.create();
            }

            // If SoundTouch cannot be created, the thread returns before reading any data.
            if (soundTouch == null) {
                return;
            }
            soundTouch.native_setSpeech(soundTouch.nativeHandle,true);
            // Each read covers 1024 samples, for example 2 bytes × 1024 = 2048 bytes for 16-bit
            // audio.
            int bufsize = sampleSize.get() * 1024;
            byte[] buf = new byte[bufsize];
            byte[] buf2 = new byte[bufsize];

            try {
                // A start past the end wraps by modulo, so a scaled position of 7000 in a file of
                // length 5000 seeks to 2000.
                if (position.get() / 1000 >= total_time) {
                    mWfr.seekToPos((position.get() / 1000) % total_time);
                } else {
                    mWfr.seekToPos(position.get() / 1000);
                }

                String seekInfo = "seekToPos====" + position.get() / 1000;
                while (running.get()) {
                    String nowInfo = "now=====" + mWfr.getPosByFrameTime(Integer.MAX_VALUE);
                    try {
                        // Tempo is reapplied on every chunk, so a change to speed takes effect at
                        // the next read.
                        soundTouch.native_setTempo(soundTouch.nativeHandle,this.speed);
                        int ret = mWfr.readData(buf, 0, buf.length);
                        if (ret > 0) {
                            byte[] samples = soundTouch.native_processData(soundTouch.nativeHandle,buf, ret,false);
                            //播放数据
                            if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                audioTrack.write(samples, 0, samples.length);
                            }
                        }
                        //重新设置到开始位置
                        if (ret == -1) {
                            // At end of file it rewinds for looping while the track plays;
                            // otherwise it clears running and ends the loop.
                            if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                mWfr.seekToPos(0);
                            } else {
                                running.set(false);
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Stops, releases and nulls the shared track so the next play thread creates a new
                // one, then closes the WAV reader.
                if (audioTrack != null) {
                    try {
                        audioTrack.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    audioTrack.release();
                    audioTrack = null;
                }
                if (mWfr != null) {
                    try {
                        mWfr.closeFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * 描述：初始化AudioTrack
     */
    public int initAudioTrack(MediaFormat audioFormat) {
        // Returns -1 for an unsupported encoding or channel layout and 0 if creating the track
        // throws. Otherwise it returns the minimum buffer size of a stream-mode track that is
        // already playing.
        int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int pcmEncoding = MediaFormatHelper.getInteger(audioFormat,
                MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        int nbChannels = MediaFormatHelper.getInteger(audioFormat, MediaFormat.KEY_CHANNEL_COUNT);
        int channelMask = MediaFormatHelper.getInteger(audioFormat, MediaFormat.KEY_CHANNEL_MASK,
                0);
        // The channel count implied by a mask is its number of set bits.
        int maskNbChannels = Integer.bitCount(channelMask);
        // The mask is used only when it is nonzero and not the default input mask.
        boolean useMask = channelMask != 0 && channelMask != AudioFormat.CHANNEL_IN_DEFAULT;

        if (pcmEncoding != AudioFormat.ENCODING_PCM_8BIT && pcmEncoding != AudioFormat.ENCODING_PCM_16BIT
                && pcmEncoding != AudioFormat.ENCODING_PCM_FLOAT) {
            String msg = "createInstance: invalid encoding = " + pcmEncoding;
            return -1;
        }

        // A missing channel count (below 1) falls back to the mask's bit count; with no usable
        // mask the format is rejected.
        if (nbChannels < 1) {
            if (!useMask) {
                return -1;
            } else {
                nbChannels = maskNbChannels;
            }
        }

        if (nbChannels > 8) {
            String msg = "createInstance: too many channels = " + nbChannels;
            return -1;
        }

        // When both are given, they must agree; a count of 2 with a 3-bit mask returns -1.
        if (useMask && nbChannels != maskNbChannels) {
            String msg = "createInstance: channels not sure. " + nbChannels
                    + " or "
                    + maskNbChannels;
            return -1;
        }

        int nativeChannelMask;
        // Maps the count to an output layout: 3 and 4 both use quad, 5 adds front center to quad,
        // 7 and 8 extend 5.1, and 1 or any other count falls back to mono.
        if (nbChannels == 2) {
            nativeChannelMask = AudioFormat.CHANNEL_OUT_STEREO;
        } else if (nbChannels == 3 || nbChannels == 4) {
            nativeChannelMask = AudioFormat.CHANNEL_OUT_QUAD;
        } else if (nbChannels == 5) {
            nativeChannelMask = AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
        } else if (nbChannels == 6) {
            nativeChannelMask = AudioFormat.CHANNEL_OUT_5POINT1;
        }
        else if (nbChannels == 7) {
            nativeChannelMask = AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
        } else if (nbChannels == 8) {
            nativeChannelMask = AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_SIDE_LEFT
                    | AudioFormat.CHANNEL_OUT_SIDE_RIGHT;
        } else {
            nativeChannelMask = AudioFormat.CHANNEL_OUT_MONO;
        }

        try {
            // The buffer is the platform minimum for this rate, mask and encoding, and play() is
            // called at once so the worker's PLAYSTATE_PLAYING check passes.
            int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRate,
                    nativeChannelMask,
                    pcmEncoding);
            String msg = " initAudioTrack bufferSize = " + bufferSizeInBytes;
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, nativeChannelMask, pcmEncoding,
                    bufferSizeInBytes, AudioTrack.MODE_STREAM);
            audioTrack.play();
            return bufferSizeInBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Declares per-item notifications for download start, finish and failure, and for an entry
     * found in the cache.
     */
    public interface BgmItemListener {
        void onDownloadStarted(MediaEntry bgmData);
        void onDownloadFinished(MediaEntry bgmData);
        void onDownloadFailed(MediaEntry model);

        void onCached(MediaEntry cur);
    }
}
