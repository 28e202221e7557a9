/*
 * Plain holder for the useroff and followoff values that HostOffStatusRequest parses.
 */
package app.notification;

public class HostOffConfig {
    public int userOff;
    public int followOff;
}
