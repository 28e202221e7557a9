package app.market.callback;

/**
 * Plain mutable holder for a claim's name, title, amount and id.
 */
public class ClaimRecord {
    public String name;
    public int amount;
    public String title;
    public int id;
}
