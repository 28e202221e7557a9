/*
 * Keeps the last successfully fetched interest data in a process-wide singleton. refresh sends
 * FetchInterestsRequest and swaps in the new InterestData on the main thread. The getters hand out
 * copies, so callers cannot change the stored lists. Until a refresh succeeds, both getters return
 * empty lists.
 */
package app.interest;

import android.os.Handler;
import android.os.Looper;

import app.interest.request.FetchInterestsRequest;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.user.InterestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Interest Model Repository
 */
public class InterestRepository {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public volatile static InterestRepository instance;
    public InterestData data = new InterestData();
    /**
     * Bound to the main looper, so the data swap in refresh always runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static InterestRepository getInstance() {
        if (instance == null) {
            synchronized (InterestRepository.class) {
                if (instance == null) {
                    instance = new InterestRepository();
                }
            }
        }
        return instance;
    }

    public List<InterestBean> getInterests() {
        List<InterestBean> list = new ArrayList<>();
        for (InterestBean item : data.interests) {
            // Each bean goes through its copy constructor, so edits to the returned items do not
            // reach the cached data.
            list.add(new InterestBean(item));
        }
        return list;
    }

    public List<InterestBackdrop> getBackdrops() {
        // Only the list is copied; the InterestBackdrop objects themselves are shared with the
        // cache.
        return new ArrayList<>(data.backdrops);
    }

    public void refresh() {
        FetchInterestsRequest request = new FetchInterestsRequest(new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed or unexpected result keeps the previous data instead of
                        // clearing it.
                        if (resultCode == 1) {
                            if (result instanceof InterestData) {
                                data = (InterestData) result;
                            }
                        }

                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }
}
