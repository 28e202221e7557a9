/*
 * Relays network results for the world list to WorldDataManager on a given handler. Normal results
 * and cancellations both go through onResult, which posts parseResult with fromPreload false. When
 * handler is null, the result is dropped.
 */
package app.world;

import android.os.Handler;

import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

public class WorldDataCallback implements JsonResponseCallback {
    public final WorldDataManager owner;
    public final Handler handler;

    public WorldDataCallback(WorldDataManager worldDataManager, Handler handler) {
        this.owner = worldDataManager;
        this.handler = handler;
    }

    @Override
    public void onCancelled(JSONObject jsonObject) {
        LogHelper.d("WorldDataManager", "queryWorldMsg onCancel");
        // Code 5 is not 1, so parseResult takes its failure path and the listener receives an
        // empty list.
        onResult(5, null);
    }

    @Override
    public void onResult(int resultCode, Object jsonObject) {
        if (handler != null) {
            handler.post(() -> owner.parseResult(resultCode, jsonObject, false));
        }
    }
}
