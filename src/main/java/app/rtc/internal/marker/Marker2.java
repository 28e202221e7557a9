package app.rtc.internal.marker;

/**
 * Empty interface with no required methods.
 */
public interface Marker2{
   
}
