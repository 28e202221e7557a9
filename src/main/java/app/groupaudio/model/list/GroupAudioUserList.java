/*
 * Holds the users of a group audio room in a mutable list.
 */
package app.groupaudio.model.list;

import app.groupaudio.model.GroupAudioUser;

import java.util.ArrayList;

public class GroupAudioUserList {

    public ArrayList<GroupAudioUser> users = new ArrayList<>();


}
