package com.app.homepage.view.card;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;

public class ReplayEndVideoCard$1 implements View.OnClickListener {
    public final ReplayEndVideoCard card;
    public final VideoDataInfo info;
    public final int position;

    public ReplayEndVideoCard$1(ReplayEndVideoCard card, VideoDataInfo info, int position) {
        this.card = card;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The bitmap is loaded from the video's capture source at click time, not taken from the
        // view. The position captured at bind is passed on.
        Bitmap bitmap = CommonsSDK.loadBitmap(this.info.getVideoCapture());
        if (this.card.dataProvider != null) {
            this.card.dataProvider.onVideoShot(this.info, bitmap, this.position);
        }
    }
}
