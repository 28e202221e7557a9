package com.app.vcall;

/**
 * Constants keep their declared order, so inserting one shifts the ordinal of every later
 * constant.
 */
public enum VCall$StopReason {
    UNKNOWN, CONTEXT, USER_QUIT, HOST_QUIT, HOST_LAGGY
    , ENTER_ROOM_FAIL, CAMERA_FAIL, UI_FAIL
}
