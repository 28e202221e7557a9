/*
 * Effect record whose equality compares name, startMs and volume; enabled plays no part.
 */
package app.stream.model;

import android.text.TextUtils;

public class TimedEffect {
    public boolean enabled = false;
    public String name = "";
    public int startMs;
    public float volume;

    public boolean equals(Object obj) {
        if (obj instanceof TimedEffect) {
            TimedEffect timedEffect = (TimedEffect) obj;
            // Volume is compared exactly with ==, so two volumes that differ by any amount make
            // the effects unequal.
            if (TextUtils.equals(this.name, timedEffect.name) && this.startMs == timedEffect.startMs && this.volume == timedEffect.volume) {
                return true;
            }
        }
        return false;
    }
}
