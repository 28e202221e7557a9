/*
 * Tracks the effect chosen for each product type: type "1" is read from danmakuEffect, and other
 * types are read from the effectTypes map. setEffectByType changes entries one at a time.
 * refreshEffectsDelayed fetches the server list and posts an EffectMapUpdater to the main-thread
 * handler, which rebuilds the whole map. getEffectByType reads both stores and gives 0 for unknown
 * types.
 */
package app.bag;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.api.UserSession;
import app.bag.request.EffectListRequest;
import b.a.a.config.ConfigManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品特效 管理
 */

public class ProductEffectManager {
    /**
     * The double null check in getInstance on this volatile field creates the instance once.
     */
    public static volatile ProductEffectManager instance;
    public Map<String, Integer> effectTypes = null;
    /**
     * Holds the effect for type "1"; it is reset to 1 whenever that effect is turned off.
     */
    public int danmakuEffect = 1;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static ProductEffectManager getInstance() {
        if (null == instance) {
            synchronized ("ProductEffectManager") {
                if (null == instance) {
                    instance = new ProductEffectManager();
                }
            }
        }
        return instance;
    }

    public int getEffectByType(String type) {
        if (TextUtils.equals(type, "1")) {
            int ret = danmakuEffect;
            CommonStrings.newBuilder("EffectListManager::getEffectByType danmakuEffect ")
                    .append(danmakuEffect).toString();
            return ret;
        }
        // A null map or an absent key yields 0.
        if (this.effectTypes != null && this.effectTypes.size() > 0 && this.effectTypes.containsKey(type)) {
            return effectTypes.get(type);
        }
        return 0;
    }

    /**
     * State 1 stores the effect. States 0 and 2 remove the entry only if it still holds this
     * effect, so with {"3":5}, setEffectByType("3", 4, 0) keeps 5. Other states do nothing.
     */
    public void setEffectByType(String type, int effect, int state) {
        if (TextUtils.equals(type, "1")) {
            if (1 ==  state) {
                this.danmakuEffect = effect;
            } else {
                this.danmakuEffect = 1;
            }
            CommonStrings.buildLogLine("EffectListManager::setEffectByType effect ", effect, " state ", state, " danmakuEffect ")
                    .append(this.danmakuEffect).toString();
            return;
        }
        switch (state) {
            case 1:
                if (effectTypes == null) {
                    effectTypes = new HashMap<String, Integer>();
                }
                effectTypes.put(type, effect);
                break;
            case 0:
            case 2:
                if (effectTypes != null && effectTypes.containsKey(type)) {
                    if (effectTypes.get(type) == effect) {
                        effectTypes.remove(type);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void refreshEffectsDelayed(int delayedTime) {
        // The init flag is read when the task is scheduled, but the uid is read only when the
        // delayed task runs.
        final int initStatus = ConfigManager.getInstance().getEffectInit();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String uid = UserSession.instance.getUid();
                String anchorId = "";
                ResultCallback mcallback = new ResultCallback() {
                    @Override
                    public void onResult(int reason, Object data) {
                        // Only reason 1 with an EffectListResult is used; any other result leaves
                        // the map as it is.
                        if (reason == 1 && data != null && data instanceof EffectListRequest.EffectListResult) {
                            EffectListRequest.EffectListResult result = (EffectListRequest.EffectListResult) data;
                            if (result.initStatus == 1) {
                                ConfigManager.getInstance().setEffectInit();
                            }
                            // Posting keeps the map rebuild on the main thread.
                            handler.post(new EffectMapUpdater(ProductEffectManager.this, (result.effects)));
                        }
                    }
                };
                requestEffects(uid, anchorId, initStatus, mcallback);
            }
        }, delayedTime);
    }

    public void requestEffects(String uid, String anchorId, int initStatus, ResultCallback mCallback) {
        EffectListRequest request = new EffectListRequest(uid, anchorId, initStatus, mCallback);
        HttpManager instace = HttpManager.getInstance();
        instace.send(request);
    }

    /**
     * Returns oldState or state according to the old state's priority. 3003 always stays. 3030 and
     * 3050 yield only to 3003. 3040 yields to 3003, 3030 and 3050. 3020 keeps itself only against
     * 3010. 3010 and unknown old states take the new state. For example, mergeEffectState(3050,
     * 3040) returns 3050, and mergeEffectState(3010, 3030) returns 3030.
     */
    public int mergeEffectState(int state, int oldState) {
        // 根据 老的状态 决定 保留 新的 还是 老的 状态
        switch (oldState) {
            case 3003:
                return oldState;
            case 3030:
            case 3050:
                if (state != 3003) {
                    return oldState;
                } else {
                    return state;
                }
            case 3040:
                if (state != 3003 && state != 3030 && state != 3050) {
                    return oldState;
                } else {
                    return state;
                }
            case 3020:
                if (state == 3010) {
                    state = oldState;
                }
                return state;
            case 3010:
            default:
                return state;
        }
    }
}
