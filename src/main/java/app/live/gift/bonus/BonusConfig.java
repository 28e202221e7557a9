/*
 * Plain data for a bonus: a message, start and end times kept as strings, total, remaining and
 * used counts, and a list of items with display text, an image and numbers.
 */
package app.live.gift.bonus;

import java.util.List;

public class BonusConfig {

    public String message;
    public String startTime;
    public String endTime;
    public int total;
    public int remaining;
    public int used;
    public List<BonusItem> items;

    public static class BonusItem {
        public String imageUrl;
        public String title;
        public String subtitle;
        public int status;
        public int points;
        public int rank;
        public int count;
    }
}
