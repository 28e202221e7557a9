/*
 * Holds a named coordinate together with a start and an end time.
 */
package app.group.listener;

public class GeoPoint {

    public int startTime;
    public int endTime;

    public double lat;
    public double lng;

    public String name = "";
}
