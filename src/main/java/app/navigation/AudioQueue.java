package app.navigation;

public interface AudioQueue {
}
