/*
 * Mutable record of one game's name, status, code and levels; toString writes them as
 * space-separated name = value pairs.
 */
package app.live.game;

import app.log2.CommonStrings;

/**
 * State of a live game entry.
 */
public class LiveGameState {

    public String name = "";

    /**
     * LiveGameRegistry.getActiveGame treats status 1 as the active game.
     */
    public int status = 0;

    /**
     * -1 until a code is assigned.
     */
    public int code = -1;

    public int anchorLevel = 0;

    public int level = 0;

    @Override
    public String toString() {
        return CommonStrings.concatStrings(" name = ").append(name)
                .append(" status = ").append(status)
                .append(" code = ").append(code)
                .append(" anchorLevel = ").append(anchorLevel)
                .append(" level = ").append(level)
                .toString();
    }
}
