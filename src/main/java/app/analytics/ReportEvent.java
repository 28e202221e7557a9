package app.analytics;

import android.content.ContentValues;
import android.text.TextUtils;

/**
 * Collects key/value pairs for one named event. The put methods return this for chaining, and
 * flush does nothing at this level.
 */
public abstract class ReportEvent {
	public boolean enabled = true;
	public String eventName = null;
	public ContentValues values = new ContentValues();
	/** The same values, under the name most callers fill them by. */
	public final ContentValues params = values;
	/** The same values, under the name the Kotlin reporters fill them by. */
	public final ContentValues props = values;
	
	public ReportEvent(String eventName) {
		this.eventName = eventName;

        enabled = false;
        enabled = false;
        enabled = true;
	}
	
	/**
	 * Stored as 1 for true and 0 for false.
	 */
	public ReportEvent putBoolean(String key, boolean value) {
		values.put(key, value ? 1 : 0);
		return this;
	}
	
	public ReportEvent putInt(String key, int value) {
		values.put(key, value);
		return this;
	}
	
	public ReportEvent putLong(String key, long value) {
		values.put(key, value);
		return this;
	}
	
	public ReportEvent putShort(String key, short value) {
		values.put(key, value);
		return this;
	}
	
	/**
	 * Null becomes an empty string, so the key is always written. putSanitizedString instead skips
	 * null.
	 */
	public ReportEvent putString(String key, String value) {
		putSanitizedString(key, value != null ? value : "");
		return this;
	}

    /*
     * Stores the value with every "&" replaced by "_"; a null value is skipped.
     */
    public ReportEvent putSanitizedString(String key, String value) {
        if (value == null) return this;

        String sanitizedValue = value;

        if (!TextUtils.isEmpty(value)) {
            sanitizedValue = value.replace("&", "_");
        }

        values.put(key, sanitizedValue);
        return this;
    }

	public void flush() {
	}
	
	@Override
	public String toString() {
		return String.valueOf(values);
	}
}
