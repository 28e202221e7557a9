package app.gift.model;

/**
 * What the bag list says about one bag entry besides its gift: name and image of the item, its
 * effect and click style, and for gift pieces the gift they make up and how many are needed.
 */
public class BagItemInfo {
    public String name;
    public String imgUrl;
    public int effect;
    public int finanType;
    public String previewUrl;
    public int clickStyle;
    public String giftName;
    public String pieceImg;
    public int limit;

    public String getImageUrl() {
        return imgUrl;
    }
}
