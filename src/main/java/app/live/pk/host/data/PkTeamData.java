/*
 * Holds two PK teams' values and member lists, plus a stage and a message.
 */
package app.live.pk.host.data;

import java.util.ArrayList;

public class PkTeamData {
    public int stage;
    public ArrayList<String> leftMembers = new ArrayList<>();
    public ArrayList<String> rightMembers = new ArrayList<>();
    public int leftTeam;
    public int rightTeam;
    public String message = "";

    /**
     * Swaps both the team values and the list references, so each list object moves sides
     * unchanged.
     */
    public void swapTeams() {
        int oldLeft = this.leftTeam;
        this.leftTeam = this.rightTeam;
        this.rightTeam = oldLeft;
        ArrayList<String> old = this.leftMembers;
        this.leftMembers = this.rightMembers;
        this.rightMembers = old;
    }
}
