/*
 * Holds one playback report record as public fields with plain getters and setters, plus a
 * concurrent map of VcallReportDataForOther records keyed by string. The scalar fields have no
 * locking, while the map is thread-safe and is reached through three helpers. getOtherInfoForKey
 * creates an entry on first use, getOtherInfoForStreamID scans the entries by their stream ID, and
 * removeOtherInfoForKey drops an entry. Every public path into the map goes through this one
 * instance, so callers share the same VcallReportDataForOther objects.
 */
package com.ralviria.recordlib.service.model.processor;

import androidx.annotation.NonNull;

import app.image.AppUtils;

import java.util.concurrent.ConcurrentHashMap;

public class VcallReportPullData {
    public int enterType; // 拉流进入类型
    public String errmsg;// 错误信息
    public int errtype;
    public long firstFrameTime; // 第一帧图像时间
    public long hostFrameTime; // 主播图像帧时间
    public boolean isPlayOK; // 播放是否OK
    public long loginRoomTime; // login耗时
    public int netType; // 网络类型
    public long playDra;// 播放时长
    public int pulledStreamCount; // 收流个数
    public int role; // 角色类型
    public String roomID; // 房间id
    public int roomStreamCount; // 房间连麦个数
    public int roomType; // 房间类型
    public long sdkInitTime; // sdk初始化时间
    public String streamID; // 拉流地址ID
    public int streamSource; // 拉流视频源
    public String videoID; // 拉流地址ID对应的视频id
    /**
     * Starts false and changes only through setDrawStart or a direct write to the public field.
     */
    public boolean isDrawStart = false; // 是否渲染过第一帧
    /**
     * Created once per instance and never reassigned by this class. Keys only reach it after
     * passing the AppUtils.isEmptyString check in getOtherInfoForKey.
     */
    public ConcurrentHashMap<String, VcallReportDataForOther> otherReportMap = new ConcurrentHashMap<>(); // 缓存其他拉流

    public VcallReportPullData() {
    }

    public int getEnterType() {
        return enterType;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrtype() {
        return errtype;
    }

    public long getFirstFrameTime() {
        return firstFrameTime;
    }

    public long getHostFrameTime() {
        return hostFrameTime;
    }

    public long getLoginRoomTime() {
        return loginRoomTime;
    }

    public int getNetType() {
        return netType;
    }

    /**
     * 获取对应拉流key的状态缓存类
     */
    public VcallReportDataForOther getOtherInfoForKey(String key) {
        // Keys rejected by AppUtils.isEmptyString get null and no entry, so callers must handle a
        // null result.
        if (AppUtils.isEmptyString(key)) {
            return null;
        }

        VcallReportDataForOther data = otherReportMap.get(key);
        // Two threads can both miss here and each build an object. putIfAbsent stores only the
        // first one and hands that stored value to the later caller, so both threads return the
        // same instance.
        if (data == null) {
            VcallReportDataForOther created = new VcallReportDataForOther();
            data = otherReportMap.putIfAbsent(key, created);
            // A null from putIfAbsent means this call's object was the one stored.
            if (data == null) {
                data = created;
            }
        }
        return data;
    }

    /**
     * 依据拉流地址id（streamID）查找其他拉流类
     */
    public VcallReportDataForOther getOtherInfoForStreamID(@NonNull String streamID) {
        // Returns null when the map is empty or nothing matches. The match ignores case, and an
        // entry whose getStreamID is null never matches. Map iteration order is unspecified, so if
        // two entries share a stream ID, either one may be returned.
        if (otherReportMap != null && otherReportMap.size() > 0) {
            for (VcallReportDataForOther otherReportDataForOther : otherReportMap.values()) {
                if (otherReportDataForOther != null) {
                    if (streamID.equalsIgnoreCase(otherReportDataForOther.getStreamID())) {
                        return otherReportDataForOther;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes are seen by the helper methods
     * above.
     */
    public ConcurrentHashMap<String, VcallReportDataForOther> getOtherReportMap() {
        return otherReportMap;
    }

    public long getPlayDra() {
        return playDra;
    }

    public int getPulledStreamCount() {
        return pulledStreamCount;
    }

    public int getRole() {
        return role;
    }

    public String getRoomID() {
        return roomID;
    }

    public int getRoomStreamCount() {
        return roomStreamCount;
    }

    public int getRoomType() {
        return roomType;
    }

    public long getSdkInitTime() {
        return sdkInitTime;
    }

    public String getStreamID() {
        return streamID;
    }

    public int getStreamSource() {
        return streamSource;
    }

    public String getVideoID() {
        return videoID;
    }

    public boolean isDrawStart() {
        return isDrawStart;
    }

    public boolean isPlayOK() {
        return isPlayOK;
    }

    /**
     * 移除对应拉流key的缓存对象
     */
    public void removeOtherInfoForKey(String key) {
        if (AppUtils.isEmptyString(key)) {
            return;
        }

        // A missing key returns early and leaves the map unchanged.
        if (!otherReportMap.containsKey(key)) {
            return;
        }
        otherReportMap.remove(key);
    }

    public void setDrawStart(boolean drawStart) {
        isDrawStart = drawStart;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrtype(int errtype) {
        this.errtype = errtype;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public void setHostFrameTime(long hostFrameTime) {
        this.hostFrameTime = hostFrameTime;
    }

    public void setLoginRoomTime(long loginRoomTime) {
        this.loginRoomTime = loginRoomTime;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setPlayDra(long playDra) {
        this.playDra = playDra;
    }

    public void setPlayOK(boolean playOK) {
        isPlayOK = playOK;
    }

    public void setPulledStreamCount(int pulledStreamCount) {
        this.pulledStreamCount = pulledStreamCount;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setRoomStreamCount(int roomStreamCount) {
        this.roomStreamCount = roomStreamCount;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSdkInitTime(long sdkInitTime) {
        this.sdkInitTime = sdkInitTime;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public void setStreamSource(int streamSource) {
        this.streamSource = streamSource;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }
}
