package app.api.user.rights;

/**
 * A user's rights as the room's icon list carries them.
 */
public class UserRights {

    /**
     * A right the user may choose to show or hide (kept per audience entry of the icon list).
     */
    public static class OptionalRight {
    }
}
