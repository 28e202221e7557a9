/*
 * Plays several audio files into one mixed stream: each file gets an AudioFileReader feeding its
 * own AudioCache, which is registered as an input of one shared AudioCache.Mixer, and get pulls
 * the mixed frame for a timestamp. Entries are keyed by path plus base timestamp. Every public
 * instance method is synchronized on the mixer object, so a seek holds off get until every reader
 * has repositioned.
 */
package com.ralviria.recordlib.service.model.processor;

import app.net.callback.BaseUtils;

import com.ralviria.recordlib.service.model.frame.PCMStandardFrame;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class AudioFileMixer
{
    public static class FileItem
    {
        public AudioFileReader reader;
        public AudioCache cache;
    }

    /**
     * The same path with different bases gives separate entries: "a.wav" and 5000 become
     * "a.wav|5000".
     */
    public static String itemKey(String filePath, long baseTimestampNanos)
    {
        return filePath + "|" + baseTimestampNanos;
    }

    /**
     * Stops the cache and removes it from the mixer so get no longer pulls from it, then stops the
     * reader; null items or parts are skipped.
     */
    private void releaseItem(FileItem item)
    {
        if(item != null)
        {
            if (item.cache != null) {
                item.cache.stop();
                mMixer.removeInput(item.cache);
            }

            if (item.reader != null) {
                item.reader.stop();
            }
        }
    }

    private void setItemVolume(FileItem item, float volume)
    {
        if(item != null && item.cache != null && mMixer != null)
        {
            mMixer.setInputVolume(item.cache, volume);
        }
    }

    public AudioCache.Mixer mMixer = new AudioCache.Mixer();
    public HashMap<String, FileItem> mFiles = new HashMap<String, FileItem>();

    /**
     * The reader loops the file and feeds the cache; the cache is started before the reader so it
     * is already running when the first frame arrives. An existing item with the same key is
     * replaced, and the old one is released.
     */
    public synchronized void addFile(String path, long baseTimestampNanos)
    {
        FileItem item = new FileItem();
        item.reader = new AudioFileReader(BaseUtils.getUriFromFile(path), baseTimestampNanos);
        item.reader.cycle(true);
        item.cache = mMixer.createInput();
        item.reader.addFrameListener(item.cache);
        item.cache.start();
        item.reader.start();

        releaseItem(mFiles.put(itemKey(path, baseTimestampNanos), item));
    }

    public synchronized void removeFile(String path, long baseTimestampNanos)
    {
        FileItem item = mFiles.remove(itemKey(path, baseTimestampNanos));
        releaseItem(item);
    }

    public synchronized void setVolume(float volume)
    {
        for(FileItem item : mFiles.values())
        {
            setItemVolume(item, volume);
        }
    }

    public synchronized void setFileVolume(String path, long baseTimestampNanos, float volume)
    {
        FileItem item = mFiles.get(itemKey(path, baseTimestampNanos));
        setItemVolume(item, volume);
    }

    public synchronized void get(long timestampNanos, PCMStandardFrame dst)
    {
        mMixer.get(timestampNanos, dst);
    }

    /**
     * Clears each cache and seeks its reader asynchronously, then waits until every seek callback
     * has counted down the latch. The count equals the number of complete items, and is zero when
     * there are none, so await returns at once.
     */
    public synchronized void seek(long timestampNanos)
    {
        if(mFiles.size() > 0)
        {
            int seekMap = 0;
            for(FileItem item : mFiles.values())
            {
                if(item != null && item.reader != null && item.cache != null)
                {
                    ++seekMap;
                }
            }

            final CountDownLatch latch = new CountDownLatch(seekMap);

            for(FileItem item : mFiles.values())
            {
                Runnable seekCall = new Runnable() {
                    @Override
                    public void run() {
                        latch.countDown();
                    }
                };

                if(item != null && item.reader != null && item.cache != null)
                {
                    // Never seeks before the file's base: a request for 2 s on a file based at 5 s
                    // seeks to 5 s.
                    long seekNanos = Math.max(timestampNanos, (item.reader.baseTimestampNanos()));
                    // Clearing first drops the frames queued from the old position and wakes a
                    // reader blocked on the full cache.
                    item.cache.clear();
                    item.reader.seek(seekNanos, seekCall);
                }
            }

            try
            {
                latch.await();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    public synchronized void release()
    {
        for(FileItem item : mFiles.values())
        {
            releaseItem(item);
        }
        mFiles.clear();
    }
}
