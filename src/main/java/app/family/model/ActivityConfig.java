/*
 * Plain data holder for an activity's id, name, rank, progress, type, hours and status.
 */
package app.family.model;

public class ActivityConfig {
    public int id;
    public String name;
    public int rank;
    public int progress = 0;
    public int type;
    public int startHour;
    public int endHour;
    public int status;
}
