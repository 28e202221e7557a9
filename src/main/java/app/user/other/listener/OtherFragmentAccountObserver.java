/*
 * Pushes each new AccountInfo into the fragment in a fixed order. It stores it in accountInfo,
 * then calls applyDetailLayout, binds it to personInfoFragment and updates bio visibility, so
 * applyDetailLayout runs after the field holds the new value.
 */
package app.user.other.listener;

import androidx.lifecycle.Observer;

import com.app.user.account.AccountInfo;
import com.app.user.other.OtherPageFragment;

/**
 * Fragment账户信息观察
 */
public class OtherFragmentAccountObserver implements Observer {
    public final OtherPageFragment fragment;

    public OtherFragmentAccountObserver(OtherPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        AccountInfo info = (AccountInfo) o;
        fragment.accountInfo = info;
        fragment.applyDetailLayout();
        fragment.personInfoFragment.bindAccountInfo(info);
        fragment.updateBioVisibility(info);
    }
}
