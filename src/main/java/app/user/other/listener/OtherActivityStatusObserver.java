/*
 * Reacts to an integer status: for 2 or 3 it sets the interest fragment's showEdit to true and
 * then calls onBackPressed, so the flag is already set when back handling runs. Other values do
 * nothing.
 */
package app.user.other.listener;

import androidx.lifecycle.Observer;

import com.app.user.other.OtherPageActivity;

/**
 * 状态观察 - 关闭Activity
 */
public class OtherActivityStatusObserver implements Observer {
    public final OtherPageActivity activity;

    public OtherActivityStatusObserver(OtherPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        if ((int) o == 2) {
            OtherPageActivity.getInterestFragment(activity).showEdit = true;
            activity.onBackPressed();
        } else if ((int) o == 3) {
            OtherPageActivity.getInterestFragment(activity).showEdit = true;
            activity.onBackPressed();
        }
    }
}
