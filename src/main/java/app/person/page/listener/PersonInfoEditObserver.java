/*
 * On the user's own profile, switches the interest area between an edit prompt and the interest
 * grid, depending on whether the emitted text equals the interests_edit string.
 */
package app.person.page.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.api.UserSession;
import app.person.gift.bean.IndexPage;

import com.app.notification.NotiShowConfig;
import com.app.person.page.PersonInfoFra;
import com.joyinme.cheezlive.R;

import java.util.List;

public class PersonInfoEditObserver implements Observer {
    public final PersonInfoFra fragment;

    public PersonInfoEditObserver(PersonInfoFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        String s=(String) o;
        if(fragment.isSelf) {
            // Hiding it first means only the matching branch below can show the edit view.
            fragment.binding.editInterestView.setVisibility(View.GONE);
            if(TextUtils.equals(s, fragment.activity11.getString(R.string.interests_edit))) {
                fragment.binding.editInterestView.setVisibility(View.VISIBLE);
                fragment.binding.interestList.setVisibility(View.GONE);
            }else {
                // The grid is rebuilt from the session's interest list each time, not from the
                // emitted text.
                List<IndexPage> list= NotiShowConfig.buildInterestGrid(UserSession.instance.getInterestList(), fragment.activity);
                fragment.interLineAdapter.updateItems(list);
                fragment.binding.interestList.setVisibility(View.VISIBLE);
            }
        }
    }
}
