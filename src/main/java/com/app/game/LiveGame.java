package com.app.game;

/**
 * The games a live room can host, each with the name its state is kept under.
 */
public enum LiveGame {
    GAMEPK("pk");

    private final String name;

    LiveGame(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
