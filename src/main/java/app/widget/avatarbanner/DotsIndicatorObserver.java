/*
 * Rebuilds the DotsIndicator's dots whenever the observed RecyclerView adapter reports a full data
 * change; finer notifications such as inserts keep the base behaviour and do not rebuild.
 */
package app.widget.avatarbanner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.widget.banner.DotsIndicator;

public class DotsIndicatorObserver extends RecyclerView.AdapterDataObserver {
    public final DotsIndicator indicator;

    public DotsIndicatorObserver(DotsIndicator indicator) {
        super();
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        indicator.rebuildDots();
    }
}
