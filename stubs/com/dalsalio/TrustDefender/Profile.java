// Stand-in for the device profiling SDK's profile handle and result (com.dalsalio.TrustDefender.Profile).
package com.dalsalio.TrustDefender;

/**
 * A profiling request: its session and how it ended.
 */
public class Profile {

    /** A request on its way. */
    public static class Handle {
        private final String sessionID;

        public Handle(String sessionID) {
            this.sessionID = sessionID;
        }

        public String getSessionID() {
            return sessionID;
        }
    }

    /** How a request ended. */
    public static class Result {
        private final String sessionID;
        private final THMStatusCode status;

        public Result(String sessionID, THMStatusCode status) {
            this.sessionID = sessionID;
            this.status = status;
        }

        public String getSessionID() {
            return sessionID;
        }

        public THMStatusCode getStatus() {
            return status;
        }
    }
}
