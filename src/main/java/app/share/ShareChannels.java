package app.share;

/**
 * The share channels offered by each kind of share screen, by channel id (see {@link SharePlatforms}):
 * 100 Facebook, 101 Twitter, 103 copy link, 104 Line, 105 Snapchat, 106 Instagram, 107 Skype,
 * 108 Kik, 109 Messenger, 110 Pinterest, 111 WhatsApp, 112 WeChat, 113 VK, 114 group, 116 save,
 * 118 email, 119 message. A mode of 1 shares an image, so only apps that take images are offered.
 */
public class ShareChannels {
    private static final int[] LINK = {100, 111, 109, 101, 104, 113, 112, 107, 108, 110, 118, 119, 103};
    private static final int[] LINK_WITH_GROUP = {114, 100, 111, 109, 101, 104, 113, 112, 107, 108, 110, 118, 119, 103};
    private static final int[] FULL = {114, 100, 111, 109, 101, 106, 105, 104, 113, 112, 107, 108, 110, 118, 119, 103};
    private static final int[] IMAGE = {100, 106, 111, 109, 101, 105, 113, 116};
    private static final int[] VIDEO = {100, 106, 111, 101, 109, 108, 116};
    private static final int[] SHORT = {100, 111, 109, 101, 103};

    public static void setDefaultTypesByMode(IntHolder holder, int mode) {
        holder.pixels = mode == 1 ? IMAGE : LINK_WITH_GROUP;
    }

    public static void setExtendedTypesByMode(IntHolder holder, int mode) {
        holder.pixels = mode == 1 ? IMAGE : FULL;
    }

    public static void setTypesByRegion(IntHolder holder) {
        holder.pixels = LINK;
    }

    public static void setShareTypesAlt(IntHolder holder) {
        holder.pixels = new int[]{100, 101, 111, 109, 103};
    }

    public static void setBasicTypes(IntHolder holder) {
        holder.pixels = new int[]{100, 101, 103};
    }

    /** A video capture. */
    public static void setBasicTypesAlt(IntHolder holder) {
        holder.pixels = VIDEO;
    }

    /** The user's own card: its image can also be saved. */
    public static void setFastTypesByMode(IntHolder holder, int mode) {
        holder.pixels = mode == 1 ? IMAGE : new int[]{100, 111, 109, 101, 106, 104, 113, 103, 116};
    }

    public static void setTypesWithMoment(IntHolder holder) {
        holder.pixels = new int[]{114, 100, 111, 109, 101, 103};
    }

    public static void setPlatformTypesAlt(IntHolder holder, int mode) {
        holder.pixels = mode == 1 ? IMAGE : LINK;
    }

    public static void setPlatformTypesByMode(IntHolder holder, int mode) {
        holder.pixels = mode == 1 ? IMAGE : LINK_WITH_GROUP;
    }

    public static void setTypesWithMusic(IntHolder holder) {
        holder.pixels = SHORT;
    }

    public static void setGiftTypesAlt(IntHolder holder) {
        holder.pixels = new int[]{100, 111, 109, 103};
    }

    public static void setGiftTypes(IntHolder holder) {
        holder.pixels = SHORT;
    }

    public static void setSimpleTypes(IntHolder holder) {
        holder.pixels = new int[]{111, 109, 103};
    }

    public static void setTypesWithVideo(IntHolder holder) {
        holder.pixels = VIDEO;
    }

    public static void setTypesWithGift(IntHolder holder) {
        holder.pixels = SHORT;
    }

    public static void setFullTypes(IntHolder holder) {
        holder.pixels = FULL;
    }

    /** A recorded video file. */
    public static void setRecordTypes(IntHolder holder) {
        holder.pixels = VIDEO;
    }

    public static void setCopyTypes(IntHolder holder) {
        holder.pixels = new int[]{103};
    }
}
