package base.live.web.event;

/**
 * An event a live room's web page sends to the room's chat fragment.
 */
public class WebEvent {
}
