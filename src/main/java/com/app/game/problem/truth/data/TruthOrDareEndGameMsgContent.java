/*
 * Reads a game id and a game type from a JSON string, parsing once in the constructor, and exposes
 * both through getters.
 */
package com.app.game.problem.truth.data;

import android.annotation.SuppressLint;

import app.activity.watch.Label;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

@Label("cheez:games_opt_end")
@SuppressLint("ParcelCreator")
public class TruthOrDareEndGameMsgContent extends AbsBaseMsgContent {

	public String game_id;
	public String gameType;

	public TruthOrDareEndGameMsgContent(String result) {
		parse(result);
	}


	public String getGameType() {
		return gameType;
	}

	public String getGame_id() {
		return game_id;
	}

	/**
	 * Missing keys become empty strings through optString; if the text is not valid JSON, the
	 * stack trace is printed and both fields stay null.
	 */
	public void parse(String result) {
		try {
            JSONObject createJson = new JSONObject(result);
			game_id = createJson.optString("game_id");
			gameType = createJson.optString("game_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
