/*
 * Implements ChatroomMarker and adds no members of its own.
 */
package com.app.live.activity;

import app.chatroom.ChatroomMarker;

public class UpLiveCallback implements ChatroomMarker {
}
