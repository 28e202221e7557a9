package app.rtc.internal.marker;

/**
 * Receives the RTC engine's events that are not about a room: network quality and errors.
 */
public interface EngineEventListener{
   void onNetworkQuality(int quality);

   void notifyError(int errCode);
}
