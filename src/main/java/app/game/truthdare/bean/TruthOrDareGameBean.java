/*
 * Holds one truth-or-dare question as the request parsers build it: its title, position text such
 * as "2/5", exam id and answer options. It can also hold the liked user that arrives when a game
 * is over. Questions parsed from init, next and progress replies get type 2, and the game-over
 * result gets type 3. None of the parsers set the click and enabled flags, so they keep their
 * defaults.
 */
package app.game.truthdare.bean;

import app.game.prefer.bean.AnswerStatBean;
import app.log2.CommonStrings;

import java.util.ArrayList;

public class TruthOrDareGameBean {
    public String title;
    public int type;
    public String num;
    public String examId;
    /**
     * Created eagerly, so GameOverRequest can fill its fields directly. Because UserInfo2 is a
     * non-static inner class, each instance belongs to its enclosing bean.
     */
    public UserInfo2 likeUser = new UserInfo2();
    public int likeNum = 0;
    public String gameType;
    public boolean isClicked = false;
    public boolean lowClicked1 = false;
    public boolean lowClicked2 = false;
    public boolean isEnabled = true;
    /**
     * Holds the answer options in server order. It stays empty when a parser finds no answers for
     * the question.
     */
    public ArrayList<AnswerStatBean> answerList = new ArrayList<>();

    public TruthOrDareGameBean() {
    }

    public TruthOrDareGameBean(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder builder = CommonStrings.newBuilder("TruthOrDareGameBean{title='");
        CommonStrings.append(builder, title, '\'', ", type=");
        builder.append(type);
        builder.append(", num='");
        CommonStrings.append(builder, num, '\'', ", exam_id='");
        CommonStrings.append(builder, examId, '\'', ", likeUser=");
        builder.append(likeUser);
        builder.append(", likeNum=");
        builder.append(likeNum);
        builder.append(", gameType='");
        CommonStrings.append(builder, gameType, '\'', ", isClicked=");
        return builder.append(isClicked).append(", lowClicked1=").append(lowClicked1).append(", lowClicked2=").append(lowClicked2)
                .append(", answerList=").append(answerList).append('}').toString();
    }

    public class UserInfo2 {
        public int storyRing;
        public String uid;
        public String nickname;
        public String face;
        public String userTag;
        public String countryCode;
        public String sex;
    }
}
