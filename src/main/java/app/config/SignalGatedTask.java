/*
 * Runs its task at once when SignalState reports a signal; otherwise it queues the task in the
 * state's pendingTasks.
 */
package app.config;

import app.log2.CommonStrings;

public class SignalGatedTask implements Runnable {
 
 
public SignalGatedTask(SignalState state, Runnable runnable) {
   mSignalState = state;
     mRunnable = runnable;
 }

  public void run()  {
    CommonStrings.startBuilder("======add mHasSignal : ").append(mSignalState.hasSignal).toString();
    if (!mSignalState.hasSignal) {
           // Queued tasks are not run here; they wait in pendingTasks.
           mSignalState.pendingTasks.add(mRunnable);
      } else {
          mRunnable.run();
      }
  }

  public final Runnable mRunnable;
  public final SignalState mSignalState;
}
