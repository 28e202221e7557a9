package app.letter.dataoper;

/**
 * Whether the letter data service has been asked to sync (request 24).
 */
public class DataOperState {
    public static final DataOperState instance = new DataOperState();
    public volatile boolean state;

    public static DataOperState getInstance() {
        return instance;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
