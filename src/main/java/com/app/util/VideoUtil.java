/*
 * Keeps, in one shared instance, the id of the video that is playing and a weak reference to its
 * command listener. notifyVideoStart replaces both under the write lock. notifyVideoStop clears
 * them only when its id matches the stored one, so a late stop for an earlier video leaves a newer
 * video in place.
 */
package com.app.util;

import android.text.TextUtils;

import app.log2.CommonStrings;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class VideoUtil {
  /**
   * Guards the lazy creation in getInstance so that concurrent first calls share one instance.
   */
  public static final Object sInstanceLock = new Object();
  public static VideoUtil instance;

  public String currentVideoId;
  public WeakReference<OnCommandListener> listenerRef;
  public ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

  public enum Command {
    CMD_SCREENSHOT
  }

  /** Marks a host told about the video that plays. */
  public interface VideoCallback {
  }

  public interface OnCommandListener {

    public interface ResultCallback {
      void onResult(boolean success, Object result);
    }

    void onCommand(Command command, ResultCallback callback);
  }

  public static VideoUtil getInstance() {
    synchronized (sInstanceLock) {
      if (instance == null) {
        instance = new VideoUtil();
      }
      return instance;
    }
  }


  public void notifyVideoStart(final String videoId, final String videoUrl, final boolean isLive, OnCommandListener listener) {
    // An empty id or URL is ignored and leaves the previous video in place.
    if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoUrl)) {
      return;
    }
    CommonStrings.logPair("notifyVideoStart:", videoId);

    rwLock.writeLock().lock();
    this.currentVideoId = videoId;
    // The reference is weak, so keeping it here does not hold the listener in memory.
    this.listenerRef = new WeakReference<>(listener);

    rwLock.writeLock().unlock();
  }

  /**
   * @param id video Id
   */
  public void notifyVideoStop(final String id) {
    if (id == null) {
      return;
    }
    CommonStrings.logPair("notifyVideoStop:", id);
    rwLock.writeLock().lock();
    // A stop for any other id changes nothing.
    if (this.currentVideoId != null && this.currentVideoId.equals(id)) {
      this.currentVideoId = null;
      if (this.listenerRef != null) {
        this.listenerRef.clear();
        this.listenerRef = null;
      }
    }

    rwLock.writeLock().unlock();
  }
}
