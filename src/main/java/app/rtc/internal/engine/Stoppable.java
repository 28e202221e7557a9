/*
 * Contract for stopping a component and returning an int status; WorkerThread implements it.
 */
package app.rtc.internal.engine;

public interface Stoppable{
   public int stop();
}
