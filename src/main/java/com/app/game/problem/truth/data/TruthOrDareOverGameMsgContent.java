/*
 * Builds a TruthOrDareGameBean describing a finished game from a JSON string. The game type is
 * read from the top level. When extension.likeinfo is present, the liked user's profile fields are
 * copied from it.
 */
package com.app.game.problem.truth.data;

import android.annotation.SuppressLint;

import app.activity.watch.Label;
import app.game.truthdare.bean.TruthOrDareGameBean;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@Label("cheez:games_opt_over")
@SuppressLint("ParcelCreator")
public class TruthOrDareOverGameMsgContent extends AbsBaseMsgContent {

	public TruthOrDareGameBean truthOrDareGameBean;


	public TruthOrDareOverGameMsgContent(String result) {
		parse(result);
	}

	public TruthOrDareGameBean getTruthOrDareGameBean(){

		return truthOrDareGameBean;
	}


	public void parse(String result) {
		// Created outside the try block, so an unparsable input still yields a bean holding only
		// its initial values.
		truthOrDareGameBean= new TruthOrDareGameBean(3);
		try {


			String logMessage = "onRawResultContent: I prefer   游戏结束" + result;
            JSONObject createJson = new JSONObject(result);
            truthOrDareGameBean.gameType = createJson.optString("game_type");

			JSONObject extUserJson = createJson.optJSONObject("extension");
			if (extUserJson == null) {
				return;

			}
			JSONObject likeinfo = extUserJson.optJSONObject("likeinfo");
			if (likeinfo != null) {
				truthOrDareGameBean.likeUser.countryCode = likeinfo.optString("countryCode");
				truthOrDareGameBean.likeUser.face = likeinfo.optString("face");
				// Unlike the other profile fields, which are strings, is_story_ring is read as an
				// int; a missing key gives 0.
				truthOrDareGameBean.likeUser.storyRing = likeinfo.optInt("is_story_ring");
				truthOrDareGameBean.likeUser.nickname = likeinfo.optString("nickname");
				truthOrDareGameBean.likeUser.sex = likeinfo.optString("sex");
				truthOrDareGameBean.likeUser.uid = likeinfo.optString("uid");
			}


		} catch (Exception e) {
		}
	}


}
