/*
 * Plain holder for a finished game's id, title, winner, status and time.
 */
package app.game.prefer.bean;

/**
 * Game over
 */
public class GameOverBean {

    public String gameId;
    public String title;
    public AnswerBean winner;
    public String status;
    public String time;
}
