/*
 * Per-answer statistics built by ProgressRequest: answer text, answer id, proportion string and
 * the users who chose it, with userList starting empty.
 */
package app.game.prefer.bean;

import java.util.ArrayList;

/**
 * Answer statistics
 */
public class AnswerStatBean {

    public String answer;
    public String answerId;
    public String proportion;
    public ArrayList<AnswerBean> userList;

    public AnswerStatBean() {
        userList = new ArrayList<>();
    }
}
