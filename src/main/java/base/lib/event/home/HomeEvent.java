package base.lib.event.home;

/**
 * EventBus event for the home page: on it, HomePageFra runs the start-up tasks it has queued.
 */
public class HomeEvent {
}
