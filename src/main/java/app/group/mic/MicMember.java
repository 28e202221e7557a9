package app.group.mic;

/**
 * One user on a room mic seat, as listed by the mic list.
 */
public class MicMember {
    public String uid;
    public String nickname;
    public String face;
    public boolean muted;
    public String userLevel;
    public int anchorLevel;
    private int role;
    private int position;
    private boolean active;
    private int iheartIndex;
    private int identity;

    public void setRole(int role) {
        this.role = role;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setIheartIndex(int iheartIndex) {
        this.iheartIndex = iheartIndex;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
