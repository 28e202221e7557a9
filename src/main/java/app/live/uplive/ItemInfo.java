package app.live.uplive;

/**
 * The two places of a one-to-one beam room as the beam request returns them: the uid on the
 * first place (title) and the uid on the second (path).
 */
public class ItemInfo {
    public String title;
    public String path;
    /** Whether the first (checked) or the second (hidden) place is muted. */
    public boolean checked;
    public boolean hidden;
}
