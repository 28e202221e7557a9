/*
 * Pairs an audience entry with an integer position; both fields are public and mutable.
 */
package app.audience;

import app.audience.net.model.AudienceBean;

public class AudienceHolder {
    public AudienceBean request;
    public int position;

    public AudienceHolder(AudienceBean request, int position) {
        this.request = request;
        this.position = position;
    }
}
