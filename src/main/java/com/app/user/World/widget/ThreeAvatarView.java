/*
 * Shows up to three round avatar images side by side; AutoFlipperAvatar creates one per flipper
 * page and feeds it a region's CountryTag list.
 */
package com.app.user.World.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.world.country.data.CountryTag;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.List;

public class ThreeAvatarView extends FrameLayout {

    /**
     * Filled once in initView from the three layout slots; setData indexes it directly by
     * position.
     */
    public RoundImageView[] avatars = new RoundImageView[3];

    public ThreeAvatarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ThreeAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThreeAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_world_three_avatar, this);
        avatars[0] = view.findViewById(R.id.avatar1);
        avatars[1] = view.findViewById(R.id.avatar2);
        avatars[2] = view.findViewById(R.id.avatar3);
    }

    public void setData(List<CountryTag> regions) {
        // If any slot is missing from the layout, nothing is loaded.
        if (avatars[0] == null || avatars[1] == null || avatars[2] == null) return;
        if (regions != null && regions.size() >0) {
            // Show at most three avatars
            int count = 3;
            // count = min(size, 3): five tags fill all three slots, while two tags fill slots 0
            // and 1 and leave slot 2 showing whatever it had before.
            count = regions.size()<count?regions.size():count;
            for (int i=0;i<count;i++) {
                if(avatars[i] != null){
                    // Each tag's name is passed as the image source, with the default round
                    // drawable as placeholder.
                    avatars[i].loadImage(regions.get(i).name, R.drawable.default_round_img);
                }
            }
        }
    }
}
