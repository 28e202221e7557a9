package app.core.vcall;

import com.app.vcall.VCall;

/**
 * Events of the room's video call: a member ended by the host, member updates, errors and the call's stop.
 */
public interface VCallListener {

    void onVCallHostEndUser(String hostUid, String uid, int reason);

    void onVCallMemberUpdate(String userId, int action, String targetId, int value);

    void onVCallError(int errorCode, Exception e);

    void onVCallStop(VCall.StopReason reason);
}
