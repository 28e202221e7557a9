package app.group.mic.list;

import app.group.mic.MicMember;

import java.util.ArrayList;
import java.util.List;

/**
 * A room's mic list: the members on its seats.
 */
public class MicListInfo {
    public final List<MicMember> members = new ArrayList<MicMember>();
}
