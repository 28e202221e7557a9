/*
 * A deprecated plain holder for five public int counters.
 */
package app.checkin.legacy;

@Deprecated
public class CheckInCounters {
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
    public int fifthValue;
}
