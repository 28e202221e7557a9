/*
 * Process-wide registry that maps generated string keys to objects. getInstance creates the shared
 * instance on first use. putValue hands out a key, and removeValue takes the object back and frees
 * that key for reuse. Both lock on the instance, so a key cannot be handed out twice.
 */
package app.config;

import java.util.HashMap;

public class SharedValues {

    public static SharedValues instance = null;
    public HashMap<String, Object> values;

    public static synchronized SharedValues getInstance() {
        SharedValues result;
        synchronized (SharedValues.class) {
            if (instance == null) {
                instance = new SharedValues();
            }
            result = instance;
        }
        return result;
    }


    public SharedValues() {
        values = new HashMap<>();
    }

    // stores the value under the lowest free numeric key and returns that key
    public String putValue(Object value) {

        synchronized (this) {
            int i = 0;
            String uid;
            // Scans "0", "1", "2" and so on until a key is missing; with "0" and "2" taken, the
            // value is stored under "1".
            for(;;i++) {
                uid = Integer.toString(i);
                if (!values.containsKey(uid)) {
                    break;
                }
            }
            values.put(uid, value);
            return uid;
        }
    }

    /**
     * An unknown key returns null, and so does a key whose stored value was null.
     */
    public Object removeValue(String uid) {
        Object rv = null;
        synchronized (this) {
            if (this.values.containsKey(uid)) {
                rv = this.values.remove(uid);
            }
        }
        return rv;
    }
}
