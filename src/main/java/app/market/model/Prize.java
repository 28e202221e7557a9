package app.market.model;

/**
 * Plain holder for a prize name and its count.
 */
public class Prize {
    public String name;
    public int count;
}
