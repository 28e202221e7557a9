/*
 * Holds one live session's counters, status and audit fields, filled by LiveDetailsRequest;
 * locations stays null when the reply has none.
 */
package app.live.details;

import java.util.List;

public class LiveDetails {
    public long diamonds;
    public long fans;
    public long star;
    public long time;
    public String status;
    public String offReason;
    public List<String> locations;
    public int againAuditStatus;
    public int againAuditExpire;

    public String getOffReason() {
        return offReason;
    }
}
