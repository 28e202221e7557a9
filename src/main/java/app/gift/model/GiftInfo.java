package app.gift.model;

/**
 * A gift the host received while live, as handed to the host's live control listener.
 */
public class GiftInfo {
}
