/*
 * Builds a GameOverBean from a JSON message payload, taking its fields from extension.proinfo and
 * the winner from proinfo.userinfo. The constructor parses at once, so getPreferAnswerMsgBean
 * returns null whenever parsing stops before the bean is created.
 */
package com.app.game.problem.prefer.data;

import android.annotation.SuppressLint;

import app.activity.watch.Label;
import app.game.prefer.bean.AnswerBean;
import app.game.prefer.bean.GameOverBean;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@Label("cheez:games_opt_answer")
@SuppressLint("ParcelCreator")
public class PreferGameAnswerMsgContent extends AbsBaseMsgContent {
    public GameOverBean preferAnswerMsgBean;

    public PreferGameAnswerMsgContent(String data) {
        parse(data);
    }

    public GameOverBean getPreferAnswerMsgBean() {
        return preferAnswerMsgBean;
    }

    /**
     * 解析 Json 结构
     */
    public void parse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing extension object makes the chained call throw a NullPointerException,
            // which the catch turns into a null bean, just as with malformed JSON.
            JSONObject proInfoJson = jsonObject.optJSONObject("extension")
                    .optJSONObject("proinfo");
            if (proInfoJson==null)
                return;
            preferAnswerMsgBean = new GameOverBean();
            preferAnswerMsgBean.gameId = proInfoJson.optString("answer_id");
            preferAnswerMsgBean.title = proInfoJson.optString("exam_id");
            preferAnswerMsgBean.status = proInfoJson.optString("pro_A");
            preferAnswerMsgBean.time = proInfoJson.optString("pro_B");

            JSONObject coinInfoJson=proInfoJson.optJSONObject("userinfo");

            // Without userinfo the bean is kept but its winner stays unset.
            if (coinInfoJson==null)
                return;

            AnswerBean answerBean= new AnswerBean();
            answerBean.face=coinInfoJson.optString("face");
            answerBean.nickname=coinInfoJson.optString("nickname");
            answerBean.uid=coinInfoJson.optString("uid");
            preferAnswerMsgBean.winner=answerBean;

        } catch (Exception e) {
            return;
        }

    }
}
