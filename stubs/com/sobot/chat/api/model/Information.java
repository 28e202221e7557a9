// Stand-in for the Sobot customer-service SDK: com.sobot.chat.api.model.Information.
package com.sobot.chat.api.model;

import java.util.Map;

/**
 * What a chat or leave-message session is opened with: the app key, the user, the service group
 * and extra fields.
 */
public class Information implements java.io.Serializable {

    private String app_key;
    private String partnerid;
    private boolean voiceEnabled = true;
    private String groupid;
    private Map<String, String> params;
    private String leaveMsgGuideContent;
    private String leaveMsgTemplateContent;
    private String leaveMsgGroupId;
    private Map<String, String> leaveCusFieldMap;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public boolean getUseVoice() {
        return voiceEnabled;
    }

    public void setUseVoice(boolean useVoice) {
        this.voiceEnabled = useVoice;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getLeaveMsgGuideContent() {
        return leaveMsgGuideContent;
    }

    public void setLeaveMsgGuideContent(String leaveMsgGuideContent) {
        this.leaveMsgGuideContent = leaveMsgGuideContent;
    }

    public String getLeaveMsgTemplateContent() {
        return leaveMsgTemplateContent;
    }

    public void setLeaveMsgTemplateContent(String leaveMsgTemplateContent) {
        this.leaveMsgTemplateContent = leaveMsgTemplateContent;
    }

    public String getLeaveMsgGroupId() {
        return leaveMsgGroupId;
    }

    public void setLeaveMsgGroupId(String leaveMsgGroupId) {
        this.leaveMsgGroupId = leaveMsgGroupId;
    }

    public Map<String, String> getLeaveCusFieldMap() {
        return leaveCusFieldMap;
    }

    public void setLeaveCusFieldMap(Map<String, String> leaveCusFieldMap) {
        this.leaveCusFieldMap = leaveCusFieldMap;
    }
}
