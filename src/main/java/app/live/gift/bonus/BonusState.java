/*
 * Holds an on/off flag and a counter that start disabled at zero; nothing here ties the two
 * together.
 */
package app.live.gift.bonus;

public class BonusState {
    public boolean enabled = false;
    public int count = 0;
}
