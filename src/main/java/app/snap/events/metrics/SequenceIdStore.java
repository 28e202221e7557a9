package app.snap.events.metrics;

import android.content.SharedPreferences;

/**
 * Holds the last assigned analytics sequence id and the preferences it is persisted to.
 */
public final class SequenceIdStore {

  /**
   * Last assigned id. 0 means none has been assigned since construction.
   */
  public long sequenceId = 0L;
  public final SharedPreferences prefs;

  public SequenceIdStore(SharedPreferences prefs) {
    this.prefs = prefs;
  }
}
