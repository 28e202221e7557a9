/*
 * A mutable boolean box; the constructor argument overwrites the false initializer.
 */
package app.user.vip.callback;

public class BooleanHolder {
    public boolean value = false;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
