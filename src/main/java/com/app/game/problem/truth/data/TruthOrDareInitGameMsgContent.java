/*
 * Reads a game id, a game type and a countdown from a JSON string during construction. The
 * countdown sits in a nested extension object.
 */
package com.app.game.problem.truth.data;

import android.annotation.SuppressLint;

import app.activity.watch.Label;
import app.log2.CommonStrings;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@Label("cheez:games_opt_init")
@SuppressLint("ParcelCreator")
public class TruthOrDareInitGameMsgContent extends AbsBaseMsgContent {

	public String gameID;
	/**
	 * Parse overwrites this default with optString, which gives an empty string when the key is
	 * absent. The value stays "0" only if the JSON cannot be parsed at all.
	 */
	public String game_type = "0";
	public int countDown;


	public TruthOrDareInitGameMsgContent(String result) {
		parse(result);

	}

	public int getCountDown() {
		return countDown;
	}

	public String getGameID() {
		return gameID;
	}

	public String getGame_type() {
		return game_type;
	}


	public void parse(String result) {
		CommonStrings.log("onRawResultContent: I prefer   初始化IM" , result);
		try {
            JSONObject createJson = new JSONObject(result);
			gameID = createJson.optString("game_id");
			game_type = createJson.optString("game_type");
            JSONObject extUserJson = createJson.optJSONObject("extension");
			// Without an extension object, countDown keeps its default of 0. Every exception is
			// swallowed, so bad input leaves whatever fields were already set.
			if (extUserJson == null) {
				return;

			}
			countDown = extUserJson.optInt("countdown");

		} catch (Exception e) {
		}
	}


}
