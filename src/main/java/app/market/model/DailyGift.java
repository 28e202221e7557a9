package app.market.model;

import java.util.List;

/**
 * One daily consumption gift, with its name, day number, tasks and a received flag that
 * ReceiveGiftTask sets after a claim.
 */
public class DailyGift {
    public String name;
    public int day;
    public List<TaskItem> tasks;
    public boolean received;

    public List<TaskItem> getTasks() {
        return tasks;
    }

    public boolean isReceived() {
        return received;
    }
}
