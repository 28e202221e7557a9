/*
 * Holds the invisible flag and unShowTime parsed from the invisible-info response.
 */
package app.privacy.list.model;

public class InvisibleInfo {
    /**
     * 条件判断：response.data.invisible
     */
    public int invisible;

    /**
     * 条件判断：response.data.unShowTime
     */
    public int unShowTime;

}
