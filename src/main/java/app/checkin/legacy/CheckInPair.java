/*
 * A deprecated holder for a low and a high int value.
 */
package app.checkin.legacy;

@Deprecated
public class CheckInPair {
    public int lowValue;
    public int highValue;
}
