package app.rtc.internal.engine;

/**
 * Empty observer interface accepted by WorkerThread2.setObserver.
 */
public interface Observer2{
   
}
