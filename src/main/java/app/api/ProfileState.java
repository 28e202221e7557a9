package app.api;

import android.text.TextUtils;

public class ProfileState {

    public FirstRechargeInfo current;

    public DailyRechargeInfo other;

    /**
     * Both fields start non-null.
     */
    public ProfileState() {
        current = new FirstRechargeInfo();
        other = new DailyRechargeInfo();
    }

    public void setCurrent(FirstRechargeInfo current) {
        // A null argument is ignored and the current value is kept.
        if (current == null) {
            return;
        }
        if (this.current != null) {
            String displayMoney = this.current.displayMoney;
            // A non-empty displayMoney on the old value overwrites the one on the incoming object.
            if (!TextUtils.isEmpty(displayMoney)) {
                current.displayMoney = displayMoney;
            }
        }
        this.current = current;
    }

    public static class EmptyMarker {
    }
}
