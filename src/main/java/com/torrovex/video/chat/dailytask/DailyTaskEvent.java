package com.torrovex.video.chat.dailytask;

/**
 * Posted on the EventBus when the user does something a daily task counts (for example "beauty"
 * after adjusting the beauty sliders), with the amount done.
 */
public class DailyTaskEvent {
    public final String task;
    public final String value;

    public DailyTaskEvent(String task, String value) {
        this.task = task;
        this.value = value;
    }
}
