package app.base.live.poster;

import app.api.ProfileRequest;

/**
 * Loads a user's profile for the poster page; the parsed AccountInfo carries the poster list.
 */
public class LoadPostersRequest extends ProfileRequest {

    public LoadPostersRequest(String userId) {
        super(userId, 0, null);
    }
}
