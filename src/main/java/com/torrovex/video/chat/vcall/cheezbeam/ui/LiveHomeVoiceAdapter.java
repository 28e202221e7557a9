/*
 * Voice-user adapter for the live home list that inflates the layout id passed as uiType and, when
 * the RecyclerView uses a GridLayoutManager, sizes rows by position: items in full groups of three
 * take 2 spans each, and one or two leftover items take 6 or 3 spans.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.ArrayList;

public class LiveHomeVoiceAdapter extends CheezBeamAudioBaseAdapter {

    public LiveHomeVoiceAdapter(Context context, ArrayList<VCallUser> users, LinearLayoutManager layoutManager, boolean showNickname, int uiType) {
        super(context, users, layoutManager, showNickname, uiType);
    }

    @Override
    public int getItemLayoutId() {
        return this.itemLayoutId;
    }

    /**
     * With 7 items (remain 1, bigCount 2) positions 0 to 5 get 2 and position 6 gets 6; with 8
     * items positions 6 and 7 get 3 each; any count divisible by three gives 2 everywhere.
     */
    public final int spanSizeFor(int position) {
        int itemCount = getItemCount();
        int remain = itemCount % 3;
        int bigCount = itemCount / 3;
        if (remain == 0) {
            return 2;
        } else if (position/3 < bigCount){
            return 2;
        } else if (remain == 1) {
            return 6;
        } else {
            return 3;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // super has just installed the constructor's manager, so the grid lookup applies only when
        // that manager is a GridLayoutManager; otherwise the span sizes are never used.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeFor(position);
                }
            });
        }
    }

}
