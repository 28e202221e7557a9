package app.user.other.listener;

import app.config.AlgDataReporter;
import com.app.person.page.InterLineAdapter;
import com.app.user.other.OtherInfoFra;

/**
 * 点击info条目监听
 */
public class OtherInfoFraListener implements InterLineAdapter.LineClickListener {
    public final OtherInfoFra fragment;

    public OtherInfoFraListener(OtherInfoFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLineClick() {
        // Reports the row click first, then opens the interest dialog for the viewed (other)
        // user.
        AlgDataReporter.postLmFunction(151701);
        OtherInfoFra.openInterestDialog(fragment, false);
    }
}
