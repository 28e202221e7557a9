/*
 * Holds one user who picked an answer (uid, nickname and face), with a toString that prints all
 * three fields, each value in single quotes.
 */
package app.game.prefer.bean;

public class AnswerBean {

    public String face;
    public String nickname;
    public String uid;

    @Override
    public String toString() {
        return "AnswerBean{" +
                "face='" + face + '\'' +
                ", nickname='" + nickname + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
