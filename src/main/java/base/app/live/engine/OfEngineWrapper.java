package base.app.live.engine;

import base.app.util.OfEngineHolder;

import cc.openframeworks.OFAndroid;

/**
 * The OfEngineHolder that keeps the room's OFAndroid effect engine.
 */
public class OfEngineWrapper implements OfEngineHolder {
    public OFAndroid engine;
}
