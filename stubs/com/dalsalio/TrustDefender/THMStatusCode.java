// Stand-in for the device profiling SDK's status codes (com.dalsalio.TrustDefender.THMStatusCode).
package com.dalsalio.TrustDefender;

/**
 * How a profiling request ended.
 */
public enum THMStatusCode {
    THM_OK("Profiling completed"),
    THM_NotYet("Profiling not completed"),
    THM_Connection_Error("Could not reach the profiling server"),
    THM_Internal_Error("Internal error");

    private final String desc;

    THMStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
