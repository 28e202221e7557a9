/*
 * Builds a TruthOrDareGameBean for the next question from a JSON string. The game type and total
 * come from the extension object, and the title and exam id from its nested examinfo. For game
 * type "2", the answer choices also come from exam_answer. Parsing returns at the first missing
 * object or the first exception, so the bean may be only partly filled; fields already set are
 * kept.
 */
package com.app.game.problem.truth.data;

import android.annotation.SuppressLint;

import app.activity.watch.Label;
import app.game.prefer.bean.AnswerStatBean;
import app.game.truthdare.bean.TruthOrDareGameBean;
import app.log2.CommonStrings;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONArray;
import org.json.JSONObject;

@Label("cheez:games_opt_next")
@SuppressLint("ParcelCreator")
public class TruthOrDareNextGameMsgContent extends AbsBaseMsgContent {

	public TruthOrDareGameBean truthOrDareGameBean;


	public TruthOrDareNextGameMsgContent(String result) {

		parse(result);
	}

	public TruthOrDareGameBean getTruthOrDareGameBean(){

		return truthOrDareGameBean;
	}





	public void parse(String result) {
		CommonStrings.log("onRawResultContent: I prefer   收到下一题", result);

		try {
			// Created before the JSON is read, so an unparsable input still leaves a bean whose
			// fields hold only their initial values.
			truthOrDareGameBean = new TruthOrDareGameBean(2);
            JSONObject createJson = new JSONObject(result);

                    JSONObject extUserJson = createJson.optJSONObject("extension");
                    if (extUserJson == null) {
                        return;

                    }
                    String gameType = extUserJson.optString("game_type");

                    truthOrDareGameBean.gameType = gameType;
                    JSONObject examinfo = extUserJson.optJSONObject("examinfo");
                    if (examinfo == null) {
                        return;

                    }

                    truthOrDareGameBean.title = examinfo.optString("exam_title");
                    truthOrDareGameBean.examId = examinfo.optString("exam_id");
                    int total = extUserJson.optInt("total");
                    // The counter is the exam id plus one, over the total: exam id "0" with total
                    // 5 gives "1/5". A non-numeric exam id throws here, and the catch ends parsing
                    // before any answers are read.
                    truthOrDareGameBean.num = Integer.parseInt(truthOrDareGameBean.examId) + 1 + "/" + total;

                    if (gameType.equals(String.valueOf(2))) {
                        JSONArray examAnswer = examinfo.optJSONArray("exam_answer");
                        if (examAnswer == null) {
                            return;
                        }
                        for (int i = 0; i < examAnswer.length(); i++) {
                            AnswerStatBean answerStatBean = new AnswerStatBean();
                            answerStatBean.answer = examAnswer.optJSONObject(i).optString("answer");
                            answerStatBean.answerId = examAnswer.optJSONObject(i).optString("answer_id");
                            truthOrDareGameBean.answerList.add(answerStatBean);
                        }

                    }


		} catch (Exception e) {
		}
	}



}
