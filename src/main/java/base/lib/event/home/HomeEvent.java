package base.lib.event.home;

/**
 * EventBus event for the home page after the account changed: on it, HomePageFra runs its
 * logged-in init tasks again.
 */
public class HomeEvent {
}
