/*
 * Result of SubmitAnswerRequest: error code and msg, exam id, and per-answer tallies.
 */
package app.game.prefer.bean;

import java.util.ArrayList;

public class GameResultBean {
    public String code;
    public String msg;
    public String examId;
    public ArrayList<PreferAnswerBean> answers = new ArrayList<>();
}
