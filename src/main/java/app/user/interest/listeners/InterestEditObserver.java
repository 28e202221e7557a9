/*
 * Keeps the edit fragment's selected-tag adapter, tab strip and pager in step with each new
 * interest list. Tags and tab labels are refreshed on every change. The per-type
 * InterestAllFragment pages are created only while the pager adapter reports no pages, and each
 * page carries its tabType as an argument.
 */
package app.user.interest.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.app.user.InterestBean;
import com.app.user.interest.view.InterestAllFragment;
import com.app.user.interest.view.InterestEditFragment;

import java.util.ArrayList;
import java.util.List;

public class InterestEditObserver implements Observer<List<InterestBean>> {
    public final InterestEditFragment fragment;

    public InterestEditObserver(InterestEditFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onChanged(List<InterestBean> list) {
        // The item count is read before updateTags, so pending is cleared only when the adapter
        // already held items from an earlier list.
        if (fragment.tagAdapter.getItemCount() > 0) {
            fragment.pending = false;
        }
        fragment.tagAdapter.updateTags(list);
        List<String> tabText = new ArrayList<>();
        // A null list produces an empty label list, so the tab layout is still given data.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                tabText.add(list.get(i).tabText);
            }
        }
        fragment.binding.tabLayout.setData(tabText);
        // The pages are only built once, when the pager is still empty
        if (fragment.pagerAdapter.getCount() == 0) {
            fragment.pages.clear();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    InterestAllFragment page = new InterestAllFragment();
                    Bundle bundle = new Bundle();
                    // Pages are added in list order, so tab i and page i share the same tabType.
                    bundle.putInt("PARAM_TYPE", list.get(i).tabType);
                    page.setArguments(bundle);
                    fragment.pages.add(page);
                }
            }
            // The pager adapter is handed the fragment's own pages list, so both refer to the same
            // list object.
            fragment.pagerAdapter.fragments = fragment.pages;
            fragment.pagerAdapter.notifyDataSetChanged();
        }
    }
}
