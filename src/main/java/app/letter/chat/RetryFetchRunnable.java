/*
 * Runs one delayed retry by asking the callback's dispatcher to fetch the same group again, with
 * the retry count raised by one.
 */
package app.letter.chat;

public class RetryFetchRunnable implements Runnable {
    public final GroupFetchCallback callback;

    public RetryFetchRunnable(GroupFetchCallback groupFetchCallback) {
        callback = groupFetchCallback;
    }

    @Override
    public void run() {
        callback.dispatcher.fetchGroupInfo(callback.groupInfo, callback.retryCount + 1);
    }
}
