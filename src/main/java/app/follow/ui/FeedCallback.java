/*
 * Start, data, error and finish notifications, each carrying an int argument.
 */
package app.follow.ui;

import java.util.List;

public interface FeedCallback {
    void onError(int i);

    void onDataLoaded(List<String> list, int i, int size);

    void onStart(int i);

    void onFinish(int i);
}
