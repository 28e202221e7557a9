/*
 * Shows a gift-picker screen for a vid and sends the picked gift back to the caller. onCreate
 * reads vid from the launching intent, wires the back button, shows the gift container, and right
 * away sends a RedpacketTaskListRequest whose SelectGiftCallback holds this activity. When a gift
 * is picked through giftSelectListener, its id and image URL are returned as RESULT_OK and the
 * screen closes. Pressing back closes it without setting a result.
 */
package com.torrovex.video.chat.bonus;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.bonus.dialog.listeners.SelectGiftCallback;
import app.gift.request.RedpacketTaskListRequest;
import app.gift.model.Gift;
import app.gift.model.GiftListItem;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.torrovex.video.chat.activity.GiftGridFragment;

import java.util.ArrayList;

public class BonusSelectGiftActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null if the intent lacks the extra, and is passed as it is to the request.
     */
    public String vid;
    public ArrayList<GiftListItem> gifts = new ArrayList<>();

    public GiftGridFragment giftFragment;
    public ImageView backButton;
    public FrameLayout giftContainer;

    // Exposes the activity's handler to the request callback
    public static Handler getHandler(BonusSelectGiftActivity activity) {
        return activity.mainHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bonus_select);
        Intent intent = getIntent();
        if (intent != null) {
            vid = intent.getStringExtra("vid");
            String countryCode = intent.getStringExtra("countryCode");
        }

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        giftContainer = (FrameLayout) findViewById(R.id.layout_bonus_select);
        giftContainer.setVisibility(View.VISIBLE);

        // The request goes out once per creation, and its callback keeps a reference to this
        // activity.
        RedpacketTaskListRequest request = new RedpacketTaskListRequest(vid,
                new SelectGiftCallback(this));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onClick(View view) {
        // finish runs without setResult, so the caller gets Android's default RESULT_CANCELED.
        if (view == backButton) {
            finish();
        }
    }

    /**
     * Every allowance query answers false. Only onGiftSelected acts.
     */
    public GiftGridFragment.GiftGridCallback giftSelectListener = new GiftGridFragment.GiftGridCallback() {
        @Override
        public boolean isGuardianHeightAllowed() {
            return false;
        }

        @Override
        public void onGiftSelected(int scene, GiftGridFragment.GiftSelection giftSelection, Rect targetRect) {
            Intent intent = new Intent();
            // The selection's gift is cast to Gift, so any selection passed here must carry a
            // Gift.
            intent.putExtra("gift_id", ((Gift) giftSelection.gift).id);
            intent.putExtra("gift_url", ((Gift) giftSelection.gift).imgUrl);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public boolean isStarGiftAllowed() {
            return false;
        }

        @Override
        public boolean isGuardianAllowed() {
            return false;
        }

        @Override
        public boolean isFansAllowed() {
            return false;
        }
    };
}
