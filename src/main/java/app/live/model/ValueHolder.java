/*
 * Holds either an int or a boolean. The field that is not set keeps its default, -1 for value or
 * false for flag.
 */
package app.live.model;

public class ValueHolder {
    public boolean flag = false;
    public int value = -1;

    public ValueHolder(int i) {
        this.value = i;
    }

    public ValueHolder(boolean f) {
        this.flag = f;
    }
}
