/*
 * Carries a user's badge summary plus honor and activity badge lists.
 */
package app.badge.model;

import java.util.ArrayList;

public class BadgeProfile {
    public String nickname;
    public String badgeUrl;
    public int badgeCount;

    public ArrayList<Badge> honorList;
    public ArrayList<Badge> activityList;
}
