/*
 * Callback for a TransferTask's lifecycle: start, completion and error pass the task with its
 * TransferState, and progress passes current and total counts.
 */
package app.transfer.callback;

import app.task.TransferState;
import app.task.TransferTask;

public interface TransferListener2
{
  public abstract void onComplete(TransferTask task, TransferState state);
  
  public abstract void onError(TransferTask task, TransferState state);
  
  public abstract void onProgress(TransferTask task, long current, long total);
  
  public abstract void onStart(TransferTask task, TransferState state);
}
