package app.fans.model.card;

/**
 * Holds one fan card entry; status is an int.
 */
public class FansCardData {
    public String id;
    public String name;
    public int closeValue;
    public int status;
}
