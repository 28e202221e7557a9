/*
 * Holds the state and view references for a gift-fragment merge dialog. The constructor copies the
 * owned count, required count, image, name and id out of a GiftData; refresh() renders them into
 * the views; onClick() either sends a compound request or dismisses the dialog. The view fields
 * and dialog are not assigned here, so they must be set before refresh() or onClick() run.
 * hasComposeEnough is computed in refresh(), so refresh() has to run before a merge click can send
 * anything.
 */
package com.torrovex.video.chat.gift.bag;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.context.AppState;
import app.live.gift.compound.CompoundCallback;
import app.live.gift.compound.CompoundRequest;
import app.gift.model.Gift;
import app.gift.model.GiftData;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;

public class FragmentCompundDialog implements View.OnClickListener{

    public Context context;
    public TextView name;
    public View container;
    public LowMemImageView icon;
    public TextView text;
    public TextView mergeView;
    public ProgressBar progress;
    public TextView count;
    public ManagedDialog dialog;
    public String iconUrl;
    public int providedNum;
    public int giftNum;
    public String giftName;
    public String giftId;
    public Handler handler;
    public boolean hasComposeEnough;

    /**
     * A null giftData, or one whose gift is null, leaves the counts at 0 and the name, id and
     * image URL null.
     */
    public FragmentCompundDialog(Context context, GiftData giftData, Handler handler){
        this.context = context;
        this.handler = handler;
        if (giftData != null){
            providedNum = giftData.index;
        }
        if(giftData != null){
            Gift gift = giftData.gift;
            if (gift != null){
                giftNum = gift.bonus;
                iconUrl = gift.giftImage;
                giftName = gift.name;
                giftId = gift.id;
            }
        }

    }

    public final void refresh(){
        // The merge is allowed once the owned count reaches the required one: 30 of 30 gives true,
        // 29 of 30 gives false.
        hasComposeEnough = providedNum >= giftNum;

        icon.loadImage(iconUrl,0);
        icon.setAlpha(providedNum >= giftNum? 1.0f : 0.5f);
        name.setText(giftName);
        // Counts of 1000 or more are shown in thousands, and integer division drops the remainder.
        // For example, 2500 becomes 2 with the " K" suffix, followed by the slash and the required
        // count.
        if (providedNum < 1000) {
            CommonStrings.appendIntToView(new StringBuilder().append(CommonStrings.concatIntStr(providedNum, "")).append("/"), giftNum, count);
        } else {
            CommonStrings.appendIntToView(new StringBuilder().append(CommonStrings.concatIntStr(providedNum / 1000, " K")).append("/"), giftNum, count);
        }
        progress.setMax(giftNum);
        // ProgressBar clamps progress to its max, so an owned count above the requirement just
        // shows a full bar.
        progress.setProgress(providedNum);
        mergeView.setText(hasComposeEnough ? R.string.fragment_dialog_merge : R.string.fragment_dialog_spin);
        if (hasComposeEnough){
            text.setText(AppState.context.getString(R.string.fragment_dialog_text_full,giftName));
        }else {
            text.setText(AppState.context.getString(R.string.fragment_dialog_text_lack,
                    CommonStrings.appendIntStrReturn(new StringBuilder(), providedNum, ""), giftName,
                    CommonStrings.appendIntStrReturn(new StringBuilder(), giftNum, ""), giftName));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.txt_do){
            // A click while short of the requirement does nothing.
            if(hasComposeEnough){
                // The label switches to the merging text before the request goes out.
                // CompoundCallback receives this dialog so it can handle the response.
                mergeView.setText(R.string.fragment_dialog_merging);
                CompoundRequest compoundRequest = new CompoundRequest(giftId,new CompoundCallback(this));
                HttpManager.getInstance().send(compoundRequest);
            }
        }else if ( id == R.id.img_close){
            dialog.dismiss();
        }
    }
}
