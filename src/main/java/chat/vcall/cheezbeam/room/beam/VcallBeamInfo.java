package chat.vcall.cheezbeam.room.beam;

import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.vcall.dimensutils.Beam9DimensUtils;

import java.util.ArrayList;

/**
 * The layout of a multi-guest room as the beam request returns it: the beam mode, the seats with
 * their places, the join type and the talk mode.
 */
public class VcallBeamInfo {
    public Beam9DimensUtils.NineBeamMode beamMode;
    public ArrayList<SevenVcallData> positionList = new ArrayList<>();
    public int joinType;
    public int talkMode;
}
