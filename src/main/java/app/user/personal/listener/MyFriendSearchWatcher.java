/*
 * Filters friends as the user types, debounced by 100 ms through the activity's handler. Each edit
 * records the keyword, drops a pending task made for another keyword and resets pageNumber to 1.
 * It then posts a new NamedRunnable that rebuilds friends from filteredFriends and shows either
 * the list or the empty text.
 */
package app.user.personal.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.api.UserSession;
import com.app.user.personal.activity.MyFriendActivity;

import com.joyinme.cheezlive.R;

/**
 * 搜索输入监听
 */
public class MyFriendSearchWatcher implements TextWatcher {
    public final MyFriendActivity activity;

    public MyFriendSearchWatcher(MyFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.keyword = s.toString();
        // If the last task was built for this same keyword, nothing is reposted. Otherwise that
        // task is removed, so only the latest keyword runs.
        if (activity.task != null) {
            if (TextUtils.equals(activity.task.name, activity.keyword)) {
                return;
            } else {
                activity.handler.removeCallbacks(activity.task);
            }
        }
        activity.pageNumber = 1;
        activity.task = new MyFriendActivity.NamedRunnable(activity.keyword) {
            @Override
            public void run() {
                // Reads activity.keyword when it runs and matches it as a case-insensitive
                // substring; for example, the keyword "an" matches the nickname "Ann". The current
                // user's uid is excluded from the results.
                String kw = activity.keyword;
                activity.friends.clear();
                for (int i = 0; i < activity.filteredFriends.size(); i++) {
                    if (activity.filteredFriends.get(i).accountInfo.nickname.toLowerCase().contains(kw.toLowerCase()) &&
                            !activity.filteredFriends.get(i).accountInfo.uid.equals(UserSession.instance.getUid())) {
                        activity.friends.add(activity.filteredFriends.get(i));
                    }
                }
                // With no matches the adapter is not refilled, but it is notified in both
                // branches.
                if (activity.friends.size() == 0) {
                    activity.emptyText.setText(R.string.not_mutual_friend);
                    activity.emptyText.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                } else {
                    activity.emptyText.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.adapter.clear();
                    activity.adapter.addFriends(activity.friends);
                }
                activity.adapter.notifyDataSetChanged();
            }
        };
        activity.handler.postDelayed(activity.task, 100);
    }
}
