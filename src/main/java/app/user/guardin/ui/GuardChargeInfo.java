/*
 * Holds a user's guard charge options as parsed from the server: the current stage id, remaining
 * days, renew flag, current type, and stage groups that each pair a type with priced items.
 * Lookups fall back to the first group or item when no current one is set.
 */
package app.user.guardin.ui;

import java.util.List;

public class GuardChargeInfo {

    /* 当前档位 */
    public StageGroup currentStage;
    /* 当前档位id */
    public int currentStageId;
    /* 守护剩余天数 */
    public int leftDay;
    /* 用户是否开启自动守护 */
    public boolean isRenew;
    /* 用户当前守护类型 */
    public int currentType;
    /* 档位分组 */
    public List<StageGroup> stages;

    public StageGroup getCurrentStage() {
        if (currentStage == null) {
            // Returns null when no current stage is set and the group list is null or empty.
            if (stages != null && stages.size() > 0) {
                return stages.get(0);
            }
        }
        return currentStage;
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Ids at or below zero, such as the -1 used when the field is missing, mean there is no
     * current stage.
     */
    public boolean hasCurrentStage() {
        return currentStageId > 0;
    }

    public static class StageGroup {
        public int type;
        public List<StageItem> items;
        public StageItem current;

        /** The id of the item a purchase of this group buys (GuardPurchaseDialog2). */
        public String getStageId() {
            return getCurrentItem().stageId;
        }

        public StageItem getCurrentItem() {
            StageItem current = this.current;
            // With no items either, a fresh blank item is returned on each call without being
            // stored, so its stageId is null.
            if (current == null) {
                if (items != null && !items.isEmpty()) {
                    return items.get(0);
                }
                current = new StageItem();
            }
            return current;
        }
    }

    public static class StageItem {
        public String stageId;
        public String stageName;
        public int price;
        public int selfSelect;
        public int discountPrice;

        public String getStageName() {
            return stageName;
        }
    }
}
