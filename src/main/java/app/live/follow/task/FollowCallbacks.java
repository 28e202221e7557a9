/*
 * Marker interfaces with no methods: FollowPresenter implements the pair form and MeetPresenter
 * the single form.
 */
package app.live.follow.task;

public interface FollowCallbacks {
    public interface PairCallback<T, K> {
    }

    public interface SingleCallback<T> {
    }
}
