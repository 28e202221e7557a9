/*
 * Defines a session message for the /init/getconfig path that sets the signEnabled, canBatch and
 * reportV2Enabled flags and installs a callback that does nothing. It supplies no map parameters.
 * Its encoded text is built from CPU, model, core, memory and frequency readings. The string
 * handed to setVisitorPwd is passed on to LiveConfig.
 */
package app.share;

import com.ralviria.recordlib.service.model.processor.CpuInfo;

import app.api.SessionManager.BaseSessionMsg;
import app.context.AppState;
import app.device.AppSettings;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.util.LiveConfig;

import java.util.HashMap;
import java.util.Map;

public class InitConfigRequest extends BaseSessionMsg {
    public InitConfigRequest() {
        super(true);
        this.callback3 = new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
            }
        };
        this.signEnabled = true;
        this.canBatch = true;
        this.reportV2Enabled = true;
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/init/getconfig");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * The given string goes to the LiveConfig singleton's buildLiveConfig, and 1 is returned
     * whatever the string contains.
     */
    @Override
    public int setVisitorPwd(String config) {
        LiveConfig.getInstance().buildLiveConfig(config);
        return 1;
    }

    // Device information sent as the request body.
    @Override
    public String getBaseUrlPath() {
        // Each value is prefixed with "", so a null reading becomes the text "null" rather than
        // failing. The map is encoded by ParamEncoder and logged before it is returned.
        HashMap hashMap = new HashMap();
        hashMap.put("cpu_name", "" + CpuInfo.getInstance().getHardware());
        hashMap.put("model", "" + AppSettings.model);
        hashMap.put("cores", "" + AppSettings.getCores());
        hashMap.put("memory", "" + AppSettings.getMemory(AppState.application));
        hashMap.put("freq", "" + AppSettings.getCpuFreq());
        String encode = ParamEncoder.encode(hashMap);
        CommonStrings.logParam("getPostTextParam: ", encode);
        return encode;
    }
}
