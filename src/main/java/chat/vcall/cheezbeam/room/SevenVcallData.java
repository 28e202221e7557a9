package chat.vcall.cheezbeam.room;

import android.content.Context;
import android.graphics.Rect;

import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationGroupView;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezInformationAudienceGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;

/**
 * One seat of a multi-guest call: its place and rect in the layout, the guest on it, whether the
 * call on it is running, the guest's camera and audio state, and the view that shows it.
 */
public class SevenVcallData {
    /** The seat's index in the layout. */
    public int position;
    public Rect rect;
    /** The guest on the seat; null while the seat is free. */
    public VCallUser vCallUser;
    public boolean vcallIng;
    public boolean cameraClosed;
    public boolean audienceChecked;
    /** When the guest joined the seat; seats are ordered by it. */
    public long lastUpdateTime;
    public BaseSevenInformationGroupView informationGroupView;

    public SevenVcallData() {
    }

    /** A guest seat with its own view. */
    public SevenVcallData(Context context) {
        informationGroupView = new CheezInformationAudienceGroupView(context);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setInformationGroupView(BaseSevenInformationGroupView informationGroupView) {
        this.informationGroupView = informationGroupView;
    }

    public boolean isAudienceChecked() {
        return audienceChecked;
    }

    /** The call on this seat is running. */
    public void startVcall() {
        vcallIng = true;
    }

    /** Frees the seat: the guest and the call state go; place, rect and view stay. */
    public void reset() {
        vcallIng = false;
        vCallUser = null;
        cameraClosed = false;
        audienceChecked = false;
        lastUpdateTime = 0L;
    }

    @Override
    public String toString() {
        return "SevenVcallData{position=" + position + ", vcallIng=" + vcallIng + ", cameraClosed=" + cameraClosed
                + ", user=" + (vCallUser != null ? vCallUser.uid : null) + "}";
    }
}
