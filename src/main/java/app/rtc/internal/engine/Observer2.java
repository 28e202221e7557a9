package app.rtc.internal.engine;

/**
 * Empty observer interface accepted by WorkerThread.setObserver.
 */
public interface Observer2{
   
}
