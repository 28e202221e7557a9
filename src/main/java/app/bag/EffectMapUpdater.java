/*
 * Rebuilds the effect manager's effectTypes map from a fresh effect-config map, keyed by each
 * config's type as a string and holding its effect value. It is posted to the manager's
 * main-looper handler, so the map changes on the main thread.
 */
package app.bag;

import app.guard.info.EffectConfig;
import app.log2.CommonStrings;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 用 新的特效列表 重建 特效类型 表
 */

public class EffectMapUpdater implements Runnable {
    public final ProductEffectManager manager;
    public final Map effects;

    public EffectMapUpdater(ProductEffectManager effectManager, Map map) {
        this.manager = effectManager;
        this.effects = map;
    }

    @Override
    public void run() {
        // Clearing keeps the same map object instead of allocating a new one, and a null or empty
        // input leaves the map empty.
        if (this.manager.effectTypes == null) {
            this.manager.effectTypes = new HashMap<>();
        } else {
            this.manager.effectTypes.clear();
        }

        if (this.effects != null && !this.effects.isEmpty()) {
            for (EffectConfig item : (Collection<EffectConfig>) this.effects.values()) {
                if (null != item) {
                    this.manager.effectTypes.put(CommonStrings.concatInt("", item.type), item.effect);
                }
            }
        }
    }
}
