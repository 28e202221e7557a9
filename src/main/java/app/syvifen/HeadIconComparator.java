/*
 * Orders fan entries by user sortOrder, highest first. An entry that is null or has no user
 * compares equal to anything, and the adapter passed in is not kept.
 */
package app.syvifen;

import app.syvifen.model.FanInfo;

import com.app.user.syviFen.FansFragment;

import java.util.Comparator;

public class HeadIconComparator implements Comparator {
    public HeadIconComparator(FansFragment.FansAdapter adapter) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        FanInfo left = (FanInfo) lhs;
        FanInfo right = (FanInfo) rhs;

        // For sortOrder 5 against 2, compare returns -1, which places the 5 first.
        if (left != null && left.user != null && right != null && right.user != null) {
            if (left.user.sortOrder > right.user.sortOrder) {
                return -1;
            } else if (left.user.sortOrder < right.user.sortOrder) {
                return 1;
            }
        }

        return 0;
    }
}
