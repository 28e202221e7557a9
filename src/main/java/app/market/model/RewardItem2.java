package app.market.model;

/**
 * Reward list entry with a label, icon URL, quantity, count and type.
 */
public class RewardItem2 {
    public String label;
    public String iconUrl;
    public int quantity;
    public int count;
    public int type;

    public int getType() {
        return type;
    }
}
