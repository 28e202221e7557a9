/*
 * Forwards each DynamicBean emission to the DynamicViewModel scoped to the fragment's activity2.
 * The value is set on the DynamicLiveData singleton, and that instance is then handed to the view
 * model. setValue is LiveData's synchronous setter and must run on the main thread.
 */
package app.user.other.listener;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.app.follow.bean.DynamicBean;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.user.other.OtherPageFragment;

/**
 * 动态观察
 */
public class OtherFragmentDynamicObserver implements Observer {
    public final OtherPageFragment fragment;

    public OtherFragmentDynamicObserver(OtherPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        DynamicViewModel viewModel = ViewModelProviders.of(fragment.activity2).get(DynamicViewModel.class);
        DynamicLiveData liveData = DynamicLiveData.getInstance();
        liveData.setValue((DynamicBean) o);
        viewModel.setDynamicLiveData(liveData);
    }
}
