package base.app.live.gift.panel;

/**
 * Helps the room's chat fragment with its gift panel.
 */
public class GiftPanelHelper {
}
