package com.torrovex.tasksystem.operation;

import com.torrovex.tasksystem.banner.BannerItemData;

import org.json.JSONObject;

/**
 * A game operation placed in a game feed: a banner with an optional title shown over its cover.
 */
public class GameOperationBo {
    public BannerItemData bannerItemData;
    public String operationTitle;

    /** Returns null for a null object. */
    public static GameOperationBo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameOperationBo bo = new GameOperationBo();
        bo.bannerItemData = BannerItemData.fromJson(json);
        bo.operationTitle = json.optString("operation_title");
        return bo;
    }
}
