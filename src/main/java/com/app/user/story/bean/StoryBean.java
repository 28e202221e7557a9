/*
 * Holds a snapshot of the profile fields the story pages need, copied from an AccountInfo when a
 * story is bound.
 */
package com.app.user.story.bean;

import app.interest.InterestBackdrop;

import com.app.user.InterestBean;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountPoster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 故事页面的bean
 */
public class StoryBean implements Serializable {

    public List<AccountPoster> mPosterList = new ArrayList<>();
    public List<InterestBean> mInterestList = new ArrayList<>();
    public List<InterestBackdrop> mInterestImageList;
    public String nickName;
    public String uid;
    public String aboutMe;
    public String bigHeadImg;
    public String interestSmallBackGround;
    public String interestBigBackGround;
    public ArrayList<String> mTags;
    // 国家代码 / 国家名称
    public String countryCode;
    public String countryName;
    public String city;
    public String videoId;
    public String hostVideoId;
    public String emoji;

    public StoryBean(AccountInfo accountInfo) {
        // The poster and interest lists are copied into this bean's own lists, so
        // accountInfo.posterList and interestList must not be null; mTags, by contrast, refers to
        // the same list object as accountInfo.userTags.
        mPosterList.addAll(accountInfo.posterList);
        mInterestList.addAll(accountInfo.interestList);
        // The profile signature serves as the about-me text.
        aboutMe = accountInfo.sign;
        uid = accountInfo.uid;
        countryName = accountInfo.countryName;
        countryCode = accountInfo.countryCode;
        city = accountInfo.city;
        bigHeadImg = accountInfo.bigHeadImgUrl;
        nickName = accountInfo.nickname;
        videoId = accountInfo.getVideoId();
        hostVideoId = accountInfo.getHostVid();
        interestSmallBackGround = accountInfo.interestSmallBackground;
        interestBigBackGround = accountInfo.interestBigBackground;
        mTags = accountInfo.userTags;
        // 心情数据拼接
        if (accountInfo.emojiList != null && accountInfo.emojiList.size() > 0) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < accountInfo.emojiList.size(); i ++) {
                s.append(accountInfo.emojiList.get(i));
                if (i < accountInfo.emojiList.size() - 1) {
                    s.append("  ");
                }
            }
            emoji = s.toString();
        }
    }
}
