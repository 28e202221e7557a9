package app.fans.model.card;

/**
 * Holds one fan card entry; uid is an int here, unlike FansInfo.
 */
public class FansCardData {
    public String avatar;
    public String name;
    public int closeValue;
    public int uid;
}
