package base.app.stat.event;

/**
 * Report of a click that opens a user's profile in the live room.
 */
public class ProfileClickReporter {

    /**
     * Reports a profile click: the user clicked, and three ints telling where the click came
     * from. No file names its event, so nothing is sent.
     */
    public static void report(String uid, int type, int page, int source) {
    }
}
