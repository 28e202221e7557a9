package app.live.uplive.ui;

import android.view.View;
import androidx.lifecycle.Observer;

import app.live.uplive.model.UpliveMeetData;

import com.app.live.activity.uplivend.fragment.CheezUpLiveEndFragment;

public class MeetListObserver implements Observer {
    public final CheezUpLiveEndFragment fragment;

    public MeetListObserver(CheezUpLiveEndFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onChanged(Object raw) {
        UpliveMeetData data = (UpliveMeetData) raw;
        // The group is shown and filled only when errorCode is 0 and the
        // recommend list is non-empty. Otherwise nothing changes.
        if (fragment.errorCode == 0 && data.recommendList != null && data.recommendList.size() > 0) {
            fragment.recommendGroup.setVisibility(View.VISIBLE);
            fragment.recommendAdapter.setItems(data.recommendList);
        }
    }
}
