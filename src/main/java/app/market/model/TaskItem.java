package app.market.model;

/**
 * Task entry holding a title, reward, target, state and description.
 */
public class TaskItem {
    public String title;
    public int reward;
    public int target;
    public int state;
    public String description;

    public int getTarget() {
        return target;
    }
}
