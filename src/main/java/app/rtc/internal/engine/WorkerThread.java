/*
 * Keeps a thread and a running flag that stop() uses to interrupt the thread and wait for it; the
 * constructor and setObserver store nothing.
 */
package app.rtc.internal.engine;

import android.content.Context;

import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;

public class WorkerThread implements Stoppable{
   public WorkerThread(Context context, LVJNIBridge lvjniBridge){
   }
   
   public void setObserver(Observer2 observer){
   }
   
   @Override
   public int stop(){
      // Returns -1 only when no thread is set and running is true.
      if (this.thread == null && this.running){
         return -1;
      }
      this.running = true;
      if (this.thread != null){
         this.thread.interrupt();
         try{
            // Waits at most 5000 ms; if the thread has not ended by then, the reference is still
            // cleared and 0 returned.
            this.thread.join(5000L);
         }
         catch (InterruptedException localInterruptedException){
            localInterruptedException.printStackTrace();
         }
         this.thread = null;
      }
      return 0;
   }
   
   public volatile boolean running = true;
   public volatile Thread thread;
}
