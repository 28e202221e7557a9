/*
 * One answer's tally built by SubmitAnswerRequest, where proportion already ends in a percent sign
 * and userList starts empty so parsers can append to it directly.
 */
package app.game.prefer.bean;

import java.util.ArrayList;

public class PreferAnswerBean {
    public String answer;
    public String answerId;
    public ArrayList<AnswerBean> userList = new ArrayList<>();
    public String proportion;

    @Override
    public String toString() {
        // userList prints through each AnswerBean's own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("PreferOrDareGameBean{").append("answer='").append(answer).append('\'').append(", answer_id='").append(answerId).append('\'').append(", proportion='").append(proportion).append('\'').append(", userList=").append(userList).append('}');
        return sb.toString();
    }
}
