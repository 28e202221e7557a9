/*
 * Holds the first-recharge and daily-discount info, both created non-null up front. New
 * first-recharge info can replace the old while keeping the old display amount.
 */
package app.api;

import android.text.TextUtils;

public class ProfileState {

    public FirstRechargeInfo firstRecharge;

    public DailyRechargeInfo dailyDiscount;

    public ProfileState() {
        firstRecharge = new FirstRechargeInfo();
        dailyDiscount = new DailyRechargeInfo();
    }

    public void setFirstRechargeInfo(FirstRechargeInfo current) {
        if (current == null) {
            return;
        }
        // A non-empty old displayMoney overwrites whatever the new info carries, so old "9.99"
        // wins over new "4.99"; an empty old value leaves the new one alone.
        if (this.firstRecharge != null) {
            String displayMoney = this.firstRecharge.displayMoney;
            if (!TextUtils.isEmpty(displayMoney)) {
                current.displayMoney = displayMoney;
            }
        }
        this.firstRecharge = current;
    }

    public static class EmptyMarker {
    }
}
