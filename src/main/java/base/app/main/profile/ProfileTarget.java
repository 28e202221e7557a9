package base.app.main.profile;

/**
 * The user whose profile the live room opens: uid, with the name and face it was shown with
 * when known.
 */
public class ProfileTarget {
    public String uid;
    public String name;
    public String face;

    public static ProfileTarget fromUid(String uid) {
        return create(uid, "", "");
    }

    public static ProfileTarget create(String uid, String name, String face) {
        ProfileTarget target = new ProfileTarget();
        target.uid = uid;
        target.name = name;
        target.face = face;
        return target;
    }
}
