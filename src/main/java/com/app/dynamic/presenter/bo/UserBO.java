package com.app.dynamic.presenter.bo;

import app.follow.guide.FollowGuideData;

import java.util.ArrayList;

/**
 * One head of the follow feed: a followed user with his newest feeds (type 1 is the account's
 * own entry, 2 an official account, 3 a follow guide carrying guideData).
 */
public class UserBO {

    public int type;
    public FollowGuideData guideData;
    public String userId;
    public String nickname;
    public String avatar;
    public String sex;
    public String isVerified;
    /** "1" when the user has posted something not seen yet. */
    public String hasNew;
    /** "1" when the viewer already follows this user. */
    public String followState;
    public int unreadCount;
    public int feedCount;
    /** Ids of the user's feeds, newest first. */
    public ArrayList<String> videoIds = new ArrayList<>();
    public String rid;
    public String firstFeedId;
    public String firstFeedSummary;
    public String firstFeedDetail;
    /** Set once the card's show event was reported. */
    public boolean showReported;
    /** 1 opens jumpUrl, -1 opens the user's videos. */
    public int jumpType;
    public String jumpUrl;
}
