package app.chatroom.flash;

/**
 * Empty class with no fields or methods.
 */
public class FlashPlaceholder {
}
