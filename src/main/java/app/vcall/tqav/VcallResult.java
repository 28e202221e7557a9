/*
 * Holds a call state: the list of SevenVcallData entries, the join type, the talk mode and the
 * grid mode, with toString giving a one-line summary of all four.
 */
package app.vcall.tqav;

import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.vcall.dimensutils.Beam9DimensUtils.NineBeamMode;

import java.util.ArrayList;
import java.util.List;

public class VcallResult {

    public List<SevenVcallData> vcallDataList = new ArrayList<>();
    public int joinType;
    public int talkMode;
    /**
     * Stays NINE_MODE until something assigns another mode.
     */
    public NineBeamMode mode = NineBeamMode.NINE_MODE;

    @Override
    public String toString() {
        return "Result{" +
                "sevenVcallDataArrayList=" + vcallDataList +
                ", jointype=" + joinType +
                ", talkmode=" + talkMode +
                ", mode=" + mode +
                '}';
    }
}
