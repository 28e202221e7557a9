/*
 * Observes request results for WatchVideoEndFragment and stores a returned list as its
 * recommendations. Only resultCode 1 with a List result updates recommendList and refreshes the
 * views. Any other response leaves the fragment unchanged.
 */
package app.live.fragment.listener;

import androidx.lifecycle.Observer;

import app.network.ResponseContext;
import com.app.live.activity.fragment.WatchVideoEndFragment;

import java.util.List;

public class WatchVideoEndObserver implements Observer<ResponseContext>
{

    public final WatchVideoEndFragment endFragment;

    public WatchVideoEndObserver(WatchVideoEndFragment endFragment) {

        this.endFragment = endFragment;
    }

    @Override
    public void onChanged(ResponseContext response) {
        if(response.resultCode == 1) {
            Object resultObj = response.resultObj;
            if(resultObj instanceof List) {
                // The raw List is stored as is, without any check of its element type.
                this.endFragment.recommendList = (List)resultObj;
                this.endFragment.refreshViews();
            }
        }

    }
}
