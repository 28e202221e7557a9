/*
 * Empty marker interface; RoomStateHolder implements it and CaptureRenderProxy.setRTCCallback
 * accepts it.
 */
package app.rtc.callback;

public interface Callback2{
   
}
