/*
 * Keeps one process-wide GameTypeManager, reached through Holder.instance. It sends a
 * GameTypeListRequest through HttpManager and collects the returned types in its types list.
 * getTypes returns that list directly.
 */
package app.braroria;

import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;

import java.util.ArrayList;

public class GameTypeManager {

    public static class Holder {
        public static GameTypeManager instance = new GameTypeManager();
    }

    public ArrayList<GameType> types = new ArrayList<>();

    private GameTypeManager() {
    }

    public void fetchTypes(final ResultCallback callback) {
        GameTypeListRequest request = new GameTypeListRequest(new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                // The caller's callback runs before types is updated, so a getTypes call inside
                // that callback does not yet see this reply.
                callback.onResult(result, data);
                if (result == 1) {
                    if (data != null && data instanceof GameTypeListRequest.Response2) {
                        GameTypeListRequest.Response2 response2 = (GameTypeListRequest.Response2) data;
                        if (response2.types != null && response2.types.size() > 0) {
                            // Types are appended rather than replaced, so each successful fetch
                            // adds its entries after any earlier ones.
                            types.addAll(response2.types);
                        }
                    }
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    public ArrayList<GameType> getTypes() {
        return types;
    }


}
