package com.app.live.activity.fragment;

import org.json.JSONObject;

/**
 * The server JSON behind a VideoDataInfo (made by ObjectProxyFactory). access_<key>(value, 2)
 * writes value under the JSON key; VideoDataInfo.reload() then parses the fields again.
 */
public interface VideoDataInfoProxy {

    JSONObject getInnerJSONObject();

    Object access_vid(Object value, int mode);

    Object access_userid(Object value, int mode);

    Object access_uname(Object value, int mode);

    Object access_uface(Object value, int mode);

    Object access_title(Object value, int mode);

    Object access_status(Object value, int mode);

    Object access_vtype(Object value, int mode);

    Object access_subtype(Object value, int mode);

    Object access_vtime(Object value, int mode);

    Object access_heat(Object value, int mode);

    Object access_watchnumber(Object value, int mode);

    Object access_shareurl(Object value, int mode);

    Object access_videocapture(Object value, int mode);

    Object access_videosource(Object value, int mode);

    Object access_programme_id(Object value, int mode);

    Object access_tqavtype(Object value, int mode);

    Object access_c(Object value, int mode);

    Object access_d(Object value, int mode);
}
