/*
 * A DirectShareUIFragment subclass whose hooks return neutral values: layout id 0, null video
 * info, and share group and subtype 0. Its share-state and channel callbacks have empty bodies.
 */
package com.app.game.match;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;

public class GameInviteShareFragment extends DirectShareUIFragment {


    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return null;
    }

    @Override
    public int getShareGroup() {
        return 0;
    }

    @Override
    public int getShareSubType() {
        return 0;
    }

    @Override
    public void onShareStateChanged(boolean state) {

    }

    @Override
    public void onShareChannelSelected(int channel) {

    }
}
