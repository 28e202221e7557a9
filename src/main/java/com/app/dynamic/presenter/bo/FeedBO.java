/*
 * Models one feed entry as public fields with accessors, covering media URLs, author, counters,
 * tags, and attached likes and comments, and moves it across Android Parcels. writeToParcel and
 * the Parcel constructor walk the same long field sequence and nest LikeBO, CommentBO,
 * FollowNameTag and tag lists through their own CREATORs. getPlayUrl picks a URL depending on
 * whether CommonsSDK.isHighMemoryDevice returns true. fillVideoDataInfo copies selected fields
 * into a VideoDataInfo. equals and hashCode identify a feed by feedId alone.
 */
package com.app.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.util.TagMatcher;

import java.util.ArrayList;
import java.util.List;

public class FeedBO implements Parcelable {

    public boolean valid;
    /**
     * Nonzero defaults: status 1, priority -1. Both are parceled just before liked.
     */
    public int status = 1;
    public int priority = -1;
    /**
     * The parcel code uses name() and valueOf, not val, so val can change without affecting
     * parceling, but renaming a constant changes what is written.
     */
    public enum FeedType {
        INS_IMAGE("IMG"),
        INS_VIDEO("VIDEO"),
        REPLAY("REPLAY"),
        SHORT_VIDEO("SHORT_VIDEO"),
        COMMENT("COMMENT"),
        ;
        public String val;

        FeedType(String val) {
            this.val = val;
        }

        public String getValue() {
            return val;
        }
    }

    /**
     * Has no default. writeToParcel calls type.name(), so type must be set before parceling.
     */
    public FeedType type;

    public String feedId = "";

    public String userId = "";

    public String userFace = "";

    public String userName = "";

    public int mediaType;

    /**
     * Starts null, unlike most string fields here, which start empty.
     */
    public String thumbUrl;

    public String content = "";

    public int commentCount;

    public int repostCount;

    public long sortTime;

    public long playTime;

    public long shareCount;

    public long viewCount;

    public long playCount;

    public boolean top;

    /**
     * likes, comments, followNameTags, hashTags and mentionTags all start null. writeTypedList
     * accepts null, and createTypedArrayList then returns null, so a null list comes back as null
     * after a round trip.
     */
    public List<LikeBO> likes;

    public List<CommentBO> comments;

    public String legacyUrl = "";
    public String videoCapture = "";

    public String title = "";
    public String videoSource = "";
    public String shareUrl = "";
    public boolean deleted;

    public long updateTime;

    public long publishTime;

    public String hdUrl = "";

    public int width ;
    public int height ;

    public String category = "";
    public String subCategory = "";
    public String location = "";
    public String locationCode = "";
    public String topic = "";
    public String tag = "";

    /**
     * 关键字列表
     */
    public List<String> keywords = new ArrayList<>();

    public int likeCount;

    /** Whether the signed-in user likes this feed. */
    public boolean liked;
    public int favoriteCount;
    public String cityName = "";
    public String provinceName = "";

    public int sourceType;
    public String extraE = "";

    // 1 为可见
    public String visibleFlag = "";


    public List<FollowNameTag> followNameTags;
    public List<TagMatcher.Tag> hashTags;
    public List<TagMatcher.Tag> mentionTags;

    public boolean anonymous;
    public int sequence;

    public String extraB = "";
    public String extraA = "";
    public String extraC = "";
    public String extraD = "";

    /**
     * Uses TextUtils.equals, so a null or empty flag reads as not visible without throwing.
     */
    public boolean isVisible(){
        return TextUtils.equals("1", visibleFlag);
    }

    public void setVisibleFlag(String visibleFlag) {
        this.visibleFlag = visibleFlag;
    }


    public FeedBO(){}

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setFeedId(String feedId){
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }

    @Deprecated
    public void setLegacyUrl(String url) {
        this.legacyUrl = url;
    }

    public void setVideoCapture(String url) {
        this.videoCapture = url;
    }

    public String getVideoCapture() {
        return videoCapture;
    }

    public void setType(FeedType type) {
        this.type = type;
    }

    public FeedType getType() {
        return type;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setHdUrl(String hdUrl){
        this.hdUrl = hdUrl;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikes(List<LikeBO> likes) {
        this.likes = likes;
    }

    public List<LikeBO> getLikes() {
        return likes;
    }

    public void setComments(List<CommentBO> comments) {
        this.comments = comments;
    }

    public List<CommentBO> getComments() {
        return comments;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Deprecated
    public String getLegacyUrl() {
        return legacyUrl;
    }

    public String getVideoSource(){
        return videoSource;
    }


    public String getHdUrl(){
        return hdUrl;
    }

    /**
     * On a device where isHighMemoryDevice returns true, it tries hdUrl first and falls back to
     * videoCapture when hdUrl is empty; otherwise it starts from videoCapture. In both branches,
     * an empty candidate or one ending in .mp4 is replaced by userFace, which is returned without
     * any further check.
     */
    public String getPlayUrl() {
        String url;
        if(CommonsSDK.isHighMemoryDevice()){
            url = getHdUrl();
            if(TextUtils.isEmpty(url)){
                url = getVideoCapture();
            }
            // This check also catches a non-empty hdUrl. Example: hdUrl "a.mp4" is not empty, so
            // videoCapture is never tried, and userFace is returned.
            if(TextUtils.isEmpty(url) || url.endsWith(".mp4")){
                url = getUserFace();
            }
        }else {
            url = getVideoCapture();
            if(TextUtils.isEmpty(url) || url.endsWith(".mp4")){
                url = getUserFace();
            }
        }
        return url;
    }

    public void setRepostCount(int repostCount) {
        this.repostCount = repostCount;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setFollowNameTags(List<FollowNameTag> followNameTags) {
        this.followNameTags = followNameTags;
    }

    public void setExtraE(String extraE) {
        this.extraE = extraE;
    }

    public int getHeight(){return height;}
    public int getWidth(){return width;}

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type by name first, then scalars, flags as 1 or 0 bytes, and typed lists inline;
     * keywords is left out. The Parcel constructor reads these back by position, so the two
     * sequences must stay in step, including which element type each list uses.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(feedId);
        dest.writeString(userId);
        dest.writeString(userFace);
        dest.writeString(userName);
        dest.writeInt(mediaType);
        dest.writeString(thumbUrl);
        dest.writeString(content);
        dest.writeInt(commentCount);
        dest.writeInt(repostCount);
        dest.writeLong(sortTime);
        dest.writeLong(playTime);
        dest.writeLong(shareCount);
        dest.writeLong(viewCount);
        dest.writeLong(playCount);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeByte((byte) (top ? 1 : 0));
        // Each list element is written through its own writeToParcel, so the field order of LikeBO
        // and CommentBO also shapes this parcel.
        dest.writeTypedList(likes);
        dest.writeTypedList(comments);
        dest.writeString(legacyUrl);
        dest.writeString(videoCapture);
        dest.writeString(title);
        dest.writeString(videoSource);
        dest.writeString(shareUrl);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeLong(updateTime);
        dest.writeLong(publishTime);
        dest.writeString(hdUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(category);
        dest.writeString(subCategory);
        dest.writeString(location);
        dest.writeString(locationCode);
        dest.writeString(topic);
        dest.writeString(tag);
        dest.writeInt(likeCount);
        dest.writeInt(favoriteCount);
        dest.writeString(cityName);
        dest.writeString(provinceName);
        dest.writeInt(sourceType);
        dest.writeString(extraE);
        dest.writeString(visibleFlag);
        dest.writeTypedList(followNameTags);
        dest.writeTypedList(hashTags);
        dest.writeTypedList(mentionTags);
        dest.writeByte((byte) (anonymous ? 1 : 0));
        dest.writeInt(sequence);
        dest.writeString(extraB);
        dest.writeString(extraA);
        dest.writeString(extraC);
        dest.writeString(extraD);
        dest.writeInt(status);
        // New fields go after status and priority, at the end, in both methods.
        dest.writeInt(priority);
        dest.writeByte((byte) (liked ? 1 : 0));
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Example: a REPLAY feed is written as the
     * string REPLAY and restored by FeedType.valueOf. Fields that are not parceled keep their
     * declaration defaults.
     */
    public FeedBO(Parcel in) {
        type = FeedType.valueOf(in.readString());
        feedId = in.readString();
        userId = in.readString();
        userFace = in.readString();
        userName = in.readString();
        mediaType = in.readInt();
        thumbUrl = in.readString();
        content = in.readString();
        commentCount = in.readInt();
        repostCount = in.readInt();
        sortTime = in.readLong();
        playTime = in.readLong();
        shareCount = in.readLong();
        viewCount = in.readLong();
        playCount = in.readLong();
        valid = in.readByte() != 0;
        top = in.readByte() != 0;
        // Creates new lists and new elements through each element type's CREATOR, so the sending
        // side's objects are not reused.
        likes = in.createTypedArrayList(LikeBO.CREATOR);
        comments = in.createTypedArrayList(CommentBO.CREATOR);
        legacyUrl = in.readString();
        videoCapture = in.readString();
        title = in.readString();
        videoSource = in.readString();
        shareUrl = in.readString();
        deleted = in.readByte() != 0;
        updateTime = in.readLong();
        publishTime = in.readLong();
        hdUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        category = in.readString();
        subCategory = in.readString();
        location = in.readString();
        locationCode = in.readString();
        topic = in.readString();
        tag = in.readString();
        likeCount = in.readInt();
        favoriteCount = in.readInt();
        cityName = in.readString();
        provinceName = in.readString();
        sourceType = in.readInt();
        extraE = in.readString();
        visibleFlag = in.readString();
        followNameTags = in.createTypedArrayList(FollowNameTag.CREATOR);
        hashTags = in.createTypedArrayList(TagMatcher.Tag.CREATOR);
        mentionTags = in.createTypedArrayList(TagMatcher.Tag.CREATOR);
        anonymous = in.readByte() != 0;
        sequence = in.readInt();
        extraB = in.readString();
        extraA = in.readString();
        extraC = in.readString();
        extraD = in.readString();
        status = in.readInt();
        priority = in.readInt();
        liked = in.readByte() != 0;
    }

    /**
     * Android rebuilds feeds through this. newArray only allocates the array and leaves its
     * entries null.
     */
    public static final Creator<FeedBO> CREATOR = new Creator<FeedBO>() {
        @Override
        public FeedBO createFromParcel(Parcel in) {
            return new FeedBO(in);
        }

        @Override
        public FeedBO[] newArray(int size) {
            return new FeedBO[size];
        }
    };

    public void setExtraA(String extraA) {
        this.extraA = extraA;
    }

    public String getExtraA(){
        return extraA;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getExtraC(){
        return extraC;
    }

    public String getExtraD(){
        return extraD;
    }

    public void setExtraD(String extraD){
        this.extraD = extraD;
    }
    public void setExtraC(String extraC){
        this.extraC = extraC;
    }

    /**
     * Fills info and returns it; when info is null, it first creates one with an empty id, so
     * callers can either pass null or reuse an instance. The vid comes from legacyUrl for REPLAY
     * feeds and from feedId otherwise, and the other fields are copied one to one. reload runs
     * last, after every field is set. bo must be non-null, because its type is read first.
     */
    public static VideoDataInfo fillVideoDataInfo(VideoDataInfo info, FeedBO bo) {
        if (info == null) {
            info = new VideoDataInfo("");
        }
        if(bo.getType() == FeedType.REPLAY){
            info.proxy.access_vid(bo.getLegacyUrl(), 2);
        }else{
            info.proxy.access_vid(bo.getFeedId(), 2);
        }
        info.proxy.access_videocapture(bo.getVideoCapture(), 2);
        info.proxy.access_videosource(bo.getVideoSource(), 2);
        info.proxy.access_userid(bo.getUserId(), 2);
        info.proxy.access_uface(bo.getUserFace(), 2);
        info.proxy.access_uname(bo.getUserName(), 2);
        info.proxy.access_title(bo.getTitle(), 2);
        info.proxy.access_shareurl(bo.getShareUrl(), 2);
        info.proxy.access_vtime(bo.getSortTime(), 2);
        info.proxy.access_c(bo.getExtraC(), 2);
        info.proxy.access_d(bo.getExtraD(), 2);
        info.reload();
        return info;
    }
    /**
     * Identity is feedId alone, compared with TextUtils.equals, which treats two nulls as equal.
     * Example: two FeedBOs with feedId "42" but different content are equal, so a HashSet keeps
     * only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FeedBO)) {
            return false;
        } else {
            return TextUtils.equals(feedId, ((FeedBO) obj).feedId);
        }
    }
    /**
     * Null and empty ids both hash to 0. This stays consistent with equals, because equal ids
     * always give equal hashes; a null id and an empty id are unequal but may share 0.
     */
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(feedId)) {
            return 0;
        } else {
            return feedId.hashCode();
        }
    }


    /**
     * Pairs a name and an alias, parceled as name then alias. Equality compares both fields, and a
     * null field matches only another null field.
     */
    public static class FollowNameTag implements Parcelable {
        public String name;
        public String alias;

        public FollowNameTag() {
        }

        public String getName() {
            return name;
        }

        public String getAlias() {
            return alias;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof FollowNameTag)) {
                return false;
            }

            FollowNameTag that = (FollowNameTag) o;

            if (name != null ? !name.equals(that.name) : that.name != null) {
                return false;
            }
            return alias != null ? alias.equals(that.alias) : that.alias == null;
        }

        @Override
        public int hashCode() {
            // Combines the two hashes as 31 * hash(name) + hash(alias), using 0 for null. Example:
            // a tag with both fields null hashes to 0.
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (alias != null ? alias.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(alias);
        }

        /**
         * Takes alias first and name second, the reverse of the field and parcel order, so callers
         * must pass alias before name.
         */
        public FollowNameTag(String alias, String name) {
            this.name = name;
            this.alias = alias;
        }

        public FollowNameTag(Parcel in) {
            name = in.readString();
            alias = in.readString();
        }

        /**
         * Rebuilds tags through the Parcel constructor, which reads name before alias to match
         * writeToParcel.
         */
        public static final Creator<FeedBO.FollowNameTag> CREATOR = new Creator<FeedBO.FollowNameTag>() {
            @Override
            public FeedBO.FollowNameTag createFromParcel(Parcel in) {
                return new FeedBO.FollowNameTag(in);
            }

            @Override
            public FeedBO.FollowNameTag[] newArray(int size) {
                return new FeedBO.FollowNameTag[size];
            }
        };
    }
}
