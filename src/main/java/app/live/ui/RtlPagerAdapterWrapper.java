/*
 * PagerAdapter that passes every call on to a wrapped adapter, so the wrapped one does all the
 * work. finishUpdate is the one exception: it catches and logs any exception instead of letting it
 * escape. Observers registered on the wrapper are attached straight to the wrapped adapter. A
 * change in the wrapped adapter comes back up through an observer set in the constructor.
 */
package app.live.ui;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralviria.recordlib.service.util.LogHelper;

public class RtlPagerAdapterWrapper extends PagerAdapter {
    @NonNull
    public final PagerAdapter wrapped;

    public RtlPagerAdapterWrapper(@NonNull PagerAdapter wrapped) {
        this.wrapped = wrapped;
        // This observer is registered in the constructor, so each change of the wrapped adapter
        // reaches the wrapper's own notification.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Calls the base method rather than this class's override. The override calls
                // wrapped.notifyDataSetChanged, which would fire this observer again and loop
                // without end. The base method notifies only what the wrapper's PagerAdapter base
                // holds.
                RtlPagerAdapterWrapper.super.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        wrapped.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            wrapped.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("RtlPagerAdapterWrapper",
                    "finishUpdate container = " + container + ", Exception = " + e);
        }
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
        return wrapped.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return wrapped.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return wrapped.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return wrapped.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return wrapped.isViewFromObject(view, o);
    }

    /**
     * Goes through the wrapped adapter; the constructor's observer then notifies the wrapper.
     */
    @Override
    public void notifyDataSetChanged() {
        wrapped.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        wrapped.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return wrapped.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        wrapped.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrapped.startUpdate(container);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }
}
