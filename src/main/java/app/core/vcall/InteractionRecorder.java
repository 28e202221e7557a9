package app.core.vcall;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's interactions in the current room, sent with the room's view count request as a
 * bracketed list ("[]" when there were none).
 */
public class InteractionRecorder {

    public static List<String> interactions = new ArrayList<>();
}
