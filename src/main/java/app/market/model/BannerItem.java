package app.market.model;

/**
 * Banner entry pairing an image URL with a target id.
 */
public class BannerItem {
    public String imageUrl;
    public String targetId;
}
