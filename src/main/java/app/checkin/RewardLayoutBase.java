/*
 * Holds layout settings for a reward view: kind, columns, rows, spacing, count, flags and
 * duration. The five-argument constructor assigns kind, columns, rows and spacing, and getDuration
 * returns the public duration field.
 */
package app.checkin;

public class RewardLayoutBase {

    public int kind;
    public int columns;
    public int rows;
    public int spacing;
    public int count;
    public int flags;
    public long duration;

    public RewardLayoutBase() {

    }

    public RewardLayoutBase(int kind, int columns, int rows, int spacing, int flags) {
        this.kind = kind;
        this.columns = columns;
        this.rows = rows;
        this.spacing = spacing;
    }

    public long getDuration() {
        return duration;
    }
}
