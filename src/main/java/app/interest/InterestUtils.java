/*
 * Small helpers for interest screens: a total of selected items and a 1-based lookup of default
 * icons.
 */
package app.interest;

import com.app.user.InterestBean;
import com.joyinme.cheezlive.R;

import java.util.List;

public class InterestUtils {
    public static final int[] defaultIcons = new int[]{
            R.drawable.icon_interest_init_1,
            R.drawable.icon_interest_init_2,
            R.drawable.icon_interest_init_3,
            R.drawable.icon_interest_init_4,
            R.drawable.icon_interest_init_5};

    /**
     * Sums the selectList sizes; for example, beans with 2 and 3 selections give 5. The list and
     * every selectList must be non-null.
     */
    public static int countInterests(List<InterestBean> interests) {
        int total = 0;
        for (int i = 0; i < interests.size(); i++) {
            InterestBean interestBean = interests.get(i);
            total += interestBean.selectList.size();
        }
        return total;
    }

    public static int getDefaultIcon(int index) {
        // Valid indexes are 1 to 5, so index 3 returns defaultIcons[2], while 0 or 6 return 0.
        if (index < 1 || index >= 1 + defaultIcons.length) {
            return 0;
        }
        return defaultIcons[index - 1];
    }
}
