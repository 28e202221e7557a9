package com.app.user.World.bean;

import java.util.List;

/**
 * The "extension" of a world rank video: the diamonds it received (diamond_num) and the users
 * who spent most on it (outlay_list).
 */
public class VideoDataExtendInfo {

    public int diamondNum;
    public List<OutlayListBean> outlayList;

    public int getDiamond() {
        return diamondNum;
    }

    public List<OutlayListBean> getOutlayList() {
        return outlayList;
    }

    public void setOutlayList(List<OutlayListBean> outlayList) {
        this.outlayList = outlayList;
    }

    /**
     * One spender: the avatar is face, the frame behind it is crown_image.
     */
    public static class OutlayListBean {
        public String uid;
        public String face;
        public String level;
        public String rank;
        public String anchorLevel;
        public String nickName;
        public String diamondNum;
        public String crownImage;

        public String getAvatarUrl() {
            return face;
        }

        public String getBgUrl() {
            return crownImage;
        }
    }
}
