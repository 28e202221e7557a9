/*
 * Holds the shared signal flag and the queue of tasks that SignalGatedTask defers while no signal
 * is present.
 */
package app.config;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class SignalState {
     public Handler handler;
     public boolean hasSignal = false;
     public List<Runnable> pendingTasks = new ArrayList<>();
 
 
 public SignalState(Handler handler) {
     this.handler = handler;
 }
}
